package third.eye.app.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;

public class ChatsTest extends AppTest {

	private static boolean badgeShown(View row) {
		View count = row.findViewById(R.id.textView1);
		View frame = (View) count.getParent();
		for (int i = 0; frame instanceof android.widget.FrameLayout && i < ((android.widget.FrameLayout) frame).getChildCount(); i++) {
			View child = ((android.widget.FrameLayout) frame).getChildAt(i);
			if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void authoritiesShowUnreadBadgesAndOpenTheirLog() throws Exception {
		loginFirstWard();
		Show_Authority_Types screen = start(Show_Authority_Types.class);
		ListView list = (ListView) screen.findViewById(R.id.buckyListView);
		List<View> rows = rows(list);
		assertEquals("Principal", text(rows.get(0), R.id.label));
		assertEquals("Class Teacher", text(rows.get(1), R.id.label));
		assertEquals(false, badgeShown(rows.get(0)));
		assertEquals(true, badgeShown(rows.get(1)));
		assertEquals("1", ((BadgeView) ((android.view.ViewGroup) rows.get(1).findViewById(R.id.textView1).getParent()).getChildAt(1)).getText().toString());
		tap(list, 1);
		Intent log = nextStarted(screen, communication_logs.class);
		assertEquals("Class Teacher", log.getStringExtra("authname"));
		List<View> messages = rows((ListView) start(communication_logs.class, log).findViewById(R.id.buckyListView));
		assertEquals("Could you share the maths homework?", text(messages.get(0), R.id.label));
		assertEquals("It is on page 42, exercises 1 to 5.", text(messages.get(1), R.id.reply));
		assertEquals("Reply From : Class Teacher", text(messages.get(1), R.id.reply1));
	}

	@Test
	public void aSentMessageShowsInTheReopenedLog() throws Exception {
		loginFirstWard();
		Intent log = new Intent(context(), communication_logs.class).putExtra("authname", "Accounts");
		final communication_logs screen = start(communication_logs.class, log);
		Button send = (Button) screen.findViewById(R.id.sendmessage);
		assertEquals(View.GONE, send.getVisibility());
		((EditText) screen.findViewById(R.id.message)).setText("When is the next fee due?");
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		waitFor(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
		Intent reopened = nextStarted(screen, communication_logs.class);
		List<View> messages = rows((ListView) start(communication_logs.class, reopened).findViewById(R.id.buckyListView));
		assertEquals("When is the next fee due?", text(messages.get(messages.size() - 1), R.id.label));
		assertTrue(text(messages.get(messages.size() - 1), R.id.label1).endsWith("Accounts"));
	}
}
