package third.eye.app.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import third.eye.infolabs.R;
import third.eye.infolabs.grid_main1;

public class Splashscreen extends Activity {
	
	
	Thread splashTread;
	
	@Override
	
	public void onAttachedToWindow(){
		
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		
		//hide the action bar 
		
		getActionBar().hide();
		
		StartAnimations();
		
	}
	
	private void StartAnimations(){
		splashTread=new Thread(){
			
			@Override
			
			public void run() {
				
				try {
					// Waits in 100 ms steps until 3500 ms have passed, so the splash shows for
					// about 3.5 seconds: 35 sleeps of 100 ms each.
					int waited = 0;
					
					// put any custom time here
					
					while (waited<3500) {
						
						sleep(100);
						
						waited+=100;
					}
					
					Intent intent = new Intent(Splashscreen.this,grid_main1.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					startActivity(intent);
					
					finish();
					
				} catch (InterruptedException e) {
					
					// do nothing
					
				} finally {
					
					// Runs even when the wait is interrupted, so the splash still closes although
					// no grid screen is started.
					finish();
					
				}
				
			}
		};
		
		splashTread.start();
		
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash ends its wait, so the home screen does not open after the user has gone.
		splashTread.interrupt();
		super.onDestroy();
	}

	
}
