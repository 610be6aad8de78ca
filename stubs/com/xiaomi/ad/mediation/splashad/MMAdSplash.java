// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): shows a placeholder splash ad
// with a skip word, and dismisses it after DISPLAY_MILLIS. An empty tag id is an error.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
	public static final long DISPLAY_MILLIS = 3000;

	private final Activity activity;
	private final String tagId;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MMAdSplash(Activity activity, String tagId) {
		this.activity = activity;
		this.tagId = tagId;
	}

	public void onCreate() {
	}

	/**
	 * Unlike the Xiaomi SDK, which requests an ad for the tag id over the network, this stub
	 * builds two local views at once and ignores the config's size, timeout and deeplink fields.
	 */
	public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
		if (tagId == null || tagId.isEmpty()) {
			listener.onError(new MMAdError(-100, "empty tag id"));
			return;
		}
		TextView ad = word("AD", 0xFF1565C0, 48);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAdClicked();
			}
		});
		final Runnable dismiss = new Runnable() {
			public void run() {
				listener.onAdDismissed();
			}
		};
		TextView skip = word("skip", 0xFF212121, 18);
		skip.setPadding(24, 12, 24, 12);
		skip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.removeCallbacks(dismiss);
				listener.onAdSkip();
			}
		});
		config.splashContainer.addView(ad, new FrameLayout.LayoutParams(-1, -1));
		config.splashContainer.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
		listener.onAdShow();
		handler.postDelayed(dismiss, DISPLAY_MILLIS);
	}

	private TextView word(String text, int background, int size) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(background);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	public interface SplashAdInteractionListener {
		void onAdSkip();

		void onError(MMAdError error);

		void onAdShow();

		void onAdClicked();

		void onAdDismissed();
	}
}
