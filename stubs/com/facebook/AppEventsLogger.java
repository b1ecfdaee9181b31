/*
 * Stand-in for the Facebook SDK's app event logger, which can't be had here: it sends nothing and
 * only logs each event.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.d(TAG, "event " + eventName);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.d(TAG, "event " + eventName + " " + valueToSum + " " + parameters);
	}
}
