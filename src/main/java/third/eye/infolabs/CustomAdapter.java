/*
 * Adapts parallel arrays of tile names and drawable ids to a home grid. Each tile is a new centred
 * TextView with its icon above the text. A click looks the name up in screenFor and starts that
 * activity with the adapter's context.
 */
package third.eye.infolabs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import third.eye.app.academic1.Academics_Tab;
import third.eye.app.assignment.Check_Assignment_Dates;
import third.eye.app.attendance.Calendar_View;
import third.eye.app.communication.Show_Authority_Types;
import third.eye.app.notification.Combined_Notification;
import third.eye.app.profile.profile;
import third.eye.app.results1.Show_Exam_Name;
import third.eye.app.scheduler.Scheduler;
import third.eye.app.survey.Current_Survey;
import third.eye.app.timetable.timetable;

/**
 * The home grid's tiles: an icon over a name; a tap opens the tile's screen. Tiles whose name has
 * no screen open nothing.
 */
public class CustomAdapter extends BaseAdapter {
	Context context;
	/**
	 * result and imageId are parallel: imageId[i] is the icon of result[i]. getCount uses only
	 * result's length.
	 */
	String[] result;
	int[] imageId;

	public CustomAdapter(Context context, String[] prgmNameList, int[] prgmImages) {
		this.context = context;
		this.result = prgmNameList;
		this.imageId = prgmImages;
	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		return result[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The screen a tile opens, or null. */
	static Class<?> screenFor(String name) {
		// Names must match exactly, including case and spaces. "Time table" opens timetable, but
		// "Timetable" would fall to default and open nothing.
		switch (name) {
			case "Profile": return profile.class;
			case "Notifications": return Combined_Notification.class;
			case "Chats": return Show_Authority_Types.class;
			case "Attendance": return Calendar_View.class;
			case "Time table": return timetable.class;
			case "Assignments": return Check_Assignment_Dates.class;
			case "Results": return Show_Exam_Name.class;
			case "Calendar": return Scheduler.class;
			case "Survey Poll": return Current_Survey.class;
			case "Academics": return Academics_Tab.class;
			default: return null;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no convertView reuse: every call builds and configures a new tile.
		TextView tile = new TextView(context);
		tile.setGravity(Gravity.CENTER);
		tile.setPadding(8, 24, 8, 24);
		tile.setText(result[position]);
		tile.setCompoundDrawablesWithIntrinsicBounds(0, imageId[position], 0, 0);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is looked up at click time, so the tile opens whatever its entry in
				// result maps to.
				Class<?> screen = screenFor(result[position]);
				if (screen != null) {
					context.startActivity(new Intent(context, screen));
				}
			}
		});
		return tile;
	}
}
