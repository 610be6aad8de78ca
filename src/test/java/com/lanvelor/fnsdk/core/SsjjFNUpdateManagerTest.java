/*
 * Robolectric tests that drive SsjjFNUpdateManager against a local HTTP server serving the update
 * answer and a 300 KB APK. A dynamic proxy records listener calls, so each test asserts the exact
 * order of outcomes. The network work runs on background threads, so the tests poll with
 * idleUntil, which sleeps and drains the main looper, before they read dialogs, started intents or
 * calls.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SsjjFNUpdateManagerTest {
	/**
	 * 300 * 1024 = 307200 bytes, which formatSize shows as "300k", as checked in the forced update
	 * test.
	 */
	private static final byte[] APK = new byte[300 * 1024];

	/**
	 * A concurrent list, because the test thread polls it while calls are being appended.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Records each method's name and returns null; every listener method is void, so null is
	 * always a valid result.
	 */
	private final SsjjFNUpdateListener listener = (SsjjFNUpdateListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {SsjjFNUpdateListener.class},
			(proxy, method, args) -> {
				calls.add(method.getName());
				return null;
			});
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SsjjFNUpdateManager manager = new SsjjFNUpdateManager();
	private HttpServer server;
	private String base;
	private String answer;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answer is read on each request, so a test can change it between checks.
		server.createContext("/update", exchange -> reply(exchange, answer.getBytes("UTF-8")));
		server.createContext("/app.apk", exchange -> reply(exchange, APK));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Code that reads the global URL_UPDATE reaches this server too, as the checkUpdateInfo
		// tests rely on when they pass a null url.
		SsjjFNLang.URL_UPDATE = base + "/update";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		// Sends the exact length so DownloadTask knows totalSize and its progress reaches 100.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private void answer(String version, boolean force, String path) {
		// Example: answer("1.2.0", true, "/app.apk") gives {"version": "1.2.0", "url":
		// "<base>/app.apk", "force": true}.
		answer = "{\"version\": \"" + version + "\", \"url\": \"" + base + path + "\", \"force\": " + force + "}";
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms (about 5 seconds) without failing; the assertion that
		// follows reports the timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AlertDialog nextDialog() throws InterruptedException {
		// Cleared first so a dialog from an earlier check is not returned.
		ShadowAlertDialog.reset();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent nextStarted() throws InterruptedException {
		// Peeks while waiting so the intent is taken only once it has appeared.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void forcedUpdateDownloadsAndInstalls() throws Exception {
		// Mounted storage lets the download start instead of showing the no-SD-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		answer("1.2.0", true, "/app.apk");
		manager.checkUpdateInfo000(activity, base + "/update", null, listener);
		AlertDialog dialog = nextDialog();
		assertEquals(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": 1.2.0", shadowOf(dialog).getTitle());
		// The forced dialog must not be dismissible with back.
		assertFalse(shadowOf(dialog).isCancelable());

		// No APK exists yet, so the positive button downloads before installing.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(SsjjFNUpdateManager.apkPath, install.getData().getPath());
		assertEquals(APK.length, new File(SsjjFNUpdateManager.apkPath).length());
		// 307200 of 307200 bytes gives "300k/300k" and progress 100.
		assertEquals("300k/300k", shadowOf(manager.progressDialog).getTitle());
		assertEquals(100, manager.progressBar.getProgress());
		// A download that succeeds reports only the loading call, with no cancel or exception.
		assertEquals(Arrays.asList("onForceUpdateLoading"), calls);
	}

	@Test
	public void failedOrUnreadableCheckIsReported() throws Exception {
		// Not JSON, so parsing throws and the check ends in onCheckVersionFailure.
		answer = "not json";
		manager.checkUpdateInfo000(activity, base + "/update", null, listener);
		idleUntil(() -> !calls.isEmpty());
		// With no active network the second check is expected to report onNetWorkError.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		manager.checkUpdateInfo000(activity, base + "/update", null, listener);
		idleUntil(() -> calls.size() > 1);
		assertEquals(Arrays.asList("onCheckVersionFailure", "onNetWorkError"), calls);
	}

	@Test
	public void downloadNeedsStorageAndReportsItsFailure() throws Exception {
		// No server context handles /missing.apk, so the server answers 404 and reading the
		// download stream throws.
		answer("1.3.0", false, "/missing.apk");
		manager.checkUpdateInfo000(activity, base + "/update", null, listener);
		click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
		// Storage is not mounted yet, so the first Update is expected to show this toast and
		// report onNotSDCard.
		assertEquals(SsjjFNLang.MSG_NOT_FOUND_SDCARD, ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		manager.checkUpdateInfo000(activity, base + "/update", null, listener);
		click(nextDialog(), DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> calls.size() > 2);
		// DOWNLOAD_FAILURE closes the progress dialog before reporting onException.
		assertFalse(manager.progressDialog.isShowing());
		assertEquals("onException", calls.get(2));
		assertEquals(Arrays.asList("onNotSDCard", "onNormalUpdateLoading"), calls.subList(0, 2));
	}

	@Test
	public void compareVersionComparesNumericParts() {
		// The parts compare as numbers: 9 < 10, so "1.10" is newer, though as text it sorts lower.
		assertTrue(manager.compareVersion("1.9", "1.10"));
		assertFalse(manager.compareVersion("1.10", "1.9"));
		assertFalse(manager.compareVersion("1.2.0", "1.2.0"));
		// The version with the extra part counts as newer, even when that part is 0.
		assertTrue(manager.compareVersion("1.2", "1.2.0"));
		assertFalse(manager.compareVersion("1.2.0", "1.2"));
		assertTrue(manager.compareVersion("1.2.9", "1.3"));
	}

	@Test
	public void formatSizeSwitchesToMegabytesAbove1024k() {
		// Exactly 1048576 bytes still shows in kilobytes.
		assertEquals("1024k", manager.formatSize(1024 * 1024));
		// 1572864 / 1048576 = 1.5; the expected text is built with String.format, so the default
		// locale's decimal mark matches the code's.
		assertEquals(String.format("%.2fM", 1.5f), manager.formatSize(1572864));
	}

	@Test
	public void checkUpdateInfoReportsInstalledVersion() throws Exception {
		// The test expects an offer of 1.0.0 to be no newer than the installed version.
		answer("1.0.0", false, "/app.apk");
		manager.checkUpdateInfo(activity, null, null, listener);
		idleUntil(() -> !calls.isEmpty());
		assertEquals(Arrays.asList("onNotNewVersion"), calls);
	}

	@Test
	public void optionalUpdateOffersNextTimeThenInstallsEarlierDownload() throws Exception {
		answer("1.1.0", false, "/app.apk");
		manager.checkUpdateInfo(activity, null, null, listener);
		AlertDialog dialog = nextDialog();
		assertEquals(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": 1.1.0", shadowOf(dialog).getTitle());
		// The negative button on the optional dialog is Next time.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("onCancelNormalUpdate"), calls);

		// apkPath still holds the 1.1.0 path from the first check, and the next check with the
		// same version builds the same path.
		File apk = new File(SsjjFNUpdateManager.apkPath);
		apk.getParentFile().mkdirs();
		assertTrue(apk.createNewFile());
		manager.checkUpdateInfo(activity, null, null, listener);
		dialog = nextDialog();
		// With the APK already present, the dialog shows the download-finished title and offers
		// Install.
		assertEquals(SsjjFNLang.MSG_DOWNLOAD_FINISH, shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(apk.getPath(), nextStarted().getData().getPath());
		// Installing an earlier download reports nothing more to the listener.
		assertEquals(1, calls.size());
	}

	@Test
	public void checkUpdateInfoNeedsAnActivity() {
		// Given the application instead of an Activity, the check is expected to report
		// onException.
		manager.checkUpdateInfo(RuntimeEnvironment.getApplication(), null, null, listener);
		assertEquals(Arrays.asList("onException"), calls);
	}
}
