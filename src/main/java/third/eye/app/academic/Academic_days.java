/*
 * Shows the academic periods for one date and, when a period is picked, the links attached to that
 * period. onCreate reads the date extra and the session values, then starts Download_Periods. That
 * task posts the date and company code and fills four parallel lists: period name, code, activity
 * name and description. Clicking a period row stores its position in list1_item_position,
 * highlights the row and starts Download_links, which posts class code, that period's code, the
 * date and company code and fills the link list. Each task shows a spinner dialog plus a helper
 * thread that runs until onPostExecute sets progressBarStatus to 100.
 */
package third.eye.app.academic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class Academic_days extends Activity{
	/**
	 * The period row currently highlighted orange, kept so the next click can turn it back to
	 * white.
	 */
	public View row ; 
	/**
	 * L1 is bound to R.id.list2 and shows links, while L2 is bound to R.id.list1 and shows
	 * periods, so the field names cross the layout ids.
	 */
	ListView L1,L2 ;
	File pdfFile1,download_image_dir;
	OutputStream output;
	String[] link_activityname;
	String[] link_description;
	String[] PeriodName_data;
	String[] PeriodName_data1;
	String[] PeriodCode_data;
	String[] link_data;
	Adapter_Periods myadp;
	Bitmap image;
	Adapter_Links myadp2;
	String fileUrl,filename,filepath,image_filename,image_filepath,link ;  
	TextView tx1,actname;  
	/**
	 * Index of the last clicked period; Download_links reads PeriodCode_data at this index, so it
	 * must be set before that task starts.
	 */
	int list1_item_position ; 
	String passed_date;
	SessionManager session;
	String session_mobile,session_studentcode ,session_classname,session_classcode,session_sectionname,session_companycode;
	private ProgressDialog progressBar ,progressBar2;
	private ProgressDialog simpleWaitDialog;
	/**
	 * Shared by both tasks: onPreExecute sets it to 0 and onPostExecute to 100, and being volatile
	 * lets the helper thread see the change and leave its loop.
	 */
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	InputStream is = null; 
	String line = null; 
	/**
	 * Raw response text: result2 holds the periods reply and result3 the links reply.
	 */
	String result2 = ""; 
	String result3 = ""; 
	/**
	 * Parallel period lists filled by Download_Periods, one entry per JSON object, so index i in
	 * each refers to the same period.
	 */
	ArrayList<String>array_PeriodName = new ArrayList<String>();
	ArrayList<String>array_activityname = new ArrayList<String>();
	/**
	 * Links for the currently chosen period, rebuilt on every period click.
	 */
	ArrayList<String>array_Link = new ArrayList<String>();
	ArrayList<String>array_description = new ArrayList<String>();
	ArrayList<String>array_PeriodCode = new ArrayList<String>();

	URL url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_days);
		// Requires the fordate extra; Academic_tabs supplies it as year, month and date joined
		// with hyphens.
		passed_date=getIntent().getExtras().getString("fordate");
		L1 = (ListView) findViewById(R.id.list2);
		L2 = (ListView) findViewById(R.id.list1);
		actname = (TextView) findViewById(R.id.actname);
		
		// Session Manager
		session = new SessionManager(getApplicationContext());

		// get user data from session
		HashMap<String, String> user = session.getUserDetails();
		session_mobile = user.get("mobile");
		session_studentcode = user.get("studentcode");
		session_classname = user.get("classname");
		session_classcode = user.get("classcode");
		session_sectionname = user.get("sectionname");
		session_companycode = user.get("companycode");

		// start only after the date and session values used by the request are set
		new Download_Periods().execute();
	}
	/** Loads the links for the selected period */  
	public void setCategories(int number){
		// The period is taken from list1_item_position, which the click listener sets just before
		// this call.
		new Download_links().execute();
	}
	
	private class Download_links extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair >();
			nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));
			// PeriodCode_data is filled in Download_Periods.onPostExecute, so links can only be
			// requested once periods have loaded and a row was clicked.
			nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
			nameValuePairs3.add(new BasicNameValuePair("for_date",passed_date));
			nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));
			try{  
				User_Authenticate ua3 = new User_Authenticate();
				// If the request throws, result3 keeps its previous value (an empty string at
				// first), and the parse below then works on that.
				result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL, nameValuePairs3);
				Log.e("result3", result3);
			}  
			catch(Exception e){  
				e.printStackTrace();  
			}
			try{ 
				// Cleared before parsing so the list shows only the links of the period just
				// picked.
				array_Link.clear();
				Log.e("result3", result3);
				// A non-array or empty reply throws JSONException, which is logged and leaves the
				// list empty; each object must carry a Link key, or the loop stops with earlier
				// links kept.
				JSONArray jArray = new JSONArray(result3);    
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data = jArray.getJSONObject(i);
					String Link=json_data.getString("Link");
					array_Link.add (Link);
				} 
			}catch(JSONException e){
				Log.e("log_tag3", "Error Parsing data"+e.toString());
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPreExecute(){
			// The dialog uses the root view's context; it is dismissed in onPostExecute once the
			// links are shown.
			progressBar2 = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar2.setCancelable(true);
			progressBar2.setMessage("Getting Links ...");
			progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar2.setProgress(0);
			progressBar2.setMax(100);
			progressBar2.show();
			// reset progress bar status 
			progressBarStatus = 0;

			// reset filesize 
			fileSize = 0;
			// Polls progressBarStatus once a second and posts its value to the dialog through
			// progressBarbHandler on the UI thread; after it reads 100 it waits two more seconds
			// and dismisses progressBar.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {

						try {
							// sleep 1 seconds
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
			}).start();
		}

		@Override
		protected void onPostExecute (Void s){
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try{
				// Copies the list into an array so the click listener can look up a link by row
				// position.
				link_data = new String[array_Link.size()]; 
				link_data = array_Link.toArray(link_data);

				myadp2 = new Adapter_Links(Academic_days.this, link_data);
				ListView buckyListView = (ListView) findViewById(R.id.list2);
				L1.setAdapter(myadp2);
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						link = link_data[position];
						// A link of exactly three characters does nothing; longer links are routed
						// by their last three characters.
						if (link_data[position].length()==3){}
						else{
							if(link_data[position].length()>3){
								// Example: a link ending in report.pdf gives pdf and opens with
								// ACTION_VIEW; the pdf match is case-sensitive, while images
								// accept jpg or JPG.
								String link_last_3_digit= link.substring(link.length() - 3);
								if(link_last_3_digit.equals("pdf")){						
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
									startActivity(i); 

								}else if(link.contains("youtube")){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
								}else if(link_last_3_digit.equals("jpg")|| link_last_3_digit.equals("JPG")){
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
									startActivity(i); 
								}
							}else {
								new IllegalArgumentException("word has less than 3 characters!");  
							}
						}
					}	
				});
				progressBar2.dismiss();
			}catch(Exception e){
				e.printStackTrace();
				// Any failure while binding the links shows the server problem alert.
				Alert_Dialog_Error.showAlertDialog(Academic_days.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false,true);
			}
		}
	}

	
	private class Download_Periods extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair >();
			// The date is sent under passed_date here, while the links request sends the same
			// value as for_date.
			nameValuePairs.add(new BasicNameValuePair("passed_date",passed_date+""));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try{  
				User_Authenticate ua3 = new User_Authenticate();
				result2 = ua3.get_user_requested_data(common_url_constant.academic_periods_URL, nameValuePairs);
			}  
			catch(Exception e){  
				e.printStackTrace();  
			}
			try{  
				// Each object must have PeriodName, PeriodCode, activityname and description; a
				// missing key ends the loop with earlier entries kept. The lists are not cleared
				// because this task runs once per onCreate.
				JSONArray jArray = new JSONArray(result2);    
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data = jArray.getJSONObject(i);
					String PeriodName =json_data.getString("PeriodName");
					String PeriodCode =json_data.getString("PeriodCode");
					String activityname=json_data.getString("activityname");
					String description=json_data.getString("description");

					array_activityname.add (activityname);
					array_PeriodName.add (PeriodName);
					array_PeriodCode.add(PeriodCode);
					array_description.add(description);
				} 
			}catch(JSONException e){
				Log.e("log_tag3", "Error Parsing data"+e.toString());
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPreExecute(){
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Periods ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// reset progress bar status 
			progressBarStatus = 0;
			// reset filesize 
			fileSize = 0;
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {

						try {
							// sleep 1 seconds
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
			}).start();
		}

		@Override
		protected void onPostExecute (Void s){
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try{
				PeriodName_data = new String[array_PeriodName.size()]; 
				PeriodName_data = array_PeriodName.toArray(PeriodName_data);
				PeriodCode_data= new String[array_PeriodCode.size()]; 
				PeriodCode_data= array_PeriodCode.toArray(PeriodCode_data);

				link_activityname= new String[array_activityname.size()]; 
				link_activityname= array_activityname.toArray(link_activityname);

				link_description= new String[array_description.size()]; 
				link_description= array_description.toArray(link_description);
				
				
				// Only period names are displayed; codes, activity names and descriptions are read
				// at the same position on click.
				myadp = new Adapter_Periods(Academic_days.this, PeriodName_data);
				L2.setAdapter(myadp);
				L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// Stored before setCategories so Download_links reads the code of this
						// row.
						list1_item_position=position ;

						setCategories(position);
						// Turns the previous row back to white before highlighting this one, so
						// one period at a time shows orange.
						if(row!=null)
						{
							row.setBackgroundResource(R.color.white);
						}
						row=view;
						view.setBackgroundResource(R.color.orange);
						// Example: activityname Math with description Chapter 3 shows as "Math:
						// Chapter 3".
						actname.setText(link_activityname[position]+": "+link_description[position]);
					}
				});
				progressBar.dismiss();
			}catch(Exception e){
				// Shows the server problem alert, for instance when binding the periods throws.
				Alert_Dialog_Error.showAlertDialog(Academic_days.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false,true);
			}
		}
	}

}
