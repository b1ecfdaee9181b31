/*
 * Holds the IDs and keys that HPActivity passes to its libraries: appid and appkey to
 * GumpSDK.init, GCM_SenderID to push registration, the two chartboost values to
 * Chartboost.startWithAppId, and appsflyers to AppsFlyerLib.
 */
package com.valsafen.tthero.gump;

public class SdkConfig {
	//自定义渠道ID
    public static String appid = "YOUR_GUMP_APP_ID";
    //官方后台获取的key 私钥
    public static final String appkey = "YOUR_GUMP_APP_KEY";
  //GP key
    public static String GOOGLE_Key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    
    //GCM SenderID
    public static String GCM_SenderID = "YOUR_GCM_SENDER_ID";
    
    //FB
    public static String FB_APPID = "YOUR_FACEBOOK_APP_ID";
    
    //chartboost证书
    public static final String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    public static final String chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    
    public static final String appsflyers = "YOUR_APPSFLYER_DEV_KEY";
    
    //debugMode启动调试模式
   	public static boolean debugMode = false;
}
