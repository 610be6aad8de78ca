/*
 * Static settings for the Xiaomi platform: SDK version, game and platform identifiers, app
 * credentials, screen orientation and payment mode, held in public mutable fields.
 */
package com.lanvelor.fnsdk.platform;

/***
 * 小米平台的配置
 *
 */
public class FNConfigXiaoMi {
	
	public static String VERSION = "3.4.3";
	
	/****SDK基本信息****/
	public static String fn_gameId = "YOUR_FN_GAME_ID";
	public static String fn_platformId = "14";
	public static String fn_platformTag = "xiaomi";

	public static String APPID = "YOUR_XIAOMI_APP_ID";
	public static String APPKEY = "YOUR_XIAOMI_APP_KEY";
	
	/****SDK扩展信息****/
	//游戏屏幕方向
	public static int SCREEN_ORIENTATION = 1;
	
	//充值方式
	public static int payWay = 1;
}
