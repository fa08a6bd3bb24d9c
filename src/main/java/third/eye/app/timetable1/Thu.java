/*
 * Shows the periods of one school day as a list, loaded from the server for the class, section and
 * company held in the logged-in session. onCreateView reads the session and checks connectivity,
 * then starts Download_Day_Data or shows a no-internet dialog. The task opens a spinner dialog and
 * a watcher thread in onPreExecute. It posts the request with weekday "4" and parses the JSON rows
 * into four index-aligned lists and arrays in doInBackground. It binds those arrays to the
 * list_thu view through Time_table_adapter in onPostExecute. The watcher polls progressBarStatus,
 * which onPostExecute sets to 100 to let it finish and close the dialog.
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

public class Thu extends Fragment {


	SessionManager session;
	String studentcode;

	public String person_id1;
	ConnectionDetector cd;

	//progressbar.......................
	private volatile int progressBarStatus = 0;
	/**
	 * The no-argument constructor binds it to the looper of the thread creating the fragment; it
	 * carries the watcher thread's dialog updates.
	 */
	private Handler progressBarbHandler = new Handler();
	/**
	 * Stepped by downloadFile and set back to 0 in onPreExecute, so every download counts from
	 * zero.
	 */
	private long fileSize = 0;
	private ProgressDialog progressBar;
	//progressbar.......................


	//To check Internet Connection.........
	Boolean isInternetPresent = false;
	//To check Internet Connection.........

	//get json data from server...............
	// Series of response in string format..........
	String result = "";
	//get json data from server...............

	//Datas..........................
	String[] subjectname_data = {"English","Hindi","Sanskrit","History","Economy","Geography","Games","Punjabi"};
	/**
	 * Like subjectname_data above, holds eight initial entries until the first parsed row replaces
	 * it; a first fetch with no rows gives the adapter these entries.
	 */
	String[] teachername_data = {"HGC","SDF","FVD","FGR","FGR","FGT","GHT","JJH"};

	String[] periodcode_data;
	/**
	 * Reassigned from its list after each parsed row; stays null until some parse yields a row.
	 */
	String[] periodname_data;
	String[] ImagePath_data;
	//Datas..........................


	//Initialize arraylist..............
	ArrayList<String> periodcode_array = new ArrayList<String>();
	/**
	 * These lists are fields, cleared before each download parses its rows.
	 */
	ArrayList<String> periodname_array = new ArrayList<String>();

	ArrayList<String> subject_name_array = new ArrayList<String>();
	ArrayList<String> teacher_name_array = new ArrayList<String>();

	ArrayList<String> ImagePath_array = new ArrayList<String>();

	//Initialize arraylist..............

	//shared preference get data..............
	String session_mobile;
	/**
	 * Copied from the session map in onCreateView; class code, section name and company code are
	 * sent as request parameters, so a missing key sends that parameter with a null value.
	 */
	String session_studentcode;
	String session_classname;
	String session_classcode;
	String session_sectionname;
	String session_companycode;
	String weekday;
	//shared preference get data..............

	static ArrayList<String> resultRow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Exceptions here are only logged, and the layout is returned regardless; if the failure
		// comes before execute(), no download runs.
		try {

			//get shared preference data values...............
			session = new SessionManager(getActivity());
			session.checkLogin();

			// get user data from session
			HashMap<String, String> user = session.getUserDetails();

			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode");
			session_classname = user.get("classname");

			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");
			//get shared preference data values...............

			cd = new ConnectionDetector(getActivity());

			//To check Internet Connection.........
			isInternetPresent = cd.isConnectingToInternet();
			Log.e("isinternetpresent",""+isInternetPresent);
			//To check Internet Connection.........

			//Get Json Data From Server...........
			if (isInternetPresent)
			{

				//get json data from server...............
				new Download_Day_Data().execute();

			}else {
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem),getString(R.string.no_internet_subject_problem), false,true);

			}
		} catch (Exception e) {

			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();
		}

		// Returned after the task starts; onPostExecute runs later on this same main thread, after
		// this method returns, so the list it finds through the activity is part of this layout.
		return inflater.inflate(R.layout.thu_fragment, container, false);
	}



	//read data in background from server.............

	private class Download_Day_Data extends AsyncTask<Void,Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {


			final ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();


			nameValuePairs2.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs2.add(new BasicNameValuePair("classsection", session_sectionname));
			// Hard-coded "4" for this screen; Sat and Tue send "6" and "2", and the remaining
			// parameters are the same session values.
			nameValuePairs2.add(new BasicNameValuePair("weekday",  "4"));
			nameValuePairs2.add(new BasicNameValuePair("companycode",  session_companycode));

			try {

				//get json data from server.............
				User_Authenticate ua = new User_Authenticate();
				// On an exception result is left as before, "" the first time. The JSONArray
				// constructor below then throws JSONException, leaving the lists cleared and the
				// arrays as they were.
				result = ua.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL,nameValuePairs2);


			} catch (Exception e) {
				e.printStackTrace();
			}



			try {
				// Cleared first, so a view built again does not list its periods twice.
				periodname_array.clear();
				subject_name_array.clear();
				teacher_name_array.clear();
				ImagePath_array.clear();
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {



					JSONObject json_data = jArray.getJSONObject(i);

					// All four keys are required per row; a missing one makes getString throw
					// JSONException, stopping the loop with the earlier rows kept.
					String period_name = json_data.getString("PeriodName");
					String subject_name = json_data.getString("SUBJECTNAME");
					String teacher_name = json_data.getString("SHORTNAME");
					String ImagePath = json_data.getString("ImagePath");
					periodname_array.add(period_name);
					subject_name_array.add(subject_name);
					teacher_name_array.add(teacher_name);
					ImagePath_array.add(ImagePath);

					// Rebuilding after each row keeps the arrays equal to the rows read so far: a
					// four-row response ends with four arrays of length 4, row i at index i.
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

			// Called from execute() while onCreateView is still running, so the activity is
			// present here.
			progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());

			// A cancel only hides the dialog; nothing links it to the task, so the fetch carries
			// on.
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// Cleared before the watcher starts, otherwise a repeated download's watcher would
			// read the old 100 and end immediately.
			progressBarStatus = 0;
			fileSize = 0;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// progressBarStatus is volatile, so this thread sees the 100 written by
					// onPostExecute; polling once a second means up to a second's lag after the
					// fetch.
					while (progressBarStatus < 100) {
						try {


							Thread.sleep(1 * 1000);

						}
						catch (InterruptedException e) {

							e.printStackTrace();

						}
						// Update the progress bar
						progressBarbHandler.post(new Runnable() {
							public void run() {
								// Sent through progressBarbHandler instead of touching the dialog
								// from this worker thread.
								progressBar.setProgress(progressBarStatus);
							}
						});
					}

					if (progressBarStatus >= 100) {


						try {
							// Holds two seconds past the end of the fetch, then dismisses the
							// dialog if still attached; this covers the case where onPostExecute
							// did not reach its own dismiss.
							Thread.sleep(2 * 1000);

						}
						catch (InterruptedException e) {

							e.printStackTrace();

						}

						if (getActivity() != null) progressBar.dismiss();



					}

				}



				// Increments fileSize from where it stands: returns 10 at 100000, 90 at 900000,
				// and 100 after passing 1000000. Starting at 0, calls give 10, 90, 100, ending
				// with fileSize 1000001; later calls return 100 at once.
				public int downloadFile() {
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

				// Uses the arrays as doInBackground last set them; with no row ever parsed,
				// periodname_data and ImagePath_data are null and the subject and teacher arrays
				// keep their initial entries.
				ListAdapter buckysAdapter = new Time_table_adapter(getActivity(), periodname_data, subjectname_data, teachername_data, ImagePath_data);

				// Searched across the activity by list_thu; a missing view makes setAdapter throw
				// into the catch below.
				ListView buckyListView = (ListView) getActivity().findViewById(R.id.list_thu);
				buckyListView.setAdapter(buckysAdapter);

				progressBar.dismiss();


			}

			catch (Exception e) {

				// Any exception above lands here with dismiss skipped; the watcher thread closes
				// the spinner about two seconds later.
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),getString(R.string.server_subject_problem) , false,true);
			}


		}
	}


}
