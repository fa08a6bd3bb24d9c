/*
 * Checks the timetable screen for the first ward. The six tabs, Mon to Sat, each carry a "weekday"
 * extra from "1" to "6". The day screen started with the Wednesday tab's intent then lists two
 * periods, and the first of them shows its period name, subject and short name, plus an image.
 */
package third.eye.app.timetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;

public class TimetableTest extends AppTest {

	@Test
	public void eachWeekdayTabListsItsPeriods() throws Exception {
		loginFirstWard();
		timetable host = start(timetable.class);
		String[] days = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		for (int i = 0; i < days.length; i++) {
			// Position i maps to the string i + 1, so "Mon" must carry "1" and "Sat" must carry
			// "6".
			assertEquals(String.valueOf(i + 1), tabIntent(host, days[i]).getStringExtra("weekday"));
		}
		Intent wednesday = tabIntent(host, "Wed");
		ListView list = (ListView) start(Time_Table_Day.class, wednesday).findViewById(R.id.buckyListView);
		List<View> periods = rows(list);
		assertEquals(2, periods.size());
		assertEquals("Period 1", text(periods.get(0), R.id.srno));
		assertEquals("Hindi", text(periods.get(0), R.id.label));
		assertEquals("SDT", text(periods.get(0), R.id.textView1));
		final ImageView image = (ImageView) periods.get(0).findViewById(R.id.imageview);
		// The row's text is asserted at once, but its image is polled for until the view holds a
		// drawable.
		waitFor(() -> image.getDrawable() != null);
	}
}
