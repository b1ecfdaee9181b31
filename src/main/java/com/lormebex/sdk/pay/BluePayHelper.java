/*
 * Drives a BluePay payment from a WebView page. pay sets BluePay reference info and initialises
 * the client behind a progress dialog, then InitCallback calls requestOrder. OrderTask fetches a
 * server order id into orderId and calls paySms, pay12Call or payByTrueMoney. BluePay reports back
 * to handler on the main looper, which loads the result page into webView.
 */
package com.lormebex.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.webkit.WebView;

import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.SdkConfig;

import java.util.ArrayList;

public class BluePayHelper {
	WebView webView;
	String orderId;
	Activity activity;
	Handler handler;
	private String sign;

	public BluePayHelper(Activity activity, WebView webView, String sign) {
		this.activity = activity;
		this.webView = webView;
		this.sign = sign;
		this.handler = new BluePayHandler(this, activity.getMainLooper());
	}
	
	public void pay(int productId, final int amount, final String cardNum, final String extra) {
		Client.setRefInfo("en", "BLUEPAY_KEY_PLACEHOLDER", 56, 1000, new ArrayList<String>());
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.show();
		Client.init(activity, new InitCallback(this, dialog, productId, amount, cardNum, extra));
	}

	void paySms(String orderId, int amount) {
		// amount is multiplied by 100 before BluePay sees it, so an amount of 5 is passed as 500.
		BluePay.payBySMS(this.activity, this.handler, orderId, amount * 100,
				0, null, true);
	}

	void pay12Call(String orderId, String cardNum) {
		BluePay.payBy12Call(this.activity, this.handler, GumpSDK.userId, orderId,
				"", cardNum);
	}

	final void payByTrueMoney(String orderId, String cardNum) {
		BluePay.payByTrueMoney(this.activity, this.handler, GumpSDK.userId, orderId,
				"", cardNum);
	}

	final void requestOrder(int productId, final int amount, final String cardNum, final String extra) {
		// sign is inserted between the path and amount with no separator of its own, and extra and
		// cardNum are appended exactly as given.
		String url = "/v1/order/generate.do" + this.sign + amount
				+ "&payType=blueMobile" + "&" + SdkConfig.params.payCodeKey + "=" + productId + "&" + SdkConfig.params.extraKey + "=" + extra + "&cardNum=" + cardNum;
		new OrderTask(this, this.activity, url, productId, amount, cardNum).start();
	}

}
