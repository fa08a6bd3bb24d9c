/*
 * Checks the communication screens: the authority list with its unread badges, the message log
 * each authority opens, and sending a message from a log. The list passes the authority's name to
 * the log in the "authname" extra. After a send the log starts itself again with a fresh Intent,
 * and the test then starts that Intent by hand to read the saved message. A send that cannot reach
 * the web service must toast an error and start nothing.
 */
package third.eye.app.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;

public class ChatsTest extends AppTest {

	/** The unread badge over a row's count view, or null when the row has none. */
	private static BadgeView badge(View row) {
		// The badge is sought among the siblings of the count view, in the frame that holds it.
		ViewGroup frame = (ViewGroup) row.findViewById(R.id.textView1).getParent();
		// A badge is expected as the frame's last child and counts only while visible.
		View last = frame.getChildAt(frame.getChildCount() - 1);
		return last instanceof BadgeView && last.getVisibility() == View.VISIBLE ? (BadgeView) last : null;
	}

	@Test
	public void authoritiesShowUnreadBadgesAndOpenTheirLog() throws Exception {
		loginFirstWard();
		Show_Authority_Types screen = start(Show_Authority_Types.class);
		ListView list = (ListView) screen.findViewById(R.id.buckyListView);
		List<View> rows = rows(list);
		assertEquals("Principal", text(rows.get(0), R.id.label));
		assertEquals("Class Teacher", text(rows.get(1), R.id.label));
		// An authority with nothing unread shows no badge; one unread message shows "1".
		assertNull(badge(rows.get(0)));
		assertEquals("1", badge(rows.get(1)).getText().toString());
		tap(list, 1);
		Intent log = nextStarted(screen, communication_logs.class);
		assertEquals("Class Teacher", log.getStringExtra("authname"));
		// Messages and replies share one list; a reply row carries the reply text and who it came
		// from.
		List<View> messages = rows((ListView) start(communication_logs.class, log).findViewById(R.id.buckyListView));
		assertEquals("Could you share the maths homework?", text(messages.get(0), R.id.label));
		assertEquals("It is on page 42, exercises 1 to 5.", text(messages.get(1), R.id.reply));
		assertEquals("Reply From : Class Teacher", text(messages.get(1), R.id.reply1));
	}

	@Test
	public void aSentMessageShowsInTheReopenedLog() throws Exception {
		loginFirstWard();
		// The log is opened straight from an Intent, skipping the authority list.
		Intent log = new Intent(context(), communication_logs.class).putExtra("authname", "Accounts");
		final communication_logs screen = start(communication_logs.class, log);
		Button send = (Button) screen.findViewById(R.id.sendmessage);
		// The send button stays hidden until the message field has text.
		assertEquals(View.GONE, send.getVisibility());
		((EditText) screen.findViewById(R.id.message)).setText("When is the next fee due?");
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		// Sending ends by restarting this log, so the wait is for that started activity.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent reopened = nextStarted(screen, communication_logs.class);
		// the reply shows its own progress, in place of the sending one
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
		assertEquals("Sending Your Query Please Wait ...", shadowOf(progress).getMessage().toString());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		// a second message that cannot reach the school is not taken for sent
		withServerDown(() -> {
			send.performClick();
			waitFor(() -> "Sorry Message Could Not Be Sent, Try Again".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		// The failed send must leave no new start of the log.
		assertNull(shadowOf(screen).getNextStartedActivity());
		List<View> messages = rows((ListView) start(communication_logs.class, reopened).findViewById(R.id.buckyListView));
		// The sent message is the log's last row, with the authority's name ending its second
		// label.
		assertEquals("When is the next fee due?", text(messages.get(messages.size() - 1), R.id.label));
		assertTrue(text(messages.get(messages.size() - 1), R.id.label1).endsWith("Accounts"));
	}
}
