/*
 * Stand-in for the APK expansion downloader library, which no registry serves as a plain jar. The
 * download server, Google Play, can't be had here: the stand-in does the local work (file names,
 * the size check, starting and binding the download service, messages between service and client)
 * and its service reports that no download server can be reached.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** What the download service reports to the app (see DownloaderClientMarshaller.CreateStub). */
public interface IDownloaderClient {
	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
