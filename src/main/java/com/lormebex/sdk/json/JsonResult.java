/*
 * Wraps an org.json object with lookups that never throw for a missing name, because optInt,
 * optString and optJSONObject supply the fallback.
 */
package com.lormebex.sdk.json;

import org.json.JSONObject;

/**
 * A JSON object from the Gump server. A missing name reads as 0, "" or null.
 */
public class JsonResult {
	private final JSONObject json;

	public JsonResult(JSONObject json) {
		this.json = json;
	}

	public int getInt(String name) {
		// optInt also reads numeric strings, so "5" gives 5.
		return json.optInt(name);
	}

	public String getString(String name) {
		return json.optString(name);
	}

	public JsonResult getObject(String name) {
		JSONObject object = json.optJSONObject(name);
		return object == null ? null : new JsonResult(object);
	}
}
