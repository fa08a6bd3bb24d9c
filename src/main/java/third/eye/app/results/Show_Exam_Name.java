/*
 * Lists the exams for the logged-in student and opens the results screen for the exam tapped.
 * onCreate reads studentcode and companycode from the session and starts an AsyncTask only when a
 * connection is detected. doInBackground posts both codes to the exam-name URL and parses the JSON
 * array into parallel Data_ExamName and Data_examcode arrays. onPostExecute binds the names to the
 * list and maps a tapped position to the exam code at the same index. A separate thread feeds the
 * progress dialog until onPostExecute sets progressBarStatus to 100.
 */
package third.eye.app.results;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.results.adapter.CastomAdapter_show_exam_name;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Show_Exam_Name extends AppCompatActivity {

	ConnectionDetector cd;
	public String person_id1;
	private ProgressDialog progressBar;
	SessionManager session;
	static ArrayList<String> resultRow;

	String session_mobile, session_studentcode, session_classname,
			session_classcode, session_sectionname, session_companycode;

	/**
	 * Collect each parsed exam in server order. The Data_ arrays are copied from these lists, so
	 * array positions line up with list rows.
	 */
	ArrayList<String> array_ExamName = new ArrayList<String>();
	ArrayList<String> array_examcode = new ArrayList<String>();

	String[] Data_ExamName, Data_examcode;

	/**
	 * volatile because the progress thread reads it in a loop while the UI thread sets it to 100
	 * in onPostExecute.
	 */
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;

	Boolean isInternetPresent = false;
	String result = "";

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.mainpersonal);

			session = new SessionManager(getApplicationContext());

			session.checkLogin();

			HashMap<String, String> user = session.getUserDetails();

			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode");
			session_classname = user.get("classname");
			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");

			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			Log.e("isinternetpresent", "" + isInternetPresent);

			// Without a connection no task starts, so the list stays empty and only the alert is
			// shown.
			if (isInternetPresent) {
				new DownloadWebPageTask().execute();
			} else {
				Alert_Dialog_Error.showAlertDialog(Show_Exam_Name.this,
							getString(R.string.no_internet_title_problem),
							getString(R.string.no_internet_subject_problem), false,
							true);
			}

		} catch (Exception e) {

			// Any exception during setup is only logged, and the activity stays open with whatever
			// was set up before the failure.
			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();

		}

	}

	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("studentcode",
					session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("companycode",
					session_companycode));

			try {
				User_Authenticate ua = new User_Authenticate();
				// If the request throws, result keeps its earlier value and the parse below works
				// on that.
				result = ua.get_user_requested_data(
						common_url_constant.show_exam_name_URL, nameValuePairs);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// An empty JSON array "[]" skips the loop and leaves the Data_ arrays empty: no
				// exams yet is an empty list, not a server problem.
				JSONArray jArray = new JSONArray(result);
				Data_ExamName = new String[0];
				Data_examcode = new String[0];
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);

					// getString throws JSONException when a key is missing, which ends the loop.
					// Exams parsed before that stay in the lists and arrays.
					String ExamName = json_data
							.getString("ExamName");
					String examcode = json_data
							.getString("examcode");


					array_ExamName.add(ExamName);
					array_examcode.add(examcode);


					// Both arrays are rebuilt from the lists on every pass, so after the last pass
					// they hold every item. For example, three exams give arrays of length 3 in
					// response order.
					Data_ExamName = new String[array_ExamName.size()];
					array_ExamName.toArray(Data_ExamName);

					Data_examcode = new String[array_examcode.size()];
					array_examcode.toArray(Data_examcode);

				}
			}

			catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			// Cancelling only closes the dialog; the task keeps running and still fills the list.
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			progressBarStatus = 0;
			fileSize = 0;

			// Keeps pushing the current status to the dialog once a second until it reaches 100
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
					// Reached once onPostExecute sets the status to 100. The dialog is then
					// dismissed again after a two-second wait.
					if (progressBarStatus >= 100) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						progressBar.dismiss();

					}
				}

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

		@Override
		protected void onPostExecute(Void s) {
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try {

				progressBar.dismiss();
				ListAdapter buckysAdapter = new CastomAdapter_show_exam_name(
						Show_Exam_Name.this, Data_ExamName);

			/* get list view from layout file */

				ListView buckyListView = (ListView) findViewById(R.id.buckyListView);

			/* set our listview to the adapter that we've created above */

				buckyListView.setAdapter(buckysAdapter);

				// The tapped position indexes Data_examcode directly. This matches the row because
				// both arrays were filled from the same JSON items in the same order.
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, final int position1, long id) {
						RelativeLayout vwParentRow = (RelativeLayout) view;

						TextView tv = (TextView) vwParentRow
								.findViewById(R.id.label);

						String buckyLabel = tv.getText().toString();


						Intent i = new Intent(getApplicationContext(),
								Show_Results.class);
						// Show_Results reads this extra as ExamIndex and sends it to the server
						// under the same key.
						i.putExtra("examindex",
								Data_examcode[position1]);
						startActivity(i);
					}

				});
			} catch (Exception e) {
				// Any exception while building or binding the list shows the server-problem alert
				// in place of the list.
				Alert_Dialog_Error.showAlertDialog(Show_Exam_Name.this,
						getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false,
						true);
			}
		}
	}

	/**
	 * Advances fileSize one step at a time and resumes from its current value on each call. From
	 * 0, the first call stops at 100000 and returns 10, the next stops at 900000 and returns 90,
	 * and the third runs past 1000000 and returns 100.
	 */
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

	public void onBackPressed() {

		super.onBackPressed();

		finish();


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		boolean res = false;

		// The toolbar home button is handled like the back key, and any other item goes to the
		// superclass.
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				res = true;
				break;

			default:
				res = super.onOptionsItemSelected(item);
				break;
		}

		return res;
	}


}
