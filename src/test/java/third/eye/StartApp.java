package third.eye;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import third.eye.app.splashscreen.Splashscreen;

/**
 * The start command (README): the web-service stand-in, then the launcher through the splash to
 * the first screen, whose picture goes to target/first-screen.png. Set -Dmobile=NUMBER to log in
 * on the login screen with that registered number and picture the home screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Splashscreen splash = start(Splashscreen.class);
		Thread.sleep(4000);
		Activity screen = follow(splash);
		String mobile = System.getProperty("mobile");
		if (mobile != null) {
			((android.widget.EditText) screen.findViewById(third.eye.infolabs.R.id.mobile)).setText(mobile);
			screen.findViewById(third.eye.infolabs.R.id.login).performClick();
			final Activity login = screen;
			waitFor(() -> login.isFinishing());
			screen = follow(login);
			Thread.sleep(3000);
			waitFor(() -> true);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/first-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Shown: " + screen.getClass().getName() + ", picture at " + file.getAbsolutePath());
	}

	/** Starts the screens that this one leads to, as the system would, up to one that stays. */
	private static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		while (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			from = Robolectric.buildActivity(screen, next).setup().get();
			next = shadowOf(from).getNextStartedActivity();
		}
		return from;
	}
}
