/*
 * Fetches the common notifications for the logged-in student's class and shows them as a list.
 * onCreate reads the student, class and company codes from the session and starts a background
 * task. That task posts the codes to the common-notification URL and parses the JSON array reply
 * into three parallel lists (message, creation time, message type), then copies them into arrays.
 * While it runs, onPreExecute shows a spinner dialog and a watcher thread that polls
 * progressBarStatus. onPostExecute raises that status to 100, dismisses the dialog and binds the
 * arrays to a Castom3Adapter2 list whose row clicks log the row's label text.
 */
package third.eye.app.notification1;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import third.eye.app.notification.Castom3Adapter2;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * This activity downloads the common notifications from the server and displays them to the user as a list,
 * it allows to read the content of these messages.
 */

public class get_common_notifi_msg extends AppCompatActivity {
    String category;
    public String person_id1;
    public String person_id2;
    String session_studentcode, session_mobile, session_classname, session_classcode, session_sectionname,
            session_companycode;
    /**
     * Parallel lists filled in doInBackground, where index i in each belongs to the same JSON row.
     * All three adds follow the three reads, so a row that fails to parse adds to none and the
     * lists keep equal length.
     */
    ArrayList<String> arraymessage = new ArrayList<String>();
    ArrayList<String> arraycreatedon = new ArrayList<String>();
    ArrayList<String> arraymessagetype = new ArrayList<String>();

    static ArrayList<String> resultRow;
    String result = "";
    /**
     * Built from the lists at the end of doInBackground and handed to the adapter in
     * onPostExecute, which runs only after doInBackground returns.
     */
    String[] message_data;
    String[] createdon_data;
    String[] messagetype_data;
    SessionManager session;
////////progress bar
    private ProgressDialog progressBar;
    /**
     * Volatile because onPostExecute writes it on the UI thread while the watcher thread reads it
     * in its loop; without this the loop might never see the change to 100.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it from
     * the watcher thread run on the UI thread, where the dialog may be updated.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is only logged, and because the task is started inside this
        // block, a failure before that line means no download happens at all.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.maincommon);
            getSupportActionBar().setTitle("Common Notification");
            session = new SessionManager(getApplicationContext());
            session.checkLogin();
            // get user data from session
            HashMap<String, String> user = session.getUserDetails();
            session_mobile = user.get("mobile");
            session_studentcode = user.get("studentcode");
            session_classname = user.get("classname");
            session_classcode = user.get("classcode");
            session_sectionname = user.get("sectionname");
            session_companycode = user.get("companycode");
            // Started only after the session fields are filled, since doInBackground reads them as
            // request parameters.
            new DownloadWebPageTask().execute();

        } catch (Exception e) {
            {
                Log.e("Error", "ERROR IN CODE:" + e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * The action bar enables you to incorporate menu items, navigation controls, and interactive views.
     * @param item is press on device toolbar menu, This method allows us to handled it
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home (up) button behaves like the back key and closes this screen.
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /***
     * The asynchronous execution is automatically transformed into multiple executions at the framework level,
     * depending on the platform version on which the application is running.Code execution in onPreExecute()
     * and onPostExecute() is created in the UI thread, and the doInBackground() code is run on a background thread.
     */

    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... urls) {


            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The server receives the student code under the key "email".
            nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result keeps its previous value, initially the empty
                // string, so the JSON parse below fails and the lists stay empty, giving an empty
                // list on screen.
                result = ua.get_user_requested_data(common_url_constant.get_common_notifi_msg_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();

            }
            /*
             * Parsing the fetched Json data into the data arrays
			 */

            String message; // important columns, all others are ignored
            String createdon;
            String messagetype;
            try {
                // Here we are Parse the fetched all rows in json

                JSONArray jArray = new JSONArray(result);

                // For example, a reply holding two objects adds two entries to each list, in the
                // same order as the reply.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    // getString throws JSONException when a key is missing; the loop then stops,
                    // and rows read before it remain in the lists.
                    message = json_data.getString("message");
                    createdon = json_data.getString("createdon");
                    messagetype = json_data.getString("messagetype");

                    arraymessage.add(message);
                    arraycreatedon.add(createdon);
                    arraymessagetype.add(messagetype);
                    Log.e("Data1", "Here");
                }
            } catch (JSONException e) {

                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            // Each array is presized to its list, so toArray fills it in place.
            message_data = new String[arraymessage.size()];
            arraymessage.toArray(message_data);

            createdon_data = new String[arraycreatedon.size()];
            arraycreatedon.toArray(createdon_data);

            messagetype_data = new String[arraymessagetype.size()];
            arraymessagetype.toArray(messagetype_data);

            return null;

        }

        /*
         *   in onPreExecute() method do progress dialogue will start
         * Method will execute before executing the task.
         */
        @Override
        protected void onPreExecute() {
            // A dialog needs an activity window context, taken here from the content view instead
            // of the application context.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            // Cancelable lets the user close the dialog with back; that does not stop the download
            // task.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Watcher thread: once a second it posts the current progressBarStatus to the dialog
            // through the handler, until onPostExecute sets the status to 100.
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
                    // The loop ends only when the status is at least 100, so after a task finishes
                    // this branch waits two more seconds and then closes the dialog.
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
                        if (fileSize == 100000) return 10;
                        else if (fileSize == 900000) return 90;
                    }
                    return 100;
                }
            }).start();
        }

        @Override
        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            try {
                progressBar.dismiss();

                // Each row takes index i from all three arrays, so the arrays must be the same
                // length, which the parse loop keeps.
                ListAdapter buckysAdapter = new Castom3Adapter2(get_common_notifi_msg.this, message_data, createdon_data, messagetype_data);
                ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);


                // A click finds the label TextView inside the row, which is cast to LinearLayout,
                // and only logs its text; nothing else happens on selection.
                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        TextView tv = (TextView) ((LinearLayout) view).findViewById(R.id.label);
                        String category = tv.getText().toString();
                        Log.e("message", category);

                    }
                });



            } catch (Exception e)
            {
                // Any exception while building the list, such as the list view not being found, is
                // shown to the user as a server problem dialog.
                Alert_Dialog_Error.showAlertDialog(get_common_notifi_msg.this,
                        get_common_notifi_msg.this.getString(R.string.server_title_problem),
                        get_common_notifi_msg.this.getString(R.string.server_subject_problem), false, true);

            }

        }
    }
}
