/*
 * Shows one day's periods and, for a chosen period, that period's links, all fetched from the
 * server for the date given at construction. onCreateView reads the signed-in user's class and
 * company codes from the session and starts Download_Periods. That task fills four parallel lists
 * from the JSON reply and binds the period names to the first list. Tapping a period stores its
 * position, shows its activity name and description, and starts Download_links, which binds the
 * returned links to the second list. Tapping a link opens it with a view intent when its ending or
 * content matches a document, video or image kind. Both tasks show a spinner dialog, which a
 * background thread polls through the shared progressBarStatus until onPostExecute sets it to 100.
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

public class Academic_Day6 extends Fragment {
    public View row;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    SessionManager session;
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String[] link_data;
    String[] PeriodName_data;
    String[] PeriodName_data1;
    String[] PeriodCode_data;
    String[] link_activityname;
    String[] link_description;
    URL url;
    File pdfFile1;
    Bitmap image;
    int list1_item_position;
    TextView actname;
    OutputStream output;
    String passed_date; //for_date
    String passed_date1;
    String filepath;
    String fileUrl;
    String filename;
    File download_image_dir;
    String image_filepath;
    String image_filename;
    String link;
    ListView L1;
    ListView L2;
    Adapter_Periods myadp;
    Adapter_Links myadp2;
    private ProgressDialog progressBar;
    private volatile int progressBarStatus = 0;
    private ProgressDialog simpleWaitDialog;
    private ProgressDialog progressBar2;
    InputStream is = null;
    String line = null;
    String result2 = "";
    String result3 = "";
    ArrayList<String> array_PeriodName = new ArrayList<String>();
    ArrayList<String> array_activityname = new ArrayList<String>();
    ArrayList<String> array_Link = new ArrayList<String>();
    ArrayList<String> array_description = new ArrayList<String>();
    ArrayList<String> array_PeriodCode = new ArrayList<String>();

    /**
     * Joins the three parts with hyphens in the given order, so the values x, y and z give
     * "x-y-z". The same string is later sent as passed_date by Download_Periods and as for_date by
     * Download_links.
     */
    public Academic_Day6(String val1, String val2, String val3) {
        passed_date = (val1+ "-" + val2 + "-" + val3);
        // Kept in the arguments, which the system hands back when it makes the page anew.
        Bundle arguments = new Bundle();
        arguments.putString("passed_date", passed_date);
        setArguments(arguments);
    }

    /** For the system, which makes the page anew after the screen was recreated. */
    public Academic_Day6() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Precondition: the arguments must hold passed_date, as the three-argument constructor
        // sets them.
        passed_date = getArguments().getString("passed_date");
        // Inflate the layout for this fragment
        session = new SessionManager(getActivity());
        // The codes are copied into fields before the task starts, because both tasks read
        // session_companycode and session_classcode from their background threads.
        HashMap<String, String> user = session.getUserDetails();
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");
        // The fetch starts here, and its result is later bound by id into the lists of the layout
        // inflated below.
        new Download_Periods().execute();
        return inflater.inflate(R.layout.academic_day6, container, false);
    }

    public void setvalue(String title){}

    /**
     * Fetches the links of one period. Before execute, list1_item_position must be set and
     * PeriodCode_data must be filled, and the period click listener does both.
     */
    private class Download_links extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();
            nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));
            // The tapped position indexes PeriodCode_data directly, because the periods list
            // adapter was built from PeriodName_data, which has the same order.
            nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
            nameValuePairs3.add(new BasicNameValuePair("for_date", passed_date));
            nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));
            //connect with url
            try {
                User_Authenticate ua3 = new User_Authenticate();
                // If the request throws, result3 keeps whatever it held before. On the first fetch
                // that is empty, so the JSONArray constructor below throws and array_Link stays
                // empty.
                result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL, nameValuePairs3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared so that the links of a previously tapped period do not stay in the list.
                array_Link.clear();
                JSONArray jArray = new JSONArray(result3);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    String Link = json_data.getString("Link");

                    // Empty links are skipped, so positions in link_data count only the non-empty
                    // links of the reply.
                    if (!Link.equals("") && !Link.equals(null))
                        array_Link.add(Link);
                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Built and shown in onPreExecute, which runs on the UI thread before doInBackground
            // starts.
            progressBar2 = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar2.setCancelable(true);
            progressBar2.setMessage("Getting Links ...");
            progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar2.setProgress(0);
            progressBar2.setMax(100);
            progressBar2.show();

            //reset progress bar status
            progressBarStatus = 0;

            fileSize = 0;

            // This thread wakes once a second and posts the current status to progressBar on the
            // UI thread through the handler. Once the status reaches 100 it waits two more seconds
            // and dismisses progressBar if the fragment is still attached. progressBar2 itself is
            // dismissed in onPostExecute.
            new Thread(new Runnable() {
                public void run() {
                    // progressBarStatus is volatile, so this thread sees the UI thread's write of
                    // 100. Both tasks share the field, so starting one resets it to 0 for any loop
                    // still running from the other.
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
                // The list becomes an array because the click listener below indexes it by the
                // tapped position.
                link_data = new String[array_Link.size()];
                Log.e("Aarray size link", (array_Link.size()) + "'");
                array_Link.toArray(link_data);

                myadp2 = new Adapter_Links(getActivity(), link_data);
                // The local L1 shadows the field of the same name; only this local holds the links
                // list.
                ListView L1 = (ListView) getActivity().findViewById(R.id.day_6_list2);
                L1.setAdapter(myadp2);

                L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        link = link_data[position];

                        // Links of exactly three characters do nothing, and shorter links reach
                        // the else branch, where nothing opens either. Longer links are dispatched
                        // on their last three characters. For example, "notes.docx" ends in "ocx"
                        // and opens as a document, a link containing "youtube" with another ending
                        // opens as a video, and "pic.gif" matches nothing.
                        if (link_data[position].length() != 3) {
                            if (link_data[position].length() > 3) {
                                String link_last_3_digit = link.substring(link.length() - 3);

                                // The document endings are matched in lower case only, so a link
                                // ending in "PDF" skips this branch. The image endings are
                                // accepted in both cases.
                                if (link_last_3_digit.equals("pdf") || link_last_3_digit.equals("doc") || link_last_3_digit.equals("ocx")) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);
                                } else if (link.contains("youtube")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                } else if (link_last_3_digit.equals("jpg") || link_last_3_digit.equals("JPG") || link_last_3_digit.equals("png") || link_last_3_digit.equals("PNG") || link_last_3_digit.equals("BMP") || link_last_3_digit.equals("bmp")) {

                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(i);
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
                // The "2" suffix tells this links error apart from the periods error, which uses
                // "1".
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem) + "2", false, true);
            }
        }
    }

    private class Download_Periods extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Concatenating with "" turns a null date into the text "null" rather than a null
            // value.
            nameValuePairs.add(new BasicNameValuePair("passed_date", "" + passed_date));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

            //connect with url
            try {
                User_Authenticate ua2 = new User_Authenticate();
                result2 = ua2.get_user_requested_data(common_url_constant.academic_periods_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The four lists are appended together, so index i in each refers to the same JSON
                // record.
                // Cleared first, so a page whose view is built again does not list its periods twice.
                array_activityname.clear();
                array_PeriodName.clear();
                array_PeriodCode.clear();
                array_description.clear();
                // As in Download_links, a failed request leaves result2 at its earlier value,
                // which is empty on the first fetch, so parsing throws and the lists stay empty.
                JSONArray jArray = new JSONArray(result2);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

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

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Periods ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            //reset progress bar status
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
                PeriodName_data = new String[array_PeriodName.size()];
                array_PeriodName.toArray(PeriodName_data);
                // On an empty reply, index 0 throws here. The catch then shows the server error,
                // so a day with no periods shows as a server problem.
                Log.d("PeriodName", PeriodName_data[0]);

                PeriodCode_data = new String[array_PeriodCode.size()];
                array_PeriodCode.toArray(PeriodCode_data);
                Log.d("PeriodCode", PeriodCode_data[0]);

                link_activityname = new String[array_activityname.size()];
                array_activityname.toArray(link_activityname);
                Log.d("link activityname", link_activityname[0]);

                link_description = new String[array_description.size()];
                array_description.toArray(link_description);

                // The periods list is looked up through the activity, so this fragment's layout
                // must be attached when the task finishes.
                L2 = (ListView) getActivity().findViewById(R.id.day_6_list1);
                myadp = new Adapter_Periods(getActivity(), PeriodName_data);
                L2.setAdapter(myadp);

                L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        // The position is stored in the field before execute, because
                        // Download_links reads it from its background thread.
                        list1_item_position = position;
                        new Download_links().execute();
                        // row holds the last highlighted view: it is reset to white before the
                        // tapped view is highlighted, so only one period shows as selected.
                        if (row != null) {
                            row.setBackgroundResource(R.color.white);
                        }
                        // Set the selected item's background
                        row = view;
                        view.setBackgroundResource(R.color.colorPrimary);

                        actname = (TextView) getView().findViewById(R.id.actname);
                        // The same position indexes both arrays, because the four lists were
                        // appended together for each JSON record.
                        actname.setText(link_activityname[position] + ": " + link_description[position]);

                    }
                });

                progressBar.dismiss();

            } catch (Exception e) {
                // Dismissed here too, so the spinner closes on failure before the error dialog
                // appears.
                progressBar.dismiss();
                Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem) + "1", false, true);
            }
        }
    }
}
