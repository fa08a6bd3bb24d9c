/*
 * Builds a two-tab screen: "Profile" runs newlatest and "Class Mates" runs Show_Class_Members,
 * both with the launcher icon. A missing connection shows an error dialog, but the tabs are still
 * built. newlatest then repeats its own connectivity check.
 */
package third.eye.app.profile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MenuItem;
import android.widget.TabHost;

import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

public class profile extends TabActivity {
	SessionManager session;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		cd= new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// The dialog does not stop setup, so tabs appear even when offline.
		if (!isInternetPresent) {

			Alert_Dialog_Error.showAlertDialog(profile.this,
					getString(R.string.no_internet_title_problem),
					getString(R.string.no_internet_subject_problem), false,
					true);
		}

		final TabHost tabHost = getTabHost();

		TabHost.TabSpec profile_spec = tabHost
				.newTabSpec("Profile");

		profile_spec.setIndicator("Profile",
				ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_launcher, null));

		Intent profileIntent = new Intent(this, newlatest.class);
		profile_spec.setContent(profileIntent);

		TabHost.TabSpec classmates_spec = tabHost
				.newTabSpec("Class Mates");
		classmates_spec.setIndicator("Class Mates",
				ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_launcher, null));

		Intent classmates_Intent = new Intent(this, Show_Class_Members.class);
		

		classmates_spec.setContent(classmates_Intent);
	

		
	
		// Adding all TabSpec to TabHost
		tabHost.addTab(profile_spec);
		tabHost.addTab(classmates_spec);
		
	}
	

	/**
	 * Same handling as in newlatest: home goes back, everything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {


		case android.R.id.home:

			onBackPressed();
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
