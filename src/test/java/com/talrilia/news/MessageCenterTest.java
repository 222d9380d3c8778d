package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrilia.activity.ContentCenterActivity;
import com.talrilia.activity.NewsCenterActivity;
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

		client.shouldOverrideUrlLoading(web, CENTER + "?page=2");
		assertEquals(CENTER + "?page=2&mode=0&night=0", shadowOf(web).getLastLoadedUrl());

		String message = "http://m.portal.example/gold2/android/msg.php?nid=88&pid=3";
		assertTrue(client.shouldOverrideUrlLoading(web, message));
		Intent opened = started(center, ContentCenterActivity.class);
		assertEquals(message + "&mode=0&night=0", opened.getStringExtra("contentUrl"));
		ContentCenterActivity content = Robolectric.buildActivity(ContentCenterActivity.class, opened).setup().get();
		assertEquals(message + "&mode=0&night=0", shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
