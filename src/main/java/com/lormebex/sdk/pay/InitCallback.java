/*
 * Carries the order parameters across BluePay's asynchronous client init. When init reports status
 * "200" it asks BluePayHelper for an order; any other status shows the pay_error toast.
 */
package com.lormebex.sdk.pay;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.bluepay.interfaceClass.BlueInitCallback;
import com.lormebex.sdk.util.ResourceUtil;

class InitCallback implements BlueInitCallback {
	final BluePayHelper helper;
	private final ProgressDialog progressDialog;
	private final int productId;
	private final int amount;
	private final String cardNum;
	private final String extra;

	InitCallback(BluePayHelper helper, ProgressDialog progressDialog, int productId, int amount, String cardNum, String extra) {
		this.helper = helper;
		this.progressDialog = progressDialog;
		this.productId = productId;
		this.amount = amount;
		this.cardNum = cardNum;
		this.extra = extra;
	}

	@Override
	public void initComplete(String status, String msg) {
		// The dialog is cancelled before the status is checked, so it closes on success and
		// failure alike.
		this.progressDialog.cancel();
		if (status.equals("200")) {
			helper.requestOrder(productId, amount, cardNum, extra);
		} else {
			Toast.makeText(helper.activity, ResourceUtil.getString(helper.activity, "pay_error"), Toast.LENGTH_SHORT).show();
		}
	}
}
