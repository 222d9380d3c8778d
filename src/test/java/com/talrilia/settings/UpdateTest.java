package com.talrilia.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import backend.BackendServer;

import com.talrilia.TestSupport;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.Splash;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends SettingsTestBase {

	private static final File APK = new File("stubs/backend/data/apk/TalriliaGold.apk");

	@After
	public void sameVersionAgain() {
		BackendServer.start().setVersion("1.0.0");
	}

	/** The server offers the version; the service fetches the record when the app binds it. */
	private void serverOffers(String version) {
		// the record fetched when the install's service was bound lands first
		TestSupport.waitFor(() -> record().startsWith("1.0.0"));
		BackendServer.start().setVersion(version);
		TestSupport.bindDataService();
		TestSupport.waitFor(() -> record().startsWith(version));
	}

	/** The version record the service saved, as Splash and the settings read it. */
	private static String record() {
		return Utility.getSoftUpdateData(org.robolectric.Robolectric.buildActivity(Activity.class).get());
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static Intent installAfterDownload(final Activity screen) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the progress counts up to the file's size, asked of the server first
		idle();
		ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
		assertEquals(APK.length(), progress.getMax());
		final Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(APK.length(), new File(install[0].getData().getPath()).length());
		return install[0];
	}

	@Test
	public void settingsDownloadsANewerVersion() {
		serverOffers("9.9.9");
		SettingActivity settings = start(SettingActivity.class).get();
		TestSupport.waitFor(() -> {
			click(settings, R.id.soft_update_layout);
			return "新版本：行情更稳定，资讯加载更快。".equals(latestDialogMessage());
		});
		installAfterDownload(settings);
	}

	@Test
	public void settingsSaysSameVersionIsNewest() {
		serverOffers("1.0.0");
		SettingActivity settings = start(SettingActivity.class).get();
		TestSupport.waitFor(() -> {
			click(settings, R.id.soft_update_layout);
			return "您当前已经是最新版本！".equals(latestDialogMessage());
		});
	}

	@Test
	public void splashOffersANewerVersion() {
		serverOffers("9.9.9");
		// a later start: the guide was seen and the start page tip too
		SharedPreferencesManager.writeFirstFlag(app());
		Splash splash = start(Splash.class).get();
		TestSupport.waitFor(() -> "新版本：行情更稳定，资讯加载更快。".equals(latestDialogMessage()));
		installAfterDownload(splash);
	}
}
