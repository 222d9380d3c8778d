/*
 * Drives the push path end to end: a custom message handed to JPushInterface must become one
 * system notification, and that notification's saved content intent opens PushActivity on the
 * pushed news id. The article is then loaded into the web view, and the collect button toggles on
 * it. A second test sets the shared connection mode to HTTP and checks that the proxy probe leaves
 * it unchanged.
 */
package com.talrilia.news;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.TestSupport;
import com.talrilia.activity.PushActivity;
import com.talrilia.metal.R;
import com.talrilia.network.CheckNetwork;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends NewsTestBase {

	@Test
	public void pushedNewsNotificationOpensTheArticle() {
		// The JSON payload carries the news id under "nid"; the same id is read back from the
		// notification's intent further down, so the two must match.
		JPushInterface.sendCustomMessage(app(), "央行连续第五个月增持黄金储备",
				"{\"nid\":\"172001003\",\"time\":\"2026-12-11 16:45\"}");
		TestSupport.waitFor(() -> true);
		// All notifications posted through the shadow NotificationManager are read; exactly one is
		// expected, so a second post for the same message fails the test.
		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("央行连续第五个月增持黄金储备", shown.get(0).tickerText.toString());

		// the user taps it, signed in
		signIn(USER);
		// The saved intent is what the notification's PendingIntent would launch. It is passed
		// straight to buildActivity, so PushActivity sees exactly the extras the push handling put
		// in.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals("172001003", open.getStringExtra("nid"));
		PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
		WebView page = push.findViewById(R.id.newsDetail);
		// The article body arrives asynchronously, so the test polls until the web view has
		// received data through loadDataWithBaseURL, then checks for a paragraph of the article.
		TestSupport.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>国家外汇管理局公布的数据显示"));

		// collected and uncollected from the pushed article
		ImageView collect = push.findViewById(R.id.collectBtn);
		// Two clicks on the same article: the first must show the added toast and switch the icon
		// to the pressed collect drawable, and the second must show the removed toast.
		collect.performClick();
		TestSupport.waitFor(() -> "已添加收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.menu_collect_p, shadowOf(collect.getDrawable()).getCreatedFromResId());
		collect.performClick();
		TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pushPageNetworkCheckTakesTheProxyModeOnlyThroughAProxy() {
		// on Wi-Fi the phone has no proxy: the proxy probe fails and leaves the Wi-Fi mode
		Utility.systemConnection = Utility.OPTION_NET_HTTP;
		// With no proxy on the device the proxy probe cannot succeed, so systemConnection must
		// still hold the HTTP mode set just above.
		new CheckNetwork().checkWapConn();
		assertEquals(Utility.OPTION_NET_HTTP, Utility.systemConnection);
	}
}
