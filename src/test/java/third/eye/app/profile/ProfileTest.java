/*
 * Checks the profile screens reached from the profile host's tabs: the student's details and
 * photo, and the class mate list. The photo is cached as a file named after the student id under
 * FastUp-Data in external storage. A second student whose photo reply is empty must get a toast
 * and no cached file.
 */
package third.eye.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.OvalImage;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

/**
 * Native graphics mode makes the photo's bitmap work and the list layout run on real pixel data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

	@Test
	public void profileShowsTheStudentsDetailsAndPhoto() throws Exception {
		loginFirstWard();
		// The Profile tab's Intent starts the details screen as the tab would.
		final newlatest screen = start(newlatest.class, tabIntent(start(profile.class), "Profile"));
		final ImageView photo = (ImageView) screen.findViewById(R.id.imageView1);
		// The photo's background becomes an OvalImage once loaded, which marks the fetch as done.
		waitFor(() -> photo.getBackground() instanceof OvalImage);
		assertEquals("Aarav Sharma", ((TextView) screen.findViewById(R.id.textView45)).getText().toString());
		assertEquals("Regno : R-1001", ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
		assertEquals("12-04-2015", ((TextView) screen.findViewById(R.id.textView12)).getText().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FastUp-Data/ST001.jpg").length() > 0);
	}

	@Test
	public void anEmptyPhotoReplyIsNotCachedAsAFile() throws Exception {
		// A different student id on the same number, whose photo the service answers empty.
		new SessionManager(context()).createLoginSession(TWO_WARDS, "ST002", "II", "C02", "B", "SCH1");
		start(newlatest.class);
		waitFor(() -> "Image Not Found".equals(ShadowToast.getTextOfLatestToast()));
		// No file may be written for an empty reply, so a later read cannot load a blank photo.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "FastUp-Data/ST002.jpg").exists());
	}

	@Test
	public void classmatesAreTheClassAndSectionsStudents() throws Exception {
		loginFirstWard();
		Show_Class_Members screen = start(Show_Class_Members.class, tabIntent(start(profile.class), "Class Mates"));
		final ListView list = (ListView) screen.findViewById(R.id.buckyListView);
		List<android.view.View> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("Aarav Sharma", text(rows.get(0), R.id.label));
		assertEquals("Kabir Mehta", text(rows.get(1), R.id.label));
		// Waiting for two laid-out children checks the rows are actually drawn, not only produced
		// by the adapter.
		waitFor(() -> list.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			android.view.View name = list.getChildAt(i).findViewById(R.id.label);
			// Each name must be visible and have height, so the row's text cannot be collapsed.
			assertTrue(name.isShown() && name.getHeight() > 0);
		}
	}
}
