/*
 * Handles the confirm button of the forced update dialog. If the new version's APK is already on
 * disk it installs it; otherwise it opens the forced download dialog and passes the listener on.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Update or Install on the forced update dialog. */
class ForceUpdateConfirmListener implements DialogInterface.OnClickListener {
	private final SsjjFNUpdateManager manager;
	/**
	 * Captured when the dialog is built; a file removed afterwards is still treated as present.
	 */
	private final boolean apkExists;
	private final SsjjFNUpdateListener listener;

	ForceUpdateConfirmListener(SsjjFNUpdateManager manager, boolean apkExists, SsjjFNUpdateListener listener) {
		this.manager = manager;
		this.apkExists = apkExists;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (apkExists) {
			manager.installDownloadedApk();
		} else {
			manager.showForceDownloadDialog(listener);
		}
	}
}
