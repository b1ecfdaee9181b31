/*
 * Keeps the state of one expansion-file download in static fields shared by the activity and the
 * downloader callbacks. init must run first: it stores the context, client and file description
 * and works out the file name. startDownloadServiceIfRequired then checks the file on disk and, if
 * it is missing, starts the service and connects a client stub. onResume and onStop connect and
 * disconnect that stub along with the activity, and onServiceConnected links it to the service
 * proxy that requestContinueDownload uses.
 */
package com.valsafen.tthero.gump;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

public class OBBTools {
	
	private static IStub _downloaderClientStub = null;
	private static IDownloaderService _RemoteService = null;
	private static Context _context = null;
	private static XAPKFile _xAPKS = null;
	/**
	 * Empty until init runs.
	 */
	private static String _fileName = "";
	private static IDownloaderClient _dc = null;
	private static boolean _isInited = false;
	
	public static void init(Context context, IDownloaderClient dc, XAPKFile xAPKS) { //初始化OBB文件下载
		OBBTools._context = context;
		OBBTools._xAPKS = xAPKS;
		OBBTools._dc = dc;
		// Helpers derives the name from the main or patch flag, the version and the app package.
		OBBTools._fileName = Helpers.getExpansionAPKFileName(_context, _xAPKS.mIsMain, _xAPKS.mFileVersion);
		OBBTools._isInited = true;
	}
	
	public static String getFileName() {  //获取OBB文件名
		return OBBTools._fileName;
	}
	
	/**
	 * The file must exist at exactly the declared size; false keeps a file of the wrong size
	 * instead of deleting it.
	 */
	static private boolean expansionFilesExist() {  //验证OBB文件是否存在及其大小是否正确
		return Helpers.doesFileExist(OBBTools._context, OBBTools._fileName, OBBTools._xAPKS.mFileSize, false);
	}
	
	/**
	 * Fixed description of the expected file; HPActivity uses a size of 0 to mean no file exists.
	 */
	static public class XAPKFile { //OBB扩展包信息
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;
        public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
	
	/**
	 * Returns -2 if init has not run, 0 when the file already exists at the right size, 1 when the
	 * download service was started (connecting the client stub if a client was given), and -3 when
	 * the file is missing but no download was started or the package lookup failed.
	 */
	static public int startDownloadServiceIfRequired() { //按需启动下载OBB扩展包服务
		int result = 0;
		if (!OBBTools._isInited)
			return -2; //OBB文件未初始化
		if (!expansionFilesExist()) {
	        try {
            // The context must be an Activity; its launch categories are copied onto a single-top
            // view intent so the download notification reopens the existing activity.
            Intent launchIntent = ((Activity)OBBTools._context).getIntent();
            Intent notifierIntent = new Intent(OBBTools._context, OBBTools._context.getClass());
            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notifierIntent.setAction(Intent.ACTION_VIEW);
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    notifierIntent.addCategory(category);
                }
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(OBBTools._context, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(OBBTools._context, pendingIntent, OBBDownloaderService.class);
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
            	if (OBBTools._dc != null) {
            		OBBTools._downloaderClientStub = DownloaderClientMarshaller.CreateStub(OBBTools._dc, OBBDownloaderService.class);
					OBBTools._downloaderClientStub.connect(OBBTools._context);
            	}
            	return 1;
            }
	        } catch (PackageManager.NameNotFoundException e) {
	        	e.printStackTrace();
	        }
       		result = -3; //验证失败
		}
		return result;
	}
	
	public static void requestContinueDownload(){
		if (_RemoteService != null){
			// Allows downloading over cellular, then resumes; does nothing until
			// onServiceConnected has created the proxy.
			_RemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
			_RemoteService.requestContinueDownload();
		}
	}
	
	public static void onResume() {
		if (OBBTools._isInited && _downloaderClientStub != null)
            OBBTools._downloaderClientStub.connect(OBBTools._context);
	}
	
	public static void onStop() {
		if (OBBTools._isInited && _downloaderClientStub != null)
            OBBTools._downloaderClientStub.disconnect(OBBTools._context);
	}
	
	public static void onServiceConnected(Messenger m) { //OBB扩展包下载回调时由系统调用
		// Needs the stub created by startDownloadServiceIfRequired, because its messenger is
		// registered with the service proxy here.
		_RemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        _RemoteService.onClientUpdated(_downloaderClientStub.getMessenger());
	}
	
}
