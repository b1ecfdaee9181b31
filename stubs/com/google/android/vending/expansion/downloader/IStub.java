/*
 * Stand-in for the APK expansion downloader library (see IDownloaderClient).
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** The client's end of the link to the download service. */
public interface IStub {
	Messenger getMessenger();

	void connect(Context context);

	void disconnect(Context context);
}
