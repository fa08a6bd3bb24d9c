/*
 * Builds the timetable screen as six tabs, Monday to Saturday, each hosting its own Time_Table_Day
 * activity. Every tab's intent carries a weekday extra, from "1" for Mon to "6" for Sat.
 * Time_Table_Day sends that value to the server, so each tab fetches its own day. The action bar
 * shows an Up arrow that goes back.
 */
package third.eye.app.timetable;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import third.eye.infolabs.R;

@SuppressWarnings("deprecation")
public class timetable extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable);
		
		ActionBar actionBar = getActionBar();
		// enabling action bar app icon and behaving it as toggle button
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setTitle("Time Table");

		TabHost tabHost = getTabHost();
		getIntent().getExtras();
		
		// TabSpec specifies what activity to show and the title
		// and icon of the tab which serves as visual label to the
		// user
		

		
		TabSpec monhost = tabHost.newTabSpec("Mon");
		// The tag passed to newTabSpec identifies the tab inside the TabHost, while the indicator
		// text and icon are what the user sees; all six tabs use the launcher icon.
		monhost.setIndicator("Mon", getResources().getDrawable(R.drawable.ic_launcher));
		Intent monIntent = new Intent(this, Time_Table_Day.class);
		// Weekday numbering starts at 1 for Monday; Time_Table_Day reads this back as a string.
		monIntent.putExtra("weekday", "1");

		monhost.setContent(monIntent);

		TabSpec tuehost = tabHost.newTabSpec("Tue");
		tuehost.setIndicator("Tue", getResources().getDrawable(R.drawable.ic_launcher));
		Intent tueIntent = new Intent(this, Time_Table_Day.class);
		tueIntent.putExtra("weekday", "2");
		tuehost.setContent(tueIntent);
	
		TabSpec wedhost = tabHost.newTabSpec("Wed");
		wedhost.setIndicator("Wed", getResources().getDrawable(R.drawable.ic_launcher));
		Intent wedIntent = new Intent(this, Time_Table_Day.class);
		wedIntent.putExtra("weekday", "3");
		wedhost.setContent(wedIntent);

		TabSpec thuhost = tabHost.newTabSpec("Thu");
		thuhost.setIndicator("Thu", getResources().getDrawable(R.drawable.ic_launcher));
		Intent thuIntent = new Intent(this, Time_Table_Day.class);
		thuIntent.putExtra("weekday", "4");
		thuhost.setContent(thuIntent);
		
		TabSpec frihost = tabHost.newTabSpec("Fri");
		frihost.setIndicator("Fri", getResources().getDrawable(R.drawable.ic_launcher));
		Intent friIntent = new Intent(this, Time_Table_Day.class);
		friIntent.putExtra("weekday", "5");
		frihost.setContent(friIntent);
		
		TabSpec sathost = tabHost.newTabSpec("Sat");
		sathost.setIndicator("Sat", getResources().getDrawable(R.drawable.ic_launcher));
		Intent satIntent = new Intent(this, Time_Table_Day.class);
		satIntent.putExtra("weekday", "6");
		sathost.setContent(satIntent);
		
		// Tabs appear in the order they are added, so Mon comes first and is the tab shown on
		// opening.
		tabHost.addTab(monhost);
		tabHost.addTab(tuehost);
		tabHost.addTab(wedhost);
		tabHost.addTab(thuhost);
		tabHost.addTab(frihost);
		tabHost.addTab(sathost);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up behaves like Back and leaves the timetable; any other item falls through to the
			// superclass.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
