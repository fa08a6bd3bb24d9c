/*
 * Shows one weekday's class timetable as a list, fetched from the server for the logged-in
 * student's class, section and company. onCreate reads the weekday extra and the session's user
 * details. When the connection check passes, it starts DownloadWebPageTask; otherwise it shows a
 * no-internet alert. The task posts the request off the main thread and parses the JSON array into
 * parallel name arrays. Its onPostExecute then hands those arrays to Time_table_adapter for the
 * list view. The activity fields are the shared state: doInBackground writes the arrays and
 * onPostExecute reads them, relying on AsyncTask running onPostExecute only after doInBackground
 * returns.
 */
package third.eye.app.timetable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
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

public class Time_Table_Day extends Activity {
	String session_mobile,session_studentcode,session_classcode,session_classname,session_sectionname,session_companycode;
	  SessionManager session; 
	ArrayList<String> periodcode_array = new ArrayList<String>();
	
	/**
	 * Parallel lists: index i in each holds the period name, subject, teacher short name and image
	 * path of the i-th JSON row, so they always grow together.
	 */
	ArrayList<String> periodname_array = new ArrayList<String>();
	ArrayList<String> subject_name_array = new ArrayList<String>();
	ArrayList<String> teacher_name_array = new ArrayList<String>();
	ArrayList<String> ImagePath_array = new ArrayList<String>();
	
	String [] periodcode_data ;
	
	String [] periodname_data ;
	/**
	 * These defaults stay in place when no row is parsed, while periodname_data and ImagePath_data
	 * stay null; once rows arrive, all four arrays are replaced.
	 */
	String [] subjectname_data = {"English","Hindi","Sanskrit","History","Economy","Geography","Games","Punjabi"};
	String [] teachername_data = {"HGC","SDF","FVD","FGR","FGR","FGT","GHT","JJH"};
	String [] ImagePath_data ;
	
	public String person_id1;
	String weekday,studentcode;
	private ProgressDialog progressBar;
	 /**
	  * Written on the main thread and polled by the progress thread, hence volatile; the polling
	  * loop runs until this reaches 100.
	  */
	 private volatile int progressBarStatus = 0;
	 private Handler progressBarbHandler = new Handler();
	 private long fileSize = 0;
	 
	  // flag for Internet connection status
	    Boolean isInternetPresent = false;
	    
	 // Connection detector class
	    ConnectionDetector cd;
	    /**
	     * If the request throws, result keeps its earlier value and the parse below works on that.
	     */
	    String result = ""; 
	   
		static ArrayList<String> resultRow;
		
		@SuppressLint("NewApi")
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	    	  try{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mainpersonal);
	        
	        // The tab host sets this extra to a string from "1" to "6"; a missing extras bundle
	        // throws here and is only logged by the catch below, leaving the layout without data.
	        weekday = getIntent().getExtras().getString("weekday");
	        
	        
	          session = new SessionManager(getApplicationContext());
			    session.checkLogin();
			    HashMap<String, String> user = session.getUserDetails();
			    session_mobile =user.get("mobile");
			    session_studentcode =user.get("studentcode");
			    session_classname =user.get("classname");
			    session_classcode =user.get("classcode");
			    session_sectionname = user.get("sectionname");
			    session_companycode = user.get("companycode");
			    cd = new ConnectionDetector( getApplicationContext());

				// get Internet status
				isInternetPresent = cd.isConnectingToInternet();

				Log.e("isinternetpresent",""+isInternetPresent);
				
				// The fetch starts only when connected; otherwise the alert is shown and the list
				// is never filled.
				if (isInternetPresent) {
					
					new DownloadWebPageTask().execute();
					
				} else {
					
					Alert_Dialog_Error.showAlertDialog(this,getString(R.string.no_internet_title_problem) ,getString(R.string.no_internet_subject_problem),
							false, true);
				}
	    	  }catch(Exception e){
	    		  Log.e("Error","ERROR IN CODE:"+e.toString() );
					e.printStackTrace();
	    	  }
	    }
	    
	    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

	       
		   
	        @Override
	        protected Void doInBackground(Void... urls) {
	        	 // Request parameters: the section name is sent under the key classsection, and
	        	 // weekday is the intent extra read in onCreate.
	        	 ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
	     		nameValuePairs2.add(new BasicNameValuePair("classcode",session_classcode));
	     		nameValuePairs2.add(new BasicNameValuePair("classsection",session_sectionname));
	     		nameValuePairs2.add(new BasicNameValuePair("weekday",weekday));
	     		nameValuePairs2.add(new BasicNameValuePair("companycode",session_companycode));
	    
	     		try {
	     			User_Authenticate ua = new User_Authenticate();
	     			result = ua.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL, nameValuePairs2);
	     		} catch (Exception e) {
	     			e.printStackTrace();
	     		}
	     		
	     		
	     		try {
						// Each element must be an object with PeriodName, SUBJECTNAME, SHORTNAME
						// and ImagePath; a missing key throws JSONException, which skips the
						// remaining rows but keeps those already added.
						JSONArray jArray = new JSONArray(result);

						for (int i = 0; i < jArray.length(); i++) {

							JSONObject json_data = jArray.getJSONObject(i);

							String period_name = json_data.getString("PeriodName");
							String subject_name = json_data.getString("SUBJECTNAME");
							String teacher_name = json_data.getString("SHORTNAME");
							String ImagePath = json_data.getString("ImagePath");
							
								periodname_array.add(period_name);
								subject_name_array.add(subject_name);
								teacher_name_array.add(teacher_name);
								ImagePath_array.add(ImagePath);
								
								
						        // The arrays are rebuilt from the lists after every row, so after
						        // the last row they hold all n rows; with 3 rows they are
						        // reallocated three times and end with length 3.
						        periodname_data = new String[periodname_array.size()];
						        periodname_array.toArray(periodname_data);
						       subjectname_data =new String[subject_name_array.size()];
						       subject_name_array.toArray(subjectname_data);
						       teachername_data = new String [teacher_name_array.size()];
						       teacher_name_array.toArray(teachername_data);
						       ImagePath_data = new String [ImagePath_array.size()];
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
	        	
	         // The dialog is built on the context of the content view's root, tying it to this
	         // activity's window.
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
			    
			    // Ticker thread: once a second it posts progressBarStatus to the dialog through
			    // the main-thread Handler. It stops when onPostExecute sets the status to 100,
			    // then waits two seconds and dismisses the dialog.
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
					  public int downloadFile(){
					    while (fileSize <= 1000000) {
					      fileSize++;
					      if(fileSize==100000){
					        return 10;
					        } else if(fileSize==900000){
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
	        	  try{
	        		ListAdapter buckysAdapter;
	        		// Any exception thrown while building or attaching the adapter shows the
	        		// server-problem alert instead of the list.
	        		buckysAdapter = new Time_table_adapter(Time_Table_Day.this, periodname_data,subjectname_data,teachername_data,ImagePath_data);
	                 ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
	                 buckyListView.setAdapter(buckysAdapter);

	                 // Dismisses at once; the ticker thread calls dismiss again after its
	                 // two-second wait.
	                 progressBar.dismiss();
	        	 }catch(Exception e){
	        		 
	        		 Alert_Dialog_Error.showAlertDialog(Time_Table_Day.this, getString(R.string.server_title_problem) ,getString(R.string.server_subject_problem),
								false, true);
	        	 }
	        }
	    }
		
		public int downloadFile(){
		    while (fileSize <= 1000000) {
		      fileSize++;
		      if(fileSize==100000){
		        return 10;
		        } else if(fileSize==900000){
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
		  
		     // The action bar's home button acts like Back; other items go to the superclass.
		     switch (item.getItemId())
		     {
		         case android.R.id.home:
		          onBackPressed();
		          return true;
		         default:
		          return super.onOptionsItemSelected(item);
		     }

		  }
	    
	   
	}
