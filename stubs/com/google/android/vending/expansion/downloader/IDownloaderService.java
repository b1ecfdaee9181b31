/*
 * Stand-in for the APK expansion downloader library (see IDownloaderClient).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** The download service as the app drives it (see DownloaderServiceMarshaller.CreateProxy). */
public interface IDownloaderService {
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void setDownloadFlags(int flags);

	void requestContinueDownload();

	/** Tells the service where to send state and progress. */
	void onClientUpdated(Messenger clientMessenger);
}
