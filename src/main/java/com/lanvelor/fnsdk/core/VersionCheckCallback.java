package com.lanvelor.fnsdk.core;

import android.os.Bundle;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;

/**
 * Reads the update answer {"version", "url", "force"} and asks the handler for the outcome.
 */
class VersionCheckCallback implements SsjjFNUpdateManager.IUpdateCallback {
	private final SsjjFNUpdateManager manager;
	private final String url;
	private final String versionName;

	VersionCheckCallback(SsjjFNUpdateManager manager, String url, String versionName) {
		this.manager = manager;
		this.url = url;
		this.versionName = versionName;
	}

	@Override
	public void onDownloadStart() {
		LogUtil.i("check update: " + url);
	}

	@Override
	public void onDownloadComplete(Bundle response) {
		try {
			JSONObject json = new JSONObject(response.getString("response"));
			String version = json.getString("version");
			if (!manager.compareVersion(versionName, version)) {
				manager.handler.sendEmptyMessage(UpdateHandler.NOT_NEW_VERSION);
				return;
			}
			SsjjFNUpdateManager.newVersionName = version;
			manager.updateUrl = json.getString("url");
			// The new version is in the names, so an older download is never offered for it.
			String dir = new File(Environment.getExternalStorageDirectory(), manager.downloadDir)
					+ File.separator;
			SsjjFNUpdateManager.apkPath = dir + manager.apkName + "_" + version + ".apk";
			SsjjFNUpdateManager.tempApkPath = dir + manager.tempApkName + "_" + version + ".apk";
			manager.handler.sendEmptyMessage(json.optBoolean("force")
					? UpdateHandler.FORCE_UPDATE : UpdateHandler.OPTIONAL_UPDATE);
		} catch (Exception e) {
			// No answer, or one that is not the expected JSON.
			LogUtil.e("update err: " + e.getMessage());
			manager.handler.sendEmptyMessage(UpdateHandler.CHECK_FAILURE);
		}
	}
}
