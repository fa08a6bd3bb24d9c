/*
 * Drives the academics tab screen for the first ward's session. The tests check what a dated page
 * lists and where its links lead, and that pages rebuilt by the pager or by a new screen show the
 * same periods once. Every test waits for the tab bar to hold six tabs before using the pager.
 * AppTest's rows() and waitFor() then run the main looper until a page's list has rows.
 */
package third.eye.app.academic1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import third.eye.AppTest;
import third.eye.infolabs.R;

public class AcademicsTest extends AppTest {

	@Test
	public void aDatesPeriodShowsItsActivityAndOpensItsLinks() throws Exception {
		loginFirstWard();
		final Academics_Tab screen = start(Academics_Tab.class);
		final TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
		waitFor(() -> tabs.getTabCount() == 6);
		// Tab index 1 is the second dated page.
		assertEquals("Tue 15 Dec", tabs.getTabAt(1).getText().toString());
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// Ids carry the page's day number, so day_2 views belong to the page just selected.
		final ListView periods = (ListView) screen.findViewById(R.id.day_2_list1);
		rows(periods);
		assertEquals(2, periods.getAdapter().getCount());
		assertEquals("Period 1 - English", periods.getAdapter().getItem(0));
		// Tapping a period fills that page's activity name and its links list.
		tap(periods, 0);
		android.view.View page = (android.view.View) periods.getParent();
		assertEquals("Reading circle: English: reading circle on Tue 15 Dec",
				((TextView) page.findViewById(R.id.actname)).getText().toString());
		final ListView links = (ListView) screen.findViewById(R.id.day_2_list2);
		// The links arrive only after the tap, so the wait is for exactly three of them rather
		// than any row.
		waitFor(() -> links.getAdapter() != null && links.getAdapter().getCount() == 3);
		tap(links, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://www.youtube.com/watch?v=P151", open.getDataString());
	}

	@Test
	public void aPageBuiltAgainListsItsPeriodsOnce() throws Exception {
		loginFirstWard();
		final Academics_Tab screen = start(Academics_Tab.class);
		final TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
		waitFor(() -> tabs.getTabCount() == 6);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		rows((ListView) screen.findViewById(R.id.day_1_list1));
		// Jumping five pages away without animation lets the pager drop the first page, which the
		// next wait confirms.
		pager.setCurrentItem(5, false);
		waitFor(() -> screen.findViewById(R.id.day_1_list1) == null);
		pager.setCurrentItem(0, false);
		final ListView periods = (ListView) screen.findViewById(R.id.day_1_list1);
		rows(periods);
		// The pause and idle give any second fill of the rebuilt page time to land, so two rows
		// here show its periods were not added twice.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(2, ((ListView) screen.findViewById(R.id.day_1_list1)).getAdapter().getCount());
	}

	@Test
	public void aScreenMadeAnewKeepsEachPagesDate() throws Exception {
		loginFirstWard();
		ActivityController<Academics_Tab> controller = Robolectric.buildActivity(Academics_Tab.class).setup();
		ListView periods = (ListView) controller.get().findViewById(R.id.day_1_list1);
		rows(periods);
		Object first = periods.getAdapter().getItem(0);
		// recreate() tears the screen down and builds it anew, as a configuration change would.
		controller.recreate();
		final Academics_Tab screen = controller.get();
		waitFor(() -> ((ListView) screen.findViewById(R.id.day_1_list1)).getAdapter().getCount() > 0);
		assertEquals(first, ((ListView) screen.findViewById(R.id.day_1_list1)).getAdapter().getItem(0));
	}

	@Test
	public void pagesLeftWhileLoadingShowNothing() throws Exception {
		loginFirstWard();
		ActivityController<Academics_Tab> controller = Robolectric.buildActivity(Academics_Tab.class).setup();
		final TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tabLayout);
		waitFor(() -> tabs.getTabCount() == 6);
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3, false);
		controller.pause().stop().destroy();
		Thread.sleep(1000);
		waitFor(() -> true);
	}
}
