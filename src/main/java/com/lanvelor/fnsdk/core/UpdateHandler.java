/*
 * Turns the integer codes posted by the check and download threads into listener calls and dialog
 * updates on the main looper. It reads the manager's shared fields (listener, progress, sizes,
 * dialogs) only when each message is handled. The worker threads therefore only write those fields
 * and post codes.
 */
package com.lanvelor.fnsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * Runs the update manager's outcomes on the main thread; the check and download threads send
 * them here.
 */
class UpdateHandler extends Handler {
	/**
	 * The codes must stay distinct; a code with no case below is ignored.
	 */
	static final int NOT_NEW_VERSION = 11;
	static final int FORCE_UPDATE = 12;
	static final int OPTIONAL_UPDATE = 13;
	static final int CHECK_FAILURE = 14;
	static final int DOWNLOAD_PROGRESS = 15;
	static final int DOWNLOAD_FINISH = 16;
	static final int NO_NETWORK = 17;
	static final int DOWNLOAD_FAILURE = 18;

	private final SsjjFNUpdateManager manager;

	UpdateHandler(SsjjFNUpdateManager manager) {
		// Bound to the main looper, so messages are handled on the UI thread whichever thread
		// built or posts to the handler.
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Read when the message is handled, not when it was posted.
		SsjjFNUpdateListener listener = manager.listener;
		switch (msg.what) {
		case NOT_NEW_VERSION:
			if (listener != null) {
				listener.onNotNewVersion();
			}
			break;
		case FORCE_UPDATE:
			manager.showForceUpdateDialog(listener);
			break;
		case OPTIONAL_UPDATE:
			manager.showOptionalUpdateDialog(listener);
			break;
		case CHECK_FAILURE:
			if (listener != null) {
				listener.onCheckVersionFailure();
			}
			break;
		case DOWNLOAD_PROGRESS:
			// One message is posted per chunk, and each one shows the fields' latest values, which
			// may already be past the chunk that posted it.
			manager.progressBar.setProgress(manager.progress);
			manager.progressDialog.setTitle(manager.formatSize(manager.downloadedSize) + "/"
					+ manager.formatSize(manager.totalSize));
			break;
		case DOWNLOAD_FINISH:
			manager.progressDialog.dismiss();
			// The progress dialog is closed before the installer starts.
			manager.installDownloadedApk();
			break;
		case NO_NETWORK:
			if (listener != null) {
				listener.onNetWorkError();
			}
			break;
		case DOWNLOAD_FAILURE:
			manager.progressDialog.dismiss();
			if (listener != null) {
				// The concatenation turns a null exception message into "null" instead of passing
				// null.
				listener.onException("" + msg.obj);
			}
			break;
		}
	}
}
