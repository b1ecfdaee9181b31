/*
 * Runs on the main looper one second after a BluePay success. It closes the waiting dialog and
 * loads the server result page for the helper's orderId into its WebView.
 */
package com.lormebex.sdk.pay;

import android.app.ProgressDialog;

import com.lormebex.sdk.SdkConfig;

class ResultRunnable implements Runnable {
	final BluePayHandler handler;
	private final ProgressDialog progressDialog;

	ResultRunnable(BluePayHandler handler, ProgressDialog progressDialog) {
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	public void run() {
		this.progressDialog.cancel();
		// orderId is read when this runs, not when it was posted.
		this.handler.helper.webView.loadUrl(SdkConfig.getBaseUrl() + "/v2/p/result.do?oid="
				+ this.handler.helper.orderId);
	}
}
