/*
 * Stand-in for the Google Play billing helper's result (see BillingHelper). Response 0 is success.
 */
package com.billing.util;

public class BillingResult {
	private final int response;
	private final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
