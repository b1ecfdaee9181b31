package com.valsafen.tthero.gump;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The program's start (mvn -q test -Dtest=Start): Robolectric, as the Android host, launches
 * HPActivity with the Gump server stand-in running, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		TestSupport.serverUp();
		HPActivity game = Robolectric.buildActivity(HPActivity.class).setup().get();
		System.out.println("Screen (orientation " + game.getRequestedOrientation() + "):");
		print(game.getWindow().getDecorView(), "  ");
		// This moves Robolectric's paused main-looper clock ahead by 2000 ms and runs every task
		// posted with a delay up to then. Without it, no delayed work would have run before the
		// flag is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		System.out.println("After the splash: SDK initialised " + game._isSDKInited + ", Gump server at "
				+ TestSupport.baseUrl());
	}

	/**
	 * Walks the tree depth-first, and each level of nesting adds two spaces. Any TextView
	 * subclass, such as a Button, also shows its text.
	 */
	static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
