/*
 * Opens the combined notification host and starts the screens behind its Personal and Common tabs,
 * each from the tab's own Intent. It then checks each list's rows and the prefixed labels those
 * rows show.
 */
package third.eye.app.notification;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import third.eye.AppTest;
import third.eye.app.notification1.get_common_notifi_msg;
import third.eye.app.notification1.get_personal_notifi_msg;
import third.eye.infolabs.R;

public class NotificationsTest extends AppTest {

	@Test
	public void personalAndCommonListsShowTheirRows() throws Exception {
		loginFirstWard();
		Combined_Notification host = start(Combined_Notification.class);
		// The tab's Intent is started by hand to get the screen that the tab would show.
		List<View> personal = rows((ListView) start(get_personal_notifi_msg.class, tabIntent(host, "Personal"))
				.findViewById(R.id.buckyListView));
		assertEquals(2, personal.size());
		assertEquals("Aarav has been selected for the science fair.", text(personal.get(0), R.id.label));
		// Date and category rows carry their label prefixes in the shown text.
		assertEquals("Submitted On : 14-12-2026", text(personal.get(0), R.id.textView1));
		assertEquals("Category : Achievement", text(personal.get(0), R.id.textView2));
		List<View> common = rows((ListView) start(get_common_notifi_msg.class, tabIntent(host, "Common"))
				.findViewById(R.id.buckyListView));
		assertEquals(2, common.size());
		assertEquals("Winter uniform is compulsory from Monday.", text(common.get(0), R.id.label));
		assertEquals("Category : Circular", text(common.get(0), R.id.textView2));
	}
}
