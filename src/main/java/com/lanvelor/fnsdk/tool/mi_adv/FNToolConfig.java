/*
 * Static settings for the mi_adv ad tool plugin: plugin id and tag, app id, ad slot ids for
 * splash, interstitial and banner placements, an orientation flag, a debug flag, and the splash
 * request sizes and timeout. SplashActivity copies the splash id, the four image and view sizes
 * and the timeout unchanged into its ad request.
 */
package com.lanvelor.fnsdk.tool.mi_adv;

public class FNToolConfig {

    public static String VERSION = "1.8.8-20230824";
    // 工具插件id
    public static String fn_pluginId = "106";
    // 工具插件标识
    public static String fn_pluginTag = "mi_adv";

    // 小米appId
    public static String appId = "YOUR_XIAOMI_APP_ID";


    // 小米开屏广告ID
    public static String AD_SPLASH_TAG_ID = "";
    // 竖屏广告ID
    public static String AD_VER_TAG_ID = "";
    // 横屏广告ID
    public static String AD_HORIZONTAL_TAG_ID = "YOUR_MI_AD_HORIZONTAL_TAG_ID";

    // true为横屏
    public static boolean isHorizontal = true;

    public static boolean isDebug = false;

    //开屏最大请求宽度
    public static int imageWidth = 1080;
    //开屏最大请求高度
    public static int imageHeight = 1920;
    //开屏容器宽度
    public static int viewWidth = 1080;
    //开屏容器高度
    public static int viewHeight = 1920;
    //开屏广告超时时间
    public static int splashAdTimeOut = 1000;

    // 小米插屏广告ID 横屏
    public static String AD_INTERSTITIAL_HORIZONTAL_ID = "";
    // 小米插屏广告ID 竖屏
    public static String AD_INTERSTITIAL_VERTICAL_ID = "";
    // 小米banner广告id
    public static String AD_BANNER_ID = "YOUR_MI_AD_BANNER_ID";


}
