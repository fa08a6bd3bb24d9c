/*
 * Builds the academics screen as up to six date tabs, each hosting an Academic_days activity for
 * one day. onCreate checks connectivity and either starts Download_dates or shows the no-internet
 * alert. Download_dates fetches a JSON array with no request parameters and fills four parallel
 * lists: display label, year, month and day. onPostExecute turns them into arrays and adds one tab
 * per entry, passing year-month-date as the fordate extra. The same spinner and helper-thread
 * pattern as Academic_days tracks the request through progressBarStatus.
 */
package third.eye.app.academic;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TabHost;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.common_url_constant;

public class Academic_tabs extends TabActivity{
	/**
	 * Tab labels and tab tags, one per date returned by the server.
	 */
	String[] fordate_data;
	TabHost tabHost;

	InputStream is = null; 
	String line = null; 
	String result3 = ""; 
	String new_date ;
	/**
	 * Parallel to fordate_data; index i gives the parts joined into the fordate extra for tab i.
	 */
	String []year_data,month_data,date_data;
	ArrayList<String>array_fordate = new ArrayList<String>();
	ArrayList<String>array_year = new ArrayList<String>();
	ArrayList<String>array_month = new ArrayList<String>();
	ArrayList<String>array_date = new ArrayList<String>();
	private ProgressDialog progressBar;
	ConnectionDetector cd;  
	Boolean isInternetPresent = false; 
	/**
	 * Set to 0 in onPreExecute and to 100 in onPostExecute; the helper thread loops until it reads
	 * 100.
	 */
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_summary);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Academics");
		// Connection manager
		cd = new ConnectionDetector(getApplicationContext());
		// Checked once at creation; without a connection no tabs are added and only the alert is
		// shown.
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		Log.e("isinternetpresent", "" + isInternetPresent); 
		if (isInternetPresent)
		{			
			new Download_dates().execute();
		}else {
			Alert_Dialog_Error.showAlertDialog(Academic_tabs.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false,true);
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	private class Download_dates extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Left empty: the current dates endpoint is called with no parameters.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair >();
			try{  
				User_Authenticate ua3 = new User_Authenticate();
				// If the request throws, result3 stays empty, so the parse below throws
				// JSONException and every list stays empty.
				result3 = ua3.get_user_requested_data(common_url_constant.academic_dates_current_URL, nameValuePairs);
			}  
			catch(Exception e){  
				e.printStackTrace();  
			}
			try{  
				// Each object must carry fordate, year, month and date keys; a missing key ends
				// the loop with earlier entries kept.
				JSONArray jArray = new JSONArray(result3);    
				for(int i=0;i<jArray.length();i++){  
					JSONObject json_data = jArray.getJSONObject(i); 
					String fordate =json_data.getString("fordate");
					String year =  json_data.getString("year");
					String month =json_data.getString("month");
					String date =json_data.getString("date");


					array_fordate.add (fordate);
					array_year.add (year);
					array_month.add(month);
					array_date.add(date);

					 
				} 
			}  
			catch(JSONException e){  
				Log.e("log_tag3", "Error Parsing data"+e.toString());  
				e.printStackTrace();  
			}  
			return null;
		}
		@Override
		protected void onPreExecute(){

			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// reset progress bar status 
			progressBarStatus = 0;

			// reset filesize 
			fileSize = 0;
			// Polls progressBarStatus once a second and posts it to the dialog on the UI thread;
			// after reading 100 it waits two seconds and dismisses progressBar.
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
				fordate_data = new String[array_fordate.size()]; 
				fordate_data = array_fordate.toArray(fordate_data);

				year_data = new String[array_year.size()]; 
				year_data = array_year.toArray(year_data);

				month_data = new String[array_month.size()]; 
				month_data = array_month.toArray(month_data);

				date_data = new String[array_date.size()]; 
				date_data = array_date.toArray(date_data);

				// The spinner is dismissed here before the tabs are built, as well as by the
				// helper thread after it sees 100.
				progressBar.dismiss();

			// create the TabHost that will contain the Tabs
			tabHost = getTabHost();
				 
			//day 1
			TabHost.TabSpec day1_spec = tabHost.newTabSpec(fordate_data[0]);
			day1_spec.setIndicator(fordate_data[0],
					getResources().getDrawable(R.drawable.ic_launcher1));
				Intent day_1_Intent = new Intent(Academic_tabs.this, Academic_days.class);
				// For year Y, month M and date D the extra is Y-M-D, with the parts joined exactly
				// as the server sent them and no padding added.
				day_1_Intent.putExtra("fordate",year_data[0]+"-"+month_data[0]+"-"+date_data[0]);
			day1_spec.setContent(day_1_Intent);
			tabHost.addTab(day1_spec);
			 
			 
			// Each further tab is added only if the array has that many entries; entries past the
			// sixth get no tab.
			if (fordate_data.length > 1) {
				//day 2
				TabHost.TabSpec day2_spec = tabHost.newTabSpec(fordate_data[1]);
				day2_spec.setIndicator(fordate_data[1],
						getResources().getDrawable(R.drawable.ic_launcher1));
					Intent day_2_Intent = new Intent(Academic_tabs.this, Academic_days.class);
					day_2_Intent.putExtra("fordate",year_data[1]+"-"+month_data[1]+"-"+date_data[1]);
				day2_spec.setContent(day_2_Intent);
				tabHost.addTab(day2_spec);
			}
			 
			 
			if (fordate_data.length > 2) {
				//day 3
				TabHost.TabSpec day3_spec = tabHost.newTabSpec(fordate_data[2]);
				day3_spec.setIndicator(fordate_data[2],
						getResources().getDrawable(R.drawable.ic_launcher1));
					Intent day_3_Intent = new Intent(Academic_tabs.this, Academic_days.class);
					day_3_Intent.putExtra("fordate",year_data[2]+"-"+month_data[2]+"-"+date_data[2]);
				day3_spec.setContent(day_3_Intent);
				tabHost.addTab(day3_spec);
			}
			 
			 
			if (fordate_data.length > 3) {
				//day 4
				TabHost.TabSpec day4_spec = tabHost.newTabSpec(fordate_data[3]);
				day4_spec.setIndicator(fordate_data[3],
						getResources().getDrawable(R.drawable.ic_launcher1));
					Intent day_4_Intent = new Intent(Academic_tabs.this, Academic_days.class);
					day_4_Intent.putExtra("fordate",year_data[3]+"-"+month_data[3]+"-"+date_data[3]);
				day4_spec.setContent(day_4_Intent);
				tabHost.addTab(day4_spec);
			}
			 
			 
			if (fordate_data.length > 4) {
				//day 5
				TabHost.TabSpec day5_spec = tabHost.newTabSpec(fordate_data[4]);
				day5_spec.setIndicator(fordate_data[4],
						getResources().getDrawable(R.drawable.ic_launcher1));
					Intent day_5_Intent = new Intent(Academic_tabs.this, Academic_days.class);
					day_5_Intent.putExtra("fordate",year_data[4]+"-"+month_data[4]+"-"+date_data[4]);
				day5_spec.setContent(day_5_Intent);
				tabHost.addTab(day5_spec);
			}
			 

			if (fordate_data.length > 5) {
				//day 6
				TabHost.TabSpec day6_spec = tabHost.newTabSpec(fordate_data[5]);
				day6_spec.setIndicator(fordate_data[5],
						getResources().getDrawable(R.drawable.ic_launcher1));
					Intent day_6_Intent = new Intent(Academic_tabs.this, Academic_days.class);
					day_6_Intent.putExtra("fordate",year_data[5]+"-"+month_data[5]+"-"+date_data[5]);
				day6_spec.setContent(day_6_Intent);
				tabHost.addTab(day6_spec);
			}
			 

			
			}catch(Exception e){
				e.printStackTrace();
				// Any failure while building arrays or tabs, including an empty reply, shows the
				// server problem alert.
				Alert_Dialog_Error.showAlertDialog(Academic_tabs.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false,true);
			}
		}
	}



}
