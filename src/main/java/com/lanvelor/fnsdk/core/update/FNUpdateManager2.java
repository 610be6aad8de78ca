package com.lanvelor.fnsdk.core.update;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

/**
 * Asks SsjjFNLang.URL_UPDATE for the newest version off the main thread, and hands the answer to
 * the callback on the main thread.
 */
public class FNUpdateManager2 {
	private static FNUpdateManager2 instance;

	public static synchronized FNUpdateManager2 getInstance() {
		if (instance == null) {
			instance = new FNUpdateManager2();
		}
		return instance;
	}

	/**
	 * showLoading asks for a loading view during the check; callers pass false, and none is shown.
	 */
	public void checkUpdate(final Activity activity, boolean showLoading,
			final CheckUpdateListener callback) {
		if (!SsjjFNUtility.checkNet(activity)) {
			callback.onNetWorkError();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bundle response = SsjjFNUtility.httpGet(SsjjFNLang.URL_UPDATE);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onCheckComplete(response);
					}
				});
			}
		}.start();
	}

	public interface CheckUpdateListener {

		void onNetWorkError();

		/** response holds the answer under "response", or is null when the request failed. */
		void onCheckComplete(Bundle response);
	}
}
