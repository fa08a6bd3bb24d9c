/*
 * Follows the assignment screens from the date list to a date's subjects and then to a subject's
 * assignments, passing each started Intent on by hand. The date travels in the "category" extra.
 * The subject screen reuses one ListView, swapping its adapter for a Custom_Adapter_for_file once
 * a subject is tapped. A second test builds a subject row directly to check its badge background.
 */
package third.eye.app.assignment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;

public class AssignmentsTest extends AppTest {

	@Test
	public void aDateListsItsSubjectsAndASubjectItsAssignments() throws Exception {
		loginFirstWard();
		Check_Assignment_Dates dates = start(Check_Assignment_Dates.class);
		ListView dateList = (ListView) dates.findViewById(R.id.buckyListView);
		List<View> rows = rows(dateList);
		assertEquals(2, rows.size());
		assertEquals("18-12-2026", text(rows.get(0), R.id.label));
		assertEquals("(3)", text(rows.get(0), R.id.textView1));
		tap(dateList, 0);
		Intent open = nextStarted(dates, get_assignment_data.class);
		// The tapped row's date text is what the next screen receives.
		assertEquals("18-12-2026", open.getStringExtra("category"));
		final ListView list = (ListView) start(get_assignment_data.class, open).findViewById(R.id.buckyListView);
		List<View> subjects = rows(list);
		assertEquals(2, subjects.size());
		assertEquals("Mathematics", text(subjects.get(0), R.id.label));
		assertEquals("M", text(subjects.get(0), R.id.srno));
		tap(list, 0);
		// The same list changes adapter type, so waiting for rows alone could read the subject
		// rows again.
		waitFor(() -> list.getAdapter() instanceof Custom_Adapter_for_file);
		List<View> assignments = rows(list);
		assertEquals(2, assignments.size());
		assertEquals("Fractions: exercise 4.2, questions 1 to 10", text(assignments.get(0), R.id.label));
	}

	@Test
	public void aSubjectOfEachCapitalHasItsOwnBadge() {
		// A single subject with a count, drawn into a throwaway ListView parent.
		View row = new Custom_Adapter_for_subject(context(), new String[] {"Work Experience"}, new String[] {"1"})
				.getView(0, null, new ListView(context()));
		// A subject starting with W must get the roundw background.
		assertEquals(R.drawable.roundw, shadowOf(row.findViewById(R.id.srno).getBackground()).getCreatedFromResId());
	}
}
