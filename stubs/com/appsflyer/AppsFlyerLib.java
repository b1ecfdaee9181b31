/*
 * Stand-in for the AppsFlyer attribution SDK, which can't be had here: it sends nothing and only
 * logs each call.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";

	public static void setAppsFlyerKey(String key) {
		Log.d(TAG, "setAppsFlyerKey");
	}

	public static void setAppId(String appId) {
		Log.d(TAG, "setAppId " + appId);
	}

	public static void setCurrencyCode(String currencyCode) {
		Log.d(TAG, "setCurrencyCode " + currencyCode);
	}

	public static void sendTracking(Context context) {
		Log.d(TAG, "sendTracking");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.d(TAG, "event " + eventName + " " + eventValue);
	}
}
