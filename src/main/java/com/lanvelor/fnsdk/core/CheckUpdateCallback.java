/*
 * Bridges a FNUpdateManager2 check to the VersionCheckCallback path. A finished request reads the
 * app's installed version name and hands the answer to a new VersionCheckCallback, so the outcome
 * reaches UpdateHandler as a message. A network error goes straight to the listener.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager2;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

/**
 * Gives FNUpdateManager2's answer the same outcomes as the deprecated check.
 */
class CheckUpdateCallback implements FNUpdateManager2.CheckUpdateListener {
	private final SsjjFNUpdateManager manager;
	private final SsjjFNUpdateListener listener;

	CheckUpdateCallback(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onNetWorkError() {
		// With no listener the network error is dropped.
		if (listener != null) {
			listener.onNetWorkError();
		}
	}

	@Override
	public void onCheckComplete(Bundle response) {
		try {
			Context context = manager.context;
			// Trimmed so that whitespace around the manifest's version name never reaches the
			// version comparison.
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName.trim();
			// A null response from a failed request makes response.getString throw inside
			// onDownloadComplete, which ends as CHECK_FAILURE there.
			new VersionCheckCallback(manager, SsjjFNLang.URL_UPDATE, versionName)
					.onDownloadComplete(response);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("update err: " + e.getMessage());
			// Failing to read the app's own package info is reported as a failed check; the
			// handler turns it into onCheckVersionFailure on the main thread.
			manager.handler.sendEmptyMessage(UpdateHandler.CHECK_FAILURE);
		}
	}
}
