/*
 * Shows one day's timetable as two linked lists: the periods for the date, then the resource links
 * of whichever period is tapped. onCreateView reads the date and session details and starts
 * Download_Periods, which posts the date and company code, parses the JSON reply into parallel
 * per-period lists and binds the period names to the first list. Tapping a period saves its
 * position and starts Download_links, which sends that period's code with the class, date and
 * company, keeps the non-empty links and binds them to the second list. Tapping a link opens it
 * with an ACTION_VIEW intent when its ending or address matches a known kind. Both tasks share
 * progressBarStatus with a polling thread that stops once a task's onPostExecute sets it to 100.
 */
package third.eye.app.academic1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Academic_Day4 extends Fragment {

	/**
	 * Filled from SessionManager in onCreateView; only classcode and companycode are sent in
	 * requests.
	 */
	String session_mobile,session_studentcode,session_classname,session_classcode,session_sectionname,session_companycode;

	InputStream is=null;
	/**
	 * Raw replies of the two requests; a request that throws leaves the previous text in place, so
	 * the first failure parses "" and a later one parses the last good reply again.
	 */
	String line=null,result2="",result3="";

	/**
	 * The four lists below PeriodCode are parallel: one entry per period, and index i of each
	 * describes the same row of the period list.
	 */
	ArrayList<String> array_PeriodName = new ArrayList<String>();
	ArrayList<String> array_activityname = new ArrayList<String>();
	ArrayList<String> array_Link = new ArrayList<String>();
	ArrayList<String> array_description = new ArrayList<String>();
	ArrayList<String> array_PeriodCode = new ArrayList<String>();

	Bitmap image;
	/**
	 * Array copies of the lists, made in onPostExecute; list click positions index straight into
	 * them.
	 */
	String PeriodName_data[],PeriodName_data1[],link_data[],link_activityname[],link_description[],PeriodCode_data[];

	Adapter_Links myadp2;
	Adapter_Periods myadp;

	ListView L1,L2;

	public View row;
	TextView actname;

	/**
	 * Set by a period click just before Download_links runs; its doInBackground uses it to pick
	 * the period code.
	 */
	int list1_item_position;

	/**
	 * Joins the three parts with hyphens, year first, using the strings as given, so no
	 * zero-padding is added.
	 */
	public Academic_Day4(String year, String month, String date) {

		passed_date=year+"-"+month+"-"+date;
		// Kept in the arguments, which the system hands back when it makes the page anew.
		Bundle arguments = new Bundle();
		arguments.putString("passed_date", passed_date);
		setArguments(arguments);
	}

	/** For the system, which makes the page anew after the screen was recreated. */
	public Academic_Day4() {
	}

	//Initializing our views.
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The field set in the dated constructor is lost when the system rebuilds the page through
		// the empty one, so it is read back here.
		passed_date = getArguments().getString("passed_date");
		session = new SessionManager(getActivity());
		HashMap<String, String> user = session.getUserDetails();

		session_mobile= user.get("mobile");

		session_studentcode=user.get("studentcode");
		session_classname=user.get("classname");
		session_classcode=user.get("classcode");
		session_sectionname=user.get("sectionname");
		session_companycode=user.get("companycode");

		// execute runs onPreExecute at once on this thread, before the layout exists, so that step
		// only opens the dialog; the lists are looked up later in onPostExecute.
		new Download_Periods().execute();
		return inflater.inflate(R.layout.academic_day4, container, false);
	}

	public void setvalue(String passeddate)
	{
	}
	OutputStream output;
	File download_image_dir;
	String filepath,filename,fileUrl;
	private ProgressDialog progressBar,progressBar2;
	/**
	 * Written on the main thread by both tasks and read by their polling threads; volatile makes
	 * each new value visible to the poller, and 100 ends its loop.
	 */
	private volatile int progressBarStatus = 0;
	/**
	 * Bound to the looper of the thread that builds the fragment; the pollers post their
	 * setProgress calls through it.
	 */
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	String image_filepath,image_filename;
	File pdfFile1;
	URL url;
	SessionManager session;
	String link,passed_date,passed_date1;

	TextView tx1;
	/**
	 * Fetches the links of the period at list1_item_position and binds them to the second list.
	 */
	private class Download_links extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();
			nameValuePairs3.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs3.add(new BasicNameValuePair("periodid", PeriodCode_data[list1_item_position]));
			nameValuePairs3.add(new BasicNameValuePair("for_date", passed_date));
			nameValuePairs3.add(new BasicNameValuePair("companycode", session_companycode));
			try
			{
				User_Authenticate ua3 = new User_Authenticate();
				result3 = ua3.get_user_requested_data(common_url_constant.academic_links_URL,nameValuePairs3);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				// Cleared before parsing, so a failed parse leaves an empty link list instead of
				// the previous period's links.
				array_Link.clear();

				JSONArray jArray = new JSONArray(result3);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);

					String Link=json_data.getString("Link");

					// Empty links are skipped, so link_data positions count only the kept entries,
					// not the rows of the reply.
					if (!(Link.equals("")) && !(Link.equals(null))) {
						array_Link.add(Link);
					}
				}
			}catch(JSONException e){
				Log.e("log_tag3", "Error Parsing data"+e.toString());
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPreExecute() {

			// The dialog takes its context from the activity's root view.
			progressBar2 = new ProgressDialog(Academic_Day4.this.getActivity().findViewById(android.R.id.content).getRootView().getContext());
			progressBar2.setCancelable(true);
			progressBar2.setMessage("Getting Links ...");
			progressBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar2.setProgress(0);
			progressBar2.setMax(100);
			progressBar2.show();
			progressBarStatus = 0;
			fileSize = 0;

			// Polls progressBarStatus once a second and pushes it to the dialog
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

						// sleep 2 seconds, so that you can see the 100%
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// close the progress bar dialog
						if (getActivity() != null) progressBar.dismiss();
					}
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
				// Copied to an array so the click handler can read the tapped row by position.
				link_data = new String[array_Link.size()];
				Log.e("Aarray size link",array_Link.size()+"'");
				array_Link.toArray(link_data);

				myadp2 = new Adapter_Links(getActivity(), link_data);

				ListView L1 = (ListView) getActivity().findViewById(R.id.day_4_list2);
				L1.setAdapter(myadp2);

				L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						link = link_data[position];

						// A link of exactly three characters opens nothing; longer links are
						// judged by their last three characters.
						if (!(link_data[position].length() == 3)) {
							if(link_data[position].length() > 3 ) {

								// For "notes.docx" this gives "ocx", for "clip.jpeg" it gives
								// "peg", which matches no case below, so that link opens nothing.
								String link_last_3_digit = link.substring(link.length() - 3);

								// Matching "ocx" lets ".docx" files through alongside ".doc" and
								// ".pdf".
								if (link_last_3_digit.equals("pdf") || link_last_3_digit.equals("doc") || link_last_3_digit.equals("ocx")) {

									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(link));
									startActivity(i);
								}
								else {
									// Any link containing "youtube" anywhere opens, whatever its
									// ending.
									if (link.contains("youtube")) {
										startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse(link)));

									}else{

										// Only all-lower or all-upper endings match: "Jpg" opens
										// nothing.
										if (link_last_3_digit.equals("jpg") || link_last_3_digit.equals("JPG")||
												link_last_3_digit.equals("png") || link_last_3_digit.equals("PNG")||
												link_last_3_digit.equals("BMP") || link_last_3_digit.equals("bmp")) {

											Intent i = new Intent(Intent.ACTION_VIEW);
											i.setData(Uri.parse(link));
											startActivity(i);
										}
									}
								}
							}
							else new IllegalArgumentException("word has less than 3 characters!");
						}
					}
				});


				progressBar2.dismiss();
			}catch(Exception e1){
				e1.printStackTrace();
				// The trailing "2" marks a failure in the link step; the period step appends "1".
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem)+"2", false, true);
			}
		}

	}

	private ProgressDialog simpleWaitDialog;

	private class Download_Periods extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// String concatenation turns a null date into the text "null" rather than failing
			// here.
			nameValuePairs.add(new BasicNameValuePair("passed_date", ""+passed_date));
			nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));

			try
			{
				User_Authenticate ua2 = new User_Authenticate();
				result2 = ua2.get_user_requested_data(common_url_constant.academic_periods_URL,nameValuePairs);
			}
			catch(Exception e)
			{

				e.printStackTrace();
			}
			try{
				// Cleared first, so a page whose view is built again does not list its periods twice.
				array_activityname.clear();
				array_PeriodName.clear();
				array_PeriodCode.clear();
				array_description.clear();
				// A request that threw on the first load leaves result2 as "", which throws
				// JSONException here, so the lists stay empty.
				JSONArray jArray = new JSONArray(result2);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);

					// Each getString throws on a missing key before any add, so all four lists
					// always grow together and stay the same length; rows parsed before a bad one
					// are kept.
					String PeriodName=json_data.getString("PeriodName");
					String PeriodCode=json_data.getString("PeriodCode");
					String activityname=json_data.getString("activityname");
					String description=json_data.getString("description");

					array_activityname.add(activityname);
					array_PeriodName.add(PeriodName);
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
		protected void onPreExecute() {
			progressBar = new ProgressDialog(Academic_Day4.this.getActivity().findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Periods ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			progressBarStatus = 0;
			fileSize = 0;

			// Polls progressBarStatus once a second and pushes it to the dialog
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

						// sleep 2 seconds, so that you can see the 100%
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// close the progress bar dialog
						if (getActivity() != null) progressBar.dismiss();
					}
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
				PeriodName_data = new String[array_PeriodName.size()];
				array_PeriodName.toArray(PeriodName_data);
				// With no periods, reading index 0 throws, and the catch below closes the dialog
				// and shows the server-problem alert.
				Log.d("PeriodName",(PeriodName_data[0]));

				PeriodCode_data = new String[array_PeriodCode.size()];
				array_PeriodCode.toArray(PeriodCode_data);
				Log.d("PeriodCode",(PeriodCode_data[0]));

				link_activityname = new String[array_activityname.size()];
				array_activityname.toArray(link_activityname);
				Log.d("link activityname",(link_activityname[0]));

				link_description = new String[array_description.size()];
				array_description.toArray(link_description);

				// day_4_list1 holds the periods; day_4_list2 is filled by Download_links.
				L2 = (ListView) getActivity().findViewById(R.id.day_4_list1);

				myadp = new Adapter_Periods(getActivity(), PeriodName_data);

				L2.setAdapter(myadp);

				L2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

						// Stored before execute so the background step reads this row's period
						// code.
						list1_item_position = position;
						new Download_links().execute();

						// Only the last tapped row is tracked: the previous one goes back to white
						// before the new one is coloured.
						if (row != null) {
							row.setBackgroundResource(R.color.white);
						}
						row = view;
						// Set highlighted color
						view.setBackgroundResource(R.color.colorPrimary);


						actname = (TextView) getView().findViewById(R.id.actname);
						// Reads the parallel arrays at the same position as the tapped period
						// name.
						actname.setText(link_activityname[position] + ": " + link_description[position]);


					}
				});
				// Dismissed here on success; the polling thread also dismisses it after its
				// two-second pause.
				progressBar.dismiss();

			}catch (Exception e1){
				progressBar.dismiss();
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem)+"1", false, true);
			}
		}
	}
}
