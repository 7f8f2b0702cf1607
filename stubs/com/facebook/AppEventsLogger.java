// Stand-in for the Facebook Android SDK 3.x com.facebook.AppEventsLogger: app events are not sent anywhere.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}
}
