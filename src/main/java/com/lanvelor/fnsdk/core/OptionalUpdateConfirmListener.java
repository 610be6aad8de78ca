/*
 * Handles the confirm button of the optional update dialog. If the APK is already downloaded it
 * installs it; otherwise it opens the normal download dialog, whose cancel ends as Next time does.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Update or Install on the optional update dialog. */
class OptionalUpdateConfirmListener implements DialogInterface.OnClickListener {
	private final SsjjFNUpdateManager manager;
	/**
	 * Fixed when the dialog is built, so the button's label and its action agree.
	 */
	private final boolean apkExists;
	private final SsjjFNUpdateListener listener;

	OptionalUpdateConfirmListener(SsjjFNUpdateManager manager, boolean apkExists, SsjjFNUpdateListener listener) {
		this.manager = manager;
		this.apkExists = apkExists;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (apkExists) {
			manager.installDownloadedApk();
		} else {
			manager.showNormalDownloadDialog(listener);
		}
	}
}
