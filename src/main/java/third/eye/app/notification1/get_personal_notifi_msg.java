/*
 * Fetches the logged-in student's personal notifications and shows them as a list. onCreate reads
 * the session codes and starts a background task that posts the student and company codes to the
 * personal-notification URL. The task parses the JSON array reply into three parallel lists
 * (message, creation time, message type). onPreExecute shows a spinner dialog with a watcher
 * thread that polls progressBarStatus. onPostExecute turns the lists into arrays on the UI thread,
 * binds them to a Castom3Adapter2 list and dismisses the dialog; no row click handling is set
 * here.
 */
package third.eye.app.notification1;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import third.eye.app.notification.Castom3Adapter2;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * The asynchronous execution is automatically transformed into
 * multiple executions at the framework level,
 * depending on the platform version on which the application is running
 * Code execution in onPreExecute() and onPostExecute() is created in the UI thread,
 * and the doInBackground() code is run on a background thread.
 */



public class get_personal_notifi_msg extends AppCompatActivity {
    String category;
    public String message;

    String session_studentcode, session_mobile, session_classname, session_classcode, session_sectionname,
           session_companycode;
    /**
     * Parallel lists where index i of each comes from the same JSON row; all three adds follow the
     * three reads, so a failing row adds to none and the lengths stay equal.
     */
    ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();
    ArrayList<String> array_messagetype = new ArrayList<String>();

    static ArrayList<String> resultRow;
    String result = "";
    String[] myData;
    String[] myData2;
    String[] messagetype_data;

    SessionManager session;
    ////////progress bar
    private ProgressDialog progressBar;
    /**
     * Volatile because it is written on the UI thread in onPostExecute and read by the watcher
     * thread's loop.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Made on the main thread with the activity, so runnables posted from the watcher thread run
     * on the UI thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup failures are only logged; the task below still starts, in which case session
        // fields it reads may still be null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mainpersonal);
            getSupportActionBar().setTitle("Personal Notification");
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
        }
        catch(Exception e)
        {
            {
                Log.e("Error", "ERROR IN CODE:"+e.toString());
                e.printStackTrace();
            }

        }
        // Called after the try block, so the download runs even if session setup threw.
        new DownloadWebPageTask().execute();
    }


    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void ... urls) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The student code travels under the key "email"; unlike the common list, no class
            // code is sent.
            nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // On failure, result keeps the empty string it started with, so the parse below
                // throws and the list comes out empty.
                result = ua.get_user_requested_data(common_url_constant.get_personal_notifi_msg_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();

            }


            try {
                JSONArray jArray = new JSONArray(result);
                // For example, a reply of three objects gives three entries in each list, in reply
                // order.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // The message field is overwritten on every row, so after the loop it holds
                    // the last row's message.
                    message = json_data.getString("message");
                    // A missing key throws JSONException and ends the loop; rows already added
                    // remain.
                    String createdon = json_data.getString("createdon");
                    String messagetype3 = json_data.getString("messagetype");

                    arrayOfWebdata1.add(message);
                    arrayOfWebdata2.add(createdon);
                    array_messagetype.add(messagetype3);
                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog needs the activity window context, taken from the root content view.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Watcher thread: once a second it posts the current status to the dialog through the
            // handler, until onPostExecute sets it to 100.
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
                    // Reached only after the status hits 100, so after a two second wait the
                    // dialog is closed even when onPostExecute failed before its own dismiss.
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
                // The arrays are built here on the UI thread, after doInBackground has finished
                // filling the lists.
                myData = new String[arrayOfWebdata1.size()];
                arrayOfWebdata1.toArray(myData);
                myData2 = new String[arrayOfWebdata2.size()];
                arrayOfWebdata2.toArray(myData2);
                messagetype_data = new String[array_messagetype.size()];
                array_messagetype.toArray(messagetype_data);
                // Rows pair up by index across the three arrays, which the parse loop keeps equal
                // in length.
                ListAdapter buckysAdapter = new Castom3Adapter2(get_personal_notifi_msg.this, myData, myData2, messagetype_data);
                ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);
                // Dismissed only after the list is bound; if an earlier step throws, this is
                // skipped and the watcher thread closes the dialog instead.
                progressBar.dismiss();
            }
            catch (Exception e)
            {
                // Any exception while binding the list is reported to the user as a server problem
                // dialog.
                Alert_Dialog_Error.showAlertDialog(get_personal_notifi_msg.this,
                        get_personal_notifi_msg.this.getString(R.string.server_title_problem),
                        get_personal_notifi_msg.this.getString(R.string.server_subject_problem), false, true);

            }
        }


             }
}
