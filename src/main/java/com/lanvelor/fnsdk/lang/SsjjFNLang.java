package com.lanvelor.fnsdk.lang;

/**
 * The update manager's strings. URL_UPDATE is the update-check address, and a game or a run sets it.
 */
public class SsjjFNLang {

	// 检查更新的地址
	public static String URL_UPDATE = "YOUR_UPDATE_URL";

	public static String MSG_NEW_UPDATE = "有新版本可以更新，是否立即更新？";
	public static String MSG_FORCE_UPDATE = "当前版本过低，请更新后继续游戏";
	public static String MSG_FOUND_NEW_VERSION = "发现新版本";
	public static String MSG_VERSION_UPDATE = "版本更新";
	public static String MSG_DOWNLOAD_FINISH = "下载完成";
	public static String MSG_PLEASE_INSTALL = "新版本已下载完成，请安装";
	public static String MSG_NOT_FOUND_SDCARD = "未找到SD卡，无法下载更新";
	public static String MSG_UPDATE = "更新";
	public static String MSG_INSTALL = "安装";
	public static String MSG_NEXT_TIME = "下次再说";
	public static String MSG_EXIT = "退出";
	public static String MSG_CANCEL = "取消";
}
