package com.talrilia.settings;

import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talrilia.TestSupport;
import com.talrilia.util.Utility;

/**
 * What the settings tests share: the install (permissions granted, the phone's device id), the
 * backend stand-in and the data service, starting screens the way their callers do, and asking
 * the backend what it holds.
 */
public abstract class SettingsTestBase {


	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@Before
	public void install() throws Exception {
		TestSupport.install();
		// what Splash fills in at the start of the app
		Utility.userinfo = null;
		TestSupport.afterSplash();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the screen the intent names and lets it settle. */
	static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	static <T extends Activity> ActivityController<T> start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** Starts the screen the given one asked for. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + ", started " + intent);
		}
		return start(type, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}


	/** Sends a command to the backend stand-in at the URL the app uses for it. */
	static String ask(int command, String cookie, String body) throws Exception {
		return TestSupport.ask(app().getString(command), cookie, body, "GBK");
	}
}
