package third.eye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import hirondelle.date4j.DateTime;
import schoolserver.SchoolServer;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

/**
 * Starts the web-service stand-in once and gives the tests the app's way in: a session as the
 * login screen leaves it, screens started with their intents, and a wait for their fetches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String TWO_WARDS = "9876543210";
	public static final String ONE_WARD = "9123456780";

	@BeforeClass
	public static void startServer() throws Exception {
		SchoolServer.startOnce();
	}

	/** Each screen's progress thread ends once its fetch is done: no thread of the app is left. */
	@After
	public void progressThreadsEnd() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey() != Thread.currentThread()
				&& java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("third.eye."))));
	}

	/** Runs the action with the web service out of reach, as when the connection drops. */
	protected static void withServerDown(Callable<?> action) throws Exception {
		ProxySelector reachable = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			action.call();
		} finally {
			ProxySelector.setDefault(reachable);
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The session of Aarav Sharma (ST001, class V, section A), first ward of TWO_WARDS. */
	protected static SessionManager loginFirstWard() {
		SessionManager session = new SessionManager(context());
		session.createLoginSession(TWO_WARDS, "ST001", "V", "C05", "A", "SCH1");
		return session;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(context(), screen));
	}

	/** Runs the main looper until the condition holds, as the fetch threads finish. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				// the screen has not built what the condition reads yet
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Waits until the list has at least one row and gives its rows' views. */
	protected static List<View> rows(final ListView list) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a list's row as a person would tap it. */
	protected static void tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	protected static Intent nextStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	/** The Intent of a TabActivity's tab, which starts that tab's screen. */
	protected static Intent tabIntent(TabActivity host, String tag) {
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Shows the given month on the screen's calendar, as swiping to it would. */
	protected static CaldroidFragment showMonth(FragmentActivity screen, int month, int year)
			throws Exception {
		CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
		calendar.moveToDateTime(new DateTime(year, month == 12 ? 1 : month + 1, 1, 0, 0, 0, 0).minusDays(40));
		calendar.moveToDateTime(new DateTime(year, month, 15, 0, 0, 0, 0));
		waitFor(() -> true);
		return calendar;
	}
}
