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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import third.eye.app.notification1.Adapter.Custom_Adapter_Common;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Fragment that lists notifications shared by the student's class, fetched for the logged-in
 * session's class and company codes.
 */
public class Common  extends  Fragment{

	SessionManager session;
	String session_mobile;
	String session_studentcode;
	String session_classname;
	String session_classcode;
	String session_sectionname;
	String session_companycode;
	String category;
	ArrayList<String> arraymessage = new ArrayList<String>();
	ArrayList<String> arraycreatedon = new ArrayList<String>();
	ArrayList<String> arraymessagetype = new ArrayList<String>();
	String[] message_data;
	String[] createdon_data;
	String[] messagetype_data;
	String result = "";
	private ProgressDialog progressBar;
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	
	static ArrayList<String> resultRow;


	public String person_id1,person_id2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		session = new SessionManager(getActivity());
		session.checkLogin();					
		// HashMap.get returns null for a missing key, and a null field is then sent as that
		// request value.
		HashMap<String, String> user = session.getUserDetails();
		session_mobile = user.get("mobile");
		session_studentcode = user.get("studentcode");
		session_classname = user.get("classname");
		session_classcode = user.get("classcode");
		session_sectionname = user.get("sectionname");
		session_companycode = user.get("companycode");
		
		// Download the common notifications
		new Download_Common_Logs().execute();

		// The task is started before the layout exists. onPostExecute finds the list through the
		// activity, so the view must be attached by the time the download ends.
		View rootView = inflater.inflate(R.layout.common_notification, container, false);
		
		return rootView;
	}

	 private class Download_Common_Logs extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// The server reads the student code from the parameter named "email".
			nameValuePairs.add(new BasicNameValuePair("email", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try {

				User_Authenticate ua = new User_Authenticate();
				// If the request throws, result keeps its earlier value. An empty or non-array
				// reply makes the JSONArray constructor throw, and no rows are added.
				result = ua.get_user_requested_data(common_url_constant.get_common_notifi_msg_URL, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Cleared first, so a view built again does not list its notifications twice.
				arraymessage.clear();
				arraycreatedon.clear();
				arraymessagetype.clear();
				JSONArray jArray = new JSONArray(result);

				for (int i = 0; i < jArray.length(); i++) {
					// All three getString calls run before any add, so a missing key ends the loop
					// with the three lists still the same length.
					JSONObject json_data = jArray.getJSONObject(i);

					String  message = json_data.getString("message");
					String  createdon  = json_data.getString("createdon");
					String  messagetype  = json_data.getString("messagetype");

					arraymessage.add(message);
					arraycreatedon.add(createdon);
					arraymessagetype.add(messagetype);

					Log.e("Data1", "Here");

				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}


			// The arrays are built after parsing, whether it succeeded or not, so the adapter
			// always gets three equal-length arrays, which are empty on failure.
			message_data = new String[arraymessage.size()];
		    arraymessage.toArray(message_data);

				createdon_data = new String[arraycreatedon.size()];
				arraycreatedon.toArray(createdon_data);
				
				
				messagetype_data = new String[arraymessagetype.size()];
				arraymessagetype.toArray(messagetype_data);


			return  null;
		}
		protected void onPreExecute() {
			/**
			 * progress bar will be displayed upon opening the screen and 
			 * gets disabled once screen is active
			 */
			 progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
			 // onPreExecute runs on the UI thread before doInBackground, so the dialog is up
			 // before the request starts. Being cancelable, it can be closed with back.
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
							// Posted through progressBarbHandler, so setProgress runs on that
							// handler's looper thread, not on this worker thread.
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

			try{

				// Dismissed before the list is built, so the dialog closes even when the code
				// below throws.
				progressBar.dismiss();

				// Any exception here, such as a null activity or a missing list view, is reported
				// with the server-problem alert instead of crashing.
				ListAdapter buckysAdapter = new Custom_Adapter_Common (getActivity(), message_data,createdon_data,messagetype_data);
				ListView buckyListView =(ListView)getActivity().findViewById(R.id.common_listview);
				buckyListView.setAdapter(buckysAdapter);
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


						TextView tv=(TextView)((LinearLayout) view).findViewById(R.id.label);
						tv.getText().toString();

					}
				});

			}catch(Exception e){
				Alert_Dialog_Error.showAlertDialog(getActivity(),getString(R.string.server_title_problem),getString(R.string.server_subject_problem), false,true);
			}

		}
	}

}
