package com.talrilia.news;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talrilia.TestSupport;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.Utility;

/**
 * What the news tests share: the install (permissions, the phone's device id), the backend
 * stand-in and the data service, what the app's first screen fills in, and a signed-in user.
 */
public abstract class NewsTestBase {


	@BeforeClass
	public static void startServer() {
		// Started once per class, before any test runs.
		TestSupport.startServer();
	}

	@Before
	public void install() throws Exception {
		TestSupport.install();
		// The signed-in user and the favourites are static state, cleared so that no test sees
		// another's.
		Utility.userinfo = null;
		FavNewsUtils.clearFavNews();
		TestSupport.afterSplash();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}


	/** The screen the given one started, or an error naming what it started instead. */
	static Intent started(Activity from, Class<? extends Activity> type) {
		// Each call takes the next started intent, so repeated calls move along the queue.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Matched by class name, as the component holds the target as a string.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + ", started " + intent);
		}
		return intent;
	}
}
