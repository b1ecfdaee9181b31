/*
 * Holds a response body as text; getJson parses it again on each call and gives null when the body
 * is not a JSON object.
 */
package com.lormebex.sdk.net.http;

import com.lormebex.sdk.json.JsonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
	private final String body;

	HttpResponse(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/** The body as a JSON object, or null when it is none. */
	public JsonResult getJson() {
		try {
			return new JsonResult(new JSONObject(body));
		} catch (JSONException e) {
			return null;
		}
	}
}
