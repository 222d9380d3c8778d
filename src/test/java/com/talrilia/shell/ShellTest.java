/*
 * Drives the app shell. It covers the Splash start-up chain (guide on first launch, ad on later
 * launches, straight to the grid without a version name), the bottom tab menu, the back-key exit
 * dialog, the night-mode switch and the data service's refresh polling. A server is started once
 * per class, and each test gets a data service from TestSupport.install followed by
 * TestSupport.afterSplash. Screen changes are observed through the application's started-activity
 * queue. nextScreen advances the main looper clock until the next intent appears, and start checks
 * that the intent names the expected class before building it.
 */
package com.talrilia.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.talrilia.TestSupport;
import com.talrilia.activity.DaSaiActivity;
import com.talrilia.activity.FundGuideActivity;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.NewsActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.Splash;
import com.talrilia.activity.SplashAD;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.data.request.GoldDataPackage;
import com.talrilia.metal.R;
import com.talrilia.service.basic.SystemBasicLocalDataService;
import com.talrilia.ui.component.SlipButton;
import com.talrilia.util.Utility;

/** The app shell: the start-up chain, the bottom menu, the exit dialog, night mode, the data service. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	private SystemBasicLocalDataService service;

	@BeforeClass
	public static void startServer() {
		// Runs once for the whole class, before any per-test setup.
		TestSupport.startServer();
	}

	@Before
	public void install() throws Exception {
		service = TestSupport.install();
		TestSupport.afterSplash();
	}

	/** Runs the main looper, advancing its clock, until the app starts a screen. */
	private Intent nextScreen() {
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			// Each poll moves the main looper clock 100 ms, so posted delays such as a splash
			// timer elapse without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The application-level queue catches starts made from any activity, including ones
			// the test holds no reference to.
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// Asserting the component first makes a wrong transition fail with both class names rather
		// than a later error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheGrid() {
		// Without the first-launch flag, Splash must lead to the guide.
		Robolectric.buildActivity(Splash.class).setup();
		FundGuideActivity guide = start(FundGuideActivity.class, nextScreen());
		TestSupport.findText(guide.getWindow().getDecorView(), "立即体验").performClick();
		start(GridActivity.class, nextScreen());
		// The guide must finish itself once the grid has been started.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchShowsTheAdThenTheGrid() {
		Context app = RuntimeEnvironment.getApplication();
		// Writing the first-launch flag moves Splash past the guide.
		SharedPreferencesManager.writeFirstFlag(app);
		// the version record the data service fetched in an earlier session: no newer version
		TestSupport.waitFor(() -> app.getSharedPreferences("talrilia_softupdate", 0).contains("softupdate"));
		Robolectric.buildActivity(Splash.class).setup();
		SplashAD ad = start(SplashAD.class, nextScreen());
		start(GridActivity.class, nextScreen());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void laterLaunchWithoutAVersionNameGoesToTheGrid() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.writeFirstFlag(app);
		// a build without meta-data leaves the version name unset
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		Utility.VERSIONNAME = null;
		Robolectric.buildActivity(Splash.class).setup();
		start(GridActivity.class, nextScreen());
	}

	@Test
	public void bottomMenuOpensEachTabAndMarksTheCurrentOne() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The current tab's button must use its highlighted drawable, and the other tabs their
		// plain one.
		assertEquals(R.drawable.shezhi2, shadowOf(settings.findViewById(R.id.btn_shezhi).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.zixun, shadowOf(settings.findViewById(R.id.btn_zixun).getBackground()).getCreatedFromResId());
		settings.findViewById(R.id.btn_zixun).performClick();
		assertEquals(NewsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.btn_dasai).performClick();
		DaSaiActivity dasai = start(DaSaiActivity.class, shadowOf(settings).getNextStartedActivity());
		// The newly opened tab must mark its own button with its highlighted drawable.
		assertEquals(R.drawable.dasai2, shadowOf(dasai.findViewById(R.id.btn_dasai).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backOnATabScreenAsksAndConfirmingClosesEveryScreen() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		DaSaiActivity dasai = Robolectric.buildActivity(DaSaiActivity.class).setup().get();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.exitnotice), shadowOf(dialog).getMessage().toString());
		// The back press alone must only ask; nothing closes until the dialog is confirmed.
		assertFalse("the screen stays behind the dialog", settings.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets posted work run before finishing is checked; DaSaiActivity,
		// which was not the screen asked, must close as well.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dasai.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void nightModeSwitchRestylesTheOpenScreens() {
		DaSaiActivity dasai = Robolectric.buildActivity(DaSaiActivity.class).setup().get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View topbar = dasai.findViewById(R.id.topbar);
		assertEquals(R.drawable.topbarback, shadowOf(topbar.getBackground()).getCreatedFromResId());
		((SlipButton) settings.findViewById(R.id.splitbutton3)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, SharedPreferencesManager.getDayNightMode());
		assertEquals(R.drawable.yj_topbarback, shadowOf(topbar.getBackground()).getCreatedFromResId());
	}

	@Test
	public void dataServicePollsRefreshableRequestsAtTheChosenIntervalUntilPaused() {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity screen = controller.get();
		final ArrayList<Long> refreshes = new ArrayList<Long>();
		// The receiver listens on an action equal to the screen's toString() and records the time
		// of each broadcast whose isRefresh extra is true.
		screen.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getBooleanExtra("isRefresh", false)) {
					refreshes.add(System.currentTimeMillis());
				}
			}
		}, new IntentFilter(screen.toString()));
		// 15 s chosen in RefreshActivity: the first poll comes after 3 s, the next 15 s later
		SharedPreferencesManager.writeRefreshFlag(screen, 2);
		GoldDataPackage quotes = new GoldDataPackage(R.string.COMMAND_GOLD_DATA, "1");
		quotes.setNeedRefresh(true);
		// The request is marked for refresh and added to the screen's request cache, the path the
		// polled requests take in this test.
		screen.addRequestToRequestCache(quotes);
		TestSupport.waitFor(() -> refreshes.size() == 1);
		// TestSupport.sleep waits real time, then idling delivers queued broadcasts. With the
		// first poll at about 3 s, 6 s more brings it to about 9 s. A 5 s interval would have
		// polled again by then, but the 15 s one is not due until about 18 s.
		TestSupport.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no poll at the default 5 s", 1, refreshes.size());
		controller.pause();
		// After the pause, 11 s more brings the total to about 20 s, past the 18 s poll, so a
		// count still at 1 shows that pausing stopped the polling.
		TestSupport.sleep(11000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no poll after the screen paused", 1, refreshes.size());
	}
}
