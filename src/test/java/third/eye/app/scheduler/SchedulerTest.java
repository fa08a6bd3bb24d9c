/*
 * Opens the scheduler calendar for the first ward and checks that event days are coloured by their
 * type. It also checks that the list below holds only the events of the month on show, before and
 * after moving on a month with AppTest's showMonth().
 */
package third.eye.app.scheduler;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;

import java.util.List;

import hirondelle.date4j.DateTime;
import third.eye.AppTest;
import third.eye.infolabs.R;

public class SchedulerTest extends AppTest {

	@Test
	public void eventDaysAreColouredByTypeAndTheShownMonthIsListed() throws Exception {
		loginFirstWard();
		final Scheduler screen = start(Scheduler.class);
		waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.calendar1) != null);
		CaldroidFragment calendar = showMonth(screen, 12, 2026);
		List<View> december = rows((ListView) screen.findViewById(R.id.buckyListView));
		// The shown month's list holds seven events, and each row names who the event is for.
		assertEquals(7, december.size());
		assertEquals("Classes I to V", text(december.get(1), R.id.textView1));
		// Two event days of different types get different colours from the screen's own colour
		// resources.
		assertEquals(screen.getResources().getColor(R.color.new_red),
				((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(new DateTime(2026, 12, 25, 0, 0, 0, 0))).getColor());
		assertEquals(screen.getResources().getColor(R.color.new_orange),
				((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(new DateTime(2026, 12, 30, 0, 0, 0, 0))).getColor());
		// Moving to the next month rebuilds the list with only that month's single event.
		showMonth(screen, 1, 2027);
		List<View> january = rows((ListView) screen.findViewById(R.id.buckyListView));
		assertEquals(1, january.size());
		assertEquals("HOLIDAY", text(january.get(0), R.id.category1));
	}
}
