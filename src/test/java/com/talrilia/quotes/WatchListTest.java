/*
 * Seeds a saved watch list of three entries, one of them past its end time, then opens
 * GridActivity under Robolectric. It checks that the expired entry is removed from memory and from
 * the "ZXG" preferences. It checks that the list rows, the three fixed cells and the news ticker
 * match what the backend serves. It then switches the list to grid mode and shows that the menu's
 * refresh loads the data again. Most checks read the activity's adapter and its static codelist
 * and paomadengTV fields, so they poll until the asynchronous loads have landed.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest extends QuotesTestBase {

	@Test
	public void showsCellsTickerAndQuotesDropsExpiredSwitchesAndRefreshes() throws Exception {
		loadDictionary();
		// Each entry is code, name, two numeric fields, start time and end time. AG1507 ends on
		// 2015-07-15, which is already past, so only two of the three entries survive; that is why
		// the wait below expects getCount() == 2.
		saveLocalWatchList("AUTD,Au(T+D),1,1,2000-01-01 00:00:00,2099-12-31 23:59:59",
				"EURUSD,欧元美元,7,1,2000-01-01 00:00:00,2099-12-31 23:59:59",
				"AG1507,白银1507,2,1,2014-07-16 00:00:00,2015-07-15 15:00:00");
		final GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
		// The first code stops being the "--" placeholder only after real data arrives. Asserting
		// before all three conditions hold would race the activity's loading.
		TestSupport.waitFor(() -> grid.mystockadapter.getCount() == 2 && !"--".equals(GridActivity.codelist.get(0))
				&& GridActivity.paomadengTV.getText().length() > 0);

		// 过期的品种从自选里去掉，也不再保存
		assertFalse(Utility.isHaveStock("AG1507", Utility.shareStockRecent));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", Context.MODE_PRIVATE)
				.getString("ZXG_STR", "").contains("AG1507"));

		// 自选行情（名称、买入价、卖出价）与三个固定格子来自服务器；每 5 秒的刷新赶上服务器的这一分钟
		final GridView cellGrid = (GridView) grid.findViewById(R.id.exchrate_gridview);
		// Polls instead of asserting once because the server's quotes change each minute and the
		// activity refreshes every 5 seconds. The condition holds only once a refresh has caught
		// up with the answer the server gives now.
		TestSupport.waitFor(() -> {
			// Asks for the same two codes in watch-list order and decodes the reply as GBK, so
			// index i of the reply matches list row i.
			JSONArray quotes = new JSONArray(server("forex_basecode2", "code=AUTD,EURUSD,", "GBK"));
			for (int i = 0; i < 2; i++) {
				JSONObject quote = quotes.getJSONObject(i);
				View row = grid.mystockadapter.getView(i, null, null);
				if (!(quote.getString("name").equals(text(row, R.id.futurename)) && quote.getString("buy").equals(text(row, R.id.buyprice))
						&& quote.getString("sell").equals(text(row, R.id.sellprice))))
					return false;
			}
			// The fixed cells come from a separate UTF-8 command. Only the first three entries are
			// compared, against the first three grid cells.
			JSONArray cells = new JSONArray(server("forex_basecode22", null, "UTF-8"));
			for (int i = 0; i < 3; i++) {
				View cell = cellGrid.getAdapter().getView(i, null, cellGrid);
				if (!(cells.getJSONObject(i).getString("name").equals(text(cell, R.id.name_tv))
						&& cells.getJSONObject(i).getString("price").equals(text(cell, R.id.newPrice_v_tv))))
					return false;
			}
			return true;
		});
		// 新闻滚动条
		String news = server("forex_basecode222", null, "UTF-8");
		// The ticker should show the first <title> in the news feed. (?s) lets . cross line
		// breaks, and the lazy .*? stops at the first title rather than the last.
		assertEquals(news.replaceFirst("(?s).*?<title>(.*?)</title>.*", "$1"), GridActivity.paomadengTV.getText().toString());

		// 列表/格子切换
		grid.findViewById(R.id.iv_changview).performClick();
		GridView stockGrid = (GridView) grid.findViewById(R.id.mystock_gridview);
		assertEquals(View.GONE, grid.findViewById(R.id.mystocklist).getVisibility());
		assertEquals(View.VISIBLE, stockGrid.getVisibility());
		// In grid mode the cell's price field shows the same value as the buy price of the list
		// row at that index.
		View cell = stockGrid.getAdapter().getView(1, null, stockGrid);
		assertEquals(text(grid.mystockadapter.getView(1, null, null), R.id.buyprice), text(cell, R.id.newPrice_v_tv));

		// 菜单“刷新”重新取三组数据
		GridActivity.paomadengTV.setText("");
		grid.mystockadapter.removeAll();
		grid.findViewById(R.id.firstbtn).performClick();
		// The menu opened by firstbtn is a PopupWindow; the application shadow returns the one
		// shown last, and item1 is the refresh entry.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.item1).performClick();
		TestSupport.waitFor(() -> grid.mystockadapter.getCount() == 2 && GridActivity.paomadengTV.getText().length() > 0);
	}
}
