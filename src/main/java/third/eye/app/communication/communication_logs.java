/*
 * Shows the stored message log between the signed-in student and one authority, chosen earlier and
 * passed in under the "authname" extra, and lets the student post a new message to it. onCreate
 * reads the user's session details, titles the action bar and, if a connection is found, starts
 * Download_logs. Download_logs posts the student code, authority and company code, then parses the
 * JSON array it gets back into four parallel lists. Its onPostExecute turns those lists into
 * arrays for the list adapter. SendMessage posts the typed text and, on response code 1, opens
 * this activity again with the same authority so the log is fetched anew. All three tasks share
 * one progressBar field and the volatile progressBarStatus flag, which ends the helper threads
 * that close their dialogs.
 */
package third.eye.app.communication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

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

//This activity shows the message log with the user's selected authority and lets the user send new messages
public class communication_logs extends AppCompatActivity {

    //create variables to use

    public String message;
    static ArrayList<String> resultRow;
    /**
     * Parallel lists filled by Download_logs: index i of each of the four holds the message,
     * submit time, authority type and status of the same log entry.
     */
    ArrayList<String> arrayOfWebdata1 = new ArrayList<>();
    /**
     * Array copies of the lists above, built in Download_logs.onPostExecute because the adapter
     * takes String arrays.
     */
    String[] myData;
    ArrayList<String> arrayOfWebdata2 = new ArrayList<>();
    String[] myData2;
    ArrayList<String> arrayOfWebdata3 = new ArrayList<>();
    String[] myData3;
    ArrayList<String> arrayOfWebdata4 = new ArrayList<>();
    String[] status;
    String result = "";
    /**
     * One dialog field is shared by every task; each onPreExecute replaces it, and the helper
     * threads dismiss whichever dialog it holds when they finish.
     */
    private ProgressDialog progressBar;
    /**
     * Volatile because it is written on the main thread and read in plain background threads;
     * their wait loops end once it reaches 100.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables posted to it run there, which
     * lets background threads update the dialog.
     */
    private Handler progressBarbHandler = new Handler();
    /**
     * Counter for the downloadFile step helpers; it is reset to 0 before each dialog's thread
     * starts.
     */
    private long fileSize = 0;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    SessionManager session;
    /**
     * Filled in onCreate from the session map; only the student code and company code go into
     * requests.
     */
    String category, session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode;

    /**
     * Response code from SendMessage, written on the background thread and read in onPostExecute;
     * 1 means the message was stored.
     */
    int code;
    EditText ed1;
    Button sendmessagebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //set layout
        setContentView(R.layout.communication_logs);
        //get category from previous activity
        Bundle b = getIntent().getExtras();
        // The calling activity has to put the authority name under "authname"; it becomes the
        // title and a request parameter for both tasks.
        category = b.getString("authname");

        //start session and get details of user logged in
        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        // Fields are read by fixed key from the map returned by SessionManager.getUserDetails.
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");

        // Showing Action Bar with the name of the selected authority
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Chat with " + category);

        //call asynctask modules
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked only here, once; SendMessage is started from the button without
        // this check.
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", isInternetPresent + "");
        if (isInternetPresent) {
            new Download_logs().execute();

        } else {
            // Without a connection the log task is not started, so the list view never gets an
            // adapter in this instance.
            Alert_Dialog_Error.showAlertDialog(communication_logs.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);

        }
        //check if all fields are not empty before activating enter button
        checkFieldsForEmptyValues();
        // Looked up here so the else branch of checkFieldsForEmptyValues has a button to show on
        // later text changes.
        sendmessagebutton = (Button) findViewById(R.id.sendmessage);
        // An AsyncTask can run once only, so every tap builds a new SendMessage.
        sendmessagebutton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg0) {

                //send the typed message to the authority
                new SendMessage().execute();

            }
        });

        ed1 = (EditText) findViewById(R.id.message);
        // Re-checking on every edit hides the button again when the field is cleared.
        ed1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                checkFieldsForEmptyValues();
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
            }

        });
    }

    /**
     * Reads the message field fresh each call and sets the send button's visibility from whether
     * the text is empty.
     */
    private void checkFieldsForEmptyValues() {
        ed1 = (EditText) findViewById(R.id.message);
        String sendmessage = ed1.getText().toString();
        //show the send button only when the message field is not empty
        if (sendmessage.isEmpty()) {
            //hide button
            sendmessagebutton = (Button) findViewById(R.id.sendmessage);
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            sendmessagebutton.setVisibility(View.GONE);

        } else {

            // Uses the button held in the field, as set in onCreate or by the empty branch on an
            // earlier call.
            sendmessagebutton.setVisibility(View.VISIBLE);
        }
    }

    //call previous activity on back pressed
    public void onBackPressed() {

        // Opens the authority list as a new activity instead of calling the default back handling;
        // finish() is not called here.
        Intent i = new Intent(communication_logs.this, Show_Authority_Types.class);
        startActivity(i);
    }

    //create asyntask class to send message to Authorities
    public class SendMessage extends AsyncTask<Void, Void, Void> {
        String selecteditem;
        int i;
        String message;
        /**
         * This list and the fields around it belong to the task and hide the activity's fields
         * with the same names.
         */
        ArrayList<String> arrayOfWebdata2 = new ArrayList<>();
        String[] myData;
        String[] myData2;
        /**
         * The task's own response text, so the activity's result field is left as Download_logs
         * set it.
         */
        String result;

        @Override
        protected Void doInBackground(Void... params) {
            ed1 = (EditText) findViewById(R.id.message);
            // The text sent is whatever the field holds when the background step starts, not when
            // the button was tapped.
            String sendmessage = ed1.getText().toString();
            // Form parameters: authority type, student code, message text and company code.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("authoritytype", category));
            nameValuePairs.add(new BasicNameValuePair("studentcode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("message", sendmessage));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));
            try {

                //call user data method to send data
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result stays null, the parse below fails and code is set
                // to 0, so the failure toast is shown.
                result = ua.get_user_requested_data(common_url_constant.insert_comm_msg_URL, nameValuePairs);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // parse the response code

            try {
                // The reply must be a JSON object with an int "code"; a missing key or non-JSON
                // text throws and lands in the catch below.
                JSONObject json_data = new JSONObject(result);
                code = (json_data.getInt("code"));
                // A dialog is made on the main thread only; this one takes the sending dialog's place.
                runOnUiThread(new Runnable() { public void run() {
                    // Closes the spinner shown by onPreExecute before the horizontal dialog
                    // replaces it.
                    progressBar.dismiss();
                    // The dialog is built on the root view's context, as in both onPreExecute
                    // methods.
                    progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
                    progressBar.setCancelable(true);
                    progressBar.setMessage("Sending Your Query Please Wait ...");
                    // The horizontal style shows the 0 to 100 value that the thread below sets.
                    progressBar.setProgressStyle(progressBar.STYLE_HORIZONTAL);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    progressBar.show();

                    // reset progress bar status
                    progressBarStatus = 0;

                    // reset filesize
                    fileSize = 0;

                    // Steps the dialog through values from downloadFile, one per second, then
                    // waits two seconds and dismisses it.
                    new Thread(new Runnable() {
                        public void run() {
                            // Worked trace: successive downloadFile calls give 10, 50, 80, 90 and
                            // then 100, so the loop runs five times, about five seconds.
                            while (progressBarStatus < 100) {
                                progressBarStatus = downloadFile();

                                // sleep 1 second
                                try {
                                    // The one-second pause sets the pace of the progress steps.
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

                            // progress has reached 100%
                            if (progressBarStatus >= 100) {

                                // sleep 2 seconds, so that you can see the 100%
                                try {
                                    // Holds the full bar on screen for two seconds before it
                                    // closes.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // close the progress bar dialog
                                progressBar.dismiss();
                            }
                        }

                        // file download simulator
                        public int downloadFile() {
                            // fileSize is kept between calls, so each call resumes counting where
                            // the last stopped: from 0 to 100000 returns 10, on to 500000 returns
                            // 50, then 800000 gives 80 and 900000 gives 90.
                            while (fileSize <= 1000000) {
                                fileSize++;

                                if (fileSize == 100000) {
                                    return 10;
                                } else if (fileSize == 500000) {
                                    return 50;
                                } else if (fileSize == 800000) {
                                    return 80;
                                } else if (fileSize == 900000) {
                                    return 90;
                                }

                            }
                            // Reached only after the counter passes 1000000 without hitting a
                            // mark, which ends the caller's loop.
                            return 100;
                        }
                    }).start();
                }});

            } catch (Exception e1) {
                // A failed send is not taken for the last one's success.
                code = 0;
                Log.e("Fail 3", e1.toString());
            }


            return null;
        }

        /**
         * Runs on the main thread before doInBackground, so the spinner shows while the request is
         * under way.
         */
        protected void onPreExecute() {
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Sending Message...");
            progressBar.setProgressStyle(progressBar.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            // reset progress bar status
            progressBarStatus = 0;

            // reset filesize
            fileSize = 0;

            // This thread only waits for progressBarStatus to reach 100, then sleeps two seconds
            // and dismisses the dialog the field refers to at that moment.
            new Thread(new Runnable() {
                public void run() {
                    // Nothing in this loop raises progressBarStatus. It ends when onPostExecute, or
                    // the thread started for the reply in doInBackground, sets it to 100.
                    while (progressBarStatus < 100) {
                        // sleep 1 second
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                // Posts the current flag value each second; it stays 0 until
                                // something else sets it.
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    // progress has reached 100%
                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        progressBar.dismiss();
                    }
                }

                // file download simulator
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

        /**
         * Runs on the main thread after doInBackground returns, including after a failed request.
         */
        protected void onPostExecute(Void arg1) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;

            progressBar.dismiss();
            // Any value but 1, including the 0 set when the reply cannot be parsed, gives the
            // failure toast.
            if (code == 1) {
                //message has been sent successfully, reload the log
                Toast toast = Toast.makeText(getBaseContext(), "Message Successfuly Sent", Toast.LENGTH_SHORT);
                toast.show();
                // Opening a fresh instance with the same "authname" fetches the log again, so the
                // new message shows; this instance is not finished.
                Intent i = new Intent(communication_logs.this, communication_logs.class);
                i.putExtra("authname", category);
                startActivity(i);

            } else {
                //show message if error occurs
                Toast toast = Toast.makeText(getBaseContext(), "Sorry Message Could Not Be Sent, Try Again", Toast.LENGTH_LONG);
                toast.show();
            }

        }

    }

    /**
     * Fetches the log for the chosen authority and fills the list view with it.
     */
    private class Download_logs extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The student code is sent under the key "email".
            nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("authname", category));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                //call user data method to fetch data

                User_Authenticate ua = new User_Authenticate();
                // Stores the reply in the activity's result field; if the call throws, the field
                // keeps its earlier value.
                result = ua.get_user_requested_data(common_url_constant.communication_logs_URL, nameValuePairs);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // parse and print data values

            try {
                // The reply must be a JSON array of objects, each with string keys message,
                // submitdatetime, authoritytype and status; a missing key or non-array text throws
                // JSONException and stops the loop.
                JSONArray jArray = new JSONArray(result);
                // Extract data from json and store into the lists

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // Also overwrites the activity's public message field, which ends up holding
                    // the last entry's text.
                    message = json_data.getString("message");
                    String submitdatetime = json_data.getString("submitdatetime");
                    String authoritytype = json_data.getString("authoritytype");
                    String status = json_data.getString("status");


                    // All four adds happen together for each entry, so the lists stay the same
                    // length and line up by index, even if a later entry fails to parse.
                    arrayOfWebdata1.add(message);
                    arrayOfWebdata2.add(submitdatetime);
                    arrayOfWebdata3.add(authoritytype);
                    arrayOfWebdata4.add(status);

                    Log.e("Data1", "Here");
                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }


            return null;
        }

        protected void onPreExecute() {
            // Same dialog setup as SendMessage, shown while the log is fetched.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(progressBar.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            // reset progress bar status
            progressBarStatus = 0;

            // reset filesize
            fileSize = 0;

            // Waits for onPostExecute to set the flag to 100, then closes the dialog two seconds
            // later.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
                        // sleep 1 second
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

                    // progress has reached 100%
                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        progressBar.dismiss();
                    }
                }

                // file download simulator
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

        /**
         * Runs on the main thread, so it is where the parsed lists can be put into the view.
         */
        protected void onPostExecute(Void arg1) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;

            // Dismisses the spinner at once; the helper thread's later dismiss then has no visible
            // effect on it.
            progressBar.dismiss();

            //create arrays for the list view

            myData = new String[arrayOfWebdata1.size()];
            // Each array is sized from its list first, so toArray fills it in place; an empty
            // reply gives four empty arrays.
            arrayOfWebdata1.toArray(myData);
            myData2 = new String[arrayOfWebdata2.size()];
            arrayOfWebdata2.toArray(myData2);
            myData3 = new String[arrayOfWebdata3.size()];
            arrayOfWebdata3.toArray(myData3);
            status = new String[arrayOfWebdata4.size()];
            arrayOfWebdata4.toArray(status);
            //call custom adapter

            ListAdapter buckysAdapter = new Castom_Adapter_set_communication_logs(communication_logs.this, myData, myData2, myData3, status);
            ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
            // Setting the adapter here is what shows the rows; before this the list is empty.
            buckyListView.setAdapter(buckysAdapter);


        }

    }

}
