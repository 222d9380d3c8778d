/*
 * Covers settings pages, each built through start(...) from SettingsTestBase. It checks the
 * start-page choice in MainAcSet, which the splash chain follows on the next start, the version
 * page's text, and the refresh interval RefreshActivity stores and the data service's private
 * getRefreshTime reads back. It also checks two pages that either launch or download sibling apps
 * by package name. Several checks reach private members by reflection, so renaming those members
 * breaks the tests, not the build.
 */
package com.talrilia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ClientDownLoadActivity;
import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.MainAcSet;
import com.talrilia.activity.Splash;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.HXAppActivity;
import com.talrilia.activity.RefreshActivity;
import com.talrilia.activity.VersionExplainActivity;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.metal.R;
import com.talrilia.service.basic.SystemBasicLocalDataService;


@RunWith(RobolectricTestRunner.class)
public class PagesTest extends SettingsTestBase {

	@Test
	public void chosenStartPageOpensAtTheNextStart() throws Exception {
		MainAcSet set = start(MainAcSet.class).get();
		// Choosing the quotes entry must show its mark and hide the news entry's mark.
		click(set, R.id.hangqing_layout);
		assertEquals(View.VISIBLE, set.findViewById(R.id.hangqing_img).getVisibility());
		assertEquals(View.GONE, set.findViewById(R.id.zhixun_img).getVisibility());

		// the next start of the app (the guide and the start page tip were seen at the first)
		SharedPreferencesManager.writeFirstFlag(app());
		SharedPreferencesManager.writeMainSetVersion(set, 100);
		Activity screen = start(Splash.class).get();
		// The loop follows whatever screens Splash starts, building each from the intent the
		// previous one launched, until a GridActivity is reached; the chain's length is not fixed
		// by the test.
		while (!(screen instanceof GridActivity)) {
			final Activity from = screen;
			final Intent[] next = new Intent[1];
			TestSupport.waitFor(() -> {
				// Each poll moves the main looper clock 200 ms, so delayed screen starts fire
				// without real waiting.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
			});
			// The class is loaded from the intent's component name, so the next screen is the one
			// the app chose, not one the test names.
			screen = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).get();
		}
		// The grid must then open ExchangeRateActivity, the page chosen in MainAcSet at the start
		// of the test.
		assertEquals(ExchangeRateActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionInfoShowsTheInstalledVersion() {
		VersionExplainActivity version = start(VersionExplainActivity.class).get();
		assertEquals("1.0.0", ((TextView) version.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void refreshIntervalIsKeptAndUsedByTheDataService() throws Exception {
		RefreshActivity refresh = start(RefreshActivity.class).get();
		click(refresh, R.id.s15_refresh_layout);
		// The activity is built again after the click, so the check reads the stored choice and
		// not the state left in the clicked screen.
		refresh = start(RefreshActivity.class).get();
		assertEquals(0xff982d26, ((TextView) refresh.findViewById(R.id.s15_refresh)).getCurrentTextColor());
		// getRefreshTime is private, so it is called by reflection with the screen's toString() as
		// its argument, after ResourceManagerUtils is pointed at that same screen.
		Method period = SystemBasicLocalDataService.class.getDeclaredMethod("getRefreshTime", String.class);
		period.setAccessible(true);
		ResourceManagerUtils.setActivity(refresh);
		// 15000L is the 15 s choice in milliseconds.
		assertEquals(15000L, period.invoke(TestSupport.bindDataService(), refresh.toString()));
	}

	@Test
	public void siblingAppPageLaunchesOrDownloads() {
		HXAppActivity page = start(HXAppActivity.class).get();
		WebView webView = page.findViewById(R.id.webView);
		PackageInfo stock = new PackageInfo();
		stock.packageName = "com.talrilia.stock";
		// The package is installed only in the shadow package manager; its presence decides launch
		// rather than download.
		shadowOf(app().getPackageManager()).installPackage(stock);
		// The link is built from the update command by replacing soft_update with an apk path
		// whose start parameter names a package. Because com.talrilia.stock is installed, its
		// Splash must be launched.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				app().getString(R.string.COMMAND_SOFT_UPDATE).replace("soft_update", "apk/TalriliaStock.apk?start=com.talrilia.stock"));
		assertEquals("com.talrilia.stock.Splash", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				app().getString(R.string.COMMAND_SOFT_UPDATE).replace("soft_update", "apk/TalriliaGold.apk?start=com.talrilia.news"));
		final Intent[] install = new Intent[1];
		// For this link the result is an install intent; it arrives asynchronously and must carry
		// the Android package-archive MIME type.
		TestSupport.waitFor(() -> (install[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());

		// a page that the portal's page leads to is not the sibling-apps page: its apk links do nothing
		webView.loadUrl("http://m.portal.example/3g/other.php");
		// After the web view has loaded another page, the same link to an installed package must
		// start nothing.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				app().getString(R.string.COMMAND_SOFT_UPDATE).replace("soft_update", "apk/TalriliaStock.apk?start=com.talrilia.stock"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void clientListLaunchesAnInstalledApp() {
		ClientDownLoadActivity list = start(ClientDownLoadActivity.class).get();
		PackageInfo forex = new PackageInfo();
		forex.packageName = "com.talrilia.forex";
		shadowOf(app().getPackageManager()).installPackage(forex);
		ListView listView = list.findViewById(R.id.listView);
		// Position 3 of the client list is taken as the forex client; with its package installed,
		// the click must launch its Splash.
		shadowOf(listView).performItemClick(3);
		assertEquals("com.talrilia.forex.Splash", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
