/*
 * Walks the results screens from the exam list to one exam's subject percentages and on to its bar
 * chart. The exam's index travels in the "examindex" extra to the results screen and from there to
 * the chart. Further tests cover the screen with no active network, where an alert shows at once,
 * and an exam with an absent subject. They also cover a ward with no exams, whose list stays empty
 * without a server-problem alert.
 */
package third.eye.app.results1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import third.eye.AppTest;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

public class ResultsTest extends AppTest {

	@Test
	public void anExamsSubjectsShowTheirPercentagesAndChart() throws Exception {
		loginFirstWard();
		Show_Exam_Name exams = start(Show_Exam_Name.class);
		ListView examList = (ListView) exams.findViewById(R.id.buckyListView);
		List<View> names = rows(examList);
		assertEquals("Unit Test 1", text(names.get(0), R.id.label));
		assertEquals("Half Yearly", text(names.get(1), R.id.label));
		// Tapping the first exam passes its index on, which the chart Intent later carries as
		// "UT1".
		tap(examList, 0);
		Intent results = nextStarted(exams, Show_Results.class);
		Show_Results screen = start(Show_Results.class, results);
		List<View> subjects = rows((ListView) screen.findViewById(R.id.buckyListView));
		assertEquals(3, subjects.size());
		assertEquals("Mathematics", text(subjects.get(1), R.id.label));
		// Percentages show with two decimals and a trailing " %".
		assertEquals("80.00 %", text(subjects.get(1), R.id.textView1));
		// The graph action is fired through the options menu handler, as a toolbar tap would.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_graph));
		Intent graph = nextStarted(screen, Bar_Chart.class);
		assertEquals("UT1", graph.getStringExtra("examindex"));
		Bar_Chart chartScreen = start(Bar_Chart.class, graph);
		// The chart is the only child of the content frame, so it is taken from there.
		final BarChart chart = (BarChart) ((android.view.ViewGroup) chartScreen.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> chart.getData() != null);
		// There is one bar per subject, in the same order as the list, with its name as the x
		// label.
		assertEquals(3, chart.getData().getDataSet().getYVals().size());
		assertEquals(90f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0.001f);
		assertEquals("Science", chart.getData().getXVals().get(2));
		// The left axis labels values with one decimal and a percent sign.
		assertEquals("90.0 %", chart.getAxisLeft().getFormattedLabel(90f));
	}

	@Test
	public void withoutInternetTheResultsScreenSaysSo() {
		loginFirstWard();
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen should detect it during setup.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Show_Results screen = start(Show_Results.class, new Intent(context(), Show_Results.class).putExtra("examindex", "UT1"));
		// No waitFor is needed: the alert is already showing when setup returns.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.no_internet_title_problem), shadowOf(dialog).getTitle().toString());
		// a dialog needs the screen's window: one on the application context never shows on a device
		assertEquals(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void anAbsentSubjectShowsNoMarksAndAWardWithoutExamsAnEmptyList() throws Exception {
		loginFirstWard();
		Show_Results screen = start(Show_Results.class, new Intent(context(), Show_Results.class).putExtra("examindex", "HY"));
		List<View> subjects = rows((ListView) screen.findViewById(R.id.buckyListView));
		// This exam lists four subjects; the absent one shows a zero percentage.
		assertEquals(4, subjects.size());
		assertEquals("Hindi", text(subjects.get(3), R.id.label));
		assertEquals("0.00 %", text(subjects.get(3), R.id.textView1));
		// The session switches to a number with one ward, whose exam list comes back empty.
		new SessionManager(context()).createLoginSession(ONE_WARD, "ST003", "V", "C05", "A", "SCH1");
		final ListView exams = (ListView) start(Show_Exam_Name.class).findViewById(R.id.buckyListView);
		// The wait is for an adapter, not rows, since an empty list is the expected result.
		waitFor(() -> exams.getAdapter() != null);
		assertEquals(0, exams.getAdapter().getCount());
		// no server-problem alert: the last dialog is the closed progress one
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
