/*
 * Answers a current survey from the survey list and expects the app to return to the home screen.
 * The list passes the tapped survey to the answer screen through the started Intent. After the
 * answer is sent, a second submit with the web service out of reach must toast an error and start
 * nothing.
 */
package third.eye.app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;
import third.eye.infolabs.grid_main1;

public class SurveyTest extends AppTest {

	@Test
	public void anActiveSurveyIsAnsweredAndTheAppReturnsHome() throws Exception {
		loginFirstWard();
		Current_Survey surveys = start(Current_Survey.class);
		ListView list = (ListView) surveys.findViewById(R.id.buckyListView);
		List<View> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("Which day suits the next PTM best?", text(rows.get(0), R.id.label));
		// A row's date shows the days left before the survey closes.
		assertTrue(text(rows.get(0), R.id.date).endsWith(" Days Left"));
		tap(list, 0);
		Intent open = nextStarted(surveys, Show_Survey.class);
		final Show_Survey survey = start(Show_Survey.class, open);
		assertEquals("Which day suits the next PTM best?", ((TextView) survey.findViewById(R.id.textView1)).getText().toString());
		RadioButton friday = (RadioButton) survey.findViewById(R.id.radioption3);
		assertEquals("Friday", friday.getText().toString());
		Button submit = (Button) survey.findViewById(R.id.button1);
		// Submit stays hidden until an option is chosen.
		assertEquals(View.GONE, submit.getVisibility());
		// Choosing the third option reveals the submit button.
		friday.performClick();
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		// Sending runs off the main thread, so the wait is for the home screen to be started.
		waitFor(() -> shadowOf(survey).peekNextStartedActivity() != null);
		nextStarted(survey, grid_main1.class);
		// back on the survey, a second answer that cannot reach the school is not taken for sent
		withServerDown(() -> {
			submit.performClick();
			waitFor(() -> "Sorry Survey Could Not Be Submitted, Try Again".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		// The failed submit leaves no further screen started.
		assertNull(shadowOf(survey).getNextStartedActivity());
	}
}
