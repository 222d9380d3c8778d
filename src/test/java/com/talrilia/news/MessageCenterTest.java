/*
 * Checks which URLs the message center screens give their WebViews, since here only the requests
 * can be observed. The center adds mode and night parameters to each URL it loads in these cases.
 * Its WebViewClient reloads center links in place and hands message links to
 * ContentCenterActivity, which loads them with the same parameters and reloads them with the
 * current night setting on resume.
 */
package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrilia.activity.ContentCenterActivity;
import com.talrilia.activity.NewsCenterActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;

/** The message center's pages are on the portal, which can't be had here: what the screens ask their WebViews for. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends NewsTestBase {

	private static final String CENTER = "http://m.portal.example/gold2/android/msgcenter.php";

	@Test
	public void centerLoadsItsPageAndOpensMessagesInTheContentPage() {
		NewsCenterActivity center = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		WebView web = center.findViewById(R.id.webview);
		assertEquals(CENTER + "?mode=0&night=0", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A link to another center page stays in this WebView and gets the mode and night
		// parameters after its own query.
		client.shouldOverrideUrlLoading(web, CENTER + "?page=2");
		assertEquals(CENTER + "?page=2&mode=0&night=0", shadowOf(web).getLastLoadedUrl());

		String message = "http://m.portal.example/gold2/android/msg.php?nid=88&pid=3";
		// A message link returns true: it is not loaded here but handed to a new screen.
		assertTrue(client.shouldOverrideUrlLoading(web, message));
		Intent opened = started(center, ContentCenterActivity.class);
		assertEquals(message + "&mode=0&night=0", opened.getStringExtra("contentUrl"));
		ActivityController<ContentCenterActivity> content = Robolectric.buildActivity(ContentCenterActivity.class, opened).setup();
		WebView page = content.get().findViewById(R.id.webview);
		assertEquals(message + "&mode=0&night=0", shadowOf(page).getLastLoadedUrl());

		// night mode switched on while away: back on the page, only the night digit changes
		SharedPreferencesManager.writeDayNightMode(content.get(), -1);
		content.pause().resume();
		assertEquals(message + "&mode=0&night=1", shadowOf(page).getLastLoadedUrl());
	}
}
