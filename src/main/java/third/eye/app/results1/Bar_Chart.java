/*
 * Shows one exam's results as a bar chart built in code. onCreate creates the chart, sets its
 * left-axis formatter, reads the "examindex" extra and the session's user map, and then starts
 * DownloadWebPageTask. The task posts the exam index, student code and company code, and turns
 * each JSON row into a subject label plus a bar at the same index. It hands the finished BarData
 * to the UI thread, where a null result shows the server error dialog instead.
 */
package third.eye.app.results1;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.results1.Adapter.MyYAxisValueFormatter;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * One exam's subjects as bars of their percentage (ObtMarks / MaxMarks * 100), the Y axis
 * labelled through MyYAxisValueFormatter.
 */
public class Bar_Chart extends AppCompatActivity {
    BarChart chart;
    String ExamIndex;
    HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chart = new BarChart(this);
        // The formatter is set before any data arrives, so the axis labels use it from the first
        // draw.
        chart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
        setContentView(chart);
        ExamIndex = getIntent().getStringExtra("examindex");
        SessionManager session = new SessionManager(getApplicationContext());
        session.checkLogin();
        user = session.getUserDetails();
        new DownloadWebPageTask().execute();
    }

    private class DownloadWebPageTask extends AsyncTask<Void, Void, BarData> {
        @Override
        protected BarData doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("examindex", ExamIndex));
            nameValuePairs.add(new BasicNameValuePair("studentcode", user.get("studentcode")));
            nameValuePairs.add(new BasicNameValuePair("companycode", user.get("companycode")));
            String result = new User_Authenticate().get_user_requested_data(common_url_constant.get_exam_data_URL,
                    nameValuePairs);
            try {
                JSONArray jArray = new JSONArray(result);
                ArrayList<String> subjects = new ArrayList<String>();
                ArrayList<BarEntry> percentages = new ArrayList<BarEntry>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    subjects.add(json_data.getString("SubjectName"));
                    float percentage = 0;
                    try {
                        // The ratio is scaled to percent: 45 of 60 marks gives 0.75 * 100 = 75.
                        // The marks are parsed from getString's text form, so both numeric and
                        // quoted JSON values work.
                        percentage = (Float.parseFloat(json_data.getString("ObtMarks"))
                                / Float.parseFloat(json_data.getString("MaxMarks"))) * 100;
                    } catch (NumberFormatException e) {
                        // as in Show_Results: a mark that is no number counts as none obtained
                    }
                    // The loop index is the bar's x index, so bar i sits under subjects.get(i).
                    percentages.add(new BarEntry(percentage, i));
                }
                // Any parse failure, such as a reply that is not a JSON array or a row missing
                // SubjectName, discards the whole chart and returns null.
                return new BarData(subjects, new BarDataSet(percentages, "Percentage"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BarData data) {
            if (data == null) {
                Alert_Dialog_Error.showAlertDialog(Bar_Chart.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);
                return;
            }
            // The chart stays empty until this call supplies the bars.
            chart.setData(data);
        }
    }
}
