/*
 * Streams the update APK from manager.updateUrl into the temp path on a worker thread. After each
 * chunk it updates the manager's shared size and progress fields and posts a message so
 * UpdateHandler redraws the dialog from them. It ends by posting finish, or by posting failure
 * with the exception's message.
 */
package com.lanvelor.fnsdk.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads updateUrl to tempApkPath and reports progress to the handler. A cancel button clears
 * the manager's downloading flag, which stops it.
 */
class DownloadTask implements Runnable {
	private final SsjjFNUpdateManager manager;

	DownloadTask(SsjjFNUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Set before any I/O so that the cancel listeners, which clear it, can stop the loop
		// below.
		manager.downloading = true;
		try {
			File tempFile = new File(SsjjFNUpdateManager.tempApkPath);
			tempFile.getParentFile().mkdirs();
			URLConnection connection = new URL(manager.updateUrl).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tempFile);
			// -1 when the server sends no length; progress then stays 0 for the whole download.
			manager.totalSize = connection.getContentLength();
			manager.downloadedSize = 0;
			byte[] buffer = new byte[8192];
			try {
				// The flag is checked before each read, so a cancel stops at the next 8 KB chunk
				// and leaves a partial temp file.
				for (int n; manager.downloading && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					manager.downloadedSize += n;
					manager.progress = manager.totalSize > 0
							? (int) (manager.downloadedSize * 100 / manager.totalSize) : 0;
					manager.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_PROGRESS);
				}
			} finally {
				in.close();
				out.close();
			}
			// After a cancel no finish message is sent, so the install never starts.
			if (manager.downloading) {
				manager.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_FINISH);
			}
		} catch (Exception e) {
			LogUtil.e("download err: " + e.getMessage());
			// The message may be null; the handler then passes the text "null" to onException.
			manager.handler.obtainMessage(UpdateHandler.DOWNLOAD_FAILURE, e.getMessage())
					.sendToTarget();
		}
	}
}
