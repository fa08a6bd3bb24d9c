/*
 * Home screen for a logged-in user: it shows a grid of feature tiles, sets up push notifications,
 * and fetches the students linked to the session's mobile number. A background task posts that
 * number to a server and parses the JSON reply into parallel lists and arrays. Back on the UI
 * thread, it tags the push registration with each student's codes and, when several students come
 * back, lets the user pick one, which rebuilds the login session. A polling thread keeps a spinner
 * up until the task sets the shared volatile status to 100. Tapped notifications open a message,
 * authority or survey screen, chosen by a type field and by whether the app is in the foreground.
 */
package third.eye.infolabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.communication.Show_Authority_Types;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.notification1.get_common_notifi_msg;
import third.eye.app.notification1.get_personal_notifi_msg;
import third.eye.app.survey.Current_Survey;

public class grid_main1 extends AppCompatActivity {
	SessionManager session;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	public String person_id1, person_id2;
	static ArrayList<String> resultRow;
	private String prefName = "report";
	ArrayList<String> array_name = new ArrayList<>();
	ArrayList<String> array_studentcode = new ArrayList<String>();
	ArrayList<String> array_classname = new ArrayList<String>();
	ArrayList<String> array_classcode = new ArrayList<String>();
	ArrayList<String> array_sectionname = new ArrayList<String>();
	ArrayList<String> array_company_code = new ArrayList<String>();
	String result = "";
	/**
	 * Data_studentcode starts as a one-element array, so its length stays nonzero until a parse
	 * replaces it; the other Data_ arrays start null.
	 */
	String[] Data_name, Data_studentcode = {""}, Data_classname, Data_classcode, Data_sectionname, Data_companycode;
	GridView gv;
	/**
	 * The tile labels and the drawables below are kept in the same order, so index i of one pairs
	 * with index i of the other when both go to the grid adapter.
	 */
	public static String[] prgmNameList = { "Profile","Notifications",
			"Chats", "Attendance", "Time table", "Assignments", "Results",
			"Calendar", "Event Gallery", "Fees", "Survey Poll", "Academics"};
	public static int[] prgmImages = { R.drawable.profile, R.drawable.pnote, R.drawable.communication,
			R.drawable.attendance, R.drawable.timetable, R.drawable.assignment, R.drawable.result,
			R.drawable.calendar, R.drawable.gallery, R.drawable.fees, R.drawable.poll,
			R.drawable.academic };
	/**
	 * This counter is static, so it lives for the whole process, not one activity instance; it
	 * marks whether the student fetch has already been started.
	 */
	static int count = 0;
	private ProgressDialog progressBar;
	/**
	 * This is volatile because onPostExecute writes it on the UI thread while the polling thread
	 * started in onPreExecute reads it.
	 */
	private volatile int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	ArrayList prgmName;
	String category,session_companycode,session_classcode,session_sectionname,session_studentcode,session_classname,session_mobile;
	Context context;
	Button change_person;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is locked before super.onCreate, so the layout is only ever built in
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview1);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		// The grid, the session fields and push setup happen only for a logged-in session;
		// otherwise the session_ fields stay null.
		if (session.checkLogin()) {
			gv = (GridView) findViewById(R.id.gridView1);
			gv.setAdapter(new CustomAdapter(this, prgmNameList, prgmImages));
			session_mobile = user.get("mobile");
			session_studentcode = user.get("studentcode");
			session_classname = user.get("classname");
			session_classcode = user.get("classcode");
			session_sectionname = user.get("sectionname");
			session_companycode = user.get("companycode");
			OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new ExampleNotificationOpenedHandler());
			OneSignal.startInit(this).init();
		}
		// Only the first creation in the process triggers the fetch; incrementing count stops
		// later recreations of this activity from refetching.
		if (count == 0 && session.checkLogin()) {
			new DownloadWebPageTask().execute();
			count++;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search:
				// A manual refresh is allowed only once the initial fetch has been started (count
				// nonzero) and the user is still logged in.
				if (count != 0 && session.checkLogin()) {
					new DownloadWebPageTask().execute();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back sends the user to the home screen instead of finishing this activity, so it stays
		// in its task.
		Intent intent=new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
		AlertDialog.Builder builder = null;
		String messageTitle;

		/**
		 * When extra data is present, its "notificationtype" value picks the route. With the app
		 * inactive, the matching screen opens at once; with it active, a dialog whose OK opens
		 * that screen is shown. getString throws JSONException when the key is absent, which is
		 * caught, so nothing is shown.
		 */
		public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
			String messageTitle = "";
			if (additionalData != null) {
				try {
					if ((additionalData.getString("notificationtype").equals("personalnotification")) && isActive != true) {
						Intent i = new Intent(grid_main1.this, get_personal_notifi_msg.class);
						startActivity(i);
						Log.e("Condition 1", "if condition app is not active");
					} else if ((additionalData.getString("notificationtype").equals("commonnotification")) && isActive != true) {
						Log.e("Condition 2", "else if condition app is not active");
						Intent i = new Intent(grid_main1.this, get_common_notifi_msg.class);
						startActivity(i);
					} else if ((additionalData.getString("notificationtype").equals("commmessage")) && isActive != true) {
						Log.e("Condition 2", "else if condition app is not active");
						Intent i = new Intent(grid_main1.this, Show_Authority_Types.class);
						startActivity(i);
					} else if ((additionalData.getString("notificationtype").equals("commmessage")) && isActive == true) {
						Log.e("Condition 2", "else if condition app is not active");
						Intent i = new Intent(grid_main1.this, Show_Authority_Types.class);
						startActivity(i);
					} else if ((additionalData.getString("notificationtype").equals("personalnotification")) && isActive == true) {
						Log.e("Condition 3", "else if condition app is  active");
						AlertDialog alertDialog = new AlertDialog.Builder(grid_main1.this).create();
						alertDialog.setTitle("Notification");
						alertDialog.setMessage("Personal Message Received: \n" + message);
						alertDialog.setIcon(R.drawable.success);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(grid_main1.this, get_personal_notifi_msg.class);
								startActivity(i);
							}
						});

						alertDialog.show();
					} else if ((additionalData.getString("notificationtype").equals("commonnotification")) && isActive == true) {
						Log.e("Condition 4", "else if condition app is  active");
						AlertDialog alertDialog = new AlertDialog.Builder(grid_main1.this).create();
						alertDialog.setTitle("Notification");
						alertDialog.setMessage("Common Message Received: \n" + message);
						alertDialog.setIcon(R.drawable.success);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(grid_main1.this, get_common_notifi_msg.class);
								startActivity(i);
							}
						});

						alertDialog.show();
					} else if ((additionalData.getString("notificationtype").equals("survey")) && isActive == true) {
						Log.e("Condition 5", "else if condition app is  active and survey");
						AlertDialog alertDialog = new AlertDialog.Builder(grid_main1.this).create();
						alertDialog.setTitle("Survey");
						alertDialog.setMessage("New Survey posted : \n" + message);
						alertDialog.setIcon(R.drawable.success);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(grid_main1.this, Current_Survey.class);
								startActivity(i);
							}
						});
						alertDialog.show();
					} else if ((additionalData.getString("notificationtype").equals("survey")) && isActive != true) {
						Log.e("Condition 2", "else if condition app is not active and survey comes");
						Intent i = new Intent(grid_main1.this, Current_Survey.class);
						startActivity(i);
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(grid_main1.this).create();
						alertDialog.setTitle("Notification");
						alertDialog.setMessage("Message Received: \n" + message);
						alertDialog.setIcon(R.drawable.success);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						});
						alertDialog.show();
						Log.e("Condition 3", "else condition app is active");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (isActive == true) {
				new AlertDialog.Builder(grid_main1.this)
						.setTitle(messageTitle)
						.setMessage(message + "\n\n" +
								"You Got a Personal Message")
						.show();
			}

		}
	}
	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
		String selecteditem;

		@Override
		protected Void doInBackground(Void... params) {
			// The request carries one pair, "id", holding the session's mobile number.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", session_mobile));
			// The lists are cleared first so that a refresh replaces the earlier student rows
			// instead of appending to them.
			array_name.clear();
			array_studentcode.clear();
			array_classname.clear();
			array_classcode.clear();
			array_sectionname.clear();
			array_company_code.clear();
			try {
				// If this call throws, result keeps its previous value, so the parse below works
				// on whatever was stored before.
				User_Authenticate ua = new User_Authenticate();
				result = ua
						.get_user_requested_data(common_url_constant.noofstudents_URL,
								nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Each element must be an object with name, studentcode, classname, classcode,
				// section and companycode. For example, with three rows where row 1 lacks
				// "section", getString throws before row 1 adds anything, so only row 0 survives.
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					String name = json_data.getString("name");
					String studentcode = json_data.getString("studentcode");
					String classname = json_data.getString("classname");
					String classcode = json_data.getString("classcode");
					String sectionname = json_data.getString("section");
					String companycode = json_data.getString("companycode");
					array_name.add(name);
					array_studentcode.add(studentcode);
					array_classname.add(classname);
					array_classcode.add(classcode);
					array_sectionname.add(sectionname);
					array_company_code.add(companycode);
					// The arrays are rebuilt from the lists on every pass, so after row i each
					// holds i+1 entries. With zero rows they are never reassigned and keep their
					// earlier contents.
					Data_name = new String[array_name.size()];
					Data_name = array_name.toArray(Data_name);
					Data_studentcode = new String[array_studentcode.size()];
					Data_studentcode = array_studentcode.toArray(Data_studentcode);
					Data_classname = new String[array_classname.size()];
					Data_classname = array_classname.toArray(Data_classname);
					Data_classcode = new String[array_classcode.size()];
					Data_classcode = array_classcode.toArray(Data_classcode);
					Data_sectionname = new String[array_sectionname.size()];
					Data_sectionname = array_sectionname.toArray(Data_sectionname);
					Data_companycode = new String[array_company_code.size()];
					Data_companycode = array_company_code.toArray(Data_companycode);
				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog takes its context from the content view's root view rather than from the
			// application.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Initializing ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			// The status is reset to 0 so that the polling loop below keeps running until
			// onPostExecute sets it to 100.
			progressBarStatus = 0;

			fileSize = 0;
			// Once a second this thread posts the current status to the dialog through the
			// handler. After the status reaches 100, it waits two more seconds and dismisses the
			// dialog.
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
		protected void onPostExecute(Void unused) {
			// The fetch is over, which ends the progress thread started in onPreExecute.
			progressBarStatus = 100;
			try {
				// A nonzero length is taken as a successful fetch; the dialog is dismissed at once
				// instead of waiting for the polling thread.
				if (Data_studentcode.length > 0) {
					progressBar.dismiss();
					// The connectivity flag was read once in onCreate and is not checked again
					// here.
					if (isInternetPresent) {
						if (session.checkLogin()) {
							// Each student gets numbered keys; for two students the tags are
							// regno0, classcode0, section0, regno1, classcode1, section1, plus
							// apkid and compcode.
							JSONObject tags = new JSONObject();
							try {
								for (int count1 = 0; count1 < Data_studentcode.length; count1++) {
									tags.put("regno"+count1, Data_studentcode[count1]);
									tags.put("classcode"+count1, Data_classcode[count1]);
									tags.put("section"+count1, Data_sectionname[count1]);
								}
								tags.put("apkid", new User_Authenticate().apkid);
								tags.put("compcode", session_companycode);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							OneSignal.sendTags(tags);
						}
						// The ward chooser appears only for more than one student; a single
						// student keeps the current session unchanged.
						if (array_name.size() > 1) {
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(grid_main1.this);
							builderSingle.setIcon(R.drawable.logo1);
							builderSingle.setTitle("Select Your Ward:-");
							final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
									grid_main1.this,
									android.R.layout.select_dialog_singlechoice);
							for (int i = 0; i < array_name.size(); i++) {
								// The names are added in list order, so a tapped position indexes
								// the same student in every Data_ array.
								arrayAdapter.add(Data_name[i]);
							}
							builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int position) {
									String strName = arrayAdapter.getItem(position);
									AlertDialog.Builder builderInner = new AlertDialog.Builder(grid_main1.this);
									builderInner.setMessage(strName);
									// The old session is cleared, then rebuilt with the same
									// mobile number and the chosen student's codes, taken by that
									// shared position.
									session.logoutUser();
									session.createLoginSession(session_mobile, Data_studentcode[position], Data_classname[position], Data_classcode[position], Data_sectionname[position], Data_companycode[position]);
								}
							});
							builderSingle.show();
						}
					} else {
						Alert_Dialog_Error
								.showAlertDialog(
										grid_main1.this,
										getString(R.string.no_internet_title_problem),
										getString(R.string.no_internet_subject_problem),
										false, true);
					}
				} else
					Alert_Dialog_Error
							.showAlertDialog(
									grid_main1.this,
									getString(R.string.server_title_problem),
									getString(R.string.server_subject_problem),
									false, true);
			} catch (Exception e) {
				// Any exception thrown in the branches above, such as one from indexing the Data_
				// arrays, ends up in the same server-problem dialog.
				Alert_Dialog_Error
						.showAlertDialog(
								grid_main1.this,
								getString(R.string.server_title_problem),
								getString(R.string.server_subject_problem),
								false, true);
			}
		}
	}
}
