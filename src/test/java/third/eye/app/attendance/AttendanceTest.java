/*
 * Opens the attendance calendar for the first ward and checks that marked days and the absent and
 * leave totals follow the month on show. AppTest's showMonth() moves the calendar as a swipe would
 * and then idles the looper. A second test runs the screen with the web service out of reach and
 * expects an error alert once its wait closes.
 */
package third.eye.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import hirondelle.date4j.DateTime;
import third.eye.AppTest;
import third.eye.infolabs.R;

public class AttendanceTest extends AppTest {

	@Test
	public void absencesAndLeavesAreMarkedAndCountedForTheShownMonth() throws Exception {
		loginFirstWard();
		final Calendar_View screen = start(Calendar_View.class);
		// The calendar fragment is added after setup, so it is looked up only once present.
		waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.calendar1) != null);
		CaldroidFragment calendar = showMonth(screen, 12, 2026);
		assertEquals("(Total 2 Absents)", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
		assertEquals("(Total 1 Leaves)", ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
		Map<DateTime, android.graphics.drawable.Drawable> colours = calendar.getBackgroundForDateTimeMap();
		// Red marks an absence and blue a leave, read from the same colour resources the screen
		// uses.
		int red = screen.getResources().getColor(R.color.red), blue = screen.getResources().getColor(R.color.blue);
		assertEquals(red, ((ColorDrawable) colours.get(new DateTime(2026, 12, 3, 0, 0, 0, 0))).getColor());
		assertEquals(blue, ((ColorDrawable) colours.get(new DateTime(2026, 12, 15, 0, 0, 0, 0))).getColor());
		// The same month a year earlier gives different totals, showing the counts cover only the
		// shown month.
		showMonth(screen, 12, 2025);
		assertEquals("(Total 1 Absents)", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
		assertEquals("(Total 1 Leaves)", ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
	}

	@Test
	public void whenTheSchoolCannotBeReachedTheWaitEndsWithTheError() throws Exception {
		loginFirstWard();
		withServerDown(() -> {
			final Calendar_View screen = start(Calendar_View.class);
			// withServerDown() sends every request to a closed local port, so the fetch fails and
			// an alert follows.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals(screen.getString(R.string.server_title_problem),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// The first dialog shown, the wait, must have closed rather than stay over the alert.
			assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
			return null;
		});
	}
}
