package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Cancel on the optional download's progress dialog: stops the download, as Next time ends. */
class NormalDownloadCancelListener extends OptionalUpdateLaterListener {
	private final SsjjFNUpdateManager manager;

	NormalDownloadCancelListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
		super(manager, listener);
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.downloading = false;
		super.onClick(dialog, which);
	}
}
