/*
 * Lists the logged-in student's exams and opens the results screen for the exam tapped. onCreate
 * reads the student and company codes from the session and, if a connection is present, starts
 * DownloadWebPageTask. Its background step posts both codes to the exam-name URL and parses the
 * reply into two parallel arrays, names and codes, kept in fields. onPostExecute binds the names
 * to the list, and a tap uses the row position to pick the matching code and pass it to
 * Show_Results. A spinner dialog and a helper thread, coordinated through the volatile
 * progressBarStatus field, cover the wait.
 */
package third.eye.app.results1;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class Show_Exam_Name extends AppCompatActivity
{
	/**
	 * Parallel to Data_examcode: entry n of each belongs to the same exam, which is what lets a
	 * row position pick the code.
	 */
	String[] Data_ExamName;
	String[] Data_examcode;
	/**
	 * Growing lists filled by the background task; the Data_ arrays are copied from them after
	 * each entry is added.
	 */
	ArrayList<String> array_ExamName = new ArrayList<String>();
	ArrayList<String> array_examcode = new ArrayList<String>();
	public String person_id1;
	SessionManager session;
	String session_mobile;
	String session_studentcode;
	String session_classname;
	String session_classcode;
	String session_sectionname;
	String session_companycode;
	static ArrayList<String> resultRow;
	private ProgressDialog progressBar;
	/**
	 * Written on the UI thread and polled by the progress thread; volatile so the poller sees the
	 * 100 set in onPostExecute.
	 */
	private volatile int progressBarStatus = 0;
	/**
	 * Created in the field initializer on the UI thread, so runnables posted through it from the
	 * progress thread run on the UI thread.
	 */
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String result = "";

    @SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mainpersonal);
			session = new SessionManager(getApplicationContext());
			session.checkLogin();
			// The session fields must be filled here, before the task starts, because
			// doInBackground reads the student and company codes from them.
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
			// Without a connection no task runs and only the no-internet alert is shown, so the
			// list is never bound.
			if (isInternetPresent)
			{
				new DownloadWebPageTask().execute();
			}
			else
			{
				Alert_Dialog_Error.showAlertDialog(Show_Exam_Name.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem),false, true);
			}
		} catch (Exception e)
		{
			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * AsyncTask runs doInBackground off the UI thread and onPostExecute on it only after the
	 * background step returns, so the arrays are complete when they are bound.
	 */
	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... urls)
		{
			// Building parameters
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("studentcode",session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("companycode",session_companycode));
			try
			{
				User_Authenticate ua = new User_Authenticate();
				// If the request throws, the exception is logged and result keeps its initial
				// empty string; parsing that throws a JSONException, so Data_ExamName and
				// Data_examcode stay null.
				result = ua.get_user_requested_data(common_url_constant.show_exam_name_URL, nameValuePairs);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				JSONArray jArray = new JSONArray(result);
				// No exams yet is an empty list, not a server problem.
				Data_ExamName = new String[0];
				Data_examcode = new String[0];
				// Example: a reply of two objects, Term 1 with code 11 and Term 2 with code 12,
				// leaves Data_ExamName as [Term 1, Term 2] and Data_examcode as [11, 12].
				for (int i = 0; i < jArray.length(); i++)
				{
					JSONObject json_data = jArray.getJSONObject(i);
					// A missing key throws JSONException, which ends the loop before this entry is
					// added; the arrays keep the entries copied on earlier passes and stay the
					// same length.
					String ExamName = json_data.getString("ExamName");
					String examcode = json_data.getString("examcode");
					array_ExamName.add(ExamName);
					array_examcode.add(examcode);
					// The arrays are rebuilt on every pass, so after the loop they hold every
					// entry. An empty JSON array leaves them empty.
					Data_ExamName = new String[array_ExamName.size()];
					array_ExamName.toArray(Data_ExamName);
					Data_examcode = new String[array_examcode.size()];
					array_examcode.toArray(Data_examcode);
					
				}
			} catch (JSONException e1)
			{
				Log.e("log_tag3", "Error Parsing data" + e1.toString());
				e1.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute()
		{
			// A dialog needs a window token, which this activity-backed context supplies and the
			// application context would not.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			// Cancelable, so the user can close the dialog with back; the task keeps running and
			// onPostExecute still fills the list.
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			progressBarStatus = 0;
			fileSize = 0;
			// Ticks once a second, posting the current status to the dialog, until onPostExecute
			// sets the status to 100; it then waits two more seconds and calls dismiss.
			new Thread(new Runnable()
			{
				public void run()
				{
					while (progressBarStatus < 100)
					{
						try
						{
							Thread.sleep(1000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						progressBarbHandler.post(new Runnable()
						{
							public void run()
							{
								progressBar.setProgress(progressBarStatus);
							}
						});
					}
					if (progressBarStatus >= 100)
					{
						try
						{
							Thread.sleep(2000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						progressBar.dismiss();
					}
				}
				public int downloadFile()
				{
					while (fileSize <= 1000000)
					{
						fileSize++;
						if (fileSize == 100000)
						{
							return 10;
						}
						else if (fileSize == 900000)
						{
							return 90;
						}
					}
					return 100;
				}
			}).start();
		}
		@Override
		protected void onPostExecute(Void unused)
		{
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try
			{
				// Any exception while building or binding the list is caught below and shown as
				// the server-problem alert.
				progressBar.dismiss();
				ListAdapter buckysAdapter = new CastomAdapter_show_exam_name(Show_Exam_Name.this, Data_ExamName);
				ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
				buckyListView.setAdapter(buckysAdapter);
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					// position is the row's index in Data_ExamName, which is the same index in
					// Data_examcode; that code reaches Show_Results as the examindex extra.
					public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
						RelativeLayout rl = (RelativeLayout) container;
						TextView tv = (TextView) rl.findViewById(R.id.label);
						String index =tv.getText().toString();
						Intent i = new Intent(getApplicationContext(), Show_Results.class);
						i.putExtra("examindex",Data_examcode[position]);
						startActivity(i);						
					}
				});
			} catch (Exception e1)
			{
				Alert_Dialog_Error.showAlertDialog(Show_Exam_Name.this, getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false, true);
			}
		}
	}

	public int downloadFile()
	{
		while (fileSize <= 1000000)
		{
			fileSize++;
			if (fileSize == 100000)
			{
				return 10;
			} 
			else if (fileSize == 900000)
			{
				return 90;
			}
		}
		return 100;
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Show_Exam_Name.this.finish();
	}
}
