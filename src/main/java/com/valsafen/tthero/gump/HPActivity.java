/*
 * Connects the game framework in HpBaseActivity to the login, payment, ad, analytics, push and
 * expansion-file libraries by implementing the HpBaseIPlatform hooks such as initSDK, login,
 * payItem and setUserData. onCreate reads the expansion-file description from the activity
 * meta-data, starts the ad and analytics sessions, then calls init last. Login results come back
 * through onActivityResult and are passed to onLoginSuccess. When an expansion file is declared,
 * initObb drives OBBTools, and the IDownloaderClient callbacks share one progress dialog and set
 * _isObbDownloaded once the file is present.
 */
package com.valsafen.tthero.gump;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.billing.util.BillingHelper;
import com.valsafen.tthero.base.HpBaseActivity;
import com.valsafen.tthero.base.HpBaseIPlatform;
import com.valsafen.tthero.base.HpBaseUtil;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.lormebex.sdk.GumpSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class HPActivity extends HpBaseActivity implements HpBaseIPlatform, IDownloaderClient {
	/**
	 * Non-null only while a download is on screen: initObb opens it only when it is null, and
	 * onDownloadStateChanged dismisses and clears it on completion or on an exit state, so a
	 * second initObb call does not open a second dialog.
	 */
	private ProgressDialog progressDialog;
	final HPActivity me = this;
	/**
	 * Built in onCreate from meta-data; a size of 0 means there is no expansion file, and both
	 * initObb and getOBBFileName test for that first.
	 */
	private OBBTools.XAPKFile xAPKS;
	/**
	 * Static so setPushRegistrationID can update it without an activity instance; starts empty and
	 * initGCM fills it from the stored registration.
	 */
	static String _regId = "";
	/**
	 * Assigned on the UI thread inside setUserData, so it stays null until player data has first
	 * been set.
	 */
	public BillingHelper mHelper;
	AppEventsLogger logger;
	private Chartboost chartboost;
	
    /**
     * Built once in initSDK and shown by both onBackPressed and exit, so those two need initSDK to
     * have run first.
     */
    private AlertDialog.Builder alertDialogBuilder;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSensorLandscape(true); //设置横屏
        
        //加载OBB扩展包相关信息，须在Meta-data里配置
        boolean isMain = false;
        int fileVersion = 0;
        long fileSize = 0;
        // If the activity lookup fails, the defaults stay (patch file, version 0, size 0), and the
        // size of 0 later turns the expansion download off.
        try {
        	PackageManager pm = getPackageManager();
        	ComponentName cn = new ComponentName(this, HPActivity.class);
        	ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
        	Bundle b = ai.metaData;
        	isMain = b.getBoolean("ISMAIN");
        	fileVersion = b.getInt("FILE_VERSION");
        	// FILE_SIZE is read with getInt, so the declared size must fit in 32 bits before it is
        	// widened to long.
        	fileSize = b.getInt("FILE_SIZE");
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        }
        xAPKS = new OBBTools.XAPKFile(isMain, fileVersion, fileSize); //设置OBB文件信息
                
        //Interstitial show
        Chartboost.startWithAppId(this, SdkConfig.chartboostAppId, SdkConfig.chartboostAppSignature);
        Chartboost.onCreate(me);

        logger = AppEventsLogger.newLogger(this);

        MobclickAgent.updateOnlineConfig(me);
        // Called last so that every field set above, including logger used by login and payItem,
        // exists before the framework starts.
        init(this);//初始化框架
    }

    @Override
    public void initSDK() {
    	// The YES handler calls onDestroy itself because System.exit ends the process without
    	// running the normal lifecycle, so the payment manager and ad session would not otherwise
    	// be released.
    	alertDialogBuilder = new AlertDialog.Builder(this)
        .setMessage("Are you sure EXIT？")
        .setCancelable(true)
        .setPositiveButton("YES", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
            	HPActivity.this.onDestroy();
            	System.exit(0);
            }
        })
        .setNegativeButton("NO", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	}
        });
    	initGCM();
       	
        //GumpSDK初始化
        GumpSDK.init(getApplicationContext(), SdkConfig.appid, SdkConfig.appkey, "1000");
        GumpSDK.setLogoShow(true);
        
        //appsFlyer
        AppsFlyerLib.setAppsFlyerKey(SdkConfig.appsflyers);
        AppsFlyerLib.sendTracking(getApplicationContext());

        initSDKComplete();//在同步SDK初始化完成后，必须调用
    }
    
    /**
     * Reads the stored push registration ID and, when it is empty, registers with
     * SdkConfig.GCM_SenderID. Registration finishes in the background, so the second
     * getRegistrationId call can still return an empty string; setPushRegistrationID can store the
     * final ID later. Any exception, for example from checkDevice or checkManifest, is swallowed
     * so start-up continues without push.
     */
    private void initGCM(){
    	try {
    		GCMRegistrar.checkDevice(this);
    		GCMRegistrar.checkManifest(this);
    		_regId = GCMRegistrar.getRegistrationId(this);
    		if (_regId.equals("")) {
    			GCMRegistrar.register(this, SdkConfig.GCM_SenderID);
    			_regId = GCMRegistrar.getRegistrationId(this);			
    			Log.v("GCM", "new device" + GCMRegistrar.isRegistered(this) + "_" + _regId);
    		} else {
    			Log.i("GCM", "Already registered_" + _regId);
    		}
		} catch (Exception e) {
		}
    }
    
    //GooglePalay设置回调函数
    public void onGPPaySuccess(String retArgs){
		// Passes the purchase result string unchanged to the framework's onCheckSDKPay.
		onCheckSDKPay(retArgs);
    }

    @Override
    public void login() {
    	// Opens the GumpSDK login screen; its result comes back through onActivityResult with
    	// GumpSDK.REQUEST_LOGIN. The Login event is logged when the screen is requested, not when
    	// login succeeds.
    	GumpSDK.start(me); // 调用gump的登陆
    	logger.logEvent("Login");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the login request code are treated as login results; all others are
        // ignored.
        if (requestCode == GumpSDK.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
            	String uid = data.getStringExtra("userId");
        		String sessionkey = data.getStringExtra("sessionKey");
        		// The SDK's sessionKey extra is stored under sid, the key the framework reads;
        		// userId keeps its name.
        		HashMap<String, String> userData = new HashMap<String, String>();
        		userData.put("userId", uid);
        		userData.put("sid", sessionkey);
        		//登录回调，登录成功后传入返回的用户数据
        		onLoginSuccess(userData);//登录成功
        		
        		//appsFlyer
        		AppsFlyerLib.setAppId(uid);
        		// AppsFlyerLib gets the user ID before the success event is sent, so the event
        		// carries it.
        		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "onLoginSuccess", "");
        		
        		//显示广告
        		Chartboost.showInterstitial("Default");
            } else if (resultCode == RESULT_CANCELED) {
                // Only a cancel shows a message; any other non-OK result code does nothing.
                Toast.makeText(this, "operate be canceled", Toast.LENGTH_SHORT).show();
            }
            
        }
    }
    
    @Override
    public void logout() {
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(me);
        }
    
    @Override
    protected void onPause() {
    super.onPause();
    Chartboost.onPause(me);
    MobclickAgent.onPause(me);
    }
    
    @Override
    protected void onResume() {
    super.onResume();
    Chartboost.onResume(me);
    // Reconnects the download client stub if initObb started a download; onStop disconnects it
    // again.
    OBBTools.onResume();
    
    // Logged on every resume, so coming back from the background counts as another activation.
    logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
    
    MobclickAgent.onResume(me);
    }
    
    @Override
    protected void onStop() {
    super.onStop();
    Chartboost.onStop(me);
    OBBTools.onStop();
    }

    /**
     * GooglePlayPayMgr is released before super.onDestroy. Any exception is swallowed, and the
     * steps after the one that threw, such as Chartboost.onDestroy, are then skipped. The exit
     * dialog also calls this method directly.
     */
    @Override
    protected void onDestroy() { 
        try { 
        	GooglePlayPayMgr.getInstance().onDestroy();
            super.onDestroy();
            Chartboost.onDestroy(me);
        } catch (Exception e) {
        } 
    }
    
    /**
     * Decides when the game may use the expansion file. With no file, or with a file already on
     * disk at the declared size, it sets _isObbDownloaded at once. A negative result from OBBTools
     * (init not run, or the file is missing and no download was started) shows an error whose OK
     * ends the process. A positive result means the download service is running, so a progress
     * dialog opens and the downloader callbacks below finish the job.
     */
    public void initObb() {
    	if (xAPKS.mFileSize == 0) { //无OBB文件
    		_isObbDownloaded = true; //直接设置下载完成状态
    	}
    	else {
    		OBBTools.init(this, this, xAPKS); //初始化OBB下载服务
    		int ret = OBBTools.startDownloadServiceIfRequired(); //开始下载
    		if (ret < 0) {
    			// Display the error
    			new AlertDialog.Builder(this)
    			.setTitle("Error")
    			.setMessage("Can't DownLoad OBB File!")
    			.setPositiveButton("Ok",
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					System.exit(0);
    				}
    			}).show();
    		} else if (ret == 0) {
    			_isObbDownloaded = true; //OBB文件已存在，设置下载完成状态
    		} else if(ret > 0 && progressDialog == null) {
    			// Downloading
    			progressDialog = ProgressDialog.show(this, "Download file Now...", "Please wait...", true,
    			 false);
    		}
    	}
	}
    
    /**
     * Back acts like exit: the confirmation dialog opens and a rewarded video is requested at the
     * same time. super.onBackPressed is never called, so back alone never closes the activity.
     */
    public void onBackPressed() {
    	MobclickAgent.onKillProcess(me);
    	
    	//显示退出窗口
    	alertDialogBuilder.show();
    	Chartboost.showRewardedVideo("Game Over");
	}

    /**
     * Turns the framework's string map into the Bundle that GumpSDK.pay expects: price is parsed
     * to a float amount, playerId goes in as both nick and roleId, and transId travels as
     * extraInfo. A missing price throws NullPointerException and a non-numeric one
     * NumberFormatException before anything is sent. The analytics events fire right after the pay
     * screen is requested, before its outcome is known, and the method always returns 0.
     */
    public int payItem(final HashMap<String, String> args) {
    	// 海外支付
        float amount = Float.parseFloat(args.get("price"));
    	Bundle userdata = new Bundle();
    	//nick extraInfo serverId roleId
        userdata.putString("nick", args.get("playerId"));
        userdata.putString("product", args.get("title"));
        userdata.putFloat("amount", amount); 
        userdata.putString("extraInfo", args.get("transId"));
        userdata.putString("serverId", args.get("serverId"));
        userdata.putString("roleId", args.get("playerId"));
 
        GumpSDK.pay(me, userdata);
        // Parsed again as a double for the event value: "4.99" gives amount 4.99f for the payment
        // and 4.99 for the add-to-cart event.
        double price = Double.parseDouble(args.get("price"));
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "USD");
        parameters.putString("fb_content_type", "Diamon");
        parameters.putString("fb_content_id", args.get("Id"));
        logger.logEvent("fb_mobile_add_to_cart", price, parameters);
    	
    	AppsFlyerLib.setCurrencyCode("USD");
        // The raw price string is sent as the purchase event value, with USD as the currency.
        AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase", args.get("price"));
        
        return 0;
    }
    
    public void complain(String message) {
        alert("Error: " + message);
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; each call builds a new dialog,
     * so repeated calls stack dialogs.
     */
    public void alert(final String message) {
	    runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(HPActivity.this);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                bld.create().show();
            }
        });
    }

    @Override
    public boolean isShowCenterButton() {
        return false;
    }

    @Override
    public boolean isShowSwitchButton() {
        return false;
    }

    @Override
    public void showUserCenter() {
        
    }

    @Override
    public void switchAccount() {
        
    }

    @Override
    public void showToolBar() {
        
    }

    @Override
    public void hideToolBar() {
        
    }

    /**
     * Parses playerLevel first, so a missing or non-numeric level throws before the payment setup
     * below runs.
     */
    @Override
    public void setUserData(HashMap<String, String> hashMap) {
    	int playerLevel = Integer.parseInt(hashMap.get("playerLevel"));

		// Only levels 3, 10 and 20 send a milestone event; for example level 10 sends
		// "Level10Finish", and every other level sends nothing.
		switch (playerLevel){
		case 3:
			AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "Level"+playerLevel+"Finish", "");
			break;
		case 10:
			AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "Level"+playerLevel+"Finish", "");
			break;
		case 20:
			AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "Level"+playerLevel+"Finish", "");
	        break;
		}
        
        try{
        // Runs on the UI thread on every call, so GooglePlayPayMgr.onInit and Setup repeat each
        // time player data is set, and mHelper is reassigned each time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	//初始化GooglePlayPayMgr
            	mHelper =  GooglePlayPayMgr.getInstance().onInit(HPActivity.this);
            	GooglePlayPayMgr.getInstance().Setup();
            }
        });
        }catch(Exception e){
        	
        }
    }



    public void setSdkTransId(String TransId) {

    }

    @Override
    public int showSplashscreen() {
    	setContentView(R.layout.splashscreen);
        return 2000;
    }

    @Override
    public void exit() {
    	// Same sequence as onBackPressed; the process ends only if the user confirms with YES.
    	MobclickAgent.onKillProcess(me);
    	
    	//显示退出窗口
    	alertDialogBuilder.show();
    	Chartboost.showRewardedVideo("Game Over");
    }

    @Override
    public int getPlatformID() {
        return HpBaseUtil.PLATFORM_NUM.TYPE_GUMP.getValue();
    }

    @Override
    public String getPackageNameOfPlatform() {
        // A fixed name, not getPackageName(); getOBBFileName builds the expansion directory from
        // it, so the two must match the folder the file is stored in.
        return "com.valsafen.tthero.gump";
    }

    @Override
    public String getPlatformNameAbbr() {
        return "agump";
    }

    @Override
    public void setParam(HashMap<String, String> param) {

    }
    
    @Override
    public boolean isCanPay() {
        return true;
    }

    @Override
    public boolean isShowRegisterButton() {
        return false;
    }

    @Override
    public boolean isHandleLeakagePayment() {
        return false;
    }
    
    @Override
    public void setSdkExtraData(HashMap<String, String> hashMap){
    }

	@Override
	public void billingCallback(String transId, boolean state) {
		
	}

	@Override
	public void paymentInfo(HashMap<String, String> hashMap) {
		
	}
	
	/**
	 * Returns an empty string when there is no expansion file. Otherwise it returns something like
	 * <external storage>/Android/obb/com.valsafen.tthero.gump/<name>. The directory uses the platform
	 * package name, not getPackageName(), and the file name is empty until OBBTools.init has run.
	 */
	public String getOBBFileName() {
		// The size check comes before any OBBTools call, so this works even if initObb never ran.
		if (xAPKS.mFileSize == 0)
			return ""; //无OBB文件
		String ret = Environment.getExternalStorageDirectory().getAbsolutePath();
	    ret += "/Android/obb/" + getPackageNameOfPlatform(); //平台独立数据目录
	    return ret + "/" + OBBTools.getFileName();
	}
	
	public void onServiceConnected(Messenger m) { //OBB扩展包下载回调时由系统调用
		OBBTools.onServiceConnected(m);
	}
	
	/**
	 * Sorts the downloader state into groups: the states listed before bExit show an error and end
	 * the process, 8 and 9 ask the service to continue over cellular, and 5 marks completion; any
	 * other state only updates the progress message.
	 */
	public void onDownloadStateChanged(int newState) { //OBB扩展包下载回调时由系统调用
		boolean bExit = false;
		boolean showMsg = false;
		switch (newState) {
			case 7:
			case 10:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				bExit = true;
				break;
			case 8:
			case 9:
				showMsg = true;
				break;
			default:
				break;
		}	
		
		// 5: 下载完成
		if ((bExit || newState == 5) && progressDialog != null) {
			progressDialog.dismiss(); //结束进度条显示
			progressDialog = null;
		}
		
		if (bExit) { //失败退出
			new AlertDialog.Builder(this)
			.setTitle("Error")
			.setMessage(getString(Helpers.getDownloaderStringResourceIDFromState(newState)))
			.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						System.exit(0);
					}
				})
			.show();
		}
		else if (showMsg) {
			OBBTools.requestContinueDownload(); //继续下载
		}
		else if (newState == 5) { //下载完成设置状态
			_isObbDownloaded = true;
		}
		else if (progressDialog != null){		
			progressDialog.setMessage(getString(Helpers.getDownloaderStringResourceIDFromState(newState)));
		}
	}
	
	public void onDownloadProgress(DownloadProgressInfo progress) { //OBB扩展包下载回调时由系统调用
		if (progressDialog != null) {
			// Multiplying by 100.0 makes the division floating point, so long byte counts neither
			// overflow nor truncate to 0: 52428800 of 104857600 bytes gives 50, and the cast drops
			// any fraction.
			int _cur_percent = (int) (progress.mOverallProgress * 100.0 / progress.mOverallTotal); //计算已下载百分比
			progressDialog.setTitle("Download " + _cur_percent + "%");
		}
	}
	
	/**
	 * Static so code without the activity instance can store the ID; it overwrites whatever
	 * initGCM read.
	 */
	public static void setPushRegistrationID(String regId) {
		_regId = regId;
		Log.v("GCM", "new device_" + _regId);
	}
	
	@Override
	public String getPushRegistrationID()
	{
    	return null;
    }
	
}
