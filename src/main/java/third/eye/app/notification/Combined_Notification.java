/*
 * Builds a two-tab notifications screen, Personal and then Common, where each tab runs its own
 * activity as content. On creation it enables the action bar's up arrow, checks connectivity and
 * shows an error dialog when offline. The tabs are still built after that dialog, so they load
 * whether or not a connection was found. Pressing the up arrow is handled as a press of Back.
 */
package third.eye.app.notification;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TabHost;

import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.notification1.get_common_notifi_msg;
import third.eye.app.notification1.get_personal_notifi_msg;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;

public class Combined_Notification extends TabActivity {
	
    
    ConnectionDetector cd;
	Boolean isInternetPresent = false;  

	@Override
		protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combinednotification);
		
		
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notifications");
	    
        cd = new ConnectionDetector(getApplicationContext());	
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent",""+isInternetPresent);
        // check for Internet status
        if (!isInternetPresent) {
        Alert_Dialog_Error.showAlertDialog(Combined_Notification.this,getString(R.string.no_internet_title_problem),getString(R.string.no_internet_subject_problem), false,true);
        }
	    
	    
		Resources ressources = getResources();
		
		TabHost tabHost = getTabHost();
		
		// Personal tab
		Intent personalIntent = new Intent(this, get_personal_notifi_msg.class);
		// "Personal" is the tab's tag inside the TabHost; the indicator sets the label and icon
		// the user sees.
		TabHost.TabSpec personalspec = tabHost.newTabSpec("Personal");
		personalspec.setIndicator("Personal", ressources.getDrawable(R.drawable.ic_launcher));
		personalspec.setContent(personalIntent);
		
		// Common tab
		Intent commonIntent = new Intent(this, get_common_notifi_msg.class);
		TabHost.TabSpec commonspec = tabHost.newTabSpec("Common");
		commonspec.setIndicator("Common", ressources.getDrawable(R.drawable.ic_launcher));
		commonspec.setContent(commonIntent);
		
		// Adding all TabSpec to TabHost
		tabHost.addTab(personalspec); // Adding personal tab
		tabHost.addTab(commonspec); // Adding common tab
		}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id is the up arrow enabled earlier; onBackPressed leaves the screen the same
            // way the Back key does.
            case android.R.id.home:
                                    this.onBackPressed();  
                                     return true;
           
            // Any other menu item falls through to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
         
}
