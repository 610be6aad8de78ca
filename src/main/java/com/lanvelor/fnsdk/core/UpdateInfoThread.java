package com.lanvelor.fnsdk.core;

/**
 * Asks url for the update answer off the main thread and hands it to the callback.
 */
class UpdateInfoThread extends Thread {
	private final String url;
	private final SsjjFNUpdateManager.IUpdateCallback callback;

	UpdateInfoThread(SsjjFNUpdateManager manager, String url,
			SsjjFNUpdateManager.IUpdateCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onDownloadStart();
		callback.onDownloadComplete(SsjjFNUtility.httpGet(url));
	}
}
