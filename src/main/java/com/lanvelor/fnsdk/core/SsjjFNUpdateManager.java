/*
 * Drives an app self-update flow through dialogs. checkUpdateInfo stores the context and listener
 * and hands the check to the FNUpdateManager2 singleton, while the deprecated checkUpdateInfo000
 * reads the installed versionName and starts an UpdateInfoThread that reports to a
 * VersionCheckCallback. The prompt dialogs offer install when a file already exists at the static
 * apkPath and update otherwise. The download dialogs need mounted external storage, then show a
 * progress bar and run DownloadTask on a new thread. A check method must run first, because every
 * dialog is built on the stored context.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager2;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.File;
import java.lang.reflect.Constructor;

public class SsjjFNUpdateManager {
	Context context;
	SsjjFNUpdateListener listener;
	private AlertDialog dialog;
	AlertDialog progressDialog;
	ProgressBar progressBar;
	long downloadedSize;
	long totalSize;
	int progress;

	String updateUrl = SsjjFNLang.URL_UPDATE;
	String downloadDir = "download_for_update";
	String apkName = "name_apk";
	String tempApkName = "name_tempapk";
	String newUpdateMsg = SsjjFNLang.MSG_NEW_UPDATE;
	String forceUpdateMsg = SsjjFNLang.MSG_FORCE_UPDATE;
	String extraInfo = "";

	/**
	 * Static, so these paths and the version name are shared by every manager instance; the prompt
	 * dialogs choose install or update by whether apkPath exists, and installDownloadedApk moves
	 * tempApkPath onto apkPath.
	 */
	static String tempApkPath = "";
	static String apkPath = "";
	static String newVersionName = "";

	private String sourceDir = "";

	boolean downloading = false;

	/**
	 * On API 11 and later, this finds the nested Builder class by reflection and calls its
	 * (Context, int) constructor with THEME_DEVICE_DEFAULT_LIGHT. If the lookup or construction
	 * fails, it falls back to the plain one-argument builder.
	 */
	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		AlertDialog.Builder builder = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Class[] classes = AlertDialog.class.getDeclaredClasses();
				for (Class c : classes) {
					// Only the first nested class whose name ends in Builder is tried: success
					// breaks the loop, and an exception (for example no (Context, int)
					// constructor) leaves the loop through the catch with builder still null.
					if (c.getName().endsWith("Builder")) {
						Constructor constructor = c
								.getConstructor(Context.class, int.class);
						builder = (AlertDialog.Builder) constructor
								.newInstance(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		return builder;
	}

	/**
	 * Created when the manager is constructed; checkUpdateInfo000 posts its NO_NETWORK and
	 * CHECK_FAILURE codes here instead of calling the listener directly.
	 */
	Handler handler = new UpdateHandler(this);

	private Thread updateThread;

	private String cancelMsg = SsjjFNLang.MSG_CANCEL;

	/**
	 * Bytes are truncated to whole kilobytes first, and only results above 1024 KB switch to
	 * megabytes with two decimals: 500000 gives 488k, exactly 1048576 gives 1024k, and 3500000
	 * gives 3417 KB, shown as 3.34M.
	 */
	String formatSize(long v) {
		int size = (int) (v / 1024);

		if (size > 1024) {

			float megabytes = (float) size / 1024;

			return String.format("%.2fM", megabytes);

		} else {
			return size + "k";
		}
	}

	/**
	 * Forced prompt that neither back nor an outside touch can dismiss; with the apk already
	 * downloaded it offers install, otherwise it shows newVersionName with the forced-update text,
	 * and the other button always goes to ForceUpdateExitListener.
	 */
	void showForceUpdateDialog(SsjjFNUpdateListener listener) {

		AlertDialog.Builder builder;

		boolean apkExists = new File(apkPath).exists();

		builder = getAlertDialogBuilder(context);

		String newText = SsjjFNLang.MSG_FOUND_NEW_VERSION + ": ";

		if (!apkExists) {
			builder.setTitle(newText + newVersionName);
			builder.setMessage(forceUpdateMsg);

		} else {
			builder.setTitle(SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage(SsjjFNLang.MSG_PLEASE_INSTALL);
		}
		builder.setPositiveButton(
				apkExists ? SsjjFNLang.MSG_INSTALL: SsjjFNLang.MSG_UPDATE,
				new ForceUpdateConfirmListener(this, apkExists, listener));

		builder.setNegativeButton(SsjjFNLang.MSG_EXIT, new ForceUpdateExitListener(this, listener));

		builder.setCancelable(false);

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void startDownload(final String url, String downDir,
			final IUpdateCallback updateCallback) {
		new UpdateInfoThread(this, url, updateCallback).start();
	}

	/**
	 * 比较版本号，旧版本号低于新版本号时返回true，否则返回false
	 * 
	 * @param oldVersion
	 * @param newVersion
	 * @return
	 */
	final boolean compareVersion(String oldVersion, String newVersion) {
		String[] oldArr = oldVersion.split("\\.");
		String[] newArr = newVersion.split("\\.");
		
		// Parts are compared numerically from the left and the first differing part decides: 1.2.3
		// against 1.3.0 stops at the second part, where 2 < 3, and returns true, while 1.2 against
		// 1.2 returns false at the last part.
		int oldLen = oldArr.length;
		int newLen = newArr.length;
		
		if (oldLen == newLen) {
			// 版本号的长度是一样的
			for (int i = 0; i < oldLen; i++) {
				// A part that is not a plain integer, such as 3-beta, makes Integer.valueOf throw
				// NumberFormatException, which this method does not catch.
				if (Integer.valueOf(oldArr[i]) < Integer.valueOf(newArr[i])) {
					// 版本号第i位小于新版本，则返回true
					return true;
				} else if (Integer.valueOf(oldArr[i]) > Integer.valueOf(newArr[i])) {
					// 版本号第i位大于新版本，则返回false
					return false;
				} else {
					
					// 版本号第i位等于新版本，则判断最后一位
					if (i == oldLen - 1) {
						return false;
					}
				}
			}
		} else {
			
			int minLen;
			if (oldLen > newLen) {
				minLen = newLen;
			} else {
				minLen = oldLen;
			}
			// When the shared prefix is equal, the shorter string counts as older: 1.2 against
			// 1.2.0 returns true, and 1.2.0 against 1.2 returns false.
			for (int i = 0; i < minLen; i++) {
				
				if (Integer.valueOf(oldArr[i]) < Integer.valueOf(newArr[i])) {
					// 版本号第i位小于新版本，则返回true
					return true;
				} else if (Integer.valueOf(oldArr[i]) > Integer.valueOf(newArr[i])) {
					// 版本号第i位大于新版本，则返回false
					return false;
				} else {
					
					// 版本号前几位跟新版本相同，则判断最小长度的那位版本号
					if (i == minLen - 1) {
						// 老版本号位数不多于新版本号，返回true
						if (oldLen <= newLen) {
							return true;
						} else {
							// 老版本号位数多于新版本号，返回false
							return false;
						}
					}
				}
			}
			
		}

		// Reached only when a split yields no parts, so neither loop body runs.
		return false;
	}

	/**
	 * Optional prompt with the same install-or-update choice as the forced one, but its other
	 * button defers through OptionalUpdateLaterListener; setCancelable(false) still blocks the
	 * back key.
	 */
	final void showOptionalUpdateDialog(SsjjFNUpdateListener listener) {
		boolean exists = new File(apkPath).exists();

		AlertDialog.Builder builder;

		builder = getAlertDialogBuilder(context);

		String newText = SsjjFNLang.MSG_FOUND_NEW_VERSION + ": ";

		if (!exists) {
			builder.setTitle(newText + newVersionName);
			builder.setMessage(newUpdateMsg);
		} else {
			builder.setTitle(SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage(SsjjFNLang.MSG_PLEASE_INSTALL);
		}
		builder.setPositiveButton(
				exists ? SsjjFNLang.MSG_INSTALL: SsjjFNLang.MSG_UPDATE,
				new OptionalUpdateConfirmListener(this, exists, listener));

		builder.setNegativeButton(SsjjFNLang.MSG_NEXT_TIME,
				new OptionalUpdateLaterListener(this, listener));

		builder.setCancelable(false);

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * One Runnable instance is reused: each startDownloadThread call wraps it in a new Thread and
	 * keeps only the latest thread in updateThread.
	 */
	private Runnable downloadTask = new DownloadTask(this);

	private void startDownloadThread() {
		updateThread = new Thread(downloadTask);
		updateThread.start();
	}

	/**
	 * Without mounted external storage it shows a toast, reports onNotSDCard and returns before
	 * any dialog or thread exists; otherwise it shows a progress dialog with a cancel button,
	 * calls onNormalUpdateLoading, and only then starts the download thread.
	 */
	final void showNormalDownloadDialog(SsjjFNUpdateListener listener) {

		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {

			Toast.makeText(context, SsjjFNLang.MSG_NOT_FOUND_SDCARD,
					Toast.LENGTH_SHORT).show();

			if (listener != null) {
				listener.onNotSDCard();
			}
			return;
		}

		AlertDialog.Builder builder = getAlertDialogBuilder(context);

		builder.setTitle(SsjjFNLang.MSG_VERSION_UPDATE);

		FrameLayout frameLayout = new FrameLayout(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		frameLayout.setLayoutParams(params);

		int horizontalPadding = SsjjFNUtility.dp2px(context, 10);

		int verticalPadding = SsjjFNUtility.dp2px(context, 20);

		frameLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);

		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		progressBar.setLayoutParams(progressParams);

		frameLayout.addView(progressBar);

		builder.setView(frameLayout);

		builder.setNegativeButton(SsjjFNLang.MSG_CANCEL, new NormalDownloadCancelListener(this, listener));

		builder.setCancelable(false);

		progressDialog = builder.create();

		progressDialog.show();

		if (listener != null) {
			listener.onNormalUpdateLoading();
		}

		startDownloadThread();
	}

	/**
	 * The result of renameTo is not used and the existence test afterwards decides, so an apk left
	 * at apkPath by an earlier run is still installed when there is no temp file.
	 */
	final void installDownloadedApk() {
		File tempFile = new File(tempApkPath);
		File apkFile = new File(apkPath);

		tempFile.renameTo(apkFile);

		if (!apkFile.exists()) {
			// 未找到安装包文件
			return;
		}

		UpdateUtil.installApk(context, apkFile.getAbsolutePath());
	}

	/**
	 * Same storage check and progress layout as showNormalDownloadDialog, but the cancel button
	 * uses cancelMsg with ForceDownloadCancelListener, outside touches are ignored, and the
	 * listener gets onForceUpdateLoading.
	 */
	final void showForceDownloadDialog(SsjjFNUpdateListener listener) {
		String status = Environment.getExternalStorageState();

		if (!status.equals(Environment.MEDIA_MOUNTED)) {

			Toast.makeText(context, SsjjFNLang.MSG_NOT_FOUND_SDCARD,
					Toast.LENGTH_SHORT).show();

			if (listener != null) {
				listener.onNotSDCard();
			}
			return;
		}

		AlertDialog.Builder builder = getAlertDialogBuilder(context);

		builder.setTitle(SsjjFNLang.MSG_VERSION_UPDATE);

		FrameLayout frameLayout = new FrameLayout(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		frameLayout.setLayoutParams(params);

		int horizontalPadding = SsjjFNUtility.dp2px(context, 10);

		int verticalPadding = SsjjFNUtility.dp2px(context, 20);

		frameLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);

		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		progressBar.setLayoutParams(progressParams);

		frameLayout.addView(progressBar);

		builder.setView(frameLayout);

		builder.setNegativeButton(cancelMsg, new ForceDownloadCancelListener(this, listener));

		builder.setCancelable(false);

		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		if (listener != null) {
			listener.onForceUpdateLoading();
		}

		startDownloadThread();
	}

	@Deprecated
	public void checkUpdateInfo000(Context context, String url, String downDir,
			SsjjFNUpdateListener listener) {
		this.context = context;
		this.listener = listener;

		try {
			this.sourceDir = context.getPackageManager()
					.getApplicationInfo(this.context.getPackageName(), 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// With no network the check stops here and the handler reports NO_NETWORK; otherwise the
		// trimmed installed versionName goes into VersionCheckCallback.
		if (!SsjjFNUtility.checkNet(this.context)) {
			handler.sendEmptyMessage(UpdateHandler.NO_NETWORK);
			return;
		}
		try {
			PackageManager pm = this.context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);

			String versionName = pi.versionName.trim();

			startDownload(url, downDir, new VersionCheckCallback(this, url, versionName));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			LogUtil.e("update err: " + e.getMessage());

			handler.sendEmptyMessage(UpdateHandler.CHECK_FAILURE);
		}

	}

	public void checkUpdateInfo(Context context, String url, String downDir,
			SsjjFNUpdateListener listener) {
		this.context = context;
		this.listener = listener;
		try {
			// The context is cast to Activity, so a non-Activity context throws
			// ClassCastException, which the catch reports through onException; appending an empty
			// string makes a null message arrive as the text null.
			FNUpdateManager2.getInstance().checkUpdate((Activity) context, false, new CheckUpdateCallback(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null){
				listener.onException(e.getMessage() + "");
			}
		}
	}

	interface IUpdateCallback {

		void onDownloadStart();

		void onDownloadComplete(Bundle response);
	}

}
