package third.eye.infolabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import third.eye.AppTest;
import third.eye.app.academic1.Academics_Tab;
import third.eye.app.assignment.Check_Assignment_Dates;
import third.eye.app.attendance.Calendar_View;
import third.eye.app.communication.Show_Authority_Types;
import third.eye.app.notification.Combined_Notification;
import third.eye.app.notification1.get_common_notifi_msg;
import third.eye.app.notification1.get_personal_notifi_msg;
import third.eye.app.profile.profile;
import third.eye.app.results1.Show_Exam_Name;
import third.eye.app.scheduler.Scheduler;
import third.eye.app.survey.Current_Survey;
import third.eye.app.timetable.timetable;

public class HomeTest extends AppTest {

	@Before
	public void firstStartOfTheProcess() {
		// Both fields are static, so they would outlive a test. With count at 0 the home screen
		// runs as on the first start of the process, which is when the picker and tags are
		// checked; the tile and push tests set it to 1 before starting home.
		grid_main1.count = 0;
		// A fresh object means a later wait on has(...) can only be met by tags sent in the
		// current test.
		OneSignal.tags = new JSONObject();
	}

	@Test
	public void withoutSessionTheHomeScreenLeadsToLogin() {
		grid_main1 home = start(grid_main1.class);
		nextStarted(home, Login.class);
		// Without a session the home screen hands over to Login and leaves the counter at 0.
		assertEquals(0, grid_main1.count);
	}

	/**
	 * Types the mobile and clicks login without waiting, so callers poll for whatever the click
	 * leads to.
	 */
	private Login loginWith(String mobile) {
		Login login = start(Login.class);
		((EditText) login.findViewById(R.id.mobile)).setText(mobile);
		((Button) login.findViewById(R.id.login)).performClick();
		return login;
	}

	@Test
	public void knownMobileLogsInWithTheFirstWard() throws Exception {
		// A login counts as successful once the activity finishes and the home grid starts. The
		// session then holds the first ward's code, ST001, and the mobile that was typed.
		final Login login = loginWith(TWO_WARDS);
		waitFor(() -> login.isFinishing());
		nextStarted(login, grid_main1.class);
		assertEquals("ST001", new SessionManager(context()).getUserDetails().get("studentcode"));
		assertEquals(TWO_WARDS, new SessionManager(context()).getUserDetails().get("mobile"));
	}

	@Test
	public void emptyOrUnknownMobileCreatesNoSession() throws Exception {
		Login login = loginWith("");
		// The empty-mobile toast is checked with no wait, while the unknown-mobile toast below is
		// polled for.
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		Login unknown = loginWith("9000000000");
		waitFor(() -> unknown.getString(R.string.login_unknown).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(unknown.isFinishing());
		// Neither attempt may store a student code or start another screen.
		assertNull(new SessionManager(context()).getUserDetails().get("studentcode"));
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	@Test
	public void twoWardsArePickedFromAndTaggedForPush() throws Exception {
		loginFirstWard();
		start(grid_main1.class);
		// Tags are keyed by ward index, so waiting for regno1 waits until both wards are in.
		// regno0 is ST001, the "1" keys hold the second ward's class C02 and section B, and
		// compcode appears once.
		waitFor(() -> OneSignal.tags.has("regno1"));
		assertEquals("ST001", OneSignal.tags.getString("regno0"));
		assertEquals("C02", OneSignal.tags.getString("classcode1"));
		assertEquals("B", OneSignal.tags.getString("section1"));
		assertEquals("SCH1", OneSignal.tags.getString("compcode"));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter wards = picker.getListView().getAdapter();
		assertEquals(2, wards.getCount());
		assertEquals("Diya Sharma", wards.getItem(1));
		// Picking row 1, "Diya Sharma", switches the session to ST002 with its class C02.
		shadowOf(picker).clickOnItem(1);
		assertEquals("ST002", new SessionManager(context()).getUserDetails().get("studentcode"));
		assertEquals("C02", new SessionManager(context()).getUserDetails().get("classcode"));
	}

	@Test
	public void oneWardGetsNoPicker() throws Exception {
		new SessionManager(context()).createLoginSession(ONE_WARD, "ST003", "V", "C05", "A", "SCH1");
		start(grid_main1.class);
		waitFor(() -> OneSignal.tags.has("regno0"));
		assertFalse(OneSignal.tags.has("regno1"));
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Passes when there is no dialog at all, or a dialog with no ward list.
		assertTrue(latest == null || latest.getListView() == null || latest.getListView().getAdapter() == null);
		assertEquals("ST003", new SessionManager(context()).getUserDetails().get("studentcode"));
	}

	@Test
	public void eachTileOpensItsScreen() {
		loginFirstWard();
		grid_main1.count = 1;
		grid_main1 home = start(grid_main1.class);
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// Lists the twelve tiles in grid order; the two null positions must start nothing. For
		// example, tile 4 opens timetable.
		Class<?>[] screens = { profile.class, Combined_Notification.class, Show_Authority_Types.class,
				Calendar_View.class, timetable.class, Check_Assignment_Dates.class, Show_Exam_Name.class,
				Scheduler.class, null, null, Current_Survey.class, Academics_Tab.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// A fresh tile view is built for each position and clicked. nextStarted consumes each
			// started intent, so every pass sees only its own tile's.
			grid.getAdapter().getView(i, null, grid).performClick();
			if (screens[i] == null) {
				assertNull(shadowOf(home).getNextStartedActivity());
			} else {
				nextStarted(home, screens[i]);
			}
		}
	}

	@Test
	public void pushOpensTheScreenItsTypeNames() throws Exception {
		loginFirstWard();
		grid_main1.count = 1;
		grid_main1 home = start(grid_main1.class);
		OneSignal.NotificationOpenedHandler handler = OneSignal.notificationOpenedHandler;
		// With isActive false, each type opens its screen at once.
		Object[][] inactive = { { "personalnotification", get_personal_notifi_msg.class },
				{ "commonnotification", get_common_notifi_msg.class }, { "commmessage", Show_Authority_Types.class },
				{ "survey", Current_Survey.class } };
		for (Object[] push : inactive) {
			handler.notificationOpened("hello", new JSONObject().put("notificationtype", push[0]), false);
			nextStarted(home, (Class<?>) push[1]);
		}
		// A "commmessage" push opens its screen directly even when isActive is true.
		handler.notificationOpened("hello", new JSONObject().put("notificationtype", "commmessage"), true);
		nextStarted(home, Show_Authority_Types.class);
		Object[][] active = { { "personalnotification", get_personal_notifi_msg.class },
				{ "commonnotification", get_common_notifi_msg.class }, { "survey", Current_Survey.class } };
		for (Object[] push : active) {
			handler.notificationOpened("hello", new JSONObject().put("notificationtype", push[0]), true);
			// When isActive is true, the other types first show a dialog, and nothing starts until
			// its positive button is clicked.
			assertNull(shadowOf(home).getNextStartedActivity());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> true);
			nextStarted(home, (Class<?>) push[1]);
		}
	}
}
