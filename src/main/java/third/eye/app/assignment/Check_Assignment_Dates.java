/*
 * Fetches the logged-in student's assignment submission dates and lists them with their counts.
 * onCreate copies session details into fields and, when a connection is present, starts
 * DownloadWebPageTask. Without a connection it shows an alert instead. In the background the task
 * sends those fields to the check-assignment URL and parses the JSON reply into myData and
 * myData2, and onPostExecute binds both to Castom_Adapter_for_dates. Tapping a row opens
 * get_assignment_data with that row's date text, and a spinner dialog with a helper thread covers
 * the fetch.
 */
package third.eye.app.assignment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Check_Assignment_Dates  extends AppCompatActivity {

    String session_companycode;
    String session_classname;
    String session_sectionname;
    String session_mobile;
    String session_classcode;
    String session_studentcode;
    /**
     * These lists run in parallel: entry i of each comes from the same JSON object, so the two
     * always have the same length.
     */
    ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();
    public String submissiondate;
    public String count;
    /**
     * Array copies of the two lists, which are handed to the adapter; doInBackground fills them
     * before onPostExecute reads them.
     */
    String[] myData;
    String[] myData2;
    SessionManager session;
    ConnectionDetector cd;
    private ProgressDialog progressBar;
    static ArrayList<String> resultRow;
    /**
     * The progress thread reads this and the UI thread writes it, which is why it is volatile;
     * reaching 100 ends the thread's loop.
     */
    private volatile int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    Boolean isInternetPresent = false;
    /**
     * Holds the server reply; it stays empty if the request throws, and parsing then fails.
     */
    String result = "";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.checkassignment1);
			ActionBar actionBar = getSupportActionBar();
            // If the theme supplies no action bar, getSupportActionBar returns null and this
            // throws, so the outer catch logs the error and the rest of setup is skipped.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Assignment");
            session = new SessionManager(getApplicationContext());
            session.checkLogin();
            Log.e("Session checkLogin", "" + session.checkLogin());
            HashMap<String, String> user = session.getUserDetails();
            // When checkLogin is false, the session fields stay null and are still passed to the
            // request below.
            if (session.checkLogin() == true) {

                session_mobile = user.get("mobile");
                session_studentcode = user.get("studentcode");
                session_classname = user.get("classname");
                session_classcode = user.get("classcode");
                session_sectionname = user.get("sectionname");
                session_companycode = user.get("companycode");


            }


            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent", "" + isInternetPresent);

            // The task runs only with a connection; without one no list is bound and only the
            // alert appears.
            if (isInternetPresent) {
                new DownloadWebPageTask().execute();
            } else {

                Alert_Dialog_Error.showAlertDialog(Check_Assignment_Dates.this, getString(R.string.no_internet_title_problem),
                        getString(R.string.no_internet_subject_problem), false, true);
            }


        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();

        }
    }

    // Simulated progress: returns 10, 90 or 100 as the counter advances
    public int downloadFile() {
        // fileSize is a field, so each call resumes counting where the last one stopped: the first
        // call returns 10 at 100000, the second returns 90 at 900000, and the third runs past
        // 1000000 and returns 100.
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

    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

            // This maps session fields to request keys: the mobile number goes under "id" and the
            // student code under "email".
            nameValuePairs.add(new BasicNameValuePair("id", session_mobile));
            nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("section", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));


            try {

                User_Authenticate ua = new User_Authenticate();

                // This runs on the background thread; an exception here is only printed, and
                // result keeps its previous value.
                result = ua.get_user_requested_data(common_url_constant.checkassignment_URL, nameValuePairs);


            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONArray jArray = null;
            try {

                // A top-level array such as [{"submissiondate":"d1","count":"3"}] yields myData
                // {"d1"} and myData2 {"3"}. An empty or non-array reply throws JSONException here,
                // so both arrays end up empty and the list shows no rows.
                jArray = new JSONArray(result);


                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    // Both getString calls run before either add, so an object missing a key stops
                    // the loop without making the lists uneven, and rows parsed before it are
                    // kept. Only submissiondate writes a field; count here is a local that shadows
                    // the field.
                    submissiondate = json_data.getString("submissiondate");
                    String count = json_data.getString("count");
                    arrayOfWebdata1.add(submissiondate);
                    arrayOfWebdata2.add(count);


                }


            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());

                e.printStackTrace();
            }


            // The arrays are built outside the try, so they exist, possibly empty, even when
            // parsing fails.
            myData = new String[arrayOfWebdata1.size()];
            arrayOfWebdata1.toArray(myData);
            myData2 = new String[arrayOfWebdata2.size()];
            arrayOfWebdata2.toArray(myData2);

            return null;
        }

        protected void onPreExecute() {

            // Showing progress dialog while the data is fetched
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            // Because the dialog is cancelable, Back can close the spinner, but the fetch keeps
            // running and onPostExecute still binds the list.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            // Progress dialog update loop
            progressBarStatus = 0;
            // This resets the state the helper thread reads; the thread ends only when
            // onPostExecute writes 100.
            fileSize = 0;
            // The thread polls once a second and posts the current status to the UI thread through
            // the handler. Once the status reaches 100 it waits two more seconds and calls dismiss
            // again.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        // sleep 1 second to show progress
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    // Once the progress is complete the progress dialog will
                    // stop
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBar.dismiss();
                    }
                }

                // Simulated progress: returns 10, 90 or 100 as the counter advances
                public int downloadFile() {
                    // This reads and advances the activity's fileSize field, so it shares one
                    // counter with the outer downloadFile.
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

        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;

            try {
                // The dialog is dismissed before binding so the list can be seen; the helper
                // thread may still call dismiss later.
                progressBar.dismiss();
                // myData and myData2 come from the same parsing loop, so they match in length, as
                // the adapter requires.
                ListAdapter buckysAdapter = new Castom_Adapter_for_dates(Check_Assignment_Dates.this, myData, myData2);

                final ListView buckyListView = (ListView) findViewById(R.id.buckyListView);

                buckyListView.setAdapter(buckysAdapter);


                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        // The row is cast to RelativeLayout, so custom_row's root must be one; the
                        // label holds the submission date exactly as the adapter set it.
                        RelativeLayout container =
                                (RelativeLayout) view;
                        TextView textView =
                                (TextView) container.findViewById(R.id.label);
                        String category =
                                textView.getText().toString();


                        Intent i = new Intent(
                                Check_Assignment_Dates.this, get_assignment_data.class);
                        // The date string is passed to get_assignment_data under the key
                        // "category".
                        i.putExtra("category", category);
                        startActivity(i);


                    }

                });

            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, acts like Back and returns true; other items go
        // to the superclass, and its result is returned.
        boolean ret = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
