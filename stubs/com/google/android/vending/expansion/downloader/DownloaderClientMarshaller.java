/*
 * Stand-in for the APK expansion downloader library (see IDownloaderClient).
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int MSG_ONDOWNLOADPROGRESS = 11;
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Starts the download service, which must be declared in the manifest, and says that a
	 * download is needed.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		ComponentName service = new ComponentName(context, serviceClass);
		context.getPackageManager().getServiceInfo(service, 0);
		context.startService(new Intent().setComponent(service)
				.putExtra(DownloaderService.EXTRA_PENDING_INTENT, notificationClient));
		// Always DOWNLOAD_REQUIRED here. The library first checks its download records and the
		// license, and can answer NO_DOWNLOAD_REQUIRED or LVL_CHECK_REQUIRED instead.
		return DOWNLOAD_REQUIRED;
	}

	/** The client's stub: its Messenger hands the service's state and progress to the client. */
	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
					client.onDownloadStateChanged(msg.arg1);
				} else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
					client.onDownloadProgress((DownloadProgressInfo) msg.obj);
				}
			}
		});
		return new IStub() {
			private boolean bound = false;
			private final ServiceConnection connection = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
					client.onServiceConnected(new Messenger(service));
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			};

			public Messenger getMessenger() {
				return messenger;
			}

			public void connect(Context context) {
				if (!bound) {
					bound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
				}
			}

			public void disconnect(Context context) {
				if (bound) {
					context.unbindService(connection);
					bound = false;
				}
			}
		};
	}
}
