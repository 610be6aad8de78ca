// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): the request settings the splash sets.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	public int viewWidth;
	public int viewHeight;
	public int splashAdTimeOut;
	public Activity splashActivity;
	public ViewGroup splashContainer;

	public void setSplashActivity(Activity activity) {
		splashActivity = activity;
	}

	public void setSplashContainer(ViewGroup container) {
		splashContainer = container;
	}
}
