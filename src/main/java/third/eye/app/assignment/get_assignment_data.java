/*
 * Lists the subjects that have assignments due on the date from the "category" extra, each with
 * its count, and a tap on a subject replaces the list with that subject's assignments. onCreate
 * reads the date and the session's user map, then starts DownloadWebPageTask with no subject. The
 * task posts the user's codes and the date, parses the reply as a JSON array and fills the one
 * ListView. A tap starts a second task that carries the subject, which switches both the request
 * URL and the adapter, so the same list shows the second level.
 */
package third.eye.app.assignment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * The subjects that have assignments due on the "category" date, with their counts; tapping a
 * subject lists its assignments.
 */
public class get_assignment_data extends AppCompatActivity {
    String submissiondate;
    HashMap<String, String> user;
    ListView buckyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkassignment1);
        submissiondate = getIntent().getStringExtra("category");
        getSupportActionBar().setTitle("Assignments of " + submissiondate);
        SessionManager session = new SessionManager(getApplicationContext());
        session.checkLogin();
        user = session.getUserDetails();
        buckyListView = (ListView) findViewById(R.id.buckyListView);
        new DownloadWebPageTask(null).execute();
    }

    /**
     * Fetches the date's subjects when subject is null, else that subject's assignments.
     */
    private class DownloadWebPageTask extends AsyncTask<Void, Void, JSONArray> {
        /**
         * Null selects the subject level. Any other value is sent as "subject" and selects the
         * assignment level, in both the request and the parsing.
         */
        final String subject;

        DownloadWebPageTask(String subject) {
            this.subject = subject;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The keys are the service's own names: "id" carries the mobile number and "email"
            // carries the student code.
            nameValuePairs.add(new BasicNameValuePair("id", user.get("mobile")));
            nameValuePairs.add(new BasicNameValuePair("email", user.get("studentcode")));
            nameValuePairs.add(new BasicNameValuePair("classcode", user.get("classcode")));
            nameValuePairs.add(new BasicNameValuePair("section", user.get("sectionname")));
            nameValuePairs.add(new BasicNameValuePair("companycode", user.get("companycode")));
            nameValuePairs.add(new BasicNameValuePair("submissiondate", submissiondate));
            String url = common_url_constant.assignment_subjects_URL;
            if (subject != null) {
                nameValuePairs.add(new BasicNameValuePair("subject", subject));
                url = common_url_constant.assignment_files_URL;
            }
            try {
                // A reply that does not parse as a JSON array yields null. rows.length() then
                // throws in onPostExecute, and the catch shows the server error dialog.
                return new JSONArray(new User_Authenticate().get_user_requested_data(url, nameValuePairs));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray rows) {
            try {
                final String[] first = new String[rows.length()];
                String[] second = new String[rows.length()];
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Each level reads its own pair of keys: subjects read "subject" then "count",
                    // and assignments read "assignment" then "subject". The first key is required,
                    // so a row without it aborts into the error dialog. The second key falls back
                    // to optString's default.
                    first[i] = row.getString(subject == null ? "subject" : "assignment");
                    second[i] = row.optString(subject == null ? "count" : "subject");
                }
                if (subject != null) {
                    buckyListView.setAdapter(new Custom_Adapter_for_file(get_assignment_data.this, first, second));
                    // Clears the subject-level listener, so a tap on an assignment row starts no
                    // further download.
                    buckyListView.setOnItemClickListener(null);
                    return;
                }
                buckyListView.setAdapter(new Custom_Adapter_for_subject(get_assignment_data.this, first, second));
                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // first is final so this listener can read it. A tap on row 2, for
                        // example, sends first[2] as the subject of the next request.
                        new DownloadWebPageTask(first[position]).execute();
                    }
                });
            } catch (Exception e) {
                Alert_Dialog_Error.showAlertDialog(get_assignment_data.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);
            }
        }
    }
}
