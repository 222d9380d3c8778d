package com.talrilia.news;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talrilia.TestSupport;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.Utility;

/**
 * What the news tests share: the install (permissions, the phone's device id), the backend
 * stand-in and the data service, what the app's first screen fills in, and a signed-in user.
 */
public abstract class NewsTestBase {

	/** User 1001 of stubs/backend/data/users.txt: id, name, token, snap cookie, state cookie. */
	static final String[] USER = { "1001", "张金生", "tk1001a7f3c9", "snap1001e52b", "state1001c08d" };

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@Before
	public void install() throws Exception {
		TestSupport.install();
		Utility.userinfo = null;
		FavNewsUtils.clearFavNews();
		Utility.initInfo(Robolectric.buildActivity(Activity.class).setup().get());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a signed-in user the way the login page leaves it. */
	static void signIn() {
		UserLogin login = new UserLogin();
		login.setId(USER[0]);
		login.setName(USER[1]);
		login.setToken(USER[2]);
		login.setSnapcookie(USER[3]);
		login.setStatecookie(USER[4]);
		login.setState("1");
		SharedPreferencesManager.writeUser("user_info", login);
		Utility.userinfo = login;
	}

	/** The screen the given one started, or an error naming what it started instead. */
	static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + ", started " + intent);
		}
		return intent;
	}
}
