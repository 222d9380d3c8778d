package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ContentActivity;
import com.talrilia.activity.WeiboShareActivity;
import com.talrilia.activity.WeiboShareLoginActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends NewsTestBase {

	static final String TITLE = "美联储维持利率不变 金价震荡上行";

	/** Opens article 172001001 of news.txt the way a row of the 要闻 list does and waits for its page. */
	static ContentActivity open() {
		Intent intent = new Intent(app(), ContentActivity.class).putExtra("top", "要闻").putExtra("id", "172001001");
		ContentActivity article = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		WebView page = article.findViewById(R.id.newsDetail);
		TestSupport.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		return article;
	}

	@Test
	public void articleBodyIsRenderedInTheTemplate() throws Exception {
		ContentActivity article = open();
		WebView page = article.findViewById(R.id.newsDetail);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1>" + TITLE + "</h1>"));
		assertTrue(html.contains("<span>新华财经</span>"));
		assertTrue(html.contains("<p>美联储周三宣布维持联邦基金利率目标区间不变，符合市场预期。</p>"));
		assertEquals("要闻", ((TextView) article.findViewById(R.id.toptext)).getText().toString());

		// the page's script hands a recommended article's id to the bridge, which opens it
		Object bridge = shadowOf(page).getJavascriptInterface("javatojs");
		Method open = bridge.getClass().getMethod("onTjNewsAction", String.class);
		open.setAccessible(true);
		open.invoke(bridge, "172001003");
		assertEquals("172001003", started(article, ContentActivity.class).getStringExtra("id"));
	}

	@Test
	public void shareGridOpensWeiboWeChatSmsAndEmail() {
		ContentActivity article = open();
		article.findViewById(R.id.shareBtn).performClick();
		GridView grid = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_grid_gridView);
		assertEquals(7, grid.getCount());

		share(grid, 1); // 新浪微博, not yet bound: its login
		assertEquals(0, started(article, WeiboShareLoginActivity.class).getIntExtra("type", -1));
		SharedPreferencesManager.writeWeiboShare(article, 0, "sina-token");
		share(grid, 1);
		Intent weibo = started(article, WeiboShareActivity.class);
		assertEquals(TITLE, weibo.getStringExtra("title"));
		assertEquals("美联储周三宣布维持联邦基金利率目标区间不变，符合市场预期。...", weibo.getStringExtra("content"));

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = WXAPIFactory.WEIXIN_PACKAGE;
		shadowOf(app().getPackageManager()).installPackage(weixin);
		share(grid, 4); // 朋友圈
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(TITLE, req.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

		share(grid, 5); // 短信
		String sms = shadowOf(article).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(sms, sms.startsWith(TITLE + "\nhttp://m.portal.example/gold/") && sms.endsWith("/172001001.html"));
		share(grid, 6); // 邮件
		Intent mail = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static void share(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}
}
