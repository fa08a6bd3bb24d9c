/*
 * Shows one day's timetable for the signed-in user's company and lets the user open the material
 * linked to each period. The date is built in the constructor, and onCreateView reads session
 * values and starts Download_Periods. That task fetches the periods as a JSON array, fills four
 * parallel lists and binds the period names to the first list view. Tapping a period stores its
 * position and starts Download_links, which sends that period's code with the class, date and
 * company, then binds the non-empty links it gets back to the second list. Tapping a link hands it
 * to an outside app through a view intent, chosen by its last three characters or by whether it
 * contains youtube; each task also starts a helper thread that polls a shared volatile status to
 * drive a spinner dialog.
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

/**
 * A support-library fragment whose layout holds the two lists day_5_list1 and day_5_list2 and the
 * actname text, all of which the tasks fill.
 */
public class Academic_Day5 extends Fragment
{
    Bitmap image;
    private ProgressDialog progressBar;
    private ProgressDialog progressBar2;
    /**
     * Each task's onPreExecute sets this to 0 and its onPostExecute sets it to 100, both on the UI
     * thread, while the helper thread reads it; volatile so that thread sees the 100 and leaves
     * its loop.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; the helper thread posts
     * progress updates through it instead of touching the dialog itself.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    URL url;
    File pdfFile1;
    InputStream is=null;
    OutputStream output;
    String line=null;
    /**
     * Raw response bodies of the period and link requests. Both start empty, which new JSONArray
     * rejects, so a first request that fails adds nothing.
     */
    String result2 = "",result3 = "";
    ListView L1,L2;
    /**
     * The four period lists are parallel: index i in each comes from the i-th object of the period
     * response. array_Link holds the links of the selected period.
     */
    ArrayList<String> array_PeriodName = new ArrayList<>();
    ArrayList<String> array_activityname = new ArrayList<>();
    ArrayList<String> array_Link = new ArrayList<>();
    ArrayList<String> array_description = new ArrayList<>();
    ArrayList<String> array_PeriodCode = new ArrayList<>();
    /**
     * Array copies of the lists, made in onPostExecute. The click handlers index them by list
     * position, so PeriodCode_data and the two link_ arrays follow the order of PeriodName_data.
     */
    String[] PeriodName_data;
    String[] PeriodCode_data;
    String[] PeriodName_data1;
    String[] link_data;

    String[] link_activityname;
    String[] link_description;
    String session_classcode,session_studentcode;

    String passed_date,passed_date1;
    /**
     * Joins the parts with hyphens, year first, as passed and with no padding or checking; the
     * server receives this string as the date.
     */
    public Academic_Day5(String year, String month, String date)
    {
        passed_date = year + "-" + month + "-" + date;
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day5() {
    }
    Adapter_Periods myadp;
    Adapter_Links myadp2;
    public void setvalue(String passeddate)
    {

    }
    TextView  tx1;
    TextView actname;
    SessionManager session;
    String image_filepath,image_filename;
    String filename,filepath,session_classname,session_sectionname,session_companycode,session_mobile;
    File download_image_dir;
    /**
     * Position of the last tapped period. It is set on the UI thread before Download_links is
     * executed, and that task's doInBackground reads it to pick the period code.
     */
    int list1_item_position;
    String fileUrl,link;

    /**
     * The row view last highlighted in the period list, kept so the next tap can reset it to
     * white.
     */
    public View row;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Taken from the arguments, so a page rebuilt through the no-argument constructor still
        // knows its date.
        passed_date = getArguments().getString("passed_date");
        session = new SessionManager(getActivity());

        // Read before the task starts, because the period request sends the company code and the
        // links request also sends the class code.
        HashMap<String, String> user = session.getUserDetails();

        session_mobile=user.get("mobile");
        session_studentcode=user.get("studentcode");
        session_classname=user.get("classname");
        session_classcode=user.get("classcode");
        session_sectionname=user.get("sectionname");
        session_companycode=user.get("companycode");
        // Started before the layout is returned; the lists are looked up through the activity only
        // later, in onPostExecute.
        new Download_Periods().execute();
        return inflater.inflate(R.layout.academic_day5, container, false);

    }

    /**
     * Loads the periods of passed_date for the company, binds their names to day_5_list1 and wires
     * period taps to the links task.
     */
    private class Download_Periods extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            // The dialog is built on the context of the activity's root view, so the activity must
            // be attached when the task starts.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize=0;
            // Helper thread: once a second it posts the current status until the status reaches
            // 100, then waits two more seconds and closes the dialog if the fragment still has an
            // activity.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100)
                    {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }
                    if (progressBarStatus >= 100)
                    {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        if (getActivity() != null) progressBar.dismiss();
                    }
                }
            }).start();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // Only the date and the company identify this request; the class code is not sent for
            // periods.
            nameValuePairs.add(new BasicNameValuePair("passed_date",""+passed_date));
            nameValuePairs.add(new BasicNameValuePair("companycode",session_companycode));
            try
            {
                User_Authenticate ua = new User_Authenticate();
                result2 = ua.get_user_requested_data(common_url_constant.academic_periods_URL,
                        nameValuePairs);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // If the request threw, result2 keeps its earlier value. A body that is not a JSON
                // array ends in the JSONException handler with nothing added.
                // Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                JSONArray jArray = new JSONArray(result2);
                // Each object must carry all four keys. A missing key throws JSONException, which
                // keeps the periods read so far and drops the rest.
                for(int i=0;i<jArray.length();i++)
                {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String PeriodName=json_data.getString("PeriodName");
                    String PeriodCode=json_data.getString("PeriodCode");
                    String activityname=json_data.getString("activityname");
                    String description=json_data.getString("description");

                    array_activityname.add(activityname);
                    array_PeriodName.add(PeriodName);
                    array_PeriodCode.add(PeriodCode);
                    array_description.add(description);
                }
            } catch (JSONException e)
            {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }
            try
            {
                PeriodName_data= new String[array_PeriodName.size()];
                array_PeriodName.toArray(PeriodName_data);
                // With no periods, reading index 0 throws, so the catch below closes the dialog
                // and shows the server error with suffix 1 instead of an empty list.
                Log.d("PeriodName",PeriodName_data[0]);


                PeriodCode_data= new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode",PeriodCode_data[0]);

                link_activityname= new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname",link_activityname[0]);

                link_description= new String[array_description.size()];
                array_description.toArray(link_description);

                L2 = (ListView) getActivity().findViewById(R.id.day_5_list1);
                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                L2.setAdapter(myadp);
                L2.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored before execute so that the new task reads the code of this
                        // period.
                        list1_item_position = position;
                        new Download_links().execute();
                        // Only one row stays highlighted: the previous one goes back to white
                        // before the tapped one takes the primary colour.
                        if(row != null){
                            row.setBackgroundResource(R.color.white);
                        }
                        row = view;
                        view.setBackgroundResource(R.color.colorPrimary);

                        actname = (TextView) getView().findViewById(R.id.actname);
                        // Uses the same position as the name list. For example, position 2 shows
                        // the third period's activity name and description, joined by a colon.
                        actname.setText(link_activityname[position] + ": " + link_description[position]);

                    }

                });
                progressBar.dismiss();

            }
            catch (Exception e1)
            {
                progressBar.dismiss();
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem)+"1",
                        false,true);
            }
        }
    }

    /**
     * Loads the links of the tapped period and binds them to day_5_list2. Each period tap starts a
     * new instance, and whichever instance finishes last sets the list.
     */
    private class Download_links extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            progressBar2 = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);
            progressBar2.show();
            // Sets the shared status back to 0; only this task's onPostExecute raises it to 100,
            // which ends the helper loop below.
            progressBarStatus = 0;
            fileSize=0;
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100)
                    {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }
                    if (progressBarStatus >= 100)
                    {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        if (getActivity() != null) progressBar.dismiss();
                    }
                }
            }).start();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<>();
            nameValuePairs3.add(new BasicNameValuePair("classcode",session_classcode));
            // Uses the stored tap position. PeriodCode_data was filled in the period task's
            // onPostExecute in the same order as the rows, so the index matches the tapped row.
            nameValuePairs3.add(new BasicNameValuePair("periodid",PeriodCode_data[list1_item_position]));
            nameValuePairs3.add(new BasicNameValuePair("for_date",passed_date));
            nameValuePairs3.add(new BasicNameValuePair("companycode",session_companycode));

            try
            {
                User_Authenticate ua3 = new User_Authenticate();
                result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL,
                        nameValuePairs3);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Cleared on each call so that the list shows only the tapped period's links.
                array_Link.clear();
                JSONArray jArray = new JSONArray(result3);
                for(int i=0;i<jArray.length();i++)
                {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String Link=json_data.getString("Link");
                    // Empty links are skipped, so list positions count only the non-empty ones.
                    if(Link.equals("")||Link.equals(null))
                    {}
                    else {
                        array_Link.add(Link);
                    }
                }
            } catch (JSONException e)
            {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            // The screen was left while loading: its window is gone, the dialog's with it, so nothing
            // is shown or dismissed, and there is no context for an error.
            if (getActivity() == null) {
                return;
            }
            try
            {
                // An empty response gives an empty array and an empty list rather than an error,
                // since nothing here reads an index.
                link_data= new String[array_Link.size()];
                Log.e("Aarray size link",array_Link.size()+"'");
                array_Link.toArray(link_data);
                myadp2 = new Adapter_Links(getActivity(), link_data);
                // A local list view; the L1 field is left unset.
                ListView L1 = (ListView) getActivity().findViewById(R.id.day_5_list2);
                L1.setAdapter(myadp2);
                L1.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        link=link_data[position];
                            // A link of exactly three characters does nothing when tapped.
                            if(link_data[position].length() !=3)
                            {
                                if(link_data[position].length() > 3)
                                {
                                    // documents, YouTube links and images are opened in an external viewer
                                    String link_last_3_digit = link.substring(link.length() - 3);
                                    // A link ending in .docx gives ocx and is treated like doc. A
                                    // link ending in .jpeg gives peg, matches none of the endings,
                                    // and opens only if it contains youtube.
                                    if (link_last_3_digit.equals("pdf")||link_last_3_digit.equals("doc")||link_last_3_digit.equals("ocx"))
                                    {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(link));
                                        // startActivity throws if no app can view the URI. This
                                        // runs in the click handler, outside the try block below.
                                        startActivity(i);
                                    }
                                    else if(link.contains("youtube")) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                    }
                                    else if (link_last_3_digit.equals("jpg")||link_last_3_digit.equals("JPG")||link_last_3_digit.equals("png")||link_last_3_digit.equals("PNG")||link_last_3_digit.equals("BMP")||link_last_3_digit.equals("bmp"))
                                    {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(link));
                                        startActivity(i);
                                    }
                                }
                                else
                                {
                                    new IllegalArgumentException("word has less than 3 characters!");
                                }
                            }
                    }
                });
                progressBar2.dismiss();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
                // The suffix 2 tells this failure apart from the period task's failure, which adds
                // 1.
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem)+"2",
                        false,true);
            }
        }


    }


}
