/*
 * Builds a request to the SDK's server step by step: url sets the address, param collects
 * URL-encoded pairs, and get or post sends them over HttpURLConnection. Any IOException is logged
 * and turned into a null response. url must be called before get or post.
 */
package com.lormebex.sdk.net.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lormebex.sdk.SdkConfig;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to the Gump server. get() and post() block, so call them off the UI thread; they give
 * null when the request fails.
 */
public class HttpRequest {
	private String url;
	private final StringBuilder params = new StringBuilder();

	public static HttpRequest with(Context context) {
		return new HttpRequest();
	}

	/** A path on the Gump server, which may carry a query already. */
	public HttpRequest url(String path) {
		// The path is appended as it is, so it should start with "/"; calling url again replaces
		// the earlier address.
		this.url = SdkConfig.getBaseUrl() + path;
		return this;
	}

	public HttpRequest param(String name, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(Uri.encode(name)).append('=').append(Uri.encode(value));
		return this;
	}

	public HttpResponse get() {
		// The pairs go after "?", or after "&" when the path already has a query: "/x.do?a=1" with
		// param("b", "2") becomes "/x.do?a=1&b=2".
		String query = params.length() == 0 ? "" : (url.contains("?") ? "&" : "?") + params;
		return send(url + query, null);
	}

	public HttpResponse post() {
		return send(url, params.toString());
	}

	private HttpResponse send(String address, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			try {
				// An HTTP error status makes getInputStream throw an IOException, and that also
				// ends in null.
				return new HttpResponse(IOUtils.toString(connection.getInputStream(), "UTF-8"));
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w("HttpRequest", address + ": " + e);
			return null;
		}
	}
}
