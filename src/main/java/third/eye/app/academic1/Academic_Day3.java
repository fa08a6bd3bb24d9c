/*
 * Shows one day's academic schedule: the periods held on a date, and the links attached to
 * whichever period the user taps. When the view is made, the fragment reads the date from its
 * arguments and the student's codes from the session, then starts Download_Periods. That task
 * fetches JSON on a background thread, fills parallel lists, and in onPostExecute turns them into
 * arrays behind the first list. A tap on a period stores its position and starts Download_links,
 * which must come after the periods are loaded because it reads PeriodCode_data at that position.
 * Both tasks share progressBarStatus and one Handler for their spinner dialogs.
 */
package third.eye.app.academic1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Academic_Day3 extends Fragment {

    private ProgressDialog progressBar;
    private ProgressDialog progressBar2;
    /**
     * Written on the main thread and read by the polling threads, so volatile makes the write
     * visible there. Both tasks share it, so starting either task resets it to 0 and keeps any
     * polling thread that is still running alive.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the polling threads use
     * it to post dialog updates back to that thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    String filepath;
    InputStream is = null;
    String line = null;
    String result2 = "";
    String result3 = "";
    String[] PeriodName_data;
    String[] PeriodCode_data;
    int list1_item_position;
    String[] PeriodName_data1;

    /**
     * Filled by Download_Periods together with array_PeriodCode, array_activityname and
     * array_description, one entry per JSON item, so the same index names the same period in all
     * four.
     */
    ArrayList<String> array_PeriodName = new ArrayList<String>();
    ListView periodListView;
    Adapter_Periods myadp;
    /**
     * The period row highlighted last, repainted white when another row is tapped.
     */
    public View row;
    TextView actname;
    ListView linkListView;
    String link;
    Adapter_Links myadp2;

    String passed_date = null;
    String passed_date1;
    SessionManager session;
    String session_companycode;
    String session_studentcode;

    String session_mobile;
    String session_classname;
    String session_sectionname;
    String session_classcode;
    private ProgressDialog simpleWaitDialog;

    private static final String link_TAG_Link = "Link";
    String[] link_data;
    String[] link_activityname;
    String[] link_description;

    ArrayList<String> array_activityname = new ArrayList<String>();
    ArrayList<String> array_Link = new ArrayList<String>();
    ArrayList<String> array_description = new ArrayList<String>();

    ArrayList<String> array_PeriodCode = new ArrayList<String>();
    URL url;
    File pdfFile1;
    File download_image_dir;
    String image_filename;
    String filename;
    String image_filepath;
    Bitmap image;
    String fileUrl;
    OutputStream output;

    /**
     * The three parts are joined with hyphens exactly as given, with no padding or checking.
     */
    public Academic_Day3(String year, String month, String date) {
        // date in the form year-month-day
        this.passed_date = year + "-" + month + "-" + date;
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day3() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read back from the arguments rather than the field, so a page the system recreated
        // through the empty constructor still gets its date.
        passed_date = getArguments().getString("passed_date");

        session = new SessionManager(getActivity());
        // get user data from session
        HashMap<String, String> user = session.getUserDetails();
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");


        // onPostExecute runs on the main thread after this method has returned the inflated
        // layout, and only then looks up the list views.
        new Download_Periods().execute();

        return inflater.inflate(R.layout.academic_day3, container, false);


    }

    public void setvalue(String passeddate) {


    }


    /**
     * Fetches the links of the tapped period for the page's date and lists them in the second
     * list, opening a tapped link in an outside viewer.
     */
    private class Download_links extends AsyncTask<Void, Void, Void> {


        protected Void doInBackground(Void... params) {

            // request the links of the selected period

            ArrayList<NameValuePair> data1 = new ArrayList<NameValuePair>();
            data1.add(new BasicNameValuePair("classcode", session_classcode));
            // list1_item_position is set by the period click handler just before this task starts,
            // and indexes the codes that Download_Periods copied out.
            data1.add(new BasicNameValuePair("periodid", (PeriodCode_data[list1_item_position])));
            data1.add(new BasicNameValuePair("for_date", passed_date));
            data1.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate check_user;
                check_user = new User_Authenticate();
                // If the request throws, result3 keeps whatever it held before (empty at first),
                // and the parse below runs on that value.
                result3 = check_user.get_user_requested_data(common_url_constant.academic_links_URL,data1);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // parse the JSON response

            try {

                // Cleared first, so the list holds only the links of the period just tapped.
                array_Link.clear();
                JSONArray jArray = new JSONArray(result3);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    // getString throws when an item has no "Link" key; the loop then stops, and
                    // links added before it are kept.
                    String Link = json_data.getString(link_TAG_Link);
                    if (!Link.equals("") && !Link.equals(null)) {
                        array_Link.add(Link);

                    }
                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;

        }

        protected void onPreExecute() {

            // The dialog is built on the context of the activity's root content view.
            progressBar2 = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);
            progressBar2.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Same polling loop as in Download_Periods: once a second it posts progressBarStatus
            // to the progressBar field through the handler, and when the status reaches 100 it
            // waits two more seconds and dismisses that field's dialog if the fragment still has
            // an activity.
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
            }).start();
        }


        protected void onPostExecute(Void result) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }
            try {


                // Copied to an array, so the click handler indexes a snapshot that stays fixed
                // when array_Link is cleared by the next fetch.
                link_data = new String[array_Link.size()];
                Log.e("Aarray size link", array_Link.size() + "'");
                array_Link.toArray(link_data);

                myadp2 = new Adapter_Links(getActivity(), link_data);
                ListView linkListView = (ListView) getActivity().findViewById(R.id.day_3_list2);
                linkListView.setAdapter(myadp2);
                linkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        link = link_data[position];
                        // A link of exactly three characters opens nothing.
                        if (link_data[position].length() == 3) {

                        }
                        else if (link_data[position].length() > 3) {
                            // the last three characters tell the file type
                            String link_last_3_digit = link.substring(link.length() - 3);
                            // For example "notes.docx" ends in "ocx" and opens like a pdf; the
                            // checks are case-sensitive, so "PDF" matches none of them.
                            if (link_last_3_digit.equals("pdf") || link_last_3_digit.equals("doc") || link_last_3_digit.equals("ocx")) {

                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(i);

                            } else if (link.contains("youtube")) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(i);
                            } else if (link_last_3_digit.equals("jpg") ||
                                    link_last_3_digit.equals("JPG") ||
                                    link_last_3_digit.equals("png") ||
                                    link_last_3_digit.equals("PNG")||
                                    link_last_3_digit.equals("BMP")||
                                    link_last_3_digit.equals("bmp")) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(i);

                            }

                        } else {
                            new IllegalArgumentException("word has less than 3 characters!");
                        }
                    }

                });
                // Dismissed only when the list was set up; if setup fails, the error dialog
                // appears instead, with code 2 to mark the links request.
                progressBar2.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem) + "" + 2,
                        false, true);
            }

        }
    }



    /**
     * Fetches the periods of the page's date, shows their names in the first list, and wires each
     * row to load its links and show its activity text.
     */
    private class Download_Periods extends AsyncTask<Void, Void, Void> {


        protected Void doInBackground(Void... params) {

            // request the periods of the passed date

            ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();

            // Concatenating with "" sends the text "null" when no date was set, instead of a null
            // value.
            data.add(new BasicNameValuePair("passed_date", "" + passed_date));
            data.add(new BasicNameValuePair("companycode", session_companycode));


            try {
                User_Authenticate check_user;
                check_user = new User_Authenticate();
                // As with the links request, if this throws, result2 keeps its earlier value
                // (empty at first) and that value is parsed.
                result2 = check_user.get_user_requested_data(common_url_constant.academic_periods_URL,data);


            } catch (Exception e) {
                e.printStackTrace();

            }
            // parse the JSON response

            try {

                // The periods request uses "passed_date" as its key, while the links request sends
                // the same value as "for_date".
                // Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                JSONArray jArray = new JSONArray(result2);

                for (int i = 0; i < jArray.length(); i++) {


                    JSONObject json_data = jArray.getJSONObject(i);
                    // All four keys must be present; a missing one throws JSONException, which
                    // ends the loop with only the earlier items added.
                    String PeriodName = json_data.getString("PeriodName");
                    String PeriodCode = json_data.getString("PeriodCode");
                    String activityname = json_data.getString("activityname");
                    String description = json_data.getString("description");

                    array_activityname.add(activityname);
                    array_PeriodName.add(PeriodName);
                    array_PeriodCode.add(PeriodCode);
                    array_description.add(description);

                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;

        }

        protected void onPreExecute() {

            // Built on the activity's root view context, like the links dialog.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Polls once a second and posts progressBarStatus to the dialog through the handler,
            // since the dialog is touched only on its own thread. When onPostExecute sets the
            // status to 100 the loop ends, and after a further two-second pause the dialog is
            // dismissed if the fragment still has an activity.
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
            }).start();
        }


        protected void onPostExecute(Void result) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }
            try {


                // The four arrays are filled in the same order, so index i names one period across
                // all of them.
                PeriodName_data = new String[array_PeriodName.size()];
                array_PeriodName.toArray(PeriodName_data);
                // When the response holds no periods, reading element 0 throws, and the catch
                // below shows the server-problem dialog instead of an empty list.
                Log.d("PeriodName", PeriodName_data[0]);
                PeriodCode_data = new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode", PeriodCode_data[0]);

                link_activityname = new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname", link_activityname[0]);
                link_description = new String[array_description.size()];
                array_description.toArray(link_description);
                periodListView = (ListView) getActivity().findViewById(R.id.day_3_list1);
                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                periodListView.setAdapter(myadp);
                // Tapping a row shows its links and highlights it; it never reloads the periods.
                periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stored before the task starts, because Download_links reads this field
                        // for the period code.
                        list1_item_position = position;

                        new Download_links().execute();
                        // highlight the selected period
                        if (row != null) {
                            // Un-highlights the previously chosen row; row is null until the first
                            // tap.
                            row.setBackgroundResource(R.color.white);
                        }

                        row = view;
                        view.setBackgroundResource(R.color.colorPrimary);

                        actname = (TextView) getView().findViewById(R.id.actname);
                        // Joins the two parallel entries, e.g. activity "Reading" with description
                        // "Chapter 2" shows "Reading: Chapter 2".
                        actname.setText(link_activityname[position] + ": " + link_description[position]);
                    }

                });


                progressBar.dismiss();

            } catch (Exception e) {
                // Dismissed here too, so the spinner does not stay up behind the error dialog,
                // whose code 1 marks the periods request.
                progressBar.dismiss();
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem) + "" + 1,
                        false, true);
            }

        }
    }


}
