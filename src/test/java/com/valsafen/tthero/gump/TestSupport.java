/*
 * Helpers the tests share. serverUp binds one GumpServer to the address in the app's gump_base_url
 * resource. await then pumps the main looper until a test's condition holds, often a log line that
 * logged finds or a state of the SDK's WebView.
 */
package com.valsafen.tthero.gump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lormebex.server.GumpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.concurrent.Callable;

public class TestSupport {
	public static String baseUrl() {
		return RuntimeEnvironment.getApplication().getString(R.string.gump_base_url);
	}

	public static GumpServer server;

	/** Starts the Gump server stand-in where the app's setting points, once for all tests. */
	public static void serverUp() throws IOException {
		// Only one server is made per JVM, and it is never stopped. A second one bound to the same
		// host and port would throw.
		if (server == null) {
			server = new GumpServer(baseUrl(), SdkConfig.GOOGLE_Key);
		}
	}

	/** Runs the main looper until the condition holds, while the app's background work ends. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before this assertion, so it gets one last check after the
			// ten seconds of wall time have passed. The sleep gives background threads time to run
			// between rounds.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The WebView that the Gump SDK's screen shows. */
	public static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
