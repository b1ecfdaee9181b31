/*
 * Stand-in for the APK expansion downloader library (see IDownloaderClient).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderServiceMarshaller {
	/** The download service behind the Messenger that it handed the client. */
	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			public void setDownloadFlags(int flags) {
				// The flags travel as the message's arg1 here, while the library's proxy puts them
				// in a Bundle.
				send(Message.obtain(null, DownloaderService.MSG_SET_DOWNLOAD_FLAGS, flags, 0));
			}

			public void requestContinueDownload() {
				send(Message.obtain(null, DownloaderService.MSG_REQUEST_CONTINUE_DOWNLOAD));
			}

			public void onClientUpdated(Messenger clientMessenger) {
				send(Message.obtain(null, DownloaderService.MSG_REQUEST_CLIENT_UPDATE, clientMessenger));
			}

			private void send(Message message) {
				try {
					service.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
