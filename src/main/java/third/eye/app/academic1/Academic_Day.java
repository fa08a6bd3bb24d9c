/*
 * Shows one day's timetable and its teaching material. When the view is created, the session's
 * class and company codes are read and Download_Periods fetches the day's periods, filling list1
 * with their names. Tapping a period highlights it, shows its activity and description, records
 * its position and starts Download_links, which fetches that period's links into list2. Tapping a
 * link hands documents, YouTube links and images to another app through a view intent. Both tasks
 * share progressBarStatus, which drives and ends their dialog threads, and the links task reads
 * PeriodCode_data filled by the periods task.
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

public class Academic_Day extends Fragment {

    public View row;
    TextView tx1;
    ListView L1, L2;
    Adapter_Periods myadp;
    Adapter_Links myadp2;
    TextView actname;

    SessionManager session;
    File download_image_dir;
    URL url;
    Bitmap image;
    OutputStream output;

    File pdfFile1;
    String fileUrl;
    private ProgressDialog progressBar, progressBar2;
    private ProgressDialog simpleWaitDialog;
    /**
     * Volatile because the UI thread sets it to 100 in onPostExecute while a background progress
     * thread polls it; both tasks use this one field, so starting either task puts it back to 0.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created with the fragment, so it is tied to the looper of the thread that builds it; the
     * progress threads post their dialog updates through it.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    InputStream is = null;
    String line = null;
    String result2 = "";
    String result3 = "";
    /**
     * Index of the tapped period, written by the period list's click handler just before
     * Download_links starts and read there to pick the period code.
     */
    int list1_item_position;

    String session_mobile, session_studentcode, session_classcode, session_sectionname, session_classname, session_companycode;
    String image_filename, filename, filepath, image_filepath, link;
    /**
     * Array copies of the lists below, made in the tasks' onPostExecute; the click handlers index
     * them by the tapped row position.
     */
    String[] link_data, PeriodName_data, PeriodName_data1,PeriodCode_data, link_activityname,link_description;
    String passed_date,passed_date1;

    /**
     * All four period lists are filled together, one JSON object at a time, so index i in each
     * refers to the same period.
     */
    ArrayList<String> array_PeriodName = new ArrayList<String>();
    ArrayList<String> array_activityname = new ArrayList<String>();
    ArrayList<String> array_Link = new ArrayList<String>();
    ArrayList<String> array_description = new ArrayList<String>();
    ArrayList<String> array_PeriodCode = new ArrayList<String>();

    public Academic_Day(String date1, String date2, String date3) {
        // Joins the three parts with hyphens, so "1", "2" and "3" give "1-2-3", the value later
        // sent as passed_date and for_date.
        passed_date=date1+"-"+date2+"-"+date3;
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the arguments rather than the field, so a page rebuilt through the no-argument
        // constructor gets the same date.
        passed_date = getArguments().getString("passed_date");

        L1 = (ListView) getActivity().findViewById(R.id.list2);
        session = new SessionManager(getActivity());
        // The session map supplies the class code and company code used as request parameters; the
        // other values are only stored.
        HashMap<String, String> user = session.getUserDetails();
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");


        // execute() runs onPreExecute at once on this thread, so the progress dialog is up before
        // the layout is returned; the lists are looked up through the activity only later, in
        // onPostExecute.
        Download_Periods atask = new Download_Periods();
        atask.execute();

        return inflater.inflate(R.layout.main_days, container,false);
    }
    public void setvalue( String data){

    }

    /**
     * Fetches the links of the period at list1_item_position for the passed date and shows them in
     * list2; it is started only from the period list's click handler, so PeriodCode_data is
     * already filled.
     */
    private class Download_links extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();

            nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));
            nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
            nameValuePairs3.add(new BasicNameValuePair("for_date", passed_date));
            nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));
            try {
                User_Authenticate ua3 = new User_Authenticate();
                // On success result3 holds the response text; the parse below reads whatever
                // result3 then holds.
                result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL, nameValuePairs3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared before parsing, so a response that fails to parse, such as the initial
                // empty string, leaves list2 empty instead of showing the previous period's links.
                array_Link.clear();
                JSONArray jArray = new JSONArray(result3);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String Link = json_data.getString("Link");
                    // Empty links are dropped, so row positions in list2 count only non-empty
                    // links and the category labels follow that order.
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

        /*----------------------------------For Progress bar------------------------------------*/
        @Override
        protected void onPreExecute() {
            // The dialog is built on the context of the hosting activity's root view; this runs on
            // the UI thread, called from execute().
            progressBar2 = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);
            progressBar2.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Ticks once a second until onPostExecute sets progressBarStatus to 100, then waits
            // two more seconds and dismisses progressBar if the fragment is still attached.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        // Progress updates are posted through the handler so the dialog is touched
                        // from the handler's thread rather than this worker.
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
        /*----------------------------------For Progress bar ends here------------------------------------*/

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
                // Copies the list into an array sized to it, which both the adapter and the click
                // handler below use.
                link_data = new String[array_Link.size()];
                Log.e("Aarray size link",array_Link.size()+"'");
                array_Link.toArray(link_data);

                myadp2 = new Adapter_Links(getActivity(), link_data);
                // A local ListView that shadows the field L1; the lookup goes through the
                // activity, so list2 must be in the activity's view tree.
                ListView L1 = (ListView) getActivity().findViewById(R.id.list2);
                L1.setAdapter(myadp2);


                L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        link = link_data[position];
                        // Links of three characters or fewer open nothing.
                        if (link_data[position].length() != 3) {
                            if (link_data[position].length() > 3) {
                                // The last three characters choose the handling: "notes.docx"
                                // gives "ocx" and "photo.JPG" gives "JPG"; document suffixes match
                                // only in lower case, image suffixes in either case, and "jpeg",
                                // ending in "peg", matches none.
                                String link_last_3_digit = link.substring(link.length() - 3);

                                if (link_last_3_digit.equals("pdf") || link_last_3_digit.equals("doc") || link_last_3_digit.equals("ocx")) {
                                    // Calling implicit intent for accessing external pdf reader
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);
                                } else if(link.contains("youtube")){
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link)));
                                } else if (link_last_3_digit.equals("jpg") || link_last_3_digit.equals("JPG") ||
                                        link_last_3_digit.equals("png") || link_last_3_digit.equals("PNG") ||
                                        link_last_3_digit.equals("BMP") || link_last_3_digit.equals("bmp")) {
                                    // Opening the image in an external viewer
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);
                                }
                            } else {
                                new IllegalArgumentException("word has less than 3 characters!");
                            }
                        }
                    }

                });
                // Dismissed here only on success; on failure the dialog is left open.
                progressBar2.dismiss();

            } catch (Exception e1) {
                e1.printStackTrace();
                // The 2 appended to the message marks a failure while building the links list,
                // where the periods task appends 1.
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem) + 2, false, true);
            }
        }

    }


    /**
     * Fetches the periods for passed_date and fills list1 with their names; it runs once per view
     * creation.
     */
    private class Download_Periods extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            nameValuePairs.add(new BasicNameValuePair("passed_date", passed_date + ""));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua2 = new User_Authenticate();
                result2 = ua2.get_user_requested_data(common_url_constant.academic_periods_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // An empty response makes JSONArray throw JSONException, leaving the period lists
                // empty. Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                JSONArray jArray = new JSONArray(result2);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    // A missing key makes getString throw and ends the loop; all four values are
                    // read before any is added, so the lists keep equal lengths.
                    String PeriodName = json_data.getString("PeriodName");
                    String PeriodCode = json_data.getString("PeriodCode");
                    String activityname=json_data.getString("activityname");
                    String description=json_data.getString("description");

                    array_activityname.add(activityname);
                    array_PeriodName.add(PeriodName);
                    array_PeriodCode.add(PeriodCode);
                    array_description.add(description);
                }
            }
            catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        /*----------------------------------For Progress bar------------------------------------*/
        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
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
        /*----------------------------------For Progress bar ends here------------------------------------*/
        }

        /**
         * Runs on the UI thread after the fetch and turns the lists into arrays for the adapter
         * and the click handler.
         */
        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }
            try {
                PeriodName_data = new String[array_PeriodName.size()];
                array_PeriodName.toArray(PeriodName_data);
                // With no periods, reading element 0 throws, so an empty day ends in the error
                // dialog below rather than an empty list.
                Log.d("PeriodName",PeriodName_data[0]);

                PeriodCode_data = new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode",PeriodCode_data[0]);

                link_activityname = new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname",link_activityname[0]);

                link_description = new String[array_description.size()];
                array_description.toArray(link_description);


                // list1 is looked up through the activity, like list2 in the links task.
                L2 = (ListView) getActivity().findViewById(R.id.list1);

                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                L2.setAdapter(myadp);
                L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Stored before the links task starts, since that task reads it in
                        // doInBackground to pick the period code.
                        list1_item_position = position;
                        new Download_links().execute();

                        // The field row holds the last highlighted period row; it is reset to
                        // white before the new one is marked, so only one period stays
                        // highlighted.
                        if (row != null) {
                            row.setBackgroundResource(R.color.white);
                        }
                        row = view;

                        // Highlight the selected period
                        view.setBackgroundResource(R.color.colorPrimary);


                        actname=(TextView)getActivity().findViewById(R.id.actname);
                        // Shows the tapped period's activity name and description joined by ": ",
                        // so "Reading" and "Chapter 2" give "Reading: Chapter 2".
                        actname.setText(link_activityname[position]+": "+link_description[position]);

                    }

                });
                progressBar.dismiss();
            } catch (Exception e) {
                // Dismissed on the failure path too, so the progress dialog closes before the
                // error dialog is shown.
                progressBar.dismiss();
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem) + 1, false, true);

            }
        }
    }
}
