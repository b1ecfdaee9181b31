/*
 * Stand-in for the BluePay billing SDK (SMS, 12Call and TrueMoney), which can't be had here. Like
 * every billing stand-in it answers unpaid: each payment is reported through the caller's Handler
 * as not paid (what 101), and only a test's own call to setPaid makes it report paid (what 100,
 * code 200). A card channel with no card number is refused the same way.
 */
package com.bluepay.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.bluepay.interfaceClass.BlueMessage;

public class BluePay {
	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean paid) {
		BluePay.paid = paid;
	}

	public static void payBySMS(Activity activity, Handler handler, String transactionId, int price,
			int priceType, String propsName, boolean showLoading) {
		answer(handler, paid, "SMS " + transactionId + " " + price);
	}

	public static void payBy12Call(Activity activity, Handler handler, String customerId,
			String transactionId, String propsName, String cardNo) {
		answer(handler, paid && !TextUtils.isEmpty(cardNo), "12Call " + transactionId + " of " + customerId);
	}

	public static void payByTrueMoney(Activity activity, Handler handler, String customerId,
			String transactionId, String propsName, String cardNo) {
		answer(handler, paid && !TextUtils.isEmpty(cardNo), "TrueMoney " + transactionId + " of " + customerId);
	}

	private static void answer(Handler handler, boolean ok, String payment) {
		BlueMessage message = ok ? new BlueMessage(200, payment + " paid") : new BlueMessage(603, payment + " not paid");
		handler.sendMessage(handler.obtainMessage(ok ? 100 : 101, message));
	}
}
