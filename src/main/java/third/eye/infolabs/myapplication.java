/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package third.eye.infolabs;

import android.app.Application;

public class myapplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
