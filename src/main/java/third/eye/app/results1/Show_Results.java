/*
 * Shows one exam's results for the logged-in student as a percentage per subject. onCreate takes
 * the exam code from the examindex extra and the student and company codes from the session, then
 * starts Download_Results. That task posts all three to the exam-data URL and parses the reply
 * into parallel arrays of subject names, marks, attendance and computed percentages. onPostExecute
 * binds subject names and percentages to the list, and the options menu opens Bar_Chart for the
 * same exam code. The progress dialog works as in Show_Exam_Name, through the volatile
 * progressBarStatus field.
 */
package third.eye.app.results1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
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
    /**
     * Five parallel arrays: index n of each describes the same subject, in the order of the reply.
     */
    String[] Data_SubjectName;
    String[] Data_MaxMarks;
    String[] Data_ObtMarks;
    String[] Data_Present;
    /**
     * Holds, per subject, the marks obtained as a percentage of the maximum marks, computed in
     * doInBackground.
     */
    Float[] Data_Grade;
    ArrayList<String> array_SubjectName = new ArrayList<String>();
    ArrayList<String> array_MaxMarks = new ArrayList<String>();
    ArrayList<String> array_ObtMarks = new ArrayList<String>();
    ArrayList<String> array_Present = new ArrayList<String>();
    ArrayList<Float> array_grade = new ArrayList<Float>();
    public String person_id1;
    SessionManager session;
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    static ArrayList<String> resultRow;
    /**
     * Exam code received from Show_Exam_Name; it is sent with the data request and forwarded to
     * Bar_Chart.
     */
    String ExamIndex;
    private ProgressDialog progressBar;
    private volatile int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String result = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mainpersonal);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Without extras, getExtras() returns null and this line throws; the catch below logs
            // it and no download starts.
            ExamIndex = getIntent().getExtras().getString("examindex");

            session = new SessionManager(getApplicationContext());
            session.checkLogin();
            // The session fields must be set before execute, since doInBackground reads the
            // student and company codes from them.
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
            // Without a connection only the no-internet alert is shown and the list is never
            // bound.
            if (isInternetPresent) {
                new Download_Results().execute();
            } else {
                Alert_Dialog_Error.showAlertDialog(Show_Results.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
            }
        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The background step writes every Data_ array; AsyncTask runs onPostExecute only after it
     * returns, so they are complete when bound.
     */
    private class Download_Results extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... urls) {
            // Building parameters
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("examindex", ExamIndex));
            nameValuePairs.add(new BasicNameValuePair("studentcode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));


            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result keeps its initial empty string, parsing then
                // throws JSONException, and every Data_ array stays null.
                result = ua.get_user_requested_data(common_url_constant.get_exam_data_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray jArray = new JSONArray(result);
                // Each pass copies the lists into fresh arrays, so Data_ObtMarks[i] and
                // Data_MaxMarks[i] below are the entry just added.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String SubjectName = json_data.getString("SubjectName");
                    String MaxMarks = json_data.getString("MaxMarks");
                    String ObtMarks = json_data.getString("ObtMarks");
                    // getString throws JSONException for a missing key before anything of this
                    // entry is added, so the loop ends with all five arrays of equal length.
                    String Present = json_data.getString("Present");
                    array_SubjectName.add(SubjectName);
                    array_MaxMarks.add(MaxMarks);
                    array_ObtMarks.add(ObtMarks);
                    array_Present.add(Present);
                    Data_SubjectName = new String[array_SubjectName.size()];
                    array_SubjectName.toArray(Data_SubjectName);
                    Data_MaxMarks = new String[array_MaxMarks.size()];
                    array_MaxMarks.toArray(Data_MaxMarks);
                    Data_ObtMarks = new String[array_ObtMarks.size()];
                    array_ObtMarks.toArray(Data_ObtMarks);
                    Data_Present = new String[array_Present.size()];
                    array_Present.toArray(Data_Present);
                    float percentage = 0;
                    try {
                        // Example: ObtMarks 45 and MaxMarks 60 give 45 / 60 * 100 = 75.0. A
                        // MaxMarks of 0 raises no exception in float division: 45 / 0 gives
                        // Infinity and 0 / 0 gives NaN, and that value is stored.
                        percentage = (Float.parseFloat(Data_ObtMarks[i]) / Float.parseFloat(Data_MaxMarks[i])) * 100;
                    } catch (NumberFormatException e) {
                        // A mark that is no number, such as an absent student's, counts as none obtained.
                    }
                    // Added on every pass, whether or not the marks parsed, so Data_Grade stays
                    // the same length as Data_SubjectName.
                    array_grade.add(percentage);
                    Data_Grade = new Float[array_grade.size()];
                    array_grade.toArray(Data_Grade);
                }
            } catch (JSONException e1) {
                Log.e("log_tag3", "Error Parsing data" + e1.toString());
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // A dialog needs a window token, which this activity-backed context supplies and the
            // application context would not.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            // Cancelable, so back closes the dialog while the task keeps running and still binds
            // the list when it ends.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Ticks once a second, posting the current status to the dialog, until onPostExecute
            // sets it to 100; it then waits two seconds and calls dismiss.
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
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBar.dismiss();
                    }
                }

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
        protected void onPostExecute(Void unused) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            progressBar.dismiss();
            // Row n shows Data_SubjectName[n] with Data_Grade[n], both filled in the same loop
            // pass.
            ListAdapter buckysAdapter = new CastomAdapter_show_exam_data(getApplicationContext(), Data_SubjectName, Data_Grade);
            ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
            buckyListView.setAdapter(buckysAdapter);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_show_graph, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_show_graph:
                // Forwards the exam code under the same examindex key Show_Exam_Name used, so the
                // chart covers this same exam.
                Intent i = new Intent(Show_Results.this, Bar_Chart.class);
                i.putExtra("examindex", ExamIndex);
                startActivity(i);
                return true;
            default:
                // Every other item, including the home button enabled in onCreate, goes to the
                // default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
