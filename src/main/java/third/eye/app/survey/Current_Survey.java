/*
 * Lists the surveys still open to the signed-in student and opens one for answering when it is
 * tapped. onCreate reads the student, class and company codes from the session and, only when a
 * connection is reported, starts DownloadWebPageTask; otherwise it shows the no-internet alert and
 * the list stays empty. The task posts those codes to the active-survey address on a worker thread
 * and parses the JSON array reply into parallel lists and arrays held in the activity's fields.
 * onPostExecute then binds the questions and day counts to the list through Castom1Adapter2, and a
 * tap passes that row's survey id and four option texts to Show_Survey.
 */
package third.eye.app.survey;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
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
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Current_Survey extends AppCompatActivity {
	
	 public String person_id1;
	 private ProgressDialog progressBar;
	 
	 
	 /**
	  * Parallel lists: index i of each holds one field of the i-th survey object in the reply, in
	  * reply order. Only DownloadWebPageTask adds to them.
	  */
	 ArrayList<String> arrayOfquestions = new ArrayList<String>();
	 ArrayList<String> arrayOfsurveyid = new ArrayList<String>();
	 ArrayList<String> arrayOfoption1 = new ArrayList<String>();
	 ArrayList<String> arrayOfoption2 = new ArrayList<String>();
	 ArrayList<String> arrayOfoption3 = new ArrayList<String>();
	 ArrayList<String> arrayOfoption4 = new ArrayList<String>();
	 ArrayList<String> arrayofnoofdays = new ArrayList<String>();
	 
	 ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();
	 
	 String[] myData2;
	 /**
	  * Array copies of the lists, rebuilt after each parsed row. question_Data stays null until at
	  * least one row parses, and onPostExecute uses that to choose between the survey list and the
	  * placeholder row.
	  */
	 String[] question_Data;
	 String[]  surveyid_Data;
	 String[]  option_Data1;
	 String[] option_Data2;
	 String[] option_Data3;
	 String[] option_Data4;
	 String[] noofdays_Data;

	 static ArrayList<String> resultRow;

	 /**
	  * Written on the main thread in onPostExecute and polled by the progress thread started in
	  * onPreExecute; volatile so that loop sees the change to 100.
	  */
	 private volatile int progressBarStatus = 0;
	 /**
	  * Built while the activity is constructed, so its posted runnables run on the main thread,
	  * where the dialog's progress is set.
	  */
	 private Handler progressBarbHandler = new Handler();
	 /**
	  * Counter stepped by downloadFile and reset to 0 in onPreExecute.
	  */
	 private long fileSize = 0;

	 SessionManager session;
	 String session_mobile;
	 String session_studentcode;
	 String session_classname;
	 String session_classcode;
	 String session_sectionname;
	 String session_companycode;
	 
	 ConnectionDetector cd;
	 Boolean isInternetPresent = false;
	 String result = "";
		
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mainpersonal);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Current Survey");
			

			session = new SessionManager(getApplicationContext());	
			session.checkLogin();
			HashMap<String, String> user = session.getUserDetails();	 
			// Of these session values, only studentcode, classcode and companycode are sent by the
			// task.
			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode"); 
			session_classname = user.get("classname");
			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");
			
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			Log.e("isinternetpresent", "" + isInternetPresent+"");

			if (isInternetPresent)

				new DownloadWebPageTask().execute();

			else
				Alert_Dialog_Error.showAlertDialog(this,
						getString(R.string.no_internet_title_problem),
						getString(R.string.no_internet_subject_problem), false, true);
		}catch(Exception e){
			// Any exception during setup is logged and swallowed, leaving the screen as far as it
			// got.
			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();
		}


	} 

	/**
	 * Steps fileSize up from its current value and returns at the first checkpoint reached. From
	 * 0, one call returns 10 after 100000 steps, the next returns 90 at 900000, and a third passes
	 * 1000000 and returns 100; fileSize must be reset to 0 to start over.
	 */
	public int downloadFile() {
		while (this.fileSize <= 1000000) {
			this.fileSize++;

			if (this.fileSize == 100000) {
				return 10;
			} else if (this.fileSize == 900000) {
				return 90;
			}
		}
		return 100;
	}
	
	@Override
	public void onBackPressed() 
	{

		super.onBackPressed();
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The action bar's up arrow takes the same path as the back key.
		case android.R.id.home:
			onBackPressed();
			return true;


		default:
			return super.onOptionsItemSelected(item);

		}

	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
	 * network call and the parsing stay off the UI thread.
	 */
	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			

			ArrayList<NameValuePair> nameValuePairs    = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("studentcode", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try {

				User_Authenticate ua = new User_Authenticate();
				// If the request throws, result keeps its earlier value, the empty string at
				// first, so the parse below throws and the arrays stay null.
				result = ua.get_user_requested_data(common_url_constant.active_survey_URL,nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			try {
				JSONArray jArray = new JSONArray(result);

				if(jArray!= null){

					for(int i=0;i<jArray.length();i++) 
					{
						
						// getString throws JSONException when any of the seven keys is missing,
						// which ends the loop; the arrays then keep only the rows parsed before
						// it.
						JSONObject json_data = jArray.getJSONObject(i);
						String question = json_data.getString("Question");
						String surveyid = json_data.getString("surveyid");
						String optioni = json_data.getString("optioni");
						String optionii = json_data.getString("optionii");
						String optioniii = json_data.getString("optioniii");
						String optioniv = json_data.getString("optioniv");
						String noofdays = json_data.getString("no_of_days");

						// 	Questions

						arrayOfquestions.add(question);
						arrayOfsurveyid.add(surveyid);
						arrayOfoption1.add(optioni); 
						arrayOfoption2.add(optionii);
						arrayOfoption3.add(optioniii);
						arrayOfoption4.add(optioniv);
						arrayofnoofdays.add(noofdays);

						
						// Rebuilt after every row, so once the loop ends each array matches its
						// list; with three rows each array is built three times, the last time
						// with length 3.
						question_Data = new String[arrayOfquestions.size()];  //question_Data declared globally
						arrayOfquestions.toArray(question_Data);
						
						option_Data1 = new String[arrayOfoption1.size()];
						arrayOfoption1.toArray(option_Data1);
								
						option_Data2 = new String[arrayOfoption2.size()];
						arrayOfoption2.toArray(option_Data2);
					
						option_Data3 = new String[arrayOfoption3.size()];
						arrayOfoption3.toArray(option_Data3);
							
						option_Data4 = new String[arrayOfoption4.size()];
						arrayOfoption4.toArray(option_Data4);
						
						noofdays_Data = new String[arrayofnoofdays.size()];
						arrayofnoofdays.toArray(noofdays_Data);
						
						surveyid_Data = new String[arrayOfsurveyid.size()];
						arrayOfsurveyid.toArray(surveyid_Data);

						
						
					}
				}
			}
			catch(JSONException e){     
				Log.e("log_tag3", "Error Parsing data"+e.toString());
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			// Made from the root view's context; cancelable, so back can close the dialog while
			// the fetch keeps running.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			//reset progress bar status
			progressBarStatus = 0;
			fileSize = 0;
			// Polls progressBarStatus once a second and posts its value to the dialog through the
			// handler, until onPostExecute sets it to 100; it then waits two seconds and dismisses
			// the dialog. Nothing else here raises the status, so the loop runs for as long as the
			// fetch does.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {
						// sleep one second between percentage
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// update the progress bar
						progressBarbHandler.post(new Runnable() {
			                  public void run() {
			                      progressBar.setProgress(progressBarStatus);
			                  }
			              });
					}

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

				// Same counting as the activity's downloadFile, on the shared fileSize field.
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
			progressBar.dismiss();

			// Null only when no row was parsed: an empty reply, a failed request or a parse error
			// on the first row.
			if(question_Data != null){
				ListAdapter buckysAdapter = new Castom1Adapter2(Current_Survey.this, question_Data,noofdays_Data);

				ListView buckyListView = (ListView)findViewById(R.id.buckyListView);
				buckyListView.setAdapter(buckysAdapter);
	
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> parent, final View view,int position, long id) 
					{

						// The label text is sent as the question while the other extras come from
						// the arrays by position; both refer to one survey because the adapter
						// fills row n from question_Data[n].
						RelativeLayout Parl1 = (RelativeLayout) view;     
						TextView tv= (TextView)Parl1.findViewById(R.id.label);
						String category = tv.getText().toString();
						Log.e("message", category );
						Intent i = new Intent(getApplicationContext(), Show_Survey.class);
						i.putExtra("question",category);
						i.putExtra("surveyid",surveyid_Data[position]);
						i.putExtra("optioni",option_Data1[position]);
						i.putExtra("optionii",option_Data2[position]);
						i.putExtra("optioniii",option_Data3[position]);
						i.putExtra("optioniv",option_Data4[position]);
						Log.e("Optioni",option_Data1[position]+option_Data2[position]+option_Data3[position]+option_Data4[position]);
						startActivity(i);

					}

				});
			}else{
				// Local arrays shadowing the fields: one placeholder row reading "No Survey Left"
				// and "0 Days Left", with no click listener, so tapping it does nothing.
				String[] question_Data = {"No Survey Left"};
				String[] noofdays_Data = {"0"};
				ListAdapter buckysAdapter = new Castom1Adapter2(Current_Survey.this, question_Data,noofdays_Data);

				ListView buckyListView = (ListView)findViewById(R.id.buckyListView);
				buckyListView.setAdapter(buckysAdapter);
					
			}
		}
	}
}
