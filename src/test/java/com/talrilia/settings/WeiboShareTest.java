/*
 * Covers WeiboShareActivity as opened from an article. For the house account it checks the
 * remaining-characters counter, the refusal of blank text, the loading of the article picture and
 * a post reaching the backend with the download suffix appended. It also checks that unticking
 * follow is stored on the server and shown when the screen is opened again. A second test shows
 * the follow choice for a Sina account being kept between two shares.
 */
package com.talrilia.settings;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.talrilia.TestSupport;
import com.talrilia.activity.SettingActivity;
import com.talrilia.activity.WeiboShareActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest extends SettingsTestBase {

	/**
	 * Added to every post, and counted against the 140-character limit before the user types
	 * anything.
	 */
	private static final String SUFFIX = " 下载示例客户端: http://download.example/md/";

	/** Opened from an article as ContentActivity does. */
	private static WeiboShareActivity share(int weiboType, String title) {
		// Extras as an article screen passes them; the picture URL points at the backend so it can
		// be downloaded.
		Intent intent = new Intent(app(), WeiboShareActivity.class).putExtra("weibotype", weiboType)
				.putExtra("id", "n1").putExtra("title", title).putExtra("url", "http://m.portal.example/n1.html")
				.putExtra("picUrl", TestSupport.BACKEND + "img/news_gold.png");
		return start(WeiboShareActivity.class, intent).get();
	}

	@Test
	public void shareToTheHouseWeibo() {
		signIn(USER);
		start(SettingActivity.class);
		WeiboShareActivity share = share(SharedPreferencesManager.SP_TALRILIA, "金价走高");
		String text = "金价走高http://m.portal.example/n1.html @示例账号";
		TextView counter = share.findViewById(R.id.size_limit);
		// The counter shows 140 minus the text minus the suffix. The text is 41 chars and SUFFIX
		// is 37, so 140 - 41 - 37 = 62.
		assertEquals("还可以输入" + (140 - text.length() - SUFFIX.length()) + "个字", counter.getText().toString());
		EditText edit = share.findViewById(R.id.shareweibo_edit);
		// Text holding only a space is treated as empty and refused with a toast.
		edit.setText(" ");
		click(share, R.id.sharebtn);
		assertEquals("分享内容不能为空！", ShadowToast.getTextOfLatestToast());

		// the article's picture, shown and then posted with the text
		ImageView picture = share.findViewById(R.id.shareweibo_image);
		// Polls until the downloaded picture is shown, recognised by its bitmap width of 160.
		TestSupport.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
		edit.setText(text + "，值得关注");
		// The five extra characters lower the counter from 62 to 57.
		assertEquals("还可以输入" + (140 - text.length() - 5 - SUFFIX.length()) + "个字", counter.getText().toString());
		click(share, R.id.sharebtn);
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("微博分享成功"));
		List<String[]> posts = BackendServer.start().sharedPosts();
		// The newest post holds the user id at [0], the text with the suffix at [1] and a positive
		// number at [2].
		assertEquals(text + "，值得关注" + SUFFIX, posts.get(posts.size() - 1)[1]);
		assertEquals(USER[0], posts.get(posts.size() - 1)[0]);
		assertTrue(Integer.parseInt(posts.get(posts.size() - 1)[2]) > 0);

		// 关注 unticked: coming back, the box shows what the server keeps
		((CheckBox) share.findViewById(R.id.autoadd)).setChecked(false);
		// Unticking follow is sent to the server. Once the server reports false, a newly opened
		// share screen must show the box unticked.
		TestSupport.waitFor(() -> "false".equals(ask(R.string.COMMAND_WEIBO_FOLLOW_SHOW, "userToken=" + USER[2], null)));
		CheckBox follow = share(SharedPreferencesManager.SP_TALRILIA, "金价走高").findViewById(R.id.autoadd);
		TestSupport.waitFor(() -> !follow.isChecked());
	}

	@Test
	public void followChoiceIsKeptForTheNextShare() {
		// Stores a Sina binding locally, so this test signs no user in.
		SharedPreferencesManager.writeWeiboShare(app(), SharedPreferencesManager.SP_SINA,
				"{\"access_token\":\"a1b2\",\"uid\":\"5550001\",\"name\":\"金友甲\"}");
		start(SettingActivity.class);
		CheckBox follow = share(SharedPreferencesManager.SP_SINA, "金价").findViewById(R.id.autoadd);
		assertTrue(follow.isChecked());
		follow.setChecked(false);
		idle();
		// The second share screen shows the box unticked, so the choice made on the first screen
		// was kept.
		follow = share(SharedPreferencesManager.SP_SINA, "金价").findViewById(R.id.autoadd);
		idle();
		assertFalse(follow.isChecked());
	}
}
