package third.eye.app.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import third.eye.infolabs.grid_main1;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

	@Test
	public void splashStartsTheHomeScreenAfterItsWait() throws Exception {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// Joining the splash thread waits out its delay, up to ten seconds, before reading the
		// started screen.
		splash.splashTread.join(10000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(grid_main1.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashOpensNoHomeScreen() throws Exception {
		ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
		Splashscreen splash = controller.get();
		// Backing out and destroying the screen before the delay ends must stop the home screen
		// from opening.
		splash.onBackPressed();
		controller.pause().stop().destroy();
		splash.splashTread.join(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
