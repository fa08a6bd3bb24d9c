/*
 * Fetches and lists the periods for weekday 1, using the class, section and company codes stored
 * in the login session. onCreateView reads those codes and, when a connection is present, starts a
 * background task that posts them to the period/subject/teacher endpoint. The task parses the JSON
 * array into parallel lists and, back on the main thread, gives array copies to Time_table_adapter
 * on the list_mon ListView. A spinner dialog covers the wait, and a watcher thread closes it once
 * onPostExecute raises the shared volatile progressBarStatus to 100.
 */
package third.eye.app.timetable1;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import third.eye.app.timetable1.Adapter.Time_table_adapter;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Mon extends Fragment {

    ArrayList<String> periodcode_array = new ArrayList<String>();
    /**
     * Lists filled in reply order, one entry per period, kept index-aligned across all four so a
     * row can be rebuilt from position i.
     */
    ArrayList<String> periodname_array = new ArrayList<String>();
    ArrayList<String> subject_name_array = new ArrayList<String>();
    ArrayList<String> teacher_name_array = new ArrayList<String>();
    ArrayList<String> ImagePath_array = new ArrayList<String>();
    static ArrayList<String> resultRow;

    String studentcode, weekday;
    public String person_id1;
    /**
     * Copied from the session map when the view is created; any key missing from the map leaves
     * its field null for the request.
     */
    String session_mobile, session_classname, session_classcode, session_sectionname, session_studentcode, session_companycode;

    SessionManager session;
    /**
     * The main thread writes 100 here in onPostExecute while the watcher thread reads it, which is
     * why it is volatile.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created with the fragment, so progress updates posted to it run on the looper of the
     * constructing thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Only overwritten by a successful request, so the parser rereads the old reply, or "", after
     * a failure.
     */
    String result = "";
    private ProgressDialog progressBar;


    String[] periodcode_data;
    /**
     * Passed to the adapter; each parsed row replaces them with a copy of the lists as they stand.
     */
    String[] periodname_data;
    /**
     * These defaults last only until a row is parsed; with no rows parsed yet, periodname_data and
     * ImagePath_data are still null.
     */
    String[] subjectname_data = {"English", "Hindi", "Sanskrit", "History", "Economy", "Geography", "Games", "Punjabi"};
    String[] teachername_data = {"HGC", "SDF", "FVD", "FGR", "FGR", "FGT", "GHT", "JJH"};
    String[] ImagePath_data;

    /**
     * The fetch starts here but binds later through the activity, after the returned layout is
     * attached; exceptions are logged and the layout is still inflated, giving an empty tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            session = new SessionManager(getActivity());
            session.checkLogin();


            HashMap<String, String> user = session.getUserDetails();

            session_mobile = user.get("mobile");
            session_studentcode = user.get("studentcode");
            session_classname = user.get("classname");
            session_classcode = user.get("classcode");
            session_sectionname = user.get("sectionname");
            session_companycode = user.get("companycode");

            // Check if Internet present
            cd = new ConnectionDetector(getActivity());

            isInternetPresent = cd.isConnectingToInternet();

            Log.e("isinternetpresent", "" + isInternetPresent);
            // Check for Internet Connection
            if (isInternetPresent) {
                // Each view build needs a new task object, since an AsyncTask runs at most once.
                new Download_Day_Data().execute();
            } else {
                // Nothing is fetched and no spinner appears in this case.
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
            }
        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();
        }
        return inflater.inflate(R.layout.mon_fragment, container, false);
    }

    /**
     * The three steps run in order: the dialog and watcher are set up, the request and parse
     * happen off the main thread, then the list is bound and the watcher is stopped.
     */
    private class Download_Day_Data extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
            nameValuePairs2.add(new BasicNameValuePair("classcode", session_classcode));
            nameValuePairs2.add(new BasicNameValuePair("classsection", session_sectionname));
            // Mon's day number; Fri sends "5".
            nameValuePairs2.add(new BasicNameValuePair("weekday", "1"));
            nameValuePairs2.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result is left unchanged; an untouched "" then makes the
                // JSONArray constructor throw, so the arrays are not replaced.
                result = ua.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL, nameValuePairs2);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared first, so a view built again does not list its periods twice.
                periodname_array.clear();
                subject_name_array.clear();
                teacher_name_array.clear();
                ImagePath_array.clear();
                // A reply that is not a JSON array of objects throws JSONException, which is
                // logged and leaves the arrays unchanged.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    String period_name = json_data.getString("PeriodName");
                    String subject_name = json_data.getString("SUBJECTNAME");
                    String teacher_name = json_data.getString("SHORTNAME");
                    // Every key must be present; the first missing one throws before its row is
                    // added, ending the loop with the lists still aligned.
                    String ImagePath = json_data.getString("ImagePath");

                    periodname_array.add(period_name);
                    subject_name_array.add(subject_name);
                    teacher_name_array.add(teacher_name);
                    ImagePath_array.add(ImagePath);

                    // Copying inside the loop means a two-row reply builds arrays of length 1,
                    // then 2; only the final copy reaches the adapter.
                    periodname_data = new String[periodname_array.size()];
                    periodname_array.toArray(periodname_data);

                    subjectname_data = new String[subject_name_array.size()];
                    subject_name_array.toArray(subjectname_data);

                    teachername_data = new String[teacher_name_array.size()];
                    teacher_name_array.toArray(teachername_data);

                    ImagePath_data = new String[ImagePath_array.size()];
                    ImagePath_array.toArray(ImagePath_data);


                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }


            return null;


        }

        @Override
        protected void onPreExecute() {
            // Needs an attached activity, since the dialog's context is taken from the root of its
            // content view.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            //reset progress bar status
            progressBarStatus = 0;
            //reset filesize
            fileSize = 0;
            // The watcher checks status once a second and posts it to the dialog. At 100 it sleeps
            // two seconds, then dismisses the dialog if the fragment is still attached.
            // progressBarStatus was reset above so a stale 100 from a previous run cannot end this
            // loop early.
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
                        if (getActivity() != null) progressBar.dismiss();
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
        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }

            try {
                // list_mon must already be in the activity's attached layout, because the lookup
                // goes through the activity, not the inflated view.
                ListAdapter buckysAdapter = new Time_table_adapter(getActivity(), periodname_data, subjectname_data, teachername_data, ImagePath_data);

                ListView buckyListView = (ListView) getActivity().findViewById(R.id.list_mon);
                buckyListView.setAdapter((buckysAdapter));
                // A successful bind closes the spinner immediately instead of waiting for the
                // watcher.
                progressBar.dismiss();
            } catch (Exception e) {
                // Any exception while building or binding, such as a missing list, ends here; the
                // watcher thread still closes the dialog a few seconds later.
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);
            }


        }
    }
}
