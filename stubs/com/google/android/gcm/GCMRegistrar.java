/*
 * Stand-in for the GCM push registration client, which can't be had here. It keeps the
 * registration id that the device has in shared preferences; no push server answers here, so
 * register only logs and a fresh install stays unregistered.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
		// Only logs. The library's checkDevice throws UnsupportedOperationException on a device
		// that can't use GCM.
		Log.d(TAG, "checkDevice");
	}

	public static void checkManifest(Context context) {
		Log.d(TAG, "checkManifest");
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static void register(Context context, String... senderIds) {
		Log.d(TAG, "register " + senderIds.length + " sender(s): no push server answers here");
	}
}
