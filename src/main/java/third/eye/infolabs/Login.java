/*
 * Logs a parent in by mobile number. The button trims the field and either shows the login_empty
 * toast or starts LoginTask. The task posts the number to the student lookup and keeps the first
 * student of the JSON array reply. On the UI thread it stores that student and the number in a
 * SessionManager session, then opens grid_main1.
 */
package third.eye.infolabs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import third.eye.app.config.User_Authenticate;

/**
 * Asks for the parent's registered mobile number, looks up its students and logs in with the
 * first one; the home screen's picker offers the others.
 */
public class Login extends Activity {
	EditText mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mobile = (EditText) findViewById(R.id.mobile);
		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = mobile.getText().toString().trim();
				if (number.isEmpty()) {
					Toast.makeText(Login.this, R.string.login_empty, Toast.LENGTH_LONG).show();
				} else {
					new LoginTask().execute(number);
				}
			}
		});
	}

	private class LoginTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Kept from doInBackground so that onPostExecute can store the number that was actually
		 * sent.
		 */
		String number;

		@Override
		protected JSONObject doInBackground(String... params) {
			number = params[0];
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("id", number));
			String result = new User_Authenticate().get_user_requested_data(common_url_constant.noofstudents_URL,
					nameValuePairs);
			try {
				JSONArray students = new JSONArray(result);
				// An empty array, a reply that is not a JSON array and a failed request all yield
				// null, which shows the login_unknown toast.
				return students.length() > 0 ? students.getJSONObject(0) : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject first) {
			if (first == null) {
				Toast.makeText(Login.this, R.string.login_unknown, Toast.LENGTH_LONG).show();
				return;
			}
			// optString does not throw on a missing field, so a row that lacks a field still
			// creates the session.
			new SessionManager(getApplicationContext()).createLoginSession(number, first.optString("studentcode"),
					first.optString("classname"), first.optString("classcode"), first.optString("section"),
					first.optString("companycode"));
			startActivity(new Intent(Login.this, grid_main1.class));
			// finish removes the login screen, so pressing back from the grid does not return
			// here.
			finish();
		}
	}
}
