/*
 * Shows a school calendar for the logged-in student. It fetches the event list from the server,
 * colours each event's days on a Caldroid month grid by event type, and lists the events that
 * start in whichever month is on screen. onCreate confirms the login, reads the student and
 * company codes from the session and, when a connection is present, starts DownloadWebPageTask;
 * without one it shows a no-internet alert instead. The task's doInBackground fills five parallel
 * arrays on the activity, with each event at the same index in all five. onPostExecute then builds
 * the calendar fragment and a month-change listener that both read those arrays, while a spinner
 * dialog and a polling thread cover the wait.
 */
package third.eye.app.scheduler;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class Scheduler extends AppCompatActivity {

    /**
     * String keys for the argument Bundle handed to the CaldroidFragment. This activity puts
     * MONTH, YEAR, START_DAY_OF_WEEK, ENABLE_CLICK_ON_DISABLED_DATES and SIX_WEEKS_IN_CALENDAR.
     */
    public static final String DIALOG_TITLE = "dialogTitle";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String SHOW_NAVIGATION_ARROWS = "showNavigationArrows";
    public static final String ENABLE_CLICK_ON_DISABLED_DATES = "enableClickOnDisabledDates";
    public static final String SELECTED_DATES = "selectedDates";
    public static final String MIN_DATE = "minDate";
    public static final String MAX_DATE = "maxDate";
    public static final String DISABLE_DATES = "disableDates";
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";
    public static final String THEME_RESOURCE = "themeResource";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public Date person_id1;
    TextView tx1, tx2, tx3, tx4, tx5;
    SessionManager session;
    String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode;
    // making a ContentValues object
    ContentValues l_event = new ContentValues();
    CalendarView calendar;
    int bhai, countleave, countabsent;
    ConnectionDetector cd;
    /**
     * Parallel arrays rebuilt by doInBackground, so index i in startdate_data, enddate_data,
     * eventtype_data, subject_data and description_data describes one event. They stay null until
     * at least one JSON object has been read, and onPostExecute and the month listener read them
     * on the UI thread.
     */
    String[] startdate_data;
    String[] enddate_data;
    String[] eventtype_data;
    String[] subject_data;
    String[] description_data;
    String startdate, enddate, eventtype, subject, description;
    /**
     * Accumulating lists behind the arrays above, appended to once per JSON object in server
     * order.
     */
    ArrayList<String> startdate_array = new ArrayList<String>();
    ArrayList<String> enddate_array = new ArrayList<String>();
    ArrayList<String> eventtype_array = new ArrayList<String>();
    ArrayList<String> subject_array = new ArrayList<String>();
    ArrayList<String> description_array = new ArrayList<String>();
    public int current_month;
    final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Scratch month (1 to 12) and full year of the start date being checked by the month listener;
     * they are fields, so each loop pass overwrites them.
     */
    int current_data_month;
    int new_year;
    private ProgressDialog progressBar;
    /**
     * Volatile because onPostExecute writes it on the UI thread while the polling thread started
     * in onPreExecute reads it; reaching 100 is the signal for that thread to stop.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created on the UI thread in field initialisation, so runnables posted to it from the polling
     * thread run on the UI thread, where the dialog can be updated.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    // Internet Connection detector
    Boolean isInternetPresent = false;
    /**
     * Raw response text of the scheduler request, parsed as a JSON array; if the request throws,
     * it keeps its previous value.
     */
    String result = "";
    String settext5, settext5combined = "";
    public CaldroidFragment caldroidFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls at the end of this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduler);

        session = new SessionManager(getApplicationContext());
        // Checks the stored login before the user details are read; what it does for a logged-out
        // user lies inside SessionManager.
        session.checkLogin();

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // Only studentcode and companycode are sent to the server; the other values are kept on
        // the activity.
        session_mobile = user.get("mobile");
        session_studentcode = user.get("studentcode");
        session_classname = user.get("classname");
        session_classcode = user.get("classcode");
        session_sectionname = user.get("sectionname");
        session_companycode = user.get("companycode");

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", isInternetPresent + "");

        // The fetch runs only with a connection; otherwise the alert is the only feedback, and the
        // calendar is never built, because it is created in onPostExecute.
        if (isInternetPresent) {
            new DownloadWebPageTask().execute();
        } else {

            Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.no_internet_title_problem),
                    getString(R.string.no_internet_subject_problem), false, true);
        }

        // These lookups run after the task is started, but that is harmless because the views are
        // only read here and onPostExecute runs later on the same UI thread.
        tx2 = (TextView) findViewById(R.id.textView4);

        tx3 = (TextView) findViewById(R.id.textView7);
        tx4 = (TextView) findViewById(R.id.textView9);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean value = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // The action-bar home arrow behaves like the back key and reports the event as
            // handled; any other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;
    }

    /**
     * Standard AsyncTask order: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground on a worker thread. It writes the activity's shared event arrays and builds
     * the calendar once data is in.
     */
    class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Per-month working lists for the listener in onPostExecute; they are cleared on every
         * month change and then refilled with the events whose start date falls in that month.
         */
        ArrayList<String> array_startdate = new ArrayList<String>();
        ArrayList<String> array_enddate = new ArrayList<String>();
        ArrayList<String> array_desc = new ArrayList<String>();
        ArrayList<String> array_eventtype = new ArrayList<String>();
        /**
         * Array copies of the per-month lists, handed to the list adapter.
         */
        String[] new_startdate_data;
        String[] new_enddate_data;
        String[] new_desc_data;
        String[] new_eventtype_data;

        @Override
        public Void doInBackground(Void... params) {


            // Form fields for the request; the student code is sent under the key "email", and the
            // company code under "companycode".
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));


            // A failed request is only printed, so parsing below continues with whatever result
            // holds.
            try {

                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.scheduler_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Expects a top-level array of objects that each carry startdate, enddate,
                // eventtype, subject and description as strings; a missing key or a non-array body
                // throws JSONException, which stops the loop at that point.
                JSONArray jArray = new JSONArray(result);

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);

                    startdate = json_data.getString("startdate");
                    enddate = json_data.getString("enddate");
                    eventtype = json_data.getString("eventtype");
                    subject = json_data.getString("subject");
                    description = json_data.getString("description");

                    // The five lists grow together, which keeps index i pointing at the same event
                    // in every list.
                    startdate_array.add(startdate);
                    enddate_array.add(enddate);
                    eventtype_array.add(eventtype);
                    subject_array.add(subject);
                    description_array.add(description);


                    // Rebuilt on every pass, so after the loop each array holds every parsed
                    // event. With an empty JSON array the loop never runs and the arrays stay
                    // null.
                    startdate_data = new String[startdate_array.size()];
                    startdate_array.toArray(startdate_data);

                    enddate_data = new String[enddate_array.size()];
                    enddate_array.toArray(enddate_data);

                    eventtype_data = new String[eventtype_array.size()];
                    eventtype_array.toArray(eventtype_data);

                    subject_data = new String[subject_array.size()];
                    subject_array.toArray(subject_data);

                    description_data = new String[description_array.size()];
                    description_array.toArray(description_data);

                }

            } catch (JSONException e) {
                // Events read before the error remain in the lists and arrays.
                Log.e("log_tag3", "Error Parsing data" + e.toString());

                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPreExecute() {


            // A dialog needs a window-backed context, so it takes the context from the root of
            // this activity's content view.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());

            // Cancelling only closes the dialog; the task keeps running and still builds the
            // calendar.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Range 0 to 100 matches progressBarStatus, which the polling thread copies into the
            // dialog.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            //reset progress bar status
            progressBarStatus = 0;

            //reset filesize
            fileSize = 0;


            // Background poller: once a second it posts the current progressBarStatus to the
            // dialog through the UI handler, and it leaves the loop once onPostExecute sets the
            // status to 100.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        // your computer is too fast, sleep 1 second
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

                    // Waits two seconds and then closes the dialog; because onPostExecute also
                    // dismisses it, this call comes one to three seconds after that one.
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
         * Runs on the UI thread after the fetch, builds the calendar from the shared arrays, and
         * closes the dialog at the end.
         */
        @Override
        public void onPostExecute(Void s) {
            // The fetch is over, which ends the progress thread started in onPreExecute.
            progressBarStatus = 100;


            // 1. Create new Caldroid fragment
            CaldroidFragment caldroidFragment = new CaldroidFragment();


            // 2. Create a bundle for passing the current month and year
            //    These can be changed event by swiping the calendar left and right
            Bundle args = new Bundle();

            // Add arguments to fragment
            Calendar cal = Calendar.getInstance();

            // pass in month and year as a argument, the caldroid fragment wil be displayed at the
            // passed in month and year
            args.putInt(MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(YEAR, cal.get(Calendar.YEAR));

            caldroidFragment.setArguments(args);

            // 3. Add the calendar to UI by using fragment transaction

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // Puts the calendar into the calendar1 container, replacing any fragment already
            // there.
            t.replace(R.id.calendar1, caldroidFragment);
            t.commit();


            // Listener for the fragment; date taps do nothing, and month changes refill the event
            // list below the calendar.
            final CaldroidListener listener = new CaldroidListener() {


                @Override
                public void onSelectDate(Date date, View view) {


                }

                @Override
                public void onChangeMonth(int month, int year) {


                    // Keeps the displayed month (1 to 12) on the activity before the list is
                    // rebuilt for it.
                    current_month = month;
                    String text = "month: " + month + " year: " + year;
                    func(month, year);

                }

                // lists the events that start in the shown month
                private void func(int month, int year) {


                    try {

                        array_startdate.clear();
                        array_enddate.clear();
                        array_desc.clear();
                        array_eventtype.clear();

                        // If the fetch or parse produced no events, startdate_data is still null,
                        // so this read throws and the catch below shows the server alert on each
                        // month change.
                        if (startdate_data.length > 0) {

                            for (int i = 0; i < startdate_data.length; i++) {
                                String strdate = startdate_data[i];

                                // Start dates are expected as day-month-year with dashes, such as
                                // 15-08-2019.
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "dd-MM-yyyy");
                                try {
                                    Date date1 = sdf.parse(strdate);
                                    Calendar cal = Calendar.getInstance();

                                    cal.setTime(date1);

                                    // Date.getMonth counts from 0, so one is added to match the
                                    // listener's 1-to-12 month.
                                    current_data_month = date1.getMonth() + 1;
                                    // Date.getYear returns the year minus 1900, so minus 100 plus
                                    // 2000 gives back the full year: 2019 gives 119, and 119 - 100
                                    // + 2000 = 2019.
                                    new_year = date1.getYear() - 100 + 2000;

                                    Log.e("Data Year", "" + new_year);
                                    Log.e("Current Year", "" + year);


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Only the start date is checked, so an event running from
                                // 28-04-2019 to 02-05-2019 is listed under April and not under
                                // May.
                                if ((current_data_month == month) && (new_year == year)) {

                                    array_startdate.add(startdate_data[i].trim());
                                    array_enddate.add(enddate_data[i].trim());
                                    array_desc.add(description_data[i].trim());
                                    // Start date, end date and description are trimmed, but the
                                    // event type is copied as it is.
                                    array_eventtype.add(eventtype_data[i]);
                                }

                            }


                            new_startdate_data = new String[array_startdate.size()];
                            array_startdate.toArray(new_startdate_data);

                            new_enddate_data = new String[array_enddate.size()];
                            array_enddate.toArray(new_enddate_data);

                            new_desc_data = new String[array_desc.size()];
                            array_desc.toArray(new_desc_data);

                            new_eventtype_data = new String[array_eventtype.size()];
                            array_eventtype.toArray(new_eventtype_data);


                            // The adapter receives the four filtered arrays in matching order;
                            // subject is not among them.
                            ListAdapter buckysAdapter = new Castom1Adapter2(
                                    Scheduler.this,
                                    new_startdate_data, new_enddate_data, new_desc_data, new_eventtype_data);

                            // The list view is looked up again on every month change, and each
                            // change swaps in a new adapter.
                            ListView buckyListView = (ListView) findViewById
                                    (R.id.buckyListView);
                            buckyListView.setAdapter(buckysAdapter);

                        }
                    } catch (Exception e) {
                        // Any failure while filtering, including the null arrays above, ends in
                        // the server-problem alert rather than a crash.
                        Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.server_title_problem),
                                getString(R.string.server_subject_problem), false, true);
                    }
                }
            };


            // The listener is attached to the fragment object after the transaction was committed.
            caldroidFragment.setCaldroidListener(listener);

            // Weeks in the grid start on Sunday; the Bundle already set as arguments is updated
            // and set again.
            args.putInt(START_DAY_OF_WEEK, CaldroidFragment.SUNDAY);
            caldroidFragment.setArguments(args);


            args.putBoolean(ENABLE_CLICK_ON_DISABLED_DATES, true);
            caldroidFragment.setArguments(args);

            args.putBoolean(SIX_WEEKS_IN_CALENDAR, false);
            caldroidFragment.setArguments(args);

            // Same day-month-year pattern as the list filter, used to turn each event's start and
            // end into Dates.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            // colour every day of each event by its type
            try {


                // For each event, its type picks one colour and every day from start to end
                // inclusive gets that background; a type not among the seven checked is not
                // coloured.
                for (int i = 0; i < startdate_data.length; i++) {


                    // Types are matched ignoring case, so "holiday" and "Holiday" both colour red.
                    if (eventtype_data[i].equalsIgnoreCase("HOLIDAY")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        // The millisecond gap is divided by 86,400,000 (one day) and truncated;
                        // from 01-05-2019 to 03-05-2019 that gives 2, and plus one gives 3 days
                        // coloured.
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            // Colours the current day, then moves startdate forward one calendar
                            // day so the next pass colours the following date.
                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_red), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        // Redraws the grid so the new backgrounds show; each type block below does
                        // the same.
                        caldroidFragment.refreshView();
                    }

                    // Same day-by-day colouring as the holiday block, in orange.
                    if (eventtype_data[i].equalsIgnoreCase("VACATION")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_orange), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }


                    // Same colouring, in pink.
                    if (eventtype_data[i].equalsIgnoreCase("CELEBRATION")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_pink), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }

                    // Same colouring, in purple.
                    if (eventtype_data[i].equalsIgnoreCase("ACTIVITY")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_purple), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }


                    // Same colouring, in sky blue.
                    if (eventtype_data[i].equalsIgnoreCase("EXAMINATION")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_sky), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }


                    // Same colouring, in yellow.
                    if (eventtype_data[i].equalsIgnoreCase("PTM")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_yellow), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }


                    // Same colouring, in green.
                    if (eventtype_data[i].equalsIgnoreCase("SCHEDULE")) {
                        Date startdate = sdf.parse(startdate_data[i]);
                        Date enddate = sdf.parse(enddate_data[i]);
                        int diffInDays = (int) ((enddate.getTime() - startdate.getTime())
                                / (1000 * 60 * 60 * 24));
                        int plusonediff = diffInDays + 1;

                        for (int dif = 0; dif < plusonediff; dif++) {

                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.new_green), startdate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(startdate);
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            startdate = c.getTime();

                        }
                        caldroidFragment.refreshView();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);

            }

            // Final redraw, after which the dialog is closed. The polling thread sees the status
            // of 100 within about a second and dismisses the dialog once more after its two-second
            // wait.
            caldroidFragment.refreshView();
            progressBar.dismiss();
        }
    }


}
