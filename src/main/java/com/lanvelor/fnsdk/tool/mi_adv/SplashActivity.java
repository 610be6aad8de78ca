/*
 * Full-screen splash ad page. onCreate inflates its layout, creates an MMAdSplash for the
 * configured splash id and requests an ad at once. requestAd fills an MMAdConfig from FNToolConfig
 * and attaches this activity and the splash container view. The activity finishes when the ad is
 * skipped, dismissed or fails, while show and click are only logged.
 */
package com.lanvelor.fnsdk.tool.mi_adv;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lanvelor.fnsdk.core.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashActivity extends Activity {
	private MMAdSplash mAdSplash;

    /**
     * 开屏广告页
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resources are looked up by name at runtime, so activity_splash and splash_container must
		// exist in the app package; getIdentifier returns 0 for a missing name.
		setContentView(getId("activity_splash", "layout"));
		
		//广告id作为构造函数的第二个参数传入
        mAdSplash = new MMAdSplash(this, FNToolConfig.AD_SPLASH_TAG_ID);
        mAdSplash.onCreate();
        requestAd();
	}
	
	private void requestAd() {
		LogUtil.i("请求开屏广告");
		final MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = FNToolConfig.imageWidth;
		adConfig.imageHeight = FNToolConfig.imageHeight;
		adConfig.viewWidth = FNToolConfig.viewWidth;
		adConfig.viewHeight = FNToolConfig.viewHeight;
		adConfig.splashAdTimeOut = FNToolConfig.splashAdTimeOut;
		adConfig.setSplashActivity(this);
		final ViewGroup splashContainer = findViewById(getId("splash_container"));
		adConfig.setSplashContainer(splashContainer);
		mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
			@Override
			public void onAdSkip() {
				LogUtil.i("Mi Splash Ad -> onAdSkip");
				finish();
			}

			@Override
			public void onError(MMAdError mmAdError) {
				LogUtil.i("Mi Splash Ad -> onError： code = "
						+ mmAdError.errorCode + ", msg = "
						+ mmAdError.errorMessage);
				finish();
			}

			@Override
			public void onAdShow() {
				LogUtil.i("Mi Splash Ad -> onAdShow");
			}

			@Override
			public void onAdClicked() {
				LogUtil.i("Mi Splash Ad -> onAdClicked");
			}

			@Override
			public void onAdDismissed() {
				LogUtil.i("Mi Splash Ad -> onAdDismissed");
				finish();
			}
		});
	}
	
	private int getId(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}
	
	private int getId(String name) {
		return getId(name, "id");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back press, and the task goes to the background instead of
		// the activity being finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键时将任务移至后台
			moveTaskToBack(true);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
