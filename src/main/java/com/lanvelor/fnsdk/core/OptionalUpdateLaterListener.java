/*
 * Reports that the player put off an optional update. NormalDownloadCancelListener reuses it after
 * stopping the download, so both paths end in onCancelNormalUpdate.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Next time on the optional update dialog. */
class OptionalUpdateLaterListener implements DialogInterface.OnClickListener {
	private final SsjjFNUpdateListener listener;

	OptionalUpdateLaterListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, the choice is not reported.
		if (listener != null) {
			listener.onCancelNormalUpdate();
		}
	}
}
