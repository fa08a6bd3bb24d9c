// Stand-in for the OneSignal 2.x push service, which no reachable registry serves. Only the
// members the app calls: it keeps the opened-notification handler and the tags the app sends,
// and delivers no pushes of its own.
package com.onesignal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
	/** The handler given to init; a push that is opened goes to it. */
	public static NotificationOpenedHandler notificationOpenedHandler;
	/** The tags last sent, as the push server would hold them for this device. */
	public static JSONObject tags = new JSONObject();

	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	public static class Builder {
		public void init() {
		}
	}

	public static void init(Activity context, String googleProjectNumber, String oneSignalAppId,
			NotificationOpenedHandler handler) {
		notificationOpenedHandler = handler;
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static void sendTags(JSONObject keyValues) {
		tags = keyValues;
	}
}
