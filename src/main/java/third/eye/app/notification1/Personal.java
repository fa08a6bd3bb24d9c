package third.eye.app.notification1;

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
import third.eye.app.notification1.Adapter.Custom_Adapter_Personal;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Fragment that lists the student's personal notifications. Its request sends only the student and
 * company codes, with no class code.
 */
public class Personal  extends  Fragment{
	SessionManager session;
	String session_mobile;
	String session_studentcode;
	String session_classname;
	String session_classcode;
	String session_sectionname;
	String session_companycode;
	ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
	ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();
	ArrayList<String> array_messagetype = new ArrayList<String>();
	String[] myData;
	String[] myData2;
	String[] messagetype_data;
	String category;
	private ProgressDialog progressBar;
	String result = "";
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	static ArrayList<String> resultRow;

	public String message;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		session = new SessionManager(getActivity());
		session.checkLogin();					
		HashMap<String, String> user = session.getUserDetails();
		session_mobile = user.get("mobile");
		session_studentcode = user.get("studentcode");
		session_classname = user.get("classname");
		session_classcode = user.get("classcode");
		session_sectionname = user.get("sectionname");
		session_companycode = user.get("companycode");
		
		
	new Download_Personal_Logs().execute();

		View rootView = inflater.inflate(R.layout.personal_notification, container, false);
		return rootView;
	}
	
	 private class Download_Personal_Logs extends AsyncTask<Void, Void, Void> {

		 protected Void doInBackground(Void... params) {

			 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			 // The server reads the student code from the parameter named "email".
			 nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			 try {

				 User_Authenticate ua = new User_Authenticate();
				 // If the request throws, result keeps its earlier value, and the parse below then
				 // fails with a JSONException and adds no rows.
				 result = ua.get_user_requested_data(common_url_constant.get_personal_notifi_msg_URL, nameValuePairs);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }

			 try {
				 // Cleared first, so a view built again does not list its notifications twice.
				 arrayOfWebdata1.clear();
				 arrayOfWebdata2.clear();
				 array_messagetype.clear();
				 JSONArray jArray = new JSONArray(result);

				 for (int i = 0; i < jArray.length(); i++) {
					 JSONObject json_data = jArray.getJSONObject(i);
					 // message is a field, so after the loop it holds the last message parsed.
					 // All three reads finish before any add, which keeps the lists the same
					 // length.
					 message = json_data.getString("message");
					 String  createdon  = json_data.getString("createdon");
					 String messagetype  = json_data.getString("messagetype");

					 arrayOfWebdata1.add(message);
					 arrayOfWebdata2.add(createdon);
					 array_messagetype.add(messagetype);

				 }
			 } catch (JSONException e) {
				 Log.e("log_tag3", "Error Parsing data" + e.toString());
				 e.printStackTrace();
			 }
			 // The arrays are built later, in onPostExecute on the UI thread.
			 return  null;
		 }
			   


		 protected void onPreExecute() {
			 /**
			  * progress bar will be displayed upon opening the screen and 
			  * gets disabled once screen is active
			  */
			 progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
			 // onPreExecute runs on the UI thread before doInBackground. Being cancelable, the
			 // dialog can be closed with back.
			 progressBar.setCancelable(true);
			 progressBar.setMessage("Getting Data ...");
			 progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			 progressBar.setProgress(0);
			 progressBar.setMax(100);
			 progressBar.show();


			 /**
			  * Simulating progress with seekbar
			  */
			 progressBarStatus = 0;
			 fileSize = 0;

			 new Thread(new Runnable() {
				 public void run() {
					 while (progressBarStatus < 100) {

						 // sleep 1 seconds to show the progress
						 try {
							 Thread.sleep(1000);
						 } catch (InterruptedException e) {
							 e.printStackTrace();
						 }

						 // Updating the progress bar
						 progressBarbHandler.post(new Runnable() {
							 // Runs on progressBarbHandler's looper thread, not on this worker
							 // thread.
							 public void run() {
								 progressBar.setProgress(progressBarStatus);
							 }
						 });
					 }

					 if (progressBarStatus >= 100) {

						 // sleeping for 2 seconds after process finished, then
						 // dismissing the progress dialog
						 try {
							 Thread.sleep(2000);
						 } catch (InterruptedException e) {
							 e.printStackTrace();
						 }

						 // close the progress dialog
						 if (getActivity() != null) progressBar.dismiss();

					 }
				 }

				 // calculating percentage downloaded and returns the progress %
				 public int downloadFile() {
					 // fileSize carries over between calls. The first call returns 10 at 100000,
					 // the next returns 90 at 900000, and later calls return 100 once it passes
					 // 1000000.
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
			// The screen was left while loading: its window is gone, the dialog's with it, so nothing
			// is shown or dismissed, and there is no context for an error.
			if (getActivity() == null) {
				return;
			}


			// The conversion sits inside the try, so any failure shows the server alert.
			try{
				
				// convert ArrayList to array for use in Adapter
				myData = new String[arrayOfWebdata1.size()];
				arrayOfWebdata1.toArray(myData);

				// convert ArrayList to array for use in Adapter
				myData2 = new String[arrayOfWebdata2.size()];
				arrayOfWebdata2.toArray(myData2);
				
				
				messagetype_data = new String[array_messagetype.size()];
				array_messagetype.toArray(messagetype_data);

				ListAdapter buckysAdapter = new Custom_Adapter_Personal (getActivity(), myData,myData2,messagetype_data);
				ListView buckyListView =(ListView)getActivity().findViewById(R.id.personal_listview);
				buckyListView.setAdapter(buckysAdapter);
				// The dialog is dismissed only after the list is filled. If a line above throws,
				// the catch shows the alert without dismissing it.
				progressBar.dismiss();

			}catch(Exception e){
				Alert_Dialog_Error.showAlertDialog(getActivity(),getString(R.string.server_title_problem),getString(R.string.server_subject_problem), false,true);
			}
		 }
	 }
	
}
