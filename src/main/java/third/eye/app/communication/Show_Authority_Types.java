package third.eye.app.communication;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import third.eye.infolabs.grid_main1;

/**
 * Lists authorities with their counts. Tapping one opens communication_logs with that authority's
 * name.
 */
public class Show_Authority_Types extends AppCompatActivity {
    static ArrayList<String> resultRow;
    ConnectionDetector cd;
    public String person_id1;
    String[] myData;
    String[] myData2;
    SessionManager session;

    ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();

    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String session_mobile;


    private ProgressDialog progressBar;
    private volatile int progressBarStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the UI
     * thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    Boolean isInternetPresent = false;

    String result = "";


    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only logged, and the screen stays as far as it got.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mainpersonal);

            session = new SessionManager(getApplicationContext());


            // Check Login
            session.checkLogin();

            // get user data from session

            HashMap<String, String> user = session.getUserDetails();
            session_mobile = user.get("mobile");
            session_studentcode = user.get("studentcode");
            session_classname = user.get("classname");
            session_classcode = user.get("classcode");
            session_sectionname = user.get("sectionname");
            session_companycode = user.get("companycode");

            cd = new ConnectionDetector(getApplicationContext());
            //Check for internet
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent",""+isInternetPresent);
            // The fetch runs only when a connection is present. Otherwise an error dialog shows
            // and the list is never filled.
            if (isInternetPresent) {
                new Show_Authority_Types.DownloadWebPageTask().execute();
            }
            else {
                Alert_Dialog_Error.showAlertDialog(Show_Authority_Types.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
            }
        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * fileSize is a field, so calls carry on counting from the last value. From 0 the calls return
     * 10, then 90, then 100 once the count passes 1000000.
     */
    public int downloadFile() {
        int retstatus = 100;
        while (fileSize <= 1000000) {
            fileSize++;
            if (fileSize == 100000) {
                retstatus = 10;
                return retstatus;
            } else if (fileSize == 900000) {
                retstatus = 90;
                return retstatus;
            }
        }
        return retstatus;
    }

    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            // The request carries only the student code.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("studentcode", session_studentcode));

            // If the request throws, the parse below still runs on the previous value of result.
            try {
                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.authority_with_count_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                // Each element must be an object with AuthorityName and count. A missing key
                // throws JSONException and stops the loop early.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String AuthorityName = json_data.getString("AuthorityName");
                    String count = json_data.getString("count");
                    // These lists are fields and are never cleared, so a second run of the task
                    // appends to the first run's rows.
                    arrayOfWebdata1.add(AuthorityName);
                    arrayOfWebdata2.add(count);

                    Log.e("Data1", "Here");
                    // The arrays are rebuilt on each pass, so they hold every entry parsed so far.
                    // An empty JSON array leaves myData and myData2 null.
                    myData = new String[arrayOfWebdata1.size()];
                    arrayOfWebdata1.toArray(myData);
                    myData2 = new String[arrayOfWebdata2.size()];
                    arrayOfWebdata2.toArray(myData2);


                    Log.e("Data2", "Came to onpost");
                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();

            }
            return null;
        }

        protected void onPreExecute() {


            progressBar = new ProgressDialog(Show_Authority_Types.this.findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            // Resets the counter that downloadFile steps through.
            fileSize = 0;

            // This loop exits only once progressBarStatus reaches 100. It sleeps one second per
            // pass.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        // sleep 1 seconds to show the progress
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                // Posted through the handler so the dialog is touched on the UI
                                // thread.
                                progressBar.setProgress(progressBarStatus);


                            }
                        });


                    }//end of while

                    if (progressBarStatus >= 100) {
                        // sleep 2 seconds so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        // close the progress bar dialog
                        progressBar.dismiss();


                    }//end of progressbar if
                }

                public int downloadFile() {
                    int retstatus = 100;
                    while (fileSize <= 1000000) {
                        fileSize++;
                        if (fileSize == 100000) {
                            retstatus = 10;
                            return retstatus;
                        } else if (fileSize == 900000) {
                            retstatus = 90;
                            return retstatus;
                        }
                    }
                    return retstatus;
                }
            }).start();


        }//end of onpreexecute

        @Override
        protected void onPostExecute(Void unused) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // NOTE: You can call UI Element here.
            try {
                // The dialog is closed here whether or not any data arrived.
                progressBar.dismiss();


                // myData and myData2 are parallel; the adapter reads both at the same position.
                ListAdapter buckysAdapter = new Custom_Adapter_for_authority_type(Show_Authority_Types.this, myData, myData2);
                ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);
                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row root must be the RelativeLayout from custom_row. The authority
                        // name is read back from the label text the adapter set.
                        RelativeLayout vwParentRow = (RelativeLayout) view;
                        TextView tv = (TextView) vwParentRow.findViewById(R.id.label);
                        String authname = tv.getText().toString();

                        Intent i = new Intent(getApplicationContext(), communication_logs.class);
                        i.putExtra("authname", authname);
                        startActivity(i);


                    }
                });
            } catch (Exception e1) {
                // Any failure while building the list shows the server error dialog.
                Alert_Dialog_Error.showAlertDialog(Show_Authority_Types.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }

        }
    }


    /**
     * Starts grid_main1 without calling super, so this activity is not finished and stays on the
     * back stack.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, grid_main1.class);
        startActivity(intent);
    }


    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret_value = true;

        switch (item.getItemId()) {

            // The Up button takes the same path as Back and returns true.
            case android.R.id.home:

                onBackPressed();
                break;

            default:
                ret_value = super.onOptionsItemSelected(item);
                break;
        }


        return ret_value;
    }


}
