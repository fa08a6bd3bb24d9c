/*
 * Shows a student's attendance on a month calendar, with absent days painted red, leave days blue,
 * and two labels counting the absents and leaves of the month on screen. onCreate reads the
 * student and company codes from the session and, when a connection exists, starts
 * Download_Calendar. Its background step posts those codes to the attendance URL and parses the
 * JSON array into two parallel string arrays of dates and statuses. Meanwhile a helper thread
 * keeps a spinner alive until onPostExecute sets progressBarStatus to 100. onPostExecute then
 * builds the Caldroid fragment, colours the dates, and registers a listener whose month-change
 * callback recounts the labels from the same arrays.
 */
package third.eye.app.attendance;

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

public class Calendar_View extends AppCompatActivity {
	/**
	 * Bundle key strings; within this class only ENABLE_CLICK_ON_DISABLED_DATES is referenced, and
	 * the other keys are taken from CaldroidFragment itself.
	 */
	public static final String DIALOG_TITLE = "dialogTitle";
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String START_DAY_OF_WEEK = "startDayOfWeek";
	public static final String SHOW_NAVIGATION_ARROWS = "showNavigationArrows";
	public static final String ENABLE_SWIPE = "enableSwipe";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
	public static final String ENABLE_CLICK_ON_DISABLED_DATES = "enableClickOnDisabledDates";
	ContentValues l_event = new ContentValues();
	public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";
	public static final String THEME_RESOURCE = "themeResource";
	public static final String MIN_DATE = "minDate";
	public static final String MAX_DATE = "maxDate";
	public static final String DISABLE_DATES = "disableDates";
	public static final String SELECTED_DATES = "selectedDates";

	/**
	 * Filled in doInBackground with one entry per JSON object, so index i of both lists describes
	 * the same day.
	 */
	ArrayList<String> attendancedate_array = new ArrayList<String>();
	ArrayList<String> status_array = new ArrayList<String>();

	/**
	 * Array copies of the two lists, read by onPostExecute and the month listener; they stay null
	 * when the response fails to parse, and the surrounding catch blocks turn that into the server
	 * error dialog.
	 */
	String[] attendancedate_data ;
	String[] status_data ;

	// Session Manager Class
	SessionManager session;

	// User details from the session
	String session_mobile,session_studentcode,session_classname,session_classcode,session_sectionname,session_companycode;


	CalendarView calendar;
	ConnectionDetector cd;

	String status;

	/**
	 * Reset to zero on every month change, so they only hold the totals of the month last shown.
	 */
	int countabsent,countleave;

	// Progress Dialog
	private ProgressDialog progressBar;
	/**
	 * Volatile because the main thread writes 100 in onPostExecute while the spinner thread polls
	 * it; without it the polling loop is not guaranteed to see the change.
	 */
	private volatile int progressBarStatus = 0;
	/**
	 * Created on the main thread, so runnables posted to it from the spinner thread run on the UI
	 * thread.
	 */
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;

	Boolean isInternetPresent = false;
	String result = "";
	TextView tx1,tx2;

	public CaldroidFragment caldroidFragment;
	public Date person_id1;
	public int bhai;
	final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
	public int current_month;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);


		// Session class instance
		session = new SessionManager(getApplicationContext());
		session.checkLogin();
		// get user data from session
		HashMap<String, String> user = session.getUserDetails();
		// Only studentcode and companycode are sent with the request below.
		session_mobile = user.get("mobile");
		session_studentcode = user.get("studentcode");
		session_classname = user.get("classname");
		session_classcode = user.get("classcode");
		session_sectionname = user.get("sectionname");
		session_companycode = user.get("companycode");

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		Log.e("isinternetpresent",""+ isInternetPresent);

		// Without a connection no task starts, the arrays stay null and the calendar fragment is
		// never added.
		if (isInternetPresent) {
			new Download_Calendar().execute();
		}else{
			Alert_Dialog_Error.showAlertDialog(Calendar_View.this, getString(R.string.no_internet_title_problem),
					getString(R.string.no_internet_subject_problem), false, true);
		}


		// These lookups run after execute() but still before onPostExecute can, since that
		// callback is queued on the main thread, which is still inside onCreate.
		tx1 = (TextView)findViewById(R.id.textView5);
		tx2 = (TextView)findViewById(R.id.textView4);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
			// The action-bar Up button behaves like Back; every other item goes to the default
			// handling.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	class Download_Calendar extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... params) {
			// Building Parameters
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The student code is sent under the key "email".
				nameValuePairs.add(new BasicNameValuePair("email",session_studentcode ));
				nameValuePairs.add(new BasicNameValuePair("companycode",session_companycode));

				// getting JSON string from URL
				User_Authenticate ua = new User_Authenticate();
				// If the request throws, result keeps its earlier value (initially the empty
				// string), and parsing it below fails with a JSONException that is only logged.
				result = ua.get_user_requested_data(common_url_constant.attendance_URL,nameValuePairs);

			}catch (Exception e) {
				e.printStackTrace();

			}

			try{
				JSONArray jArray = new JSONArray(result);
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data = jArray.getJSONObject(i);
					String attendancedate = json_data.getString("attendancedate");
					status = json_data.getString("status");
					attendancedate_array.add(attendancedate);
					status_array.add(status);
					// The arrays are rebuilt from the lists after each object, so after the loop
					// they hold every entry in order.
					attendancedate_data = new String[attendancedate_array.size()];
					attendancedate_array.toArray(attendancedate_data);
					status_data = new String[status_array.size()];
					status_array.toArray(status_data);

					Log.e("Data2", "Came to onpost");
				}

			}
			catch(JSONException e){
				// Error in retrieving the data
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public void onPreExecute() {
			// The dialog takes the context of the activity's root view.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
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
			// Polls progressBarStatus once a second and posts its value to the dialog; once
			// onPostExecute sets it to 100, the thread waits two more seconds and then dismisses
			// the dialog.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {
						try {
							// Sleep for 1 sec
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
					if (progressBarStatus >= 100) {
						try {
							// Sleep for 2 sec
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Dismiss the progress bar
						progressBar.dismiss();
					}
				}
				public int downloadFile() {
					// Counts fileSize up from its current value: starting at 0 it returns 10 on
					// reaching 100000, a call starting past that returns 90 at 900000, and
					// otherwise 100 once it passes 1000000.
					while (fileSize <= 1000000) {
						fileSize++;
						if (fileSize == 100000) {
							return 10;
						}
						else if (fileSize == 900000) {
							return 90;
						}
					}
					return 100;
				}
			}).start(); // End of progressBar Thread
		}
		@Override
		public void onPostExecute(Void s) {
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try {
				// A new fragment local to this callback; the listener below captures this one.
				final CaldroidFragment caldroidFragment = new CaldroidFragment();

				Bundle args = new Bundle();
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is zero-based while this argument is one-based, so March (2) is
				// passed as 3.
				args.putInt(caldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
				args.putInt(caldroidFragment.YEAR, cal.get(Calendar.YEAR));
				caldroidFragment.setArguments(args);

				FragmentTransaction t = getSupportFragmentManager().beginTransaction();
				t.replace(R.id.calendar1, caldroidFragment);
				t.commit();

				final CaldroidListener listener = new CaldroidListener() {
					@Override
					public void onSelectDate(Date date, View view) {
					}

					@Override
					public void onChangeMonth(int month, int year) {
						current_month = month;
						String text = "month: " + month + " year: " + year;
						// func compares against MONTH + 1, so it expects the month one-based.
						func(month, year);
					}
					// Counts absents and leaves of the shown month
					private void func(int month, int year) {
						try {
							countabsent = 0;
							// Each absent entry is parsed again and counted only when both its
							// month and year equal the shown ones; an unparsable date is logged
							// and skipped. A null array from a failed download throws here and
							// lands in the catch below.
							for (int i = 0; i < attendancedate_data.length; i++) {
								if (status_data[i].equals("A")) {
									SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
									try {
										Date spotdate = sdf.parse(attendancedate_data[i]);
										Calendar cal = Calendar.getInstance();
										cal.setTime(spotdate);
										// Both month and year are compared, so the same month of
										// another year does not count. With "dd-MM-yyyy", an MM of
										// 03 matches month 3.
										if ((cal.get(Calendar.MONTH) + 1) == month && cal.get(Calendar.YEAR) == year) {
											countabsent++;
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
							// The absent total goes to tx2, and the leave total below goes to tx1.
							tx2.setText("(Total " + countabsent + " Absents)");

							countleave = 0;
							// Same pass as above, for status "L".
							for (int i = 0; i < attendancedate_data.length; i++) {
								if (status_data[i].equals("L")) {
									SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
									try {
										Date spotdate = sdf.parse(attendancedate_data[i]);
										Calendar cal = Calendar.getInstance();
										cal.setTime(spotdate);
										if ((cal.get(Calendar.MONTH) + 1) == month && cal.get(Calendar.YEAR) == year) {
											countleave++;
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
							tx1.setText("(Total "+countleave+" Leaves)");
						}catch (Exception e){
							// Any runtime failure in the counting, such as null arrays, shows the
							// server error dialog instead of the totals.
							Alert_Dialog_Error.showAlertDialog(Calendar_View.this, getString(R.string.server_title_problem),
									getString(R.string.server_subject_problem), false, true);
						}
					}
					@Override
					public void onLongClickDate(Date date, View view) {
					}

					@Override
					public void onCaldroidViewCreated() {

						if (caldroidFragment.getLeftArrowButton() != null) {
						}
					}

				};

				caldroidFragment.setCaldroidListener(listener);
				// The same Bundle is reused, so the month and year put earlier stay in it
				// alongside the new keys; weeks start on Sunday.
				args.putInt(caldroidFragment.START_DAY_OF_WEEK, caldroidFragment.SUNDAY);
				caldroidFragment.setArguments(args);

				args.putBoolean(ENABLE_CLICK_ON_DISABLED_DATES, true);
				caldroidFragment.setArguments(args);

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					// Paints each dated status, "A" red and "L" blue, and leaves other statuses
					// unmarked. The first unparsable date stops the whole loop and shows the
					// server error dialog, unlike func, which skips just that entry.
					for (int i=0;i<attendancedate_data.length;i++ ){
						if (status_data[i].equals("A")) {
							Log.e("Status", "statusstart" + status_data[i] + "statusend");

							Date spotdate=  sdf.parse(attendancedate_data[i]);

							caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.red), spotdate);
							caldroidFragment.refreshView();


						}
						if (status_data[i].equals("L")) {
							Log.e("Status", "statusstart" + status_data[i] + "statusend");

							Date spotdate=  sdf.parse(attendancedate_data[i]);

							caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.blue), spotdate);
							caldroidFragment.refreshView();


						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
					Alert_Dialog_Error.showAlertDialog(Calendar_View.this, getString(R.string.server_title_problem),
							getString(R.string.server_subject_problem), false, true);
				}
				// One final redraw so the view shows every colour set above.
				caldroidFragment.refreshView();


				// If anything above throws, the outer catch dismisses the dialog and shows the error.
				progressBar.dismiss();
			}catch (Exception e){
				// This catch also receives the NullPointerException raised when the arrays were
				// never filled.
				progressBar.dismiss();
				Alert_Dialog_Error.showAlertDialog(Calendar_View.this, getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false, true);
			}

		}
	}
}
