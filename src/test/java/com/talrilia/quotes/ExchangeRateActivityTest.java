/*
 * Robolectric tests for the market quotes screen, each opening one market by clicking its row in
 * the menu list and then checking the rows the screen loads on its own. Expected values are
 * recomputed from the stub backend's replies through server, so the tests follow the stub data
 * instead of fixed numbers. Rows arrive asynchronously, so every check runs inside
 * TestSupport.waitFor and is retried until it holds. The screen-size qualifier decides which list
 * is read: the tall default screen uses goldlist_no_refresh, and the short screens use
 * goldlist_refresh.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.adapter.GoldDataListAdapter;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

/** 行情菜单：市场列表、刷新、上海期货按列排序 */
public class ExchangeRateActivityTest extends QuotesTestBase {

	/**
	 * setup() runs the activity through create, start and resume, so the menu list is laid out
	 * before the click; position is the row in R.id.mlist (0 is the market titled 上海黄金, 1 the
	 * futures table).
	 */
	private static ExchangeRateActivity openMarket(ActivityController<ExchangeRateActivity> controller, int position) {
		ExchangeRateActivity activity = controller.setup().get();
		shadowOf((ListView) activity.findViewById(R.id.mlist)).performItemClick(position);
		return activity;
	}

	@Test
	public void marketListShowsTheServersQuotes() {
		final ExchangeRateActivity activity = openMarket(Robolectric.buildActivity(ExchangeRateActivity.class), 0);
		final ListView list = rows(activity.findViewById(R.id.goldlist_no_refresh));
		// Both maps are rebuilt on every poll, keyed by type name, so a stub price that changes
		// between polls is picked up. Only visible children are read, so every row must fit on the
		// default screen for the maps to be equal.
		TestSupport.waitFor(() -> {
			Map<String, String> shown = new HashMap<String, String>();
			for (int i = 0; i < list.getChildCount(); i++) {
				shown.put(text(list.getChildAt(i), R.id.TextView01), text(list.getChildAt(i), R.id.TextView02));
			}
			Map<String, String> quoted = new HashMap<String, String>();
			JSONArray data = new JSONArray(server("gold_data", "pid=1", "UTF-8"));
			for (int i = 0; i < data.length(); i++) {
				JSONObject row = data.getJSONObject(i);
				// Rounded to two decimals with Utility.strRound to match the displayed text.
				quoted.put(row.getString("fld_type"), Utility.strRound(row.getString("fld_new"), 2));
			}
			// The non-empty check keeps an empty reply and an empty list from matching.
			return !quoted.isEmpty() && quoted.equals(shown);
		});
		assertEquals("上海黄金", ((TextView) activity.findViewById(R.id.toptext)).getText().toString());
	}

	/** 矮屏上行数超出一屏，用可下拉刷新的列表 */
	@Test
	@Config(qualifiers = "w360dp-h300dp-xhdpi")
	public void listIsRefreshedByPollingPullingAndTheRefreshButton() {
		// The controller is kept so the activity can be paused later to stop its polling.
		ActivityController<ExchangeRateActivity> controller = Robolectric.buildActivity(ExchangeRateActivity.class);
		ExchangeRateActivity activity = openMarket(controller, 0);
		final View pullList = activity.findViewById(R.id.goldlist_refresh);
		ListView list = rows(pullList);
		// The pull list puts its refresh header around the data adapter, so it is unwrapped to
		// reach removeAll and the real row count.
		final GoldDataListAdapter adapter = (GoldDataListAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		// Waits for the first load before clearing, so a late first load cannot be mistaken for a
		// refresh.
		TestSupport.waitFor(() -> pullList.isShown() && adapter.getCount() > 0);
		adapter.removeAll();
		TestSupport.waitFor(() -> adapter.getCount() > 0); // 自动刷新

		// Once the activity is paused, the list can only be refilled by the pull gesture and the
		// button that follow.
		controller.pause(); // 停止自动刷新
		adapter.removeAll();
		shadowOf(Looper.getMainLooper()).idle(); // 列表先排好，刷新头在顶上
		// Each pair is an action and a y value, with x fixed at 50: press at y 10, move to 150 and
		// then 300, release at 300, which is a 290-pixel downward drag.
		for (float[] move : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			MotionEvent event = MotionEvent.obtain(0, 0, (int) move[0], 50, move[1], 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		TestSupport.waitFor(() -> adapter.getCount() > 0); // 下拉刷新

		adapter.removeAll();
		// Still paused, so a refill here can only come from the button.
		activity.refreshBtn.performClick();
		TestSupport.waitFor(() -> adapter.getCount() > 0);
	}

	/** 下拉列表点开的图表从点的那一行起，上一个/下一个走列表里的品种 */
	@Test
	@Config(qualifiers = "w360dp-h240dp-xhdpi")
	public void chartFromThePullListStartsAtTheClickedRow() {
		// The 240dp-high screen makes these markets use the pull list.
		for (int market : new int[] { 2, 3 }) { // 国际黄金、天交所
			ExchangeRateActivity activity = openMarket(Robolectric.buildActivity(ExchangeRateActivity.class), market);
			final ListView list = rows(activity.findViewById(R.id.goldlist_refresh));
			// More than two rows guarantees that position 1 exists and has neighbours on both
			// sides.
			TestSupport.waitFor(() -> list.isShown() && list.getAdapter().getCount() > 2);
			shadowOf(list).performItemClick(1);
			// "pos" is an index into the static GoldImageViewActivity.totalGoldList; the item at
			// that index must be the clicked row's item, so the chart starts there.
			int pos = shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1);
			assertEquals(list.getAdapter().getItem(1), GoldImageViewActivity.totalGoldList.get(pos));
		}
	}

	@Test
	public void futuresListSortsByTheClickedColumn() {
		ExchangeRateActivity activity = openMarket(Robolectric.buildActivity(ExchangeRateActivity.class), 1);
		View table = activity.findViewById(R.id.goldlist_no_refresh);
		final ListView list = rows(table);
		// The stub futures reply has three rows.
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		// 增仓：第一次降序，再点升序
		table.findViewById(R.id.btn14).performClick();
		// A direction of -1 asks for descending order.
		TestSupport.waitFor(() -> isSorted(column(list, R.id.TextView14), -1));
		table.findViewById(R.id.btn14).performClick();
		TestSupport.waitFor(() -> isSorted(column(list, R.id.TextView14), 1));
	}

	/**
	 * Parses each visible row's cell as a float; text that is not numeric throws
	 * NumberFormatException.
	 */
	private static List<Float> column(ListView list, int id) {
		List<Float> values = new ArrayList<Float>();
		for (int i = 0; i < list.getChildCount(); i++) {
			values.add(Float.valueOf(text(list.getChildAt(i), id)));
		}
		return values;
	}

	/**
	 * Multiplying the comparison by direction flips its sign for descending order. For [5, 3, 1]
	 * with -1, compare(3, 5) is -1, times -1 gives 1, so the pair passes. Equal neighbours pass.
	 * Fewer than two values return false, so waitFor keeps waiting for rows.
	 */
	private static boolean isSorted(List<Float> values, int direction) {
		for (int i = 1; i < values.size(); i++) {
			if (Float.compare(values.get(i), values.get(i - 1)) * direction < 0) {
				return false;
			}
		}
		return values.size() > 1;
	}
}
