/*
 * Stand-in for the APK expansion downloader library's service (see IDownloaderClient). It keeps
 * the client and the download flags it is given; as no download server can be reached here, it
 * reports to its client that the download waits for the network.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public abstract class DownloaderService extends Service {
	public static final String EXTRA_PENDING_INTENT = "EPI";
	public static final int MSG_REQUEST_CLIENT_UPDATE = 1;
	public static final int MSG_SET_DOWNLOAD_FLAGS = 2;
	public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;
	/** The library's "paused, network unavailable" state. */
	static final int STATE_PAUSED_NETWORK_UNAVAILABLE = 6;

	public int mFlags;
	private Messenger mClient;

	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST_CLIENT_UPDATE:
				mClient = (Messenger) msg.obj;
				reportState();
				break;
			case MSG_SET_DOWNLOAD_FLAGS:
				mFlags = msg.arg1;
				break;
			case MSG_REQUEST_CONTINUE_DOWNLOAD:
				reportState();
				break;
			}
		}
	});

	private void reportState() {
		try {
			mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
					STATE_PAUSED_NETWORK_UNAVAILABLE, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts no work. The library's service begins fetching the expansion files when started.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}
}
