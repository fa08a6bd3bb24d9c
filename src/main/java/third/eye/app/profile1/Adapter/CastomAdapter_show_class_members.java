/*
 * Fills one list row per entry of the name array, showing the name in the label and loading the
 * image at the same index of studentimagedata through the Universal Image Loader. The arrays are
 * read by position, so studentimagedata must be at least as long as name.
 */
package third.eye.app.profile1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import third.eye.infolabs.R;

public class CastomAdapter_show_class_members extends ArrayAdapter<String> {

    View custoView;
    public String name[], studentcode[], studentimagedata[];
    private ImageLoader imageLoader;


    /**
     * The name array is also handed to ArrayAdapter, so its length sets the row count and each
     * position runs from 0 to name.length - 1.
     */
    public CastomAdapter_show_class_members(Context context, String name[], String studentcode[], String studentimagedata[] ) {
        super(context, R.layout.custom_row_for_class, name);
        this.name = name;
        this.studentcode = studentcode;
        this.studentimagedata = studentimagedata;

        imageLoader  = ImageLoader.getInstance();
        // ImageLoader is a shared singleton, and init runs on every construction with the
        // library's default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so custoView only
        // ever holds the most recent row.
        custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_for_class, parent, false);


        TableRow tr1 = (TableRow)custoView.findViewById(R.id.tablerow1);
        tr1.setVisibility(View.GONE);


        String name1 = name[position];
        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(""+name1);


        String studentimagedata1 = studentimagedata[position];


        ImageView imgv = (ImageView) custoView.findViewById(R.id.imageview);

        // The image string is passed as the URI. A null or empty one shows logo1 instead of
        // loading, as set in the options below.
        imageLoader.displayImage(studentimagedata1, imgv, ImageCaching());

        return custoView;
    }


    /**
     * Builds new options on each call: corners rounded with radius 500, the loading drawable while
     * fetching and on failure, and caching in memory and on disc so a row scrolled back into view
     * can reuse the image.
     */
    public DisplayImageOptions ImageCaching() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(500))
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.logo1)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        return options;
    }
}
