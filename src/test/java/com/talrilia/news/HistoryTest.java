/*
 * Checks the pushed-news history screen, an expandable list whose groups split items by day into
 * today, yesterday and earlier. group reads a group's header and its rows through the adapter,
 * taking each row's title or, where the item layout is hidden, its "more" text. The test then taps
 * 更多 until paging stops and opens the first item.
 */
package com.talrilia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.TestSupport;
import com.talrilia.activity.ContentActivity;
import com.talrilia.activity.GoldLiShiTuiSongActivity;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends NewsTestBase {

	/** A group as the user reads it: its title, then each row's title (or the "more" row). */
	private static List<String> group(ExpandableListView list, int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		rows.add(((TextView) adapter.getGroupView(group, true, null, list)).getText().toString());
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			View row = adapter.getChildView(group, i, false, null, list);
			// A child is either a news item or the more row, and whether the item layout is
			// visible decides which text view is read.
			rows.add(((TextView) row.findViewById(row.findViewById(R.id.itemLayout).getVisibility() == View.VISIBLE
					? R.id.newsTitle : R.id.itemMore)).getText().toString());
		}
		return rows;
	}

	@Test
	public void pushedNewsAreGroupedByDayAndPaged() {
		GoldLiShiTuiSongActivity history = Robolectric.buildActivity(GoldLiShiTuiSongActivity.class).setup().get();
		ExpandableListView list = ((PullToRefreshExpandableListView) history.findViewById(R.id.lishiListView))
				.getRefreshableView();
		// The list fills asynchronously; a first child in group 0 marks the arrival of the data.
		TestSupport.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
		// stubs/backend/data/pushnews.txt, newest first
		assertEquals(Arrays.asList("今天", "现货黄金早盘窄幅波动 关注美国非农数据", "美联储维持利率不变 金价震荡上行",
				"上海黄金交易所调整部分合约保证金比例"), group(list, 0));
		assertEquals(Arrays.asList("昨天", "欧元兑美元跌至一周低点", "央行连续第五个月增持黄金储备"), group(list, 1));
		assertEquals(Arrays.asList("以往", "机构增持黄金ETF 持仓量创三个月新高", "国际原油大幅下挫 拖累大宗商品走弱",
				"白银比价走高意味着什么", "投行上调铂金价格预测", "更多"), group(list, 2));

		// "更多" asks for the next pages (there are none), up to the fifth, then goes
		for (int page = 2; page <= 5; page++) {
			// The 更多 row is child 4 of group 2; its packed position is turned into a flat one for
			// performItemClick and is recomputed on each pass.
			int more = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 4));
			list.performItemClick(null, more, more);
			// Each tap shows dialog 0 until the reply is handled.
			assertNotNull(shadowOf(history).getDialogById(0));
			TestSupport.waitFor(() -> shadowOf(history).getDialogById(0) == null);
		}
		// After the fifth page no 更多 row remains, leaving group 2 with its header and four items.
		assertEquals(5, group(list, 2).size());

		// Child 0 of group 0 is the newest push, and tapping it opens that article by its id.
		int first = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.performItemClick(null, first, first);
		assertEquals("172001005", started(history, ContentActivity.class).getStringExtra("id"));
	}
}
