/*
 * Stand-in for the Facebook SDK's event names: only the one the app uses.
 */
package com.facebook;

public class AppEventsConstants {
	public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
}
