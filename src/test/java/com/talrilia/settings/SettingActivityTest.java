package com.talrilia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.view.View;

import backend.BackendServer;

import com.talrilia.TestSupport;
import com.talrilia.activity.AcountSetActivity;
import com.talrilia.activity.FundGuideActivity;
import com.talrilia.activity.HXAppActivity;
import com.talrilia.activity.MainAcSet;
import com.talrilia.activity.ProblemActivity;
import com.talrilia.activity.RefreshActivity;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.VersionExplainActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends SettingsTestBase {

	@Test
	public void rowsOpenTheirScreens() {
		SettingActivity settings = start(SettingActivity.class).get();
		int[] rows = { R.id.noLoginLayout, R.id.mainSet_btn, R.id.feed_back_btn, R.id.version_btn, R.id.refresh_btn,
				R.id.newer_guider_btn, R.id.client_layout };
		Class<?>[] screens = { AcountSetActivity.class, MainAcSet.class, ProblemActivity.class,
				VersionExplainActivity.class, RefreshActivity.class, FundGuideActivity.class, HXAppActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the screen started by its own click.
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pushSwitchTellsJPushAndTheServer() throws Exception {
		// pushDevices maps a device id to an array whose index 1 is the push state; pushStatistics
		// counts events under keys like "AT0002|switch off".
		final Map<?, ?> devices = (Map<?, ?>) field(BackendServer.start(), "pushDevices");
		final Map<?, ?> statistics = (Map<?, ?>) field(BackendServer.start(), "pushStatistics");
		// The backend is shared by the whole class, so the counter may already hold a value. The
		// wait below needs it to rise above this baseline, not merely exist.
		final int before = statistics.containsKey("AT0002|switch off") ? (Integer) statistics.get("AT0002|switch off") : 0;
		SettingActivity settings = start(SettingActivity.class).get();
		click(settings, R.id.splitbutton);
		TestSupport.waitFor(() -> statistics.containsKey("AT0002|switch off")
				&& (Integer) statistics.get("AT0002|switch off") > before);
		assertEquals("disabled", ((String[]) devices.get(Utility.DEVICEID))[1]);
		assertTrue(app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getBoolean("push_stopped", false));
		assertFalse(SharedPreferencesManager.readNewsPushFlag(settings));

		// switched on with the server away: the switch goes back off, and JPush with it
		BackendServer.stop();
		try {
			click(settings, R.id.splitbutton);
			TestSupport.waitFor(() -> !PushNotificationUtil.isOpenPush);
			assertTrue(app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getBoolean("push_stopped", false));
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void pictureAndNightSwitches() {
		SettingActivity settings = start(SettingActivity.class).get();
		click(settings, R.id.splitbutton2);
		assertTrue(SharedPreferencesManager.read2gFlag(settings));
		click(settings, R.id.splitbutton3);
		// After the night switch the stored day/night mode reads -1, and the push row's background
		// becomes yj_input.
		assertEquals(-1, SharedPreferencesManager.getDayNightMode());
		View row = settings.findViewById(R.id.push_ll);
		assertEquals(R.drawable.yj_input, shadowOf(row.getBackground()).getCreatedFromResId());
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones;
	 * setAccessible allows reading private fields.
	 */
	private static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
