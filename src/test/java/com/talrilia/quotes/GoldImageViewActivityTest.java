/*
 * Exercises the instrument chart screen as a user reaches it. openChart builds the quotes menu,
 * picks a market and a row, and starts GoldImageViewActivity from the intent the list launched.
 * Because chart data is parsed off the main thread and refreshed on a timer, every check waits
 * through awaitChart or awaitWhole until the chart holds the expected request id and time type. It
 * then compares that data with responses fetched through server(...). The tests cover the quote
 * header, day, five-minute and hourly K lines, the trading session string, next/previous
 * wrap-around in totalGoldList, the crosshair tap and the zoom buttons.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ExchangeRateActivity;
import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.ImageEntity;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.image.basic.TimeImageView;

/** 品种图：从上海期货列表打开、报价与分时、K线周期、上/下一个品种、十字线与缩放 */
public class GoldImageViewActivityTest extends QuotesTestBase {

	/** 行情菜单 → 第 market 个市场（1 上海期货，2 国际黄金，3 天交所）→ 点第 row 行 */
	private static GoldImageViewActivity openChart(int market, int row) {
		// A new menu activity is built on each call, so every chart open starts from a fresh list
		// and market selection.
		ExchangeRateActivity menu = Robolectric.buildActivity(ExchangeRateActivity.class).setup().get();
		shadowOf((ListView) menu.findViewById(R.id.mlist)).performItemClick(market);
		final ListView list = rows(menu.findViewById(R.id.goldlist_no_refresh));
		// The quote list fills after a load. Waiting for more than two rendered rows makes rows 0
		// to 2 clickable, which the next/previous test needs when it opens row 2.
		TestSupport.waitFor(() -> list.getChildCount() > 2);
		shadowOf(list).performItemClick(row);
		// The list click starts the chart through the application; reusing that recorded intent
		// gives the chart the same extras it would get on a device.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(GoldImageViewActivity.class, intent).setup().get();
	}

	/** 等图表拿到 command/timeType 的数据 */
	private static IEntityData awaitChart(final View chart, final int command, final int timeType) {
		TestSupport.waitFor(() -> {
			IEntityData data = (IEntityData) chartData(chart);
			// Matching the request id and time type, not only a non-empty size, makes sure the
			// data belongs to the period just requested and not to the one shown before.
			return data != null && data.size() > 0 && data.getRequestID() == command && data.getTimeType() == timeType;
		});
		return (IEntityData) chartData(chart);
	}

	/** 图的数据在后台线程解析并定时刷新：等条件成立 */
	private static void awaitWhole(Callable<Boolean> condition) {
		TestSupport.waitFor(() -> {
			// Only runtime exceptions, such as an index or parse error hit while the data is being
			// replaced, count as not yet true; waitFor then keeps polling.
			try {
				return condition.call();
			} catch (RuntimeException e) {
				return false;
			}
		});
	}

	private static String text(GoldImageViewActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void chartShowsTheQuoteAndEachPeriodsKLine() throws Exception {
		final GoldImageViewActivity activity = openChart(1, 0);
		View chart = activity.findViewById(R.id.timeImageView);
		// The code of the first entry in the static totalGoldList is taken as the instrument on
		// row 0, which was opened.
		final String code = GoldImageViewActivity.totalGoldList.get(0).getCode();
		final IEntityData rt = awaitChart(chart, R.string.COMMAND_FUTURES_RT, 0);
		// 报价头与后台该品种的最新价一致
		TestSupport.waitFor(() -> {
			// The market list is fetched again on every poll, so the comparison follows the
			// server's current price rather than an early snapshot.
			JSONArray list = new JSONArray(server("gold_data", "pid=3", "UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject row = list.getJSONObject(i);
				if (row.getString("code").equals(code)) {
					// The price must equal the server's tPrice for the same code, and the header
					// text must equal the chart's price passed through ImageUtil.formatDouble.
					return Double.parseDouble(row.getString("tPrice")) == ((IEntityData) chartData(chart)).getPR()
							&& text(activity, R.id.newPrice_v_tv).equals(ImageUtil.formatDouble(rt.getPR()));
				}
			}
			// If the code is missing from the server list, the condition stays false and the wait
			// goes on.
			return false;
		});

		activity.findViewById(R.id.day_btn).performClick();
		IEntityData day = awaitChart(chart, R.string.COMMAND_FUTURES_KL, 5);
		String kLines = server("futures_kl", "pid=3&code=" + code + "&type=5", "UTF-8");
		// The raw reply is counted by splitting on <Item>: N items give N+1 pieces. For example,
		// three items give four pieces, so the chart must hold three bars.
		awaitWhole(() -> kLines.split("<Item>").length - 1 == day.size());

		// "更多" 里的 5 分钟
		activity.findViewById(R.id.more_btn).performClick();
		// The period menu is the private listView field, reached by reflection; position 0 must be
		// the five-minute entry, as the button text then confirms.
		shadowOf((ListView) ReflectionHelpers.getField(activity, "listView")).performItemClick(0);
		awaitChart(chart, R.string.COMMAND_FUTURES_KL, 1);
		assertEquals("5分钟", text(activity, R.id.more_btn));

		// 国际黄金：分时从北京时间 8 点起，60 分钟 K 线每根一个整点
		GoldImageViewActivity london = openChart(2, 0);
		View londonChart = london.findViewById(R.id.timeImageView);
		IEntityData share = awaitChart(londonChart, R.string.COMMAND_FOREX_RT, 0);
		// The first intraday point's DT must end in 080000, the 8 o'clock start named above.
		awaitWhole(() -> share.elementAt(0).getDT().endsWith("080000"));
		london.findViewById(R.id.more_btn).performClick();
		// Position 3 of the same menu must request the FOREX K line with time type 4.
		shadowOf((ListView) ReflectionHelpers.getField(london, "listView")).performItemClick(3);
		IEntityData hours = awaitChart(londonChart, R.string.COMMAND_FOREX_KL, 4);
		awaitWhole(() -> {
			for (int i = 1; i < hours.size(); i++) {
				String dt = hours.elementAt(i).getDT(), before = hours.elementAt(i - 1).getDT();
				// Each bar's DT must end in 00, and the two characters at index 4 and 5 must be
				// the previous bar's value plus one modulo 24. For example, 23 followed by 00
				// passes because (23+1)%24 = 0, while a skipped hour fails the wait.
				if (!dt.endsWith("00") || (Integer.parseInt(before.substring(4, 6)) + 1) % 24 != Integer.parseInt(dt.substring(4, 6)))
					return false;
			}
			return true;
		});
		// 天交所的分时带交易时段
		View tianjin = openChart(3, 0).findViewById(R.id.timeImageView);
		// The Tianjin intraday entity must carry its session in TT as two six-digit times joined
		// by |.
		assertEquals("060000|040000", ((ImageEntity) awaitChart(tianjin, R.string.COMMAND_GOLD_RT_TJ, 0)).getTT());
	}

	@Test
	public void nextAndPreviousStepThroughTheMarketList() {
		// Row 2 is treated as the last entry of totalGoldList, so next must wrap to index 0.
		GoldImageViewActivity activity = openChart(1, 2);
		View chart = activity.findViewById(R.id.timeImageView);
		awaitChart(chart, R.string.COMMAND_FUTURES_RT, 0);
		// 最后一个的下一个回到第一个
		activity.findViewById(R.id.btn_next).performClick();
		// The title is checked right after the click, but the chart data comes later; the wait
		// below holds until the chart's code has switched before previous is pressed.
		assertEquals(GoldImageViewActivity.totalGoldList.get(0).getName(), text(activity, R.id.toptext));
		final String first = GoldImageViewActivity.totalGoldList.get(0).getCode();
		TestSupport.waitFor(() -> chartData(chart) != null && first.equals(((IEntityData) chartData(chart)).getCode())
				&& ((IEntityData) chartData(chart)).size() > 0);
		activity.findViewById(R.id.btn_pre).performClick();
		// Previous from index 0 must wrap back to index 2, the row first opened.
		assertEquals(GoldImageViewActivity.totalGoldList.get(2).getName(), text(activity, R.id.toptext));
	}

	@Test
	public void tapShowsTheCrosshairAndZoomButtonsResizeTheCandles() {
		GoldImageViewActivity activity = openChart(1, 0);
		TimeImageView chart = (TimeImageView) activity.findViewById(R.id.timeImageView);
		awaitChart(chart, R.string.COMMAND_FUTURES_RT, 0);
		// Taps are sent through the activity in window coordinates, so chart-local y values get
		// the private absoluteY offset added.
		int top = (Integer) ReflectionHelpers.getField(activity, "absoluteY");
		tap(activity, chart.getWidth() / 2, top + chart.getHeight() / 4);
		assertTrue(chart.isDrawIndexLine());

		activity.findViewById(R.id.day_btn).performClick();
		awaitChart(chart, R.string.COMMAND_FUTURES_KL, 5);
		// The chart is drawn once into an off-screen bitmap before the zoom rects are read, so the
		// rects come from a drawn chart.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect zoomOut = chart.getZoomOutRect();
		// 8 -> 6 -> 4 到最窄，再点不变，缩小按钮变灰
		for (int i = 0; i < 3; i++) {
			tap(activity, zoomOut.centerX(), top + zoomOut.centerY());
		}
		assertEquals(4, (int) (Integer) ReflectionHelpers.getField(chart, "kLineWidth"));
		// At the narrowest width klStep must read 1.
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(chart, "klStep"));
		Rect zoomIn = chart.getZoomInRect();
		tap(activity, zoomIn.centerX(), top + zoomIn.centerY());
		// One zoom-in tap from the narrowest width steps back by 2, to 6.
		assertEquals(6, (int) (Integer) ReflectionHelpers.getField(chart, "kLineWidth"));
	}

	private static void tap(GoldImageViewActivity activity, int x, int y) {
		// Down and up share one point and are 50 ms apart in event time, which makes a short tap.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// Advancing the main looper past the double-tap timeout runs any delayed tap handling and
		// keeps consecutive taps from falling in one double-tap window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
	}
}
