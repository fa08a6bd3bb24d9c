/*
 * Shows the subject-by-subject result of one exam for the logged-in student. onCreate takes the
 * exam code from the "examindex" extra set by the exam list and reads studentcode and companycode
 * from the session. When a connection is detected, it starts an AsyncTask that posts all three
 * codes to the exam-data URL. doInBackground parses the JSON array into parallel arrays of subject
 * name, max marks, obtained marks and present flag, plus a computed percentage. onPostExecute
 * hands only the subject names and percentages to the list adapter, while a background thread
 * feeds the progress dialog until the status reaches 100.
 */
package third.eye.app.results;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.results.adapter.CastomAdapter_show_exam_data;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Show_Results extends AppCompatActivity {

    ConnectionDetector cd;
    public String person_id1;
    private ProgressDialog progressBar;
    SessionManager session;
    static ArrayList<String> resultRow;

    String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname,
            session_companycode, ExamIndex;

    /**
     * Parallel lists where index i in each refers to the same subject. The percentage step depends
     * on this alignment.
     */
    ArrayList<String> array_SubjectName = new ArrayList<String>();
    ArrayList<String> array_MaxMarks = new ArrayList<String>();
    ArrayList<String> array_ObtMarks = new ArrayList<String>();
    ArrayList<String> array_Present = new ArrayList<String>();
    /**
     * Holds the computed percentage for each subject, one entry per parsed item.
     */
    ArrayList<Float> array_grade = new ArrayList<Float>();


    String[] Data_SubjectName, Data_MaxMarks, Data_ObtMarks, Data_Present;
    Float[] Data_Grade;

    /**
     * volatile because the progress thread polls it while the UI thread sets it to 100 in
     * onPostExecute.
     */
    private volatile int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    Boolean isInternetPresent = false;
    String result = "";

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.mainpersonal);

            // getExtras returns null when the activity starts without extras. The getString call
            // then throws, and the catch below logs it before any request is made.
            Bundle b = getIntent().getExtras();
            ExamIndex = b.getString("examindex");


            session = new SessionManager(getApplicationContext());

            session.checkLogin();

            HashMap<String, String> user = session.getUserDetails();

            session_mobile = user.get("mobile");
            session_studentcode = user.get("studentcode");
            session_classname = user.get("classname");
            session_classcode = user.get("classcode");
            session_sectionname = user.get("sectionname");
            session_companycode = user.get("companycode");

            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent", "" + isInternetPresent);

            // Without a connection no request is sent, and only the no-internet alert appears.
            if (isInternetPresent) {
                new DownloadWebPageTask().execute();
            } else {
                Alert_Dialog_Error.showAlertDialog(Show_Results.this,
                        getString(R.string.no_internet_title_problem),
                        getString(R.string.no_internet_subject_problem), false,
                        true);
            }

        } catch (Exception e) {

            // Setup failures are only logged, so the activity stays open with an empty list.
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();

        }

    }

    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The exam code chosen on the exam list, sent with the student and company codes.
            nameValuePairs.add(new BasicNameValuePair("examindex",
                    ExamIndex));
            nameValuePairs
                    .add(new BasicNameValuePair("studentcode", session_studentcode));
            nameValuePairs
                    .add(new BasicNameValuePair("companycode", session_companycode));


            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result keeps its earlier value and the parse below works
                // on that.
                result = ua.get_user_requested_data(
                        common_url_constant.get_exam_data_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    // getString throws JSONException on a missing key, which ends the loop.
                    // Subjects parsed earlier keep their entries.
                    String SubjectName = json_data.getString("SubjectName");
                    String MaxMarks = json_data.getString("MaxMarks");
                    String ObtMarks = json_data.getString("ObtMarks");
                    String Present = json_data.getString("Present");


                    array_SubjectName.add(SubjectName);
                    array_MaxMarks.add(MaxMarks);
                    array_ObtMarks.add(ObtMarks);
                    array_Present.add(Present);

                    // All arrays are rebuilt from their lists on each pass, so they grow by one
                    // per item. That is why index i below is the item just added.
                    Data_SubjectName = new String[array_SubjectName.size()];
                    array_SubjectName.toArray(Data_SubjectName);

                    Data_MaxMarks = new String[array_MaxMarks.size()];
                    array_MaxMarks.toArray(Data_MaxMarks);

                    Data_ObtMarks = new String[array_ObtMarks.size()];
                    array_ObtMarks.toArray(Data_ObtMarks);

                    Data_Present = new String[array_Present.size()];
                    array_Present.toArray(Data_Present);

                    // Percentage of max marks. 45 of 60 gives 75.0. Float division never throws: a
                    // max of 0 gives Infinity, or NaN for 0 of 0.
                    float tmpgrade = 0;
                    try {
                        // Reads the entries just added at index i. For example, "45" obtained of
                        // "60" gives 45 / 60 * 100 = 75.0.
                        tmpgrade = Float.parseFloat(Data_ObtMarks[i]) / Float.parseFloat(Data_MaxMarks[i]) * 100;
                    } catch (NumberFormatException e) {
                        // A mark that is no number, such as an absent student's, counts as none obtained.
                    }

                    // Added even when parsing failed, so the percentage list stays the same length
                    // as the other lists.
                    array_grade.add(tmpgrade);

                    Data_Grade = new Float[array_grade.size()];
                    array_grade.toArray(Data_Grade);
                }
            } catch (JSONException e) {
                // A parse error is only logged. The arrays keep whatever the loop built before the
                // error.
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            // Reset so each run of the task starts the progress thread's loop from zero.
            progressBarStatus = 0;
            fileSize = 0;

            // Keeps pushing the current status to the dialog once a second until it reaches 100
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }
                    // Reached once onPostExecute sets the status to 100. The dialog is then
                    // dismissed again after two more seconds.
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        progressBar.dismiss();

                    }
                }

                // Steps fileSize up from its current value and returns 10 at 100000, 90 at 900000,
                // or 100 once it passes 1000000.
                public int downloadFile() {
                    while (fileSize <= 1000000) {
                        fileSize++;
                        if (fileSize == 100000) {
                            return 10;
                        } else if (fileSize == 900000) {
                            return 90;
                        }

                    }
                    return 100;
                }
            }).start();
        }

        @Override
        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // Dismissed here right away, before the list is bound. The progress thread dismisses
            // again once it sees 100.
            progressBar.dismiss();

            // Only subject names and percentages reach the adapter. Max marks, obtained marks and
            // present values stay in this activity.
            ListAdapter buckysAdapter = new CastomAdapter_show_exam_data(Show_Results.this,
                    Data_SubjectName, Data_Grade);

			/* get list view from layout file */
            ListView buckyListView = (ListView) findViewById(R.id.buckyListView);

			/* set our listview to the adapter that we've created above */
            buckyListView.setAdapter(buckysAdapter);


        }

    }

    /**
     * Each call resumes counting from the current fileSize. From 0, three calls return 10, then
     * 90, then 100 after the counter passes 1000000.
     */
    public int downloadFile() {
        while (fileSize <= 1000000) {
            fileSize++;
            if (fileSize == 100000) {
                return 10;
            } else if (fileSize == 900000) {
                return 90;
            }

        }
        return 100;
    }

    public void onBackPressed() {

        super.onBackPressed();
        finish();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        // The toolbar home button acts like the back key, and other items fall through to the
        // superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                res = true;
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }
}
