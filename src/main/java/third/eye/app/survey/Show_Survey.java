/*
 * Shows one survey question with its four options and submits the chosen answer. onCreate takes
 * the question, survey id and option texts from the launching intent's extras, as Current_Survey
 * puts them, reads the session codes, writes the option texts into the radio group's first four
 * children and makes the submit button visible once any option is clicked. The submit click
 * records the checked button and its index in the group, then Submitanswer posts them with the
 * survey id and session codes on a worker thread and reads an integer code from the JSON reply. A
 * code of 1 shows a success toast and opens grid_main1; any other value shows a retry toast and
 * leaves this screen open.
 */
package third.eye.app.survey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;
import third.eye.infolabs.grid_main1;

public class Show_Survey extends AppCompatActivity {
	
	
	private ProgressDialog progressBar;
	RadioGroup radioselected;
	RadioButton radioselectedtext;
	
	Button surveyButton;
	/**
	 * Holds the raw reply; stays the empty string if the request throws before any reply.
	 */
	String result = "";
	String surveyid,category,optioni,optionii,optioniii,optioniv;

	SessionManager session;
	String session_mobile;
	String session_companycode;
	String session_studentcode;
	String session_classname;
	String session_classcode;
	String session_sectionname;
	int selectedId;
	
	ConnectionDetector cd;

	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;

	InputStream is = null;
	String line = null;
	/**
	 * Position of the checked button among the group's children, 0 to 3 for the four options; set
	 * on the submit click and sent as optionindex.
	 */
	int idx;

	Boolean isInternetPresent = false;
	/**
	 * Set in doInBackground and read in onPostExecute, which runs only after doInBackground
	 * returns.
	 */
	int code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveypoll);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Show Survey");
		
		// The launching intent must carry the six strings read here; getExtras returns null for an
		// intent without extras.
		Bundle bundle = getIntent().getExtras();
		category = bundle.getString("question");
		surveyid = bundle.getString("surveyid");
		optioni = bundle.getString("optioni");
		optionii = bundle.getString("optionii");
		optioniii = bundle.getString("optioniii");
		optioniv = bundle.getString("optioniv");
		
		 // Session class instance
        session = new SessionManager(getApplicationContext());	
        
        session.checkLogin();
        
        Log.e("Session checkLogin",""+session.checkLogin());
        
        // get user data from session
        HashMap<String, String> user = session.getUserDetails();
        
         session_mobile = user.get("mobile");
        
         session_studentcode = user.get("studentcode");
         
         session_classname = user.get("classname");
         
         session_classcode= user.get("classcode");
 		session_sectionname= user.get("sectionname");
 		session_companycode = user.get("companycode");
		
		TextView tx1 = (TextView)findViewById(R.id.textView1);
		tx1.setText(category);
		surveyButton = (Button)findViewById(R.id.button1);

		// Any click on one of the four option buttons makes the submit button visible.
		RadioButton rb1 = (RadioButton)findViewById(R.id.radiooption1);
		rb1.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) {

				surveyButton.setVisibility(View.VISIBLE);
				
			}
		});
		
		RadioButton rb2 = (RadioButton)findViewById(R.id.radiooption2);
		rb2.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) {

				surveyButton.setVisibility(View.VISIBLE);
				
			}
		});
		
		RadioButton rb3 = (RadioButton)findViewById(R.id.radioption3);
		rb3.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) {

				surveyButton.setVisibility(View.VISIBLE);
				
			}
		});
		
		RadioButton rb4 = (RadioButton)findViewById(R.id.radiooption4);
		rb4.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) {

				surveyButton.setVisibility(View.VISIBLE);
				
			}
		});

		// Texts are set by child position 0 to 3, so the group's first four children must be
		// RadioButtons in the order optioni to optioniv; optionindex follows the same order.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		  ((RadioButton) radioGroup.getChildAt(0)).setText(optioni);
		  ((RadioButton) radioGroup.getChildAt(1)).setText(optionii);
		  ((RadioButton) radioGroup.getChildAt(2)).setText(optioniii);
		  ((RadioButton) radioGroup.getChildAt(3)).setText(optioniv);
		  
		surveyButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) {
							
				// The checked id and child index are read on the click, before the task starts, so
				// the task sends the choice made at that moment; for the third option idx is 2.
				radioselected = (RadioGroup) findViewById(R.id.radioGroup);
				
				selectedId = radioselected.getCheckedRadioButtonId();
				radioselectedtext = (RadioButton) findViewById(selectedId);
				
				int radioButtonID = radioselected.getCheckedRadioButtonId();
				 View radioButton = radioselected.findViewById(radioButtonID);
				  
				idx = radioselected.indexOfChild(radioButton);
				Log.e("selectedid", "" + idx);
				Log.e("Other Value", ""+String.valueOf(idx));
				
				new Submitanswer().execute();
				
			}
		});
	}
	
	private class Submitanswer extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			ArrayList<NameValuePair> nameValuePairs    = new ArrayList<NameValuePair>();
			 nameValuePairs.add(new BasicNameValuePair("surveyid",surveyid));
			nameValuePairs.add(new BasicNameValuePair("optionindex",String.valueOf(idx)));
			// Sends the visible text of the checked option along with its index.
			nameValuePairs.add(new BasicNameValuePair("selectedoption",radioselectedtext.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("studentcode", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs.add(new BasicNameValuePair("sectionname", session_sectionname));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try {
				
				User_Authenticate ua = new User_Authenticate();
				result = ua.get_user_requested_data(common_url_constant.insert_survey_poll_URL,nameValuePairs);

			} 
			catch (Exception e){
					e.printStackTrace();
			}
			try{
				// parse json object
				JSONObject json_data = new JSONObject(result);
				// If the request or the parsing fails, code is 0, which counts as a failure below.
				code = json_data.getInt("code");
							
				}
			catch (Exception e){
				// A failed submission is not taken for the last one's success.
				code = 0;
				// The reply is not used further; with code 0, onPostExecute shows the retry toast.
				Log.e("Fail 3", e.toString());
				
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			// Same dialog setup as the survey list: cancelable spinner built from the root view's
			// context.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Sending Poll ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			//reset progress bar status
			progressBarStatus = 0;
			fileSize = 0;
			// Polls progressBarStatus each second until onPostExecute sets it to 100, then waits
			// two seconds and dismisses the dialog.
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

				// Same counting on fileSize as in the survey list: 10 after 100000 steps, 90 at
				// 900000, then 100.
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
	
			// Only an exact code of 1 counts as success.
			if(code==1){
				Toast.makeText(Show_Survey.this, "Survey Submitted Successfully", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(Show_Survey.this, grid_main1.class);
				// This activity is not finished here; grid_main1 is started with no extra flags.
				startActivity(i);
			}else{
				Toast.makeText(Show_Survey.this, "Sorry Survey Could Not Be Submitted, Try Again", Toast.LENGTH_LONG).show();
			}
			
		}
	}

}
