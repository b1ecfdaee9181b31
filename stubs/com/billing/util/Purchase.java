/*
 * Stand-in for the Google Play billing helper's purchase (see BillingHelper). Its signature is a
 * digest of its JSON, not Google's.
 */
package com.billing.util;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Purchase {
	private final String sku;
	private final String originalJson;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("productId", sku);
		json.put("developerPayload", developerPayload);
		// The purchase token is a new random UUID for each purchase made here, not a token issued
		// by Google Play.
		json.put("purchaseToken", UUID.randomUUID().toString());
		this.originalJson = new JSONObject(json).toString();
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return "Purchase " + originalJson;
	}
}
