/*
 * Shows one weekday's timetable in a list fragment. onCreateView inflates the layout and loads the
 * session's user map. It starts Download_Day_Data only when a network connection is present;
 * without one it shows the no-internet dialog and the list stays empty. The task posts the class,
 * section, day number and company code, collects four columns from the JSON reply and hands them
 * to Time_table_adapter.
 */
package third.eye.app.timetable1;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.timetable1.Adapter.Time_table_adapter;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Wednesday's periods, subjects, teachers and images for the session's class and section.
 */
public class Wed extends Fragment {
	HashMap<String, String> user;
	ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wed_fragment, container, false);
		list = (ListView) view.findViewById(R.id.list_wed);
		SessionManager session = new SessionManager(getActivity());
		session.checkLogin();
		user = session.getUserDetails();
		if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
			new Download_Day_Data().execute();
		} else {
			Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem),
					getString(R.string.no_internet_subject_problem), false, true);
		}
		return view;
	}

	private class Download_Day_Data extends AsyncTask<Void, Void, String[][]> {
		@Override
		protected String[][] doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("classcode", user.get("classcode")));
			nameValuePairs.add(new BasicNameValuePair("classsection", user.get("sectionname")));
			// This fragment always asks for day 3.
			nameValuePairs.add(new BasicNameValuePair("weekday", "3"));
			nameValuePairs.add(new BasicNameValuePair("companycode", user.get("companycode")));
			String result = new User_Authenticate()
					.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL, nameValuePairs);
			try {
				JSONArray rows = new JSONArray(result);
				// The layout is column-major: data[k] holds every row's value for keys[k], so
				// data[0] to data[3] match the adapter's four array parameters in order. A reply
				// with two periods, for example, gives four arrays of length two.
				String[][] data = new String[4][rows.length()];
				String[] keys = { "PeriodName", "SUBJECTNAME", "SHORTNAME", "ImagePath" };
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					for (int k = 0; k < keys.length; k++) {
						// getString requires each key, so one row that lacks any of them sends the
						// whole day to the catch and the error dialog.
						data[k][i] = row.getString(keys[k]);
					}
				}
				return data;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[][] data) {
			// null means the reply or one of its rows failed to parse, and the dialog takes the
			// place of the list update.
			if (data == null) {
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem),
						getString(R.string.server_subject_problem), false, true);
				return;
			}
			list.setAdapter(new Time_table_adapter(getActivity(), data[0], data[1], data[2], data[3]));
		}
	}
}
