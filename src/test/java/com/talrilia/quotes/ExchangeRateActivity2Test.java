/*
 * Checks the forex list screen against the server's data. quoted fetches a block's rows as "code
 * price", shown and rates read the visible rows, and every assertion waits until the screen
 * matches. The screen is reached by tapping entry 7 of the quotes menu; its column buttons then
 * sort the rows, and the gold tab is opened through the event handler.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.ExchangeRateActivity2;
import com.talrilia.event.impl.basic.ExchangeRate2EventImpl;
import com.talrilia.metal.R;

/** 外汇列表：从行情菜单的“外汇”打开，行与价来自后台，按列排序；黄金标签页 */
public class ExchangeRateActivity2Test extends QuotesTestBase {

	/** 后台某板块的外汇行："代码 最新价"，按后台的顺序 */
	private static List<String> quoted(String block) throws Exception {
		// The first element of Data holds the rows; index 1 of each row is the code, which the
		// screen shows in codeTV.
		JSONArray rows = forexJson("forex_basecode", "block=" + block).getJSONArray("Data").getJSONArray(0);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			result.add(row.getString(1) + " " + price(row));
		}
		return result;
	}

	private static List<String> shown(ListView list) {
		List<String> result = new ArrayList<String>();
		// Only child views are read, so this covers the rows laid out on screen, not the whole
		// adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			result.add(text(list.getChildAt(i), R.id.codeTV) + " " + text(list.getChildAt(i), R.id.newpriceTV));
		}
		return result;
	}

	private static List<Float> rates(ListView list) {
		List<Float> result = new ArrayList<Float>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// The change column shows percentages, so the sign is stripped and the values compare
			// as floats.
			result.add(Float.valueOf(text(list.getChildAt(i), R.id.markupTV).replace("%", "")));
		}
		return result;
	}

	@Test
	public void forexListShowsTheServersRowsSortsByAColumnAndHasAGoldTab() {
		ExchangeRateActivity menu = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		// The started intent is read from the application's shadow, and it must name
		// ExchangeRateActivity2.
		shadowOf((ListView) menu.findViewById(R.id.mlist)).performItemClick(7);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExchangeRateActivity2.class.getName(), intent.getComponent().getClassName());
		ExchangeRateActivity2 activity = Robolectric.buildActivity(ExchangeRateActivity2.class, intent).setup().get();
		View table = activity.findViewById(R.id.list);
		final ListView list = rows(table);
		// The list starts on block 301, and the wait ends once the visible rows match the server's
		// order and prices.
		TestSupport.waitFor(() -> shown(list).equals(quoted("301")));

		// 涨幅：第一次升序，再点降序；点名称回到默认顺序
		table.findViewById(R.id.zhangfuBtn).performClick();
		// Direction 1 means non-decreasing and -1 non-increasing.
		TestSupport.waitFor(() -> isSorted(rates(list), 1));
		table.findViewById(R.id.zhangfuBtn).performClick();
		TestSupport.waitFor(() -> isSorted(rates(list), -1));
		table.findViewById(R.id.fundnameBtn).performClick();
		TestSupport.waitFor(() -> shown(list).equals(quoted("301")));

		// 黄金标签页：国际黄金
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("activity", activity);
		((ExchangeRate2EventImpl) activity.getEventHandlerInterface()).clickGoldBtn(null, param);
		final ListView gold = rows(activity.findViewById(R.id.goldlist_no_refresh));
		TestSupport.waitFor(() -> {
			// For pid 7, gold_data returns names containing 价格, which the screen shows without
			// that word.
			JSONArray data = new JSONArray(server("gold_data", "pid=7", "UTF-8"));
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < data.length(); i++) {
				names.add(data.getJSONObject(i).getString("fld_name").replace("价格", ""));
			}
			List<String> shownNames = new ArrayList<String>();
			for (int i = 0; i < gold.getChildCount(); i++) {
				shownNames.add(text(gold.getChildAt(i), R.id.TextView01));
			}
			// An empty server reply doesn't count as a match, so the wait continues.
			return gold.isShown() && !names.isEmpty() && names.equals(shownNames);
		});
	}

	private static boolean isSorted(List<Float> values, int direction) {
		for (int i = 1; i < values.size(); i++) {
			// For direction 1, a pair such as 0.5 then 0.2 gives compare -1, times 1, below zero,
			// so the list is not sorted.
			if (Float.compare(values.get(i), values.get(i - 1)) * direction < 0) {
				return false;
			}
		}
		// A list of zero or one rows returns false, so the wait goes on until data is shown.
		return values.size() > 1;
	}
}
