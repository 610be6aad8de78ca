/*
 * Holds small static helpers: dp-to-pixel conversion, a connectivity check, and a blocking HTTP
 * GET that reads the whole body into one string.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SsjjFNUtility {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs url and returns its body under "response", or null when the request fails.
	 */
	public static Bundle httpGet(String url) {
		try {
			// Blocks until the body arrives, so it must run off the main thread, where Android
			// rejects network calls.
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			Bundle bundle = new Bundle();
			// The body is always decoded as UTF-8, whatever charset the server names.
			bundle.putString("response", out.toString("UTF-8"));
			return bundle;
		} catch (Exception e) {
			LogUtil.e("update request err: " + e.getMessage());
			// Callers read null as a failed request; VersionCheckCallback turns it into
			// CHECK_FAILURE.
			return null;
		}
	}
}
