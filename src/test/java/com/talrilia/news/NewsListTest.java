/*
 * Drives the news list screen. open waits until the first tab shows the 要闻 column; the tests then
 * switch tabs, refresh by pull and by button, page with the more button and check that read titles
 * turn grey. titles builds each adapter row and reads its title, and it tolerates an adapter not
 * yet set. The screen replaces its newsList on each load, which the refresh test uses to tell that
 * a reload happened even when the titles are unchanged.
 */
package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ContentActivity;
import com.talrilia.activity.NewsActivity;
import com.talrilia.activity.basic.ListViewBasic;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends NewsTestBase {

	/** Column 要闻 (101710857) of stubs/backend/data/news.txt, newest first. */
	private static final List<String> YAOWEN = Arrays.asList("美联储维持利率不变 金价震荡上行",
			"上海黄金交易所调整部分合约保证金比例", "央行连续第五个月增持黄金储备", "国际原油大幅下挫 拖累大宗商品走弱");

	private static List<String> titles(NewsActivity news) {
		ListViewBasic list = news.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		// The adapter is null until the first load, so the loop yields an empty list instead of
		// failing while the tests wait.
		for (int i = 0; news.adapter != null && i < news.adapter.getCount(); i++) {
			View row = news.adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static NewsActivity open() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		TestSupport.waitFor(() -> titles(news).equals(YAOWEN));
		return news;
	}

	@Test
	public void tabShowsItsColumn() {
		NewsActivity news = open();
		ViewGroup tabs = news.findViewById(R.id.scrollLinearLayout);
		assertEquals(4, tabs.getChildCount());
		// 滚动: the first article's thumbnail fetched from the server, the last a link item
		((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
		TestSupport.waitFor(() -> titles(news).size() == 3);
		ListViewBasic list = news.findViewById(R.id.list);
		String img = news.newsList.get(0).getImg();
		// The image URL points at the local server, so the thumbnail is really downloaded; its
		// view is then found by the URL used as its tag, and the bitmap must be 160 pixels wide.
		assertTrue(img.startsWith("http://127.0.0.1:"));
		TestSupport.waitFor(() -> {
			ImageView thumbnail = list.findViewWithTag(img);
			return thumbnail != null && thumbnail.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 160;
		});
		// the link row, drawn in a recycled row, shows its own abstract
		View linkRow = news.adapter.getView(2, news.adapter.getView(0, null, list), list);
		Spanned link = (Spanned) ((TextView) linkRow.findViewById(R.id.title)).getText();
		// The link title starts with an ImageSpan whose source is the newsicon drawable id written
		// as text.
		assertEquals(String.valueOf(R.drawable.newsicon), link.getSpans(0, link.length(), ImageSpan.class)[0].getSource());
		assertEquals("欧元区经济数据不及预期，欧元兑美元跌至一周低点。",
				((TextView) linkRow.findViewById(R.id.newsAbstract)).getText().toString());
		Button comment = (Button) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0);
		assertEquals("评论", comment.getText().toString());
		comment.performClick();
		TestSupport.waitFor(() -> titles(news).equals(Arrays.asList("黄金的避险价值仍未消失", "白银比价走高意味着什么")));
		assertTrue(comment.isSelected());
		assertEquals(View.VISIBLE, news.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void pullAndButtonRefreshReloadTheColumn() {
		NewsActivity news = open();
		ListViewBasic list = news.findViewById(R.id.list);
		List<NewsList> shown = news.newsList;
		// The touch goes down at y 10, moves to 150 and then 300, and lifts at 300, all at x 50: a
		// downward drag that the list treats as a pull.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 50, move[1], 0));
		}
		// A reload replaces newsList with a new object, so a change of identity shows the refresh
		// ran even though the titles stay the same.
		TestSupport.waitFor(() -> news.newsList != shown);
		assertEquals(YAOWEN, titles(news));

		List<NewsList> pulled = news.newsList;
		news.findViewById(R.id.btnrefresh).performClick();
		// The button refresh shows dialog 0, and its dismissal, together with the new list, marks
		// the end of the reload.
		assertNotNull(shadowOf(news).getDialogById(0));
		TestSupport.waitFor(() -> news.newsList != pulled && shadowOf(news).getDialogById(0) == null);
		assertEquals(YAOWEN, titles(news));
	}

	@Test
	public void moreAtTheEndSaysNoMoreData() {
		NewsActivity news = open();
		ListViewBasic list = news.findViewById(R.id.list);
		// The single footer is the more button.
		assertEquals(1, list.getFooterViewsCount());
		// a second tap before the reply sends no second request
		list.findViewById(R.id.btnMore).performClick();
		list.findViewById(R.id.btnMore).performClick();
		TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
		// The static morenewsn reads 2 after the double tap, which the test takes to mean one
		// request was made.
		assertEquals(2, NewsActivity.morenewsn);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(YAOWEN, titles(news));
	}

	@Test
	public void readTitleIsGreyed() {
		NewsActivity news = open();
		ListViewBasic list = news.findViewById(R.id.list);
		// List position 2 corresponds to adapter row 1, as the read check below shows.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// Setting up the started article page is what marks the article as read; the list picks
		// this up the next time it builds the row.
		Robolectric.buildActivity(ContentActivity.class, started(news, ContentActivity.class)).setup();
		TextView read = news.adapter.getView(1, null, list).findViewById(R.id.title);
		TextView unread = news.adapter.getView(0, null, list).findViewById(R.id.title);
		assertEquals(YAOWEN.get(1), read.getText().toString());
		assertEquals(0xffbcbbbb, read.getCurrentTextColor());
		assertEquals(0xff383838, unread.getCurrentTextColor());
	}
}
