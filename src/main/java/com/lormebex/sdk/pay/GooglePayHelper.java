/*
 * Coordinates a Google Play in-app purchase for one sku. start shows a progress dialog and sets up
 * a BillingHelper; SetupListener then queries inventory, and InventoryListener either consumes
 * leftover purchases or goes straight to requestOrder. GoogleOrderTask stores orderId and calls
 * launchPurchase, and PurchaseListener posts the finished purchase through GooglePurchaseTask and
 * consumes it. Every listener reaches billing through the static iabHelper rather than through its
 * own helper.
 */
package com.lormebex.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.billing.util.BillingHelper;
import com.billing.util.Purchase;
import com.lormebex.sdk.SdkConfig;
import com.lormebex.sdk.util.ResourceUtil;

public class GooglePayHelper {
	Activity activity;
	private String publicKey = "";
	String skuId;
	WebView webView;
	String orderId;
	private String pathPrefix;
	private String extra;
	private String urlSuffix;
	ProgressDialog progressDialog;
	/**
	 * Static and replaced on each start call, so listeners always use the BillingHelper from the
	 * latest start; each listener stops when it is null.
	 */
	public static BillingHelper iabHelper;
	BillingHelper.QueryInventoryFinishedListener inventoryListener = new InventoryListener(this);
	BillingHelper.OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	BillingHelper.OnConsumeFinishedListener consumeListener = new ConsumeListener(this);

	BillingHelper.OnConsumeMultiFinishedListener consumeMultiListener = new ConsumeMultiListener(this);

	public GooglePayHelper(Activity activity, String publicKey,
			String pathPrefix, String skuId, String extra, String urlSuffix) {
		this.activity = activity;
		this.skuId = skuId;
		this.pathPrefix = pathPrefix;
		this.extra = extra;
		this.urlSuffix = urlSuffix;
		this.publicKey = publicKey;
		Log.d("GoogleFragment", "Google Play public key is "
				+ (TextUtils.isEmpty(publicKey) ? "empty" : "got"));
		Log.d("GoogleFragment", "Google Play skuId is "
				+ (TextUtils.isEmpty(skuId) ? "empty" : "got"));
	}

	public void start(WebView webView) {
		this.webView = webView;

		this.progressDialog = new ProgressDialog(this.activity);
		// Touches outside cannot dismiss the dialog. It stays up until showError,
		// InventoryListener's empty-inventory path or ConsumeMultiListener closes it.
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
		iabHelper = new BillingHelper(this.activity, this.publicKey);
		iabHelper.startSetup(new SetupListener(this));
	}

	final void requestOrder() {
		// pathPrefix follows urlSuffix with no separator, the pay code is the fixed value 1003000
		// rather than the sku, and extra is appended as given.
		String url = "/v1/order/generate.do" + this.urlSuffix + this.pathPrefix + "&payType=gp" + "&"
				+ SdkConfig.params.payCodeKey + "=1003000" + "&" + SdkConfig.params.extraKey + "="
				+ this.extra;
		new GoogleOrderTask(this, this.activity, url).start();
	}

	/**
	 * Synchronized on this helper, so two order responses cannot enter launchPurchaseFlow at once
	 * through the same instance.
	 */
	protected synchronized void launchPurchase(String orderId, String skuId) {
		iabHelper.launchPurchaseFlow(this.activity, skuId, 10001, this.purchaseListener, orderId);
	}

	void sendPurchase(Purchase purchase) {
		new GooglePurchaseTask(this, activity, purchase).start();
	}

	final void showError() {
		// The null check lets this run even if start has not yet created the dialog.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		Toast.makeText(this.activity, ResourceUtil.getString(this.activity, "pay_error"), Toast.LENGTH_SHORT).show();
	}
}
