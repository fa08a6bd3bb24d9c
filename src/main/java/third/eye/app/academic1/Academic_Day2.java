/*
 * Shows one day's academic timetable as two lists: the periods of the day and, for a tapped
 * period, its links. When the view is created, the fragment reads the session values and starts
 * Download_Periods. That task posts the date and company code, parses the JSON reply into four
 * parallel lists, and then fills the first list on the UI thread. Tapping a period records its
 * position, highlights the row, shows its activity and description, and starts Download_links,
 * which fills the second list. Each task shows a spinner and runs a side thread that waits until
 * onPostExecute sets progressBarStatus to 100.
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

public class Academic_Day2 extends Fragment {

    Bitmap image;
    String passed_date;
    String passed_date1;
    ListView L1, L2;
    public View row;

    TextView tx1;
    TextView actname;


    String filepath, filename,image_filepath,image_filename;
    private ProgressDialog progressBar;
    private ProgressDialog progressBar2;
    /**
     * Written on the UI thread, by onPreExecute and onPostExecute, and polled by the side threads;
     * volatile makes a write of 100 visible to the polling loop. Both tasks share this one field.
     */
    private volatile int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    InputStream is = null;
    String line = null;


    String result2 = "";
   String result3="";
    /**
     * The four lists array_PeriodName, array_PeriodCode, array_activityname and array_description
     * stay parallel: index i describes the same period in each. They are filled on the worker
     * thread and read in onPostExecute.
     */
    ArrayList<String> array_PeriodName = new ArrayList<>();

    ArrayList<String> array_activityname = new ArrayList<>();
    ArrayList<String> array_Link = new ArrayList<>();
    ArrayList<String> array_description = new ArrayList<>();
    /**
     * Array snapshots of the lists. The adapters and the click handlers index these arrays by list
     * position, so position 2 in the first list means PeriodCode_data[2] and link_activityname[2].
     */
    String[] PeriodName_data, PeriodName_data1, link_data, PeriodCode_data, link_activityname, link_description;

    Adapter_Periods myadp;
    Adapter_Links myadp2;
    ArrayList<String> array_PeriodCode = new ArrayList<>();


    String fileUrl;
    URL url;
    OutputStream output;
    String session_mobile, session_classname, session_classcode, session_sectionname,
            session_studentcode, session_companycode;
    String link;
  private  ProgressDialog simpleWaitDialog;
    SessionManager session;
    /**
     * Set by the period click handler before Download_links starts; that task's doInBackground
     * reads it to pick the period code.
     */
    int list1_item_position;
    File download_image_dir,pdfFile1;

    /**
     * The parts are joined with hyphens exactly as passed, with no padding added.
     */
    public Academic_Day2(String year, String month, String date) {

        passed_date = year + "-" + month + "-" + date;
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day2() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read back from the arguments and not from the constructor, so a page that the system
        // recreates through the empty constructor still has its date.
        passed_date = getArguments().getString("passed_date");

        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();

        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        // Of these values, the shown requests use only companycode, in both tasks, and classcode,
        // in the link task.
        session_companycode = user.get("companycode");
        // Started before the layout below is inflated. onPostExecute looks its lists up through
        // getActivity(), so by the time it runs the inflated view must be attached to the
        // activity.
        Download_Periods ua = new Download_Periods();
        ua.execute();

        return inflater.inflate(R.layout.academic_day2, container, false);

    }
    public void setvalue(String passeddate)
    {

    }

    /**
     * Loads the periods for passed_date and the session company into four parallel lists, where
     * index i is the same period in each. The lists are cleared first, so every run holds only its
     * own reply.
     */
    private class Download_Periods extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("passed_date", "" + passed_date));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {  //get connection to db.
                User_Authenticate ua = new User_Authenticate();
                // If this call throws, result2 keeps its earlier value, and the parse below works
                // on that.
                result2 = ua.get_user_requested_data(common_url_constant.academic_periods_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                //convert json string to json array so that teh string can be read
                // Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                // A reply that is not a JSON array throws JSONException, which is only logged; the
                // lists were cleared above, so they stay empty.
                JSONArray jArray = new JSONArray(result2);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    //get different fields from db and stored in field of same name
                    String PeriodName = json_data.getString("PeriodName");
                    String PeriodCode = json_data.getString("PeriodCode");
                    String activityname = json_data.getString("activityname");
                    String description = json_data.getString("description");
                    // All four fields are read before any add. A missing field therefore ends the
                    // loop with the lists still of equal length, holding only the rows before it.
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
            // The dialog is built from the context of the content view's root, so getActivity()
            // must be non-null when the task starts.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);

            progressBar.show();
            //reset progress bar status
            progressBarStatus = 0;

            //reset filesize
            fileSize = 0;


            // This side thread wakes each second and posts the current status to the dialog
            // through the Handler. The Handler was created with the fragment, so the post runs on
            // that thread's looper. The loop only ends once onPostExecute writes 100.
            new Thread(new Runnable() {
                public void run() {

                    while (progressBarStatus < 100) {


                        try {
                            // sleep 1 second
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }

                        // update the progressbar //
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            // After the loop it waits two more seconds and dismisses the dialog,
                            // but only while the fragment still has an activity.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        if (getActivity() != null) progressBar.dismiss();

                    }
                }
            }).start();
        }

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
                // With zero periods, this [0] lookup throws ArrayIndexOutOfBoundsException. The
                // catch below then dismisses the spinner and shows the server alert instead of an
                // empty list.
                Log.d("PeriodName", PeriodName_data[0]);


                PeriodCode_data = new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode", PeriodCode_data[0]);

                link_activityname = new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname", link_activityname[0]);

                link_description = new String[array_description.size()];
                array_description.toArray(link_description);

                L2 = (ListView)getActivity().findViewById(R.id.day_2_list1);

                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                L2.setAdapter(myadp);
                // The handler reads the snapshot arrays built above. They were made from the same
                // lists, so a list position maps to the matching name, code, activity and
                // description.
                L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                        // Stored before execute(), because the new task reads it from the worker
                        // thread to choose the period code.
                        list1_item_position = position;
                        Download_links ua = new Download_links();
                        ua.execute();
                        // Only one row stays highlighted: the previously tapped row is reset to
                        // white before the new one gets the primary colour.
                        if (row != null) {
                            row.setBackgroundResource(R.color.white);
                        }
                        row = v;

                        row.setBackgroundResource(R.color.colorPrimary);
                        actname = (TextView) getView().findViewById(R.id.actname);
                        // Joins the same index of both arrays, so activity Maths with description
                        // Chapter 3 shows as "Maths: Chapter 3".
                        actname.setText(link_activityname[position] + ": " + link_description[position]);

                    }
                });

                progressBar.dismiss();


            } catch (Exception e1) {
                progressBar.dismiss();
                // The trailing "1" in the message marks a failure in the period task; the link
                // task appends "2".
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem)+"1", false, true);

            }

        }
    }


    /**
     * Loads the links for the tapped period and the session class, date and company, and keeps
     * only the links that are not empty. In onPostExecute it fills the second list, whose click
     * handler opens a link with a view intent, chosen by how the link ends or what it contains.
     */
    private class Download_links extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<>();
            nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));
            // Reads the code at the tapped position from the array built by Download_Periods. That
            // array must already exist, which holds because only the first list's click handler
            // starts this task.
            nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
            nameValuePairs3.add(new BasicNameValuePair("for_date", passed_date));
            nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));

            try {  //get connection to db.
                User_Authenticate ua3 = new User_Authenticate();
                result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL, nameValuePairs3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Cleared before parsing, so each tapped period shows only its own links.
                array_Link.clear();
                //convert json string to json array so that teh string can be read
                JSONArray jArray = new JSONArray(result3);
                for (int i = 0; i < jArray.length(); i++) {
                    String Link = jArray.getJSONObject(i).getString("Link");
                    // Empty links are dropped here. The positions in the second list are positions
                    // in this filtered list, not in the raw reply.
                    if (!Link.equals("")&&!Link.equals(null)) {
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
            progressBar2 = new ProgressDialog(((getActivity()).findViewById(android.R.id.content).getRootView()).getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);

            progressBar2.show();
            //reset progress bar status
            progressBarStatus = 0;

            //reset filesize
            fileSize = 0;


            // The same polling thread as in the period task. It watches the shared
            // progressBarStatus, which this task reset to 0 just above.
            new Thread(new Runnable() {
                public void run() {

                    while (progressBarStatus < 100) {


                        try {
                            // sleep 1 second
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }

                        // update the progressbar //
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        if (getActivity() != null) progressBar.dismiss();

                    }
                }
            }).start();
        }

        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }

            try {

                link_data = new String[array_Link.size()];
                Log.e("Aarray size link", array_Link.size() +  "'");
                array_Link.toArray(link_data);


                // The adapter gets the array copy, and the click handler below also reads
                // link_data. A later run replaces both together.
                myadp2 = new Adapter_Links(getActivity(), link_data);

                ListView L1 =  (ListView)getActivity().findViewById(R.id.day_2_list2);

                L1.setAdapter(myadp2);
                L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position,
                                            long arg3) {

                        link=link_data[position];
                        // Links exactly three characters long fall through with no action. Longer
                        // links are matched on their last three characters.
                        if(link_data[position].length()!=3) {
                            if (link_data[position].length() > 3) {
                                // For a link ending in notes.docx, this gives "ocx", which is why
                                // "ocx" stands for Word files below.
                                String link_last_3_digit = link.substring(link.length() - 3);

                                // The checks run in order: document endings first, then any link
                                // containing "youtube", then image endings in all-lower or
                                // all-upper case only. A link ending in "Jpg", or matching none of
                                // the checks, opens nothing.
                                if (link_last_3_digit.equals("pdf") || (link_last_3_digit.equals("doc")) || link_last_3_digit.equals("ocx")) {

                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);

                                }
                                else  if (link.contains("youtube")) {
                                    Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);

                                }

                                else if(link_last_3_digit.equals("jpg")||link_last_3_digit.equals("JPG")||link_last_3_digit.equals("png")||link_last_3_digit.equals("PNG")||link_last_3_digit.equals("BMP")||link_last_3_digit.equals("bmp")){

                                    Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);
                                }
                            } else {
                                new IllegalArgumentException("word has less than 3 characters!");
                            }
                        }
                    }});

                progressBar2.dismiss();


            } catch (Exception e1) {
                e1.printStackTrace();

                // The context comes from getActivity(), which the null check at the top of this
                // method ensures is present.
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem)+"2", false, true);

            }

        }
    }
}
