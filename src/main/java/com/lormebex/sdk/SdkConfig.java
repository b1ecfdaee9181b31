/*
 * Keeps the server's base URL, which stays null until GumpSDK.init sets it, and names two request
 * parameters.
 */
package com.lormebex.sdk;

/**
 * Where the Gump server is, and the names of its query parameters.
 */
public class SdkConfig {
	/** Read from the string resource gump_base_url by GumpSDK.init. */
	static String baseUrl;

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static class params {
		public static final String payCodeKey = "payCode";
		public static final String extraKey = "extra";
	}
}
