/*
 * Test that walks from the forex list into the detail screen and checks its quote, time-share
 * chart, K-line periods, indicator toggles and next-product button. Expected values come from the
 * stub backend's forex commands. The chart's data is read by reflection as IEntityData2.
 * awaitChart polls until that data is non-empty and of the image type asked for: 0 for time-share,
 * 1 for five-minute bars and 5 for day bars, as used here. The intent captured from the list click
 * is handed to buildActivity, so the detail screen starts with the same extras.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ExchangeRateActivity2;
import com.talrilia.activity.ExchangeRateDetailActivity;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IEntityData2;
import com.talrilia.mobile.image.basic.TimeImageView2;

/** 外汇详情：报价、分时、各K线周期、指标、上/下一个品种 */
public class ExchangeRateDetailActivityTest extends QuotesTestBase {

	/** 后台外汇图的 JSON（去掉外面的 "(" 与 ");"） */
	private static JSONObject chart(String command, String code, int number, int type) throws Exception {
		// Queries the chart command with the code prefixed by "FOREX", a fixed start, a bar count
		// and the period type.
		return forexJson(command, "code=FOREX" + code + "&start=25000302000000&number=" + number + "&type=" + type);
	}

	/** 后台此刻的最新价，按报价头的格式 */
	private static String price(String code) throws Exception {
		// Takes the first row of the first group in the reply's Data array and formats it with the
		// base-class price.
		return price(forexJson("rate_list", "code=" + code).getJSONArray("Data").getJSONArray(0).getJSONArray(0));
	}

	private static IEntityData2 awaitChart(final View chart, final int type) {
		// After a period click the old chart data can still be in place, so the check requires
		// both a non-empty size and the requested imageType.
		TestSupport.waitFor(() -> {
			IEntityData2 data = (IEntityData2) chartData(chart);
			return data != null && data.size() > 0 && data.imageType() == type;
		});
		return (IEntityData2) chartData(chart);
	}

	private static String text(ExchangeRateDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheQuoteTimeShareKLinesAndIndicators() throws Exception {
		// 从外汇列表点第二行进入
		ExchangeRateActivity2 forex = Robolectric.buildActivity(ExchangeRateActivity2.class).setup().get();
		final ListView list = rows(forex.findViewById(R.id.list));
		TestSupport.waitFor(() -> list.getChildCount() > 2);
		// The code of row 1 of the static list, the same row that is clicked below.
		final String code = ExchangeRateActivity2.mlistData.get(1).getCode();
		// 后台自打开以来每一分钟的价：报价是其中一分钟取到的
		final Set<String> prices = new HashSet<String>(Collections.singleton(price(code)));
		shadowOf(list).performItemClick(1);
		// The started intent comes from the application shadow and is passed to buildActivity, so
		// the detail screen gets the list's extras.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final ExchangeRateDetailActivity activity = Robolectric.buildActivity(ExchangeRateDetailActivity.class, intent)
				.setup().get();
		TimeImageView2 chart = (TimeImageView2) activity.findViewById(R.id.timeImageView);

		IEntityData2 timeShare = awaitChart(chart, 0);
		JSONArray data = chart("layout_rt", code, -1440, 0).getJSONArray("Data");
		// Element 1 of the time-share Data array is the previous close, compared as a long.
		assertEquals(data.getLong(1), timeShare.lastClosePrice());
		TestSupport.waitFor(() -> {
			prices.add(price(code));
			return prices.contains(text(activity, R.id.newpriceTV));
		});

		// 周期面板里的 5 分钟、周期栏的日K
		activity.findViewById(R.id.moreTv).performClick();
		activity.findViewById(R.id.m5BtnLayout).performClick();
		IEntityData2 minutes = awaitChart(chart, 1);
		assertEquals("5分钟", text(activity, R.id.moreTv));
		// 各点的时间按布局里的键读出：5 分钟一根
		DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		// Timestamps use a 14-digit pattern, and two consecutive five-minute bars must differ by
		// exactly five minutes, e.g. a time part of 093000 followed by 093500.
		assertEquals(LocalDateTime.parse(minutes.elementAt(0).getTimestamp(), time).plusMinutes(5),
				LocalDateTime.parse(minutes.elementAt(1).getTimestamp(), time));
		activity.findViewById(R.id.btn02).performClick();
		IEntityData2 day = awaitChart(chart, 5);
		// The day chart holds as many bars as the first Data array of the type-5 K-line reply.
		assertEquals(chart("layout_kline", code, -240, 5).getJSONArray("Data").getJSONArray(0).length(), day.size());

		// 指标
		activity.findViewById(R.id.kdjBtnLayout).performClick();
		assertTrue(chart.isDrawKDJLine());
		// targetDescription is private, so it is read with ReflectionHelpers.
		assertEquals("KDJ", ReflectionHelpers.getField(chart, "targetDescription"));
		activity.findViewById(R.id.cciBtnLayout).performClick();
		assertTrue(chart.isDrawCCILine());
		// The indicators are exclusive: choosing CCI clears KDJ.
		assertFalse(chart.isDrawKDJLine());
		activity.findViewById(R.id.volBtnLayout).performClick();
		// Choosing volume clears every other indicator checked here.
		assertFalse(chart.isDrawCCILine() || chart.isDrawMacdLine() || chart.isDrawRSILine() || chart.isDrawBiasLine());

		// 下一个品种
		activity.findViewById(R.id.btn_next).performClick();
		// The title changes at once, but the code and chart data load asynchronously, so those are
		// polled.
		assertEquals(ExchangeRateActivity2.mlistData.get(2).getName(), text(activity, R.id.toptext));
		TestSupport.waitFor(() -> ExchangeRateActivity2.mlistData.get(2).getCode().equals(activity.code)
				&& chartData(chart) != null && ((IEntityData2) chartData(chart)).size() > 0);
	}
}
