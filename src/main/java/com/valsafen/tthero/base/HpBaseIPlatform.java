/*
 * Lists what the engine needs from a login and payment platform: SDK start-up, account actions,
 * payments, toolbar and button flags, and identifiers. The game's activity answers these calls,
 * and HpBaseActivity.init calls showSplashscreen and then initSDK.
 */
package com.valsafen.tthero.base;

import java.util.HashMap;

/**
 * What the game engine asks of a platform (login and payment SDK) through its activity.
 */
public interface HpBaseIPlatform {
	public void initSDK();

	/** Shows the platform's splash screen and returns how many milliseconds it stays. */
	public int showSplashscreen();

	public void login();

	public void logout();

	public void exit();

	public void setUserData(HashMap<String, String> hashMap);

	public void setParam(HashMap<String, String> param);

	public void setSdkExtraData(HashMap<String, String> hashMap);

	public void paymentInfo(HashMap<String, String> hashMap);

	public void billingCallback(String transId, boolean state);

	public void showUserCenter();

	public void switchAccount();

	public void showToolBar();

	public void hideToolBar();

	public boolean isShowCenterButton();

	public boolean isShowSwitchButton();

	public boolean isShowRegisterButton();

	public boolean isCanPay();

	public boolean isHandleLeakagePayment();

	/**
	 * HPActivityTest expects 1 from the game's activity, the same value that
	 * PLATFORM_NUM.TYPE_GUMP holds.
	 */
	public int getPlatformID();

	public String getPackageNameOfPlatform();

	public String getPlatformNameAbbr();

	public String getPushRegistrationID();
}
