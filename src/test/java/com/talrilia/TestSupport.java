package com.talrilia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.service.basic.SystemBasicLocalDataService;
import com.talrilia.util.Utility;

/**
 * The host's part for tests: the backend stand-in, the data service binding that Android would
 * make, and waiting for background work to post back to the main looper.
 */
public final class TestSupport {

	/** User 1001 of stubs/backend/data/users.txt: id, name, token, snap cookie, state cookie. */
	public static final String[] USER = { "1001", "张金生", "tk1001a7f3c9", "snap1001e52b", "state1001c08d" };

	private TestSupport() {
	}

	/** Stores a signed-in user the way the login page leaves it. */
	public static void signIn(String[] user) {
		UserLogin login = new UserLogin();
		login.setId(user[0]);
		login.setName(user[1]);
		login.setToken(user[2]);
		login.setSnapcookie(user[3]);
		login.setStatecookie(user[4]);
		login.setState("1");
		// The user is set both in memory and in preferences, so a screen finds it whichever one it
		// reads.
		Utility.userinfo = login;
		SharedPreferencesManager.writeUser("user_info", login);
	}

	/** Starts the backend stand-in (stubs/backend) on its port, once per JVM. */
	public static void startServer() {
		BackendServer.start();
	}

	/**
	 * What installing the app on a phone gives it: the manifest's permissions granted, a device
	 * id, a WiFi connection, and the data service ready to be bound.
	 */
	public static SystemBasicLocalDataService install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the manifest requests is granted, as at install time.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// Robolectric's default network has no type name, which Utility.checkNetwork reads
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// mTypeName is a private field of NetworkInfo, so it is set by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		return bindDataService();
	}

	/**
	 * What Splash fills in when the app starts (device, screen, version), for tests that start a
	 * later screen directly; without it a screen with the menu goes back to Splash and exits.
	 */
	public static void afterSplash() {
		// These are static fields, so values from an earlier test in the same JVM are cleared
		// first.
		Utility.DEVICE = null;
		Utility.DEVICEID = null;
		// A bare Activity is enough here, because only the device and screen facts are read from
		// it.
		Utility.initInfo(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/**
	 * Creates the app's data service and hands its binder to whoever binds it, as Android does
	 * for bindService; also sets the app context that Network reads its URLs through.
	 */
	public static SystemBasicLocalDataService bindDataService() {
		Application app = RuntimeEnvironment.getApplication();
		// This is set before the service is created, so its Network calls resolve their URLs.
		ResourceManagerUtils.setAppContext(app);
		// In the app a screen has used Utility on the main thread before any binding, so its
		// static handler belongs to the main looper; the service's threads rely on that.
		Utility.CheckNetwork(app);
		// setupService runs the service's onCreate before its binder is taken.
		SystemBasicLocalDataService service = Robolectric.setupService(SystemBasicLocalDataService.class);
		Intent intent = new Intent(app, SystemBasicLocalDataService.class);
		// Any later bindService for this component gets this same binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SystemBasicLocalDataService.class), service.onBind(intent));
		return service;
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// idle runs only tasks already due and does not move the clock, so delayed posts
				// stay queued.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError. That is not an Exception, so it passes the
					// catch below and fails the test.
					fail("condition not met in 15 s");
				}
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			// This keeps the interrupt flag and returns without the condition having held.
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits on the test thread while background work runs, without running the main looper. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The first view under root showing exactly this text, or null. */
	public static View findText(View root, String text) {
		// contentEquals compares against any CharSequence, so styled text also matches. The text
		// is not trimmed.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The backend stand-in's address, ending in "/". */
	public static final String BACKEND = "http://" + BackendServer.HOST + ":" + BackendServer.PORT + "/";

	/**
	 * Sends a request straight to the backend stand-in (a GET, or a POST when body is given) with
	 * the cookie, and returns its reply in the charset given.
	 */
	public static String ask(String url, String cookie, String body, String charset) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A null cookie sends no Cookie header.
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			// setDoOutput turns the request into a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// The body is always sent as UTF-8; charset applies only to the reply.
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// getInputStream throws for an error status, so a reply of 4xx or 5xx ends in an
		// exception.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), charset);
	}
}
