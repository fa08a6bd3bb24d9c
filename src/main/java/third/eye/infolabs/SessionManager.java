package third.eye.infolabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in parent's chosen ward in SharedPreferences: the mobile number and the
 * student's code, class, class code, section and company code.
 */
public class SessionManager {
	private static final String PREF_NAME = "third_eye_session";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_STUDENTCODE = "studentcode";
	public static final String KEY_CLASSNAME = "classname";
	public static final String KEY_CLASSCODE = "classcode";
	public static final String KEY_SECTIONNAME = "sectionname";
	public static final String KEY_COMPANYCODE = "companycode";

	SharedPreferences pref;
	Context _context;

	public SessionManager(Context context) {
		this._context = context;
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String mobile, String studentcode, String classname, String classcode,
			String sectionname, String companycode) {
		pref.edit().putBoolean(IS_LOGIN, true)
				.putString(KEY_MOBILE, mobile)
				.putString(KEY_STUDENTCODE, studentcode)
				.putString(KEY_CLASSNAME, classname)
				.putString(KEY_CLASSCODE, classcode)
				.putString(KEY_SECTIONNAME, sectionname)
				.putString(KEY_COMPANYCODE, companycode)
				.commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		for (String key : new String[] { KEY_MOBILE, KEY_STUDENTCODE, KEY_CLASSNAME, KEY_CLASSCODE,
				KEY_SECTIONNAME, KEY_COMPANYCODE }) {
			user.put(key, pref.getString(key, null));
		}
		return user;
	}

	/**
	 * Returns whether a session exists; without one it opens the login screen.
	 */
	public boolean checkLogin() {
		if (pref.getBoolean(IS_LOGIN, false)) {
			return true;
		}
		Intent i = new Intent(_context, Login.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(i);
		return false;
	}

	/**
	 * Clears the session only; the ward picker creates the next one right after.
	 */
	public void logoutUser() {
		pref.edit().clear().commit();
	}
}
