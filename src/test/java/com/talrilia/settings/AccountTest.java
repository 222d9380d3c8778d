/*
 * Covers logging out from the settings screen and from the account screen, and binding then
 * unbinding the two weibo accounts. signInWithWatchList plants sign-in state in several places,
 * logout is confirmed through confirm(), and assertSignedOut checks that every one of those places
 * was reset. The weibo test moves between SettingActivity, AcountSetActivity and
 * WeiboShareLoginActivity through the base class's next(), which fails if the expected screen was
 * not the one started.
 */
package com.talrilia.settings;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.AcountSetActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.WeiboShareLoginActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SettingsTestBase {

	private static final String COOKIE_URL = "https://reg.portal.example/";

	/**
	 * Plants the signed-in state in three places that logout must clear: the saved user, the saved
	 * watch list, and a cookie on COOKIE_URL holding the user's snap value USER[3].
	 */
	private void signInWithWatchList() {
		signIn(USER);
		app().getSharedPreferences("ZXG", Context.MODE_PRIVATE).edit()
				.putString("ZXG_STR", "AGTD,Ag(T+D),1,1,2000-01-01 00:00:00,2099-12-31 23:59:59;").commit();
		CookieManager.getInstance().setCookie(COOKIE_URL, "SnapCookie=" + USER[3]);
	}

	/**
	 * Four checks, one per piece of state: an empty saved token, an empty saved watch list, an
	 * empty in-memory list, and no cookie left for COOKIE_URL.
	 */
	private void assertSignedOut() {
		assertEquals("", SharedPreferencesManager.readUser(app(), "user_info").getToken());
		assertEquals("", app().getSharedPreferences("ZXG", Context.MODE_PRIVATE).getString("ZXG_STR", ""));
		assertTrue(Utility.shareStockRecent.isEmpty());
		assertNull(CookieManager.getInstance().getCookie(COOKIE_URL));
	}

	/**
	 * Presses the positive button of the most recent dialog, then idles the main looper so the
	 * button's handler has run before the caller asserts.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void logoutFromSettings() {
		signInWithWatchList();
		SettingActivity settings = start(SettingActivity.class).get();
		// Loads the saved list into Utility.shareStockRecent first, so the isEmpty check in
		// assertSignedOut proves that logout cleared a filled list rather than one that was never
		// loaded.
		Utility.initStockRecent(settings, Utility.shareStockRecent, "ZXG");
		click(settings, R.id.logoutBtn);
		confirm();
		assertSignedOut();
		assertEquals(View.GONE, settings.findViewById(R.id.haveLoginLayout).getVisibility());
	}

	@Test
	public void logoutFromAccountScreen() {
		signInWithWatchList();
		SettingActivity settings = start(SettingActivity.class).get();
		Utility.initStockRecent(settings, Utility.shareStockRecent, "ZXG");
		click(settings, R.id.noLoginLayout);
		AcountSetActivity account = next(settings, AcountSetActivity.class).get();
		assertEquals(USER[1], ((TextView) account.findViewById(R.id.uNameTv)).getText().toString());
		click(account, R.id.logoutIv);
		confirm();
		assertSignedOut();
		// After logout the name label falls back to the not-signed-in text instead of USER[1].
		assertEquals("未登录（同步自选）", ((TextView) account.findViewById(R.id.uNameTv)).getText().toString());
	}

	@Test
	public void bindAndUnbindWeibo() {
		SettingActivity settings = start(SettingActivity.class).get();
		click(settings, R.id.noLoginLayout);
		ActivityController<AcountSetActivity> account = next(settings, AcountSetActivity.class);
		TextView sinaBind = account.get().findViewById(R.id.sinaBindTv);
		TextView txBind = account.get().findViewById(R.id.txBindTv);

		// An empty account name is refused with a toast and the screen stays open. Once a name is
		// entered, commit finishes the screen.
		click(account.get(), R.id.sinaBindTv);
		WeiboShareLoginActivity sina = next(account.get(), WeiboShareLoginActivity.class).get();
		click(sina, R.id.commit);
		assertEquals("请输入微博帐号", ShadowToast.getTextOfLatestToast());
		((EditText) sina.findViewById(R.id.name)).setText("金友甲");
		click(sina, R.id.commit);
		assertTrue(sina.isFinishing());
		click(account.get(), R.id.txBindTv);
		WeiboShareLoginActivity tencent = next(account.get(), WeiboShareLoginActivity.class).get();
		((EditText) tencent.findViewById(R.id.name)).setText("金友乙");
		click(tencent, R.id.commit);

		// Pausing and resuming makes the account screen read the bindings again. The wait polls
		// until the second account's name appears, and by then the first is checked directly.
		account.pause().resume();
		TestSupport.waitFor(() -> "金友乙".equals(((TextView) account.get().findViewById(R.id.txNameTv)).getText().toString()));
		assertEquals("金友甲", ((TextView) account.get().findViewById(R.id.sinaNameTv)).getText().toString());
		assertEquals("解绑", sinaBind.getText().toString());
		assertEquals("解绑", txBind.getText().toString());

		// Tapping a bound row asks to unbind. After confirming, only the first account's stored
		// share record (read with 0) becomes empty, and the second stays bound.
		click(account.get(), R.id.sinaBindTv);
		confirm();
		assertEquals("绑定", sinaBind.getText().toString());
		assertEquals("", SharedPreferencesManager.readWeiboShare(app(), 0));
		assertEquals("解绑", txBind.getText().toString());
	}
}
