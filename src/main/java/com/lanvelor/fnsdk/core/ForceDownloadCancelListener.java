package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Cancel on the forced download's progress dialog: stops the download, as Exit ends. */
class ForceDownloadCancelListener extends ForceUpdateExitListener {
	private final SsjjFNUpdateManager manager;

	ForceDownloadCancelListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
		super(manager, listener);
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.downloading = false;
		super.onClick(dialog, which);
	}
}
