/*
 * Fills custom_row_for_timetable rows from four parallel arrays and loads each row's image from
 * its path through Universal Image Loader.
 */
package third.eye.app.timetable1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import third.eye.infolabs.R;

/**
 * One row per period: the period, its subject, the teacher's short name and the image at the
 * row's ImagePath.
 */
public class Time_table_adapter extends ArrayAdapter<String> {
	String[] periodname, subjectname, teachername, imagepath;
	private ImageLoader imageLoader;

	public Time_table_adapter(Context context, String[] periodname, String[] subjectname, String[] teachername,
			String[] imagepath) {
		// The row count is periodname's length. The other three arrays are read at the same
		// positions and must be at least as long.
		super(context, R.layout.custom_row_for_timetable, periodname);
		this.periodname = periodname;
		this.subjectname = subjectname;
		this.teachername = teachername;
		this.imagepath = imagepath;
		// getInstance returns the library's shared loader, so every adapter uses the same
		// instance. It is initialised here with the default configuration before displayImage is
		// used.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so no view is reused between
		// positions.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_for_timetable, parent, false);
		((TextView) row.findViewById(R.id.srno)).setText(periodname[position]);
		((TextView) row.findViewById(R.id.label)).setText(subjectname[position]);
		((TextView) row.findViewById(R.id.textView1)).setText(teachername[position]);
		imageLoader.displayImage(imagepath[position], (ImageView) row.findViewById(R.id.imageview));
		return row;
	}
}
