/*
 * Shows one school day's periods for the logged-in student and, once a period is picked, that
 * period's links, each of which opens in another app through a view intent. The date reaches the
 * fragment through its arguments; onCreateView reads it and the stored login, then starts
 * Download_Periods. That task fills parallel lists from a JSON reply, and its onPostExecute builds
 * the first list and wires its clicks, each of which starts Download_links for the clicked
 * position. Both tasks share progressBarStatus with a polling thread that updates the spinner and
 * dismisses it once onPostExecute sets the flag to 100.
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

public class Academic_Day1 extends Fragment {
    SessionManager session;
    /**
     * Copied from the stored login in onCreateView; the requests send companycode, and the links
     * request also sends classcode.
     */
    String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname,session_companycode;
    /**
     * Arrays copied from the lists in onPostExecute, so the position clicked in the period list
     * indexes PeriodCode_data, link_activityname and link_description alike.
     */
    String[] PeriodName_data,PeriodCode_data,PeriodName_data1;
    String passed_date;
    ListView L1,L2;
    Bitmap image;
    InputStream is = null;
    String line = null;
    String result2 = "";
    String result3 = "";
    File download_image_dir;
    String image_filepath;
    String image_filename;
    File pdfFile1;
    String passed_date1;
    /**
     * Set by a click on the period list just before Download_links starts, and read in its
     * doInBackground to pick the period code.
     */
    int list1_item_position;
    OutputStream output;
    URL url;
    String filename, filepath,fileUrl;
    String[] link_data,link_activityname,link_description;
    TextView tx1,actname;
    Adapter_Periods myadp;
    Adapter_Links myadp2;
    /**
     * These four lists are filled in one loop, one entry each per JSON object, so they keep equal
     * length and a shared index means the same period.
     */
    ArrayList<String> array_PeriodName = new ArrayList<String>();
    ArrayList<String> array_activityname = new ArrayList<String>();
    ArrayList<String> array_Link = new ArrayList<String>();
    ArrayList<String> array_description = new ArrayList<String>();
    ArrayList<String> array_PeriodCode = new ArrayList<String>();
    String link;
    /**
     * Written on the main thread and read by the polling thread; volatile makes the final write of
     * 100 visible so that thread's loop ends.
     */
    private volatile int progressBarStatus = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * posted progress updates run on that thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    private ProgressDialog progressBar,progressBar2;
    private ProgressDialog simpleWaitDialog;
    /**
     * The last clicked period row, kept so its highlight can be reset when another row is clicked.
     */
    public View row;

    public Academic_Day1(String year, String month, String date) {
        // The parts are joined unchanged with hyphens, so no zero padding is added: a month passed
        // as "3" stays "3".
        passed_date = year+"-"+month+"-"+date;
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day1() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the arguments rather than the field, since after the system recreates the page
        // only the arguments survive.
        passed_date = getArguments().getString("passed_date");
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");
        // Started before the layout is inflated; the lists are looked up only in onPostExecute,
        // which runs on the main thread after this method has returned.
        new Download_Periods().execute();
        return inflater.inflate(R.layout.academic_day1, container, false);
    }



    public void setvalue(String passeddate)
    {

    }



    /**
     * Posts the date and company code and expects a JSON array of objects with PeriodName,
     * PeriodCode, activityname and description.
     */
    private class Download_Periods extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Concatenating with "" sends the text "null" if the date is missing rather than
            // failing.
            nameValuePairs.add(new BasicNameValuePair("passed_date", "" + passed_date));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua2 = new User_Authenticate();
                result2 = ua2.get_user_requested_data(common_url_constant.academic_periods_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A failed request leaves result2 at its previous value, empty at first, which
                // fails to parse and is only logged.
                // Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                JSONArray jArray = new JSONArray(result2);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // All four getString calls run before any add, so an object missing a key
                    // throws before touching the lists: if the third object lacks description,
                    // each list keeps exactly two entries.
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
            return  null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog takes its context from the activity's root view.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(progressBar.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            // Reset so the new polling thread runs until this task's onPostExecute sets the flag
            // to 100.
            progressBarStatus = 0;
            fileSize = 0;

            // Posts the current status to the dialog every second; once the status reaches 100 it
            // waits two more seconds and dismisses the dialog if the fragment still has an
            // activity.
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
                // With an empty reply the lists are empty and the index-0 logging throws, so the
                // catch below dismisses the dialog and shows the server-problem alert instead of
                // an empty list.
                PeriodName_data = new String[array_PeriodName.size()];
                array_PeriodName.toArray(PeriodName_data);
                Log.d("PeriodName",PeriodName_data[0]);
                PeriodCode_data = new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode",PeriodCode_data[0]);
                link_activityname = new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname",link_activityname[0]);
                link_description = new String[array_description.size()];
                array_description.toArray(link_description);
                // L2 holds the period list, found through the activity's view tree.
                L2 = (ListView) getActivity().findViewById(R.id.day_1_list1);
                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                L2.setAdapter(myadp);
                L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stored before the task starts because its doInBackground reads this
                        // field.
                        list1_item_position = i;
                        new Download_links().execute();
                        // Only one row stays highlighted: the previous row goes back to white and
                        // the clicked one takes the primary colour.
                        if (row != null) {
                            row.setBackgroundResource(R.color.white);
                        }
                        row = view;
                        view.setBackgroundResource(R.color.colorPrimary);
                        actname = (TextView) getView().findViewById(R.id.actname);
                        // Works because both arrays share the list's index, having been filled in
                        // the same parsing loop.
                        actname.setText(link_activityname[i] + ": " + link_description[i]);

                    }
                });
                progressBar.dismiss();


            } catch (Exception e) {
                progressBar.dismiss();
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }

        }
    }

    /**
     * Posts the class code, the clicked period's code, the date and the company code, and keeps
     * each non-empty Link value from the JSON array reply.
     */
    private class Download_links extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();
            nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));

            nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
            nameValuePairs3.add(new BasicNameValuePair("for_date", passed_date));
            nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));

            try {
                User_Authenticate ua3 = new User_Authenticate();
                result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL, nameValuePairs3);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Cleared so each click replaces the link list instead of adding to it.
                array_Link.clear();
                JSONArray jArray = new JSONArray(result3);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String Link = json_data.getString("Link");


                    // Empty links are dropped, so positions in link_data count only the non-empty
                    // links.
                    if (!Link.equals("") && !Link.equals(null)) {
                        array_Link.add(Link);
                    }


                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return  null;
        }

        @Override
        protected void onPreExecute() {
            progressBar2 = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(progressBar.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);
            progressBar2.show();

            // Shares the status flag with Download_Periods, so starting this task restarts the
            // count at 0 until its own onPostExecute.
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
                link_data = new String[array_Link.size()];
                // Logs how many links survived the filter.
                Log.e("Aarray size link", array_Link.size() + "'");
                array_Link.toArray(link_data);

                myadp2 = new Adapter_Links(getActivity(), link_data);
                // This local L1 is separate from the field of the same name.
                ListView L1 = (ListView) getActivity().findViewById(R.id.day_1_list2);
                L1.setAdapter(myadp2);
                L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        link = link_data[i];

                        // Links of three characters or fewer open nothing; a longer link opens by
                        // its ending, which is matched in lowercase only for documents
                        // ("notes.pdf" gives "pdf", "a.docx" gives "ocx"), then by a youtube
                        // substring, then by image endings in either case.
                        if (link_data[i].length() != 3) {
                            if (link_data[i].length() > 3) {
                                // the last 3 characters decide how the link is opened
                                String link_last_3_digit = link.substring(link.length() - 3);
                                if (link_last_3_digit.equals("pdf") || link_last_3_digit.equals("doc") || link_last_3_digit.equals("ocx")) {
                                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i1);
                                } else if (link.contains("youtube")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                } else if (link_last_3_digit.equals("jpg") || link_last_3_digit.equals("JPG") || link_last_3_digit.equals("png") || link_last_3_digit.equals("PNG") || link_last_3_digit.equals("BMP") || link_last_3_digit.equals("bmp")) {
                                    Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i2);
                                }

                            } else {
                                new IllegalArgumentException("word has less than 3 characters!");
                            }
                        }


                    }
                });
                progressBar2.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building the link list shows the same server-problem alert as
                // the period list.
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }

        }
    }
}
