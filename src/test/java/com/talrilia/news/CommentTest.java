/*
 * Exercises an article's comments screen, reached through the article page's comment button as a
 * signed-in user. rows flattens the adapter into readable strings (section titles, placeholders
 * and "name: comment" rows), so the tests compare what a user sees. Posting goes through send,
 * which fills the edit box and taps send; each test then waits for the server's reply to show up
 * as a row. Praise and posts made earlier in a test are still there when the screen is opened
 * again within that test, which the praise test relies on.
 */
package com.talrilia.news;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ContentActivity;
import com.talrilia.activity.NewsCommentComplexActivity;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends NewsTestBase {

	/** Opens the comments of an article from its page's comment button, as a signed-in user. */
	private static NewsCommentComplexActivity open(String newsId) {
		// The expected rows show new posts under 张金生, the name under which the signed-in USER
		// posts.
		signIn(USER);
		ContentActivity article = ArticleTest.open(newsId);
		article.findViewById(R.id.commentBtn).performClick();
		// The comments screen is built from the intent the button started, so the article id comes
		// from the page rather than from the test.
		NewsCommentComplexActivity comments = Robolectric.buildActivity(NewsCommentComplexActivity.class,
				started(article, NewsCommentComplexActivity.class)).setup().get();
		// The adapter fills only after the comments arrive from the server; an empty adapter means
		// they have not come in yet.
		TestSupport.waitFor(() -> comments.adapter.getCount() > 0);
		return comments;
	}

	/** Each row as the user reads it: a section title or placeholder, or "name: comment". */
	private static List<String> rows(NewsCommentComplexActivity comments) {
		ListView list = comments.findViewById(R.id.commentListView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < comments.adapter.getCount(); i++) {
			View row = comments.adapter.getView(i, null, list);
			// A row is one of three kinds, told apart by which part is visible: a comment body, a
			// section title, or else the no-comment placeholder.
			if (row.findViewById(R.id.commentContent).getVisibility() == View.VISIBLE) {
				rows.add(text(row, R.id.userName) + ": " + text(row, R.id.commentCotentValue));
			} else if (row.findViewById(R.id.CommentTitleLinear).getVisibility() == View.VISIBLE) {
				rows.add(text(row, R.id.CommentTitleTip));
			} else {
				rows.add(text(row, R.id.noCommentButton));
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void send(NewsCommentComplexActivity comments, String text) {
		((TextView) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send).performClick();
	}

	@Test
	public void hotAndNewSectionsThenPostAndReplyAppear() {
		NewsCommentComplexActivity comments = open("172001001");
		List<String> rows = rows(comments);
		assertEquals("热门评论", rows.get(0));
		assertEquals("张金生: 加息预期一推再推，金价还有上涨空间。", rows.get(1));
		// The 最新评论 heading comes after the hot section's last comment, a reply, so every hot row
		// precedes the new ones.
		assertTrue(rows.indexOf("最新评论") > rows.indexOf("李银华: 回复 金市老王：同意，等回调再进。"));
		assertTrue(rows.contains("白银控: 白银会不会跟涨？"));

		// The reply button opens the input bar; with no comment chosen, the text sent becomes a
		// new top-level comment.
		comments.findViewById(R.id.reply_btn).performClick();
		assertEquals(View.VISIBLE, comments.findViewById(R.id.comment_layout).getVisibility());
		send(comments, "非农之前先观望");
		TestSupport.waitFor(() -> rows(comments).contains("张金生: 非农之前先观望"));

		// 回复 the comment of 白银控
		ListView list = comments.findViewById(R.id.commentListView);
		int row = rows(comments).indexOf("白银控: 白银会不会跟涨？");
		// Tapping a row's reply area makes that comment the target, so the posted text gets the
		// "回复 name：" prefix.
		comments.adapter.getView(row, null, list).findViewById(R.id.replyLinear).performClick();
		send(comments, "会跟，弹性更大");
		TestSupport.waitFor(() -> rows(comments).contains("张金生: 回复 白银控：会跟，弹性更大"));
		// the bar opened again posts a new comment, not a second reply
		comments.findViewById(R.id.reply_btn).performClick();
		send(comments, "下周再看");
		TestSupport.waitFor(() -> rows(comments).contains("张金生: 下周再看"));
	}

	@Test
	public void praiseReachesTheServerAndLongTextIsRefused() {
		NewsCommentComplexActivity comments = open("172001008");
		// Article 172001008 has no hot comments at first, so row 1, under the hot heading, is the
		// placeholder.
		assertEquals("暂无热门评论", rows(comments).get(1));
		ListView list = comments.findViewById(R.id.commentListView);
		int row = rows(comments).indexOf("李银华: 避险需求一直都在。");
		View praised = comments.adapter.getView(row, null, list);
		praised.findViewById(R.id.praiseLinear).performClick();
		// The count is read from a freshly built row, so it reflects the adapter's data after the
		// tap rather than just the clicked view.
		assertEquals("1", text(comments.adapter.getView(row, null, list), R.id.praiseNum));
		// opened again, the comment is hot with the praise the server counted
		NewsCommentComplexActivity again = open("172001008");
		TestSupport.waitFor(() -> rows(again).get(1).equals("李银华: 避险需求一直都在。"));
		// list belongs to the first screen, but it serves here only as the parent for building the
		// row view.
		assertEquals("1", text(again.adapter.getView(1, null, list), R.id.praiseNum));

		StringBuilder text = new StringBuilder();
		// 501 characters, which the screen refuses with a notice in the words field and a toast,
		// and with no dialog 0 because nothing is sent.
		for (int i = 0; i < 501; i++) {
			text.append('金');
		}
		send(again, text.toString());
		assertEquals("超过字数限制", text(again.getWindow().getDecorView(), R.id.words));
		assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(again).getDialogById(0));
	}

	@Test
	public void moreLoadsTheNextPage() throws Exception {
		// 21 new comments on article 172001009 (the list pages by 20)
		for (int i = 1; i <= 21; i++) {
			// Comments are posted straight to the reply URL over HTTP, with the user's token as a
			// cookie and parentid 0 for top-level comments, so the screen finds 21 new ones when
			// it opens.
			HttpURLConnection post = (HttpURLConnection) new URL(app().getString(R.string.COMMAND_REPLY_COMMENT)).openConnection();
			post.setRequestProperty("Cookie", "userToken=" + USER[2]);
			post.setDoOutput(true);
			OutputStream body = post.getOutputStream();
			body.write(("articleid=172001009&parentid=0&comment=" + URLEncoder.encode("第" + i + "条", "UTF-8")).getBytes("UTF-8"));
			body.close();
			assertEquals(200, post.getResponseCode());
		}
		NewsCommentComplexActivity comments = open("172001009");
		ListView list = comments.findViewById(R.id.commentListView);
		// Besides the first page of 20 comments, there are three other rows: headings and a
		// placeholder.
		assertEquals(20, rows(comments).size() - 3);
		// Newest comes first, so 第21条 is on the first page, while 第1条 appears only after the more
		// row loads the next page.
		assertTrue(rows(comments).contains("张金生: 第21条"));
		// The last adapter position is the more footer, because the list's adapter includes its
		// footer.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestSupport.waitFor(() -> rows(comments).contains("张金生: 第1条"));
		// Once the last page is in, the footer is removed.
		assertEquals(0, list.getFooterViewsCount());
	}
}
