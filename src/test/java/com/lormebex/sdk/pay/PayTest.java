/*
 * Drives GumpActivity's pay page from end to end against TestSupport's server. Each test opens the
 * page for a product, reads the data its script would hand to the buttons, and calls bluePay or
 * googlePay as the script would. Results show up as toasts, log lines and the URL the WebView
 * loaded last. BluePay and BillingHelper have static paid flags that the tests switch.
 */
package com.lormebex.sdk.pay;

import static com.valsafen.tthero.gump.TestSupport.await;
import static com.valsafen.tthero.gump.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.billing.util.BillingHelper;
import com.bluepay.pay.BluePay;
import com.lormebex.sdk.GumpActivity;
import com.lormebex.sdk.GumpSDK;
import com.valsafen.tthero.gump.R;
import com.valsafen.tthero.gump.TestSupport;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	GumpActivity page;
	/** The data that the server's pay page hands to its buttons. */
	JSONObject d;
	String payError;

	@Before
	public void openThePayPage() throws Exception {
		TestSupport.serverUp();
		Application app = RuntimeEnvironment.getApplication();
		// The pay page reads the user id straight from GumpSDK, so it is set here without logging
		// in.
		GumpSDK.init(app, "app1", "key", "1000");
		GumpSDK.userId = "10001";
		Bundle item = new Bundle();
		item.putString("product", "gem");
		// A float, so the page's query carries amount=5.0.
		item.putFloat("amount", 5);
		item.putString("extraInfo", "t1");
		page = Robolectric.buildActivity(GumpActivity.class, new Intent(app, GumpActivity.class).putExtras(item)).setup().get();
		// Fetches the page the WebView loaded and takes the object assigned to d; the lazy match
		// stops at the first "});" and does not cross a line break, so the object must sit on one
		// line.
		Matcher data = Pattern.compile("var d=(\\{.*?\\});").matcher(IOUtils.toString(new URL(lastUrl()), "UTF-8"));
		assertTrue(data.find());
		d = new JSONObject(data.group(1));
		payError = page.getString(R.string.pay_error);
	}

	@After
	public void unpaid() {
		// Both flags are static, so each test leaves them unpaid for the next one.
		BluePay.setPaid(false);
		BillingHelper.setPaying(false);
	}

	String lastUrl() {
		return shadowOf(TestSupport.webView(page)).getLastLoadedUrl();
	}

	void bluePay(int productId, String cardNum) {
		// Passes the page's own amount, extra and sign, as its button would.
		page.bluePay(productId, d.optInt("amount"), cardNum, d.optString("extra"), d.optString("sign"));
	}

	void googlePay(String publicKey) {
		page.googlePay(publicKey, d.optString("pathPrefix"), d.optString("sku"), d.optString("extra"), d.optString("urlSuffix"));
	}

	@Test
	public void bluePayUnpaidSmsOfTheOrderShowsPayError() throws Exception {
		bluePay(1024001, "");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(payError, ShadowToast.getTextOfLatestToast());
		// With no payment made, the helper logs the server's refusal and the user sees only the
		// generic error.
		assertTrue(logged("BluePayHelper", " 500 not paid"));
	}

	@Test
	public void bluePayPaidShowsTheOrdersResultPageAfterASecond() throws Exception {
		BluePay.setPaid(true);
		bluePay(1024003, "card-1");
		await(() -> logged("BluePayHelper", "blue message:200,TrueMoney "));
		assertTrue(lastUrl().contains("/v1/pay/page.html"));
		// The result page comes after a one-second delay on the main loop; until it passes, the
		// WebView still shows the pay page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Matcher oid = Pattern.compile("/v2/p/result.do\\?oid=(\\d+)$").matcher(lastUrl());
		assertTrue(lastUrl(), oid.find());
		assertTrue(logged("BluePayHelper", "TrueMoney " + oid.group(1) + " of 10001 paid"));
		assertTrue(IOUtils.toString(new URL(lastUrl()), "UTF-8").contains("Order " + oid.group(1) + " (blueMobile, 5)"));
	}

	@Test
	public void bluePayFailsOnInitOrServerAndStartsNothingForOtherProducts() throws Exception {
		// Calls the init callback directly with a failing code, to reach the error path without a
		// real init.
		new InitCallback(new BluePayHelper(page, null, d.optString("sign")), new ProgressDialog(page), 1024001, 5, "",
				"t1").initComplete("401", "no key");
		assertEquals(payError, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		bluePay(1024009, "");
		await(() -> logged("BluePayHelper", "\"code\":100000"));
		assertFalse(logged("BluePayHelper", "blue message"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// With the server gone the request fails, and that also ends in the pay error.
		TestSupport.server.stop();
		TestSupport.server = null;
		bluePay(1024001, "");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(payError, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void googlePlayPaidConsumesLeftoversPostsThePurchaseAndShowsTheResult() throws Exception {
		BillingHelper.setPaying(true);
		BillingHelper play = new BillingHelper(page, "key");
		play.startSetup(result -> {});
		// An owned purchase from before is set up first; the empty inventory at the end shows it
		// was consumed along with the new one.
		play.launchPurchaseFlow(page, "old", 1, (result, purchase) -> {}, "left-over");
		googlePay(d.optString("publicKey"));
		await(() -> lastUrl().contains("/v2/p/result.do?oid="));
		assertTrue(IOUtils.toString(new URL(lastUrl()), "UTF-8").contains("(gp, 5.0): paid"));
		play.queryInventory((result, inventory) -> assertTrue(inventory.getAllPurchases().isEmpty()));
	}

	@Test
	public void googlePlayUnpaidStopsAndWithoutAKeyShowsPayError() throws Exception {
		googlePay(d.optString("publicKey"));
		await(() -> logged("GoogleFragment", "Purchase finished"));
		assertTrue(lastUrl().contains("/v1/pay/page.html"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// No await is needed: runOnUiThread runs at once on the main thread, which is where the
		// test runs.
		googlePay("");
		assertEquals(payError, ShadowToast.getTextOfLatestToast());
	}
}
