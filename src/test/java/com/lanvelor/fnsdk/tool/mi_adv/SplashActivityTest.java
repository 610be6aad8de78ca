/*
 * Robolectric tests for SplashActivity running with the stub ad SDK. A non-empty tag makes the
 * stub add its ad and skip views, and the activity finishes when the stub dismisses the ad after
 * its display time. The default empty tag makes the stub report an error, which finishes the
 * activity at once.
 */
package com.lanvelor.fnsdk.tool.mi_adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Launched with the app's launcher intent, as a real start would be.
		return Robolectric.buildActivity(SplashActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	@After
	public void resetTag() {
		// The tag is a static global, so each test restores the empty default for the next one.
		FNToolConfig.AD_SPLASH_TAG_ID = "";
	}

	@Test
	public void showsAdInContainerAndFinishesWhenItEnds() {
		FNToolConfig.AD_SPLASH_TAG_ID = "test-tag";
		Activity activity = launch();
		ViewGroup container = activity.findViewById(
				activity.getResources().getIdentifier("splash_container", "id", activity.getPackageName()));
		// The stub's load adds exactly two views: the ad and the skip word.
		assertEquals(2, container.getChildCount());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back is expected to be ignored while the ad is showing.
		assertFalse(activity.isFinishing());

		// Advances the main looper's clock by the stub's display time so that its delayed dismiss
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(MMAdSplash.DISPLAY_MILLIS, TimeUnit.MILLISECONDS);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishesOnAdErrorWithDefaultEmptyTag() {
		// The empty default tag makes the stub call onError during load.
		assertTrue(launch().isFinishing());
	}
}
