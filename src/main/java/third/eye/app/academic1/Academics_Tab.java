/*
 * Shows a tabbed screen of dates fetched from the server, with one pager page per date. onCreate
 * sets up the toolbar and starts Download_dates, which requests the current dates with no
 * parameters and fills four parallel lists from the JSON reply. On the UI thread, onPostExecute
 * adds up to six tabs from the date texts and gives Pager the tab count and the year, month and
 * date arrays. Selecting a tab moves the pager, and a page-change listener moves the tab back, so
 * the two stay in step. While loading, a spinner dialog is polled by a background thread until
 * progressBarStatus becomes 100.
 */
package third.eye.app.academic1;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TabHost;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.notification1.Adapter.TabLayoutOnPageChangeListener;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.common_url_constant;

public class Academics_Tab extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    TabHost tabHost;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    String[] fordate_data;
    String[] year_data;
    String[] month_data;
    String[] date_data;
    String new_date;
    private ProgressDialog progressBar;
    private volatile int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    InputStream is=null;
    String line=null;
    String result3 = "";
    ArrayList<String> array_fordate = new ArrayList<String>();
    ArrayList<String> array_year = new ArrayList<String>();
    ArrayList<String> array_month = new ArrayList<String>();
    ArrayList<String> array_date = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so the views created from then on use it.
        setTheme(R.style.AppThemeNoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // onPostExecute is posted to the main thread, so it runs only after onCreate returns, and
        // by then viewPager below is assigned.
        new Download_dates().execute();

        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match page indexes, because the tabs are added in the same order as the
        // arrays passed to Pager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class Download_dates extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // The request carries no parameters; the server picks the dates.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            //connect with url
            try {
                User_Authenticate ua3 = new User_Authenticate();
                result3 = ua3.get_user_requested_data(common_url_constant.academic_dates_current_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // If the request threw, result3 is still empty, so this throws JSONException. The
                // lists stay empty, and onPostExecute then fails on index 0 and shows the server
                // error.
                JSONArray jArray = new JSONArray(result3);

                // The lists are not cleared, but each activity instance runs this task once from
                // onCreate, so they start empty.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    String fordate = json_data.getString("fordate");
                    String year = json_data.getString("year");
                    String month = json_data.getString("month");
                    String date = json_data.getString("date");

                    array_fordate.add(fordate);
                    array_year.add(year);
                    array_month.add(month);
                    array_date.add(date);

                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(Academics_Tab.this.findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // The thread posts progressBarStatus to the dialog each second until it reaches 100.
            // It then waits two seconds and dismisses the dialog.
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
                        progressBar.dismiss();
                    }
                }
            }).start();
        }

        @Override
        protected void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;
            try {

                fordate_data = new String[array_fordate.size()];
                array_fordate.toArray(fordate_data);
                year_data = new String[array_year.size()];
                array_year.toArray(year_data);
                month_data = new String[array_month.size()];
                array_month.toArray(month_data);
                date_data = new String[array_date.size()];
                array_date.toArray(date_data);

                // A tab for each of the first six entries; entries past six are ignored. With none,
                // the array index throws and the catch shows the server error.
                tabLayout.addTab(tabLayout.newTab().setText(fordate_data[0]));
                if (fordate_data.length > 1) tabLayout.addTab(tabLayout.newTab().setText(fordate_data[1]));
                if (fordate_data.length > 2) tabLayout.addTab(tabLayout.newTab().setText(fordate_data[2]));
                if (fordate_data.length > 3) tabLayout.addTab(tabLayout.newTab().setText(fordate_data[3]));
                if (fordate_data.length > 4) tabLayout.addTab(tabLayout.newTab().setText(fordate_data[4]));
                if (fordate_data.length > 5) tabLayout.addTab(tabLayout.newTab().setText(fordate_data[5]));
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                // The tab count passed here is at most 6, and the year, month and date arrays are
                // passed in response order.
                Pager adapter = new Pager(Academics_Tab.this.getSupportFragmentManager(), tabLayout.getTabCount(),  year_data, month_data, date_data);
                viewPager.setAdapter(adapter);
                // Old listeners are cleared first, so exactly one listener keeps the tab selection
                // in step with paging.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));

                progressBar.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                // Connecting to server error
                Alert_Dialog_Error.showAlertDialog(Academics_Tab.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }
        }
    }
}
