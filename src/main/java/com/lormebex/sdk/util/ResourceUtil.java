/*
 * Finds a string resource by name in the host app's package; a missing name gives id 0, and
 * getString then throws.
 */
package com.lormebex.sdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name, since the SDK has no R of its own.
 */
public class ResourceUtil {
	public static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
