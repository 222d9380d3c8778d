/*
 * Covers three ways a user becomes signed in: the login page calling the app's JavaScript bridge,
 * the page redirecting to a URL carrying the user's fields, and a silent re-login when the app
 * goes to the background. Each path saves the user through SharedPreferencesManager and
 * Utility.userinfo. The bridge path also syncs the local watch list up to the server and the
 * server's collection down, which the test checks through the backend and FavNewsUtils.
 */
package com.talrilia.settings;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.LoginActivity;
import com.talrilia.activity.MyNewsCollectionActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SettingsTestBase {

	/** User 1002 of users.txt, whose watch list on the server starts empty. */
	private static final String[] USER2 = { "1002", "李银华", "tk1002b4d8e1", "snap1002f93a", "state1002a61c" };

	@Test
	public void pageLoginSavesUserAndSyncsWatchList() throws Exception {
		// the local watch list (GridActivity loads it at start) and a collection kept on the server
		app().getSharedPreferences("ZXG", Context.MODE_PRIVATE).edit()
				.putString("ZXG_STR", "AGTD,Ag(T+D),1,1,2000-01-01 00:00:00,2099-12-31 23:59:59;").commit();
		// Stores collection item n900 on the server for USER2 before logging in, so afterwards
		// FavNewsUtils can only know it if login pulled the server's collection down.
		ask(R.string.COMMAND_NEWS_ADD_COLLECTION, "userToken=" + USER2[2] + ";newsid=n900;newstitle=t;newstime=1", null);
		ActivityController<SettingActivity> settings = start(SettingActivity.class);
		// Loads the saved AGTD entry into memory so that login has a local watch list to upload.
		Utility.initStockRecent(settings.get(), Utility.shareStockRecent, "ZXG");

		// the collection list asks for login; the login page signs the user in through its bridge
		LoginActivity login = start(LoginActivity.class,
				new Intent(app(), LoginActivity.class).putExtra("toColletion", 1000)).get();
		// The page reaches the app through the interface registered as "javatojs"; the shadow
		// hands back that object so the test can play the page's part.
		Object bridge = shadowOf((WebView) login.findViewById(R.id.webview)).getJavascriptInterface("javatojs");
		Method loginSuccess = bridge.getClass().getMethod("LoginSuccess", String.class, String.class, String.class,
				String.class, String.class, String.class);
		// Lifts Java access checks so invoke succeeds whatever the bridge class's visibility. The
		// arguments are name, id, token, snap cookie, state cookie and "1", taken from USER2.
		loginSuccess.setAccessible(true);
		loginSuccess.invoke(bridge, USER2[1], USER2[0], USER2[2], USER2[3], USER2[4], "1");
		idle();

		// Because the login was opened with the toColletion extra, it finishes and starts
		// MyNewsCollectionActivity carrying an initRequest.
		assertTrue(login.isFinishing());
		Intent asked = shadowOf(login).getNextStartedActivity();
		assertEquals(MyNewsCollectionActivity.class.getName(), asked.getComponent().getClassName());
		assertNotNull(asked.getSerializableExtra("initRequest"));
		// Polls until the server's watch list for USER2 contains the uploaded AGTD and n900 has
		// become a local favourite; both happen in the background after login.
		TestSupport.waitFor(() -> ask(R.string.COMMAND_GET_MYGOODS, "userToken=" + USER2[2], "ActionRoller=Login&LocalChoice=")
				.contains("AGTD,") && FavNewsUtils.isFavNews("n900"));
		// Resuming makes the settings screen show the signed-in layout and the new name.
		settings.pause().resume();
		idle();
		assertEquals(View.VISIBLE, settings.get().findViewById(R.id.haveLoginLayout).getVisibility());
		assertEquals(USER2[1], ((TextView) settings.get().findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void redirectLoginSavesUser() {
		start(SettingActivity.class);
		LoginActivity login = start(LoginActivity.class).get();
		WebView webView = login.findViewById(R.id.webview);
		// The client intercepts this URL instead of loading it. The name parameter is
		// percent-encoded, and the assertion below expects it saved in decoded form along with the
		// token.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.portal.example/stock.html?name="
				+ "%D5%C5%BD%F0%C9%FA&id=1001&snapcookie=snap1001e52b&statecookie=state1001c08d&token=tk1001a7f3c9");
		idle();
		assertTrue(login.isFinishing());
		assertEquals("张金生", SharedPreferencesManager.readUser(login, "user_info").getName());
		assertEquals("tk1001a7f3c9", Utility.userinfo.getToken());
	}

	@Test
	public void leavingTheAppLogsInAgainSilently() {
		// Signs in with a stale name and token but valid cookies. The silent login must replace
		// both with USER's real values.
		signIn(new String[] { USER[0], "old name", "old token", USER[3], USER[4] });
		ActivityController<SettingActivity> settings = start(SettingActivity.class);
		// the user leaves the app: its process is no longer in the foreground
		RunningAppProcessInfo process = new RunningAppProcessInfo(app().getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		settings.pause().stop();
		// Polls because the re-login runs after stop; the name is checked only once the token has
		// changed.
		TestSupport.waitFor(() -> USER[2].equals(SharedPreferencesManager.readUser(app(), "user_info").getToken()));
		assertEquals(USER[1], Utility.userinfo.getName());
	}
}
