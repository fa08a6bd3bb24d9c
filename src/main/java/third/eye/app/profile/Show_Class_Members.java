/*
 * Lists the members of the signed-in user's class and section. onCreate reads the session, checks
 * connectivity and starts DownloadWebPageTask, which posts class code, section and company code to
 * a server and parses the JSON reply into parallel name, code and image path arrays. Those arrays
 * are filled on the background thread and read on the UI thread in onPostExecute, which binds them
 * to the ListView. A spinner dialog runs meanwhile, kept updated by a side thread that polls
 * progressBarStatus until onPostExecute sets it to 100.
 */
package third.eye.app.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import third.eye.app.profile1.Adapter.CastomAdapter_show_class_members;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Show_Class_Members extends Activity
{
	/**
	 * Filled in onCreate from the session's user details; classcode, sectionname and companycode
	 * become the request parameters.
	 */
	String session_mobile, session_studentcode, session_classname,session_classcode,session_sectionname,session_companycode;
	SessionManager session;
	public String person_id1;
	ImageView imageView1;
	private ProgressDialog progressBar;
	/**
	 * Rebuilt from the lists after every parsed row, so they hold all rows once parsing ends; they
	 * stay null if no row is parsed.
	 */
	String[] Data_Name,Data_studentcode,Data_StudentImagePath,Data_examcode,Data_ExamName;
	ArrayList<String> array_Name = new ArrayList<String>();
	static ArrayList<String> resultRow;
	ArrayList<String> array_studentcode = new ArrayList<String>();
	/**
	 * Volatile because onPostExecute writes it on the UI thread while the progress thread reads it
	 * in its loop.
	 */
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent=false;
	/**
	 * Keeps "" if the request throws, and parsing "" then throws JSONException, which is logged,
	 * leaving the Data_ arrays null.
	 */
	String result = "";
	ArrayList<String> studentimagearray = new ArrayList<String>();
	ArrayList<String> array_StudentImagePath = new ArrayList<String>();
	String[] studentimagedata = {""};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.list_for_clas_members);

			imageView1=(ImageView)findViewById(R.id.imageView1);

			session = new SessionManager(getApplicationContext());
			session.checkLogin();
			HashMap<String, String> user = session.getUserDetails();
			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode");
			session_classname=user.get("classname");
			session_classcode=user.get("classcode");
			session_sectionname=user.get("sectionname");
			session_companycode=user.get("companycode");

			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			Log.e("isinternetpresent",""+isInternetPresent);
			// Without a connection no request runs; an alert is shown and the list stays empty.
			if (isInternetPresent) {
				new DownloadWebPageTask().execute();
			} else {
				Alert_Dialog_Error.showAlertDialog(Show_Class_Members.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
			}
		} catch (Exception ae) {
			Log.e("Error", "ERROR IN CODE:" + ae.toString());
			ae.printStackTrace();
		}
	}

	/**
	 * Counts fileSize up from its current value: starting at 0, the first call returns 10 at
	 * 100000, the second 90 at 900000, and the third 100 once fileSize passes 1000000; later calls
	 * return 100 at once.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar home button is handled as a back press.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs.add(new BasicNameValuePair("section", session_sectionname));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try {

				User_Authenticate  ua=new User_Authenticate();
				// Any failure is only printed, so result keeps its earlier value.
				result=ua.get_user_requested_data(common_url_constant.show_class_members_URL,nameValuePairs);
			} catch (Exception e) {

				e.printStackTrace();
			}
			try {
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					String Name = json_data.getString("Name");
					String studentcode = json_data.getString("studentcode");
					String StudentImagePath = json_data.getString("StudentImagePath");

					array_Name.add(Name);
					array_studentcode.add(studentcode);
					array_StudentImagePath.add(StudentImagePath);
					// Converting inside the loop makes the arrays grow by one row per pass; after
					// three rows each has length 3.
					Data_Name = new String[array_Name.size()];
					array_Name.toArray(Data_Name);
					Data_studentcode = new String[array_studentcode.size()];
					array_studentcode.toArray(Data_studentcode);
					Data_StudentImagePath = new String[array_StudentImagePath.size()];
					array_StudentImagePath.toArray(Data_StudentImagePath);
				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog takes its context from the activity's root content view.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// Both are reset so the progress thread starts from zero on each run.
			progressBarStatus = 0;
			fileSize=0;
			// Every second the thread posts the current status to the dialog through the handler,
			// which runs it on the UI thread; it leaves the loop once onPostExecute sets the
			// status to 100.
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
					// After leaving the loop it waits two more seconds and dismisses the dialog,
					// which onPostExecute has already dismissed.
					if (progressBarStatus >= 100) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						progressBar.dismiss();
					}
				}
				// Same counting as the activity's downloadFile, sharing the same fileSize field.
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
				// Any exception while building the adapter or binding the list shows the
				// server-problem alert in place of the list.
				ListAdapter buckysAdapter = new CastomAdapter_show_class_members(Show_Class_Members.this,Data_Name,Data_studentcode,Data_StudentImagePath);
				ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
				buckyListView.setAdapter(buckysAdapter);
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						// The tapped row is cast to RelativeLayout and its label text is read as
						// the student code.
						TextView tv= (TextView)((RelativeLayout)v).findViewById(R.id.label);
						String studentcode = tv.getText().toString();
					}
				});
			} catch (Exception e) {
				Alert_Dialog_Error.showAlertDialog(Show_Class_Members.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
			}
		}
	}
}
