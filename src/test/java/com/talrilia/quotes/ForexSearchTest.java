package com.talrilia.quotes;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.ExchangeRateDetailActivity;
import com.talrilia.activity.ForexSearchActivity;
import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class ForexSearchTest extends QuotesTestBase {

	@Test
	public void findsProductsOpensChartsAndAddsAndRemovesThem() throws Exception {
		loadDictionary();
		setServerWatchList("");
		signIn(USER);
		ForexSearchActivity search = Robolectric.buildActivity(ForexSearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.searchListView);
		((EditText) search.findViewById(R.id.searchTextView)).setText("eurusd");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("欧元美元", ((TextView) row.findViewById(R.id.forex_name)).getText().toString());
		assertEquals("EURUSD", ((TextView) row.findViewById(R.id.forex_code)).getText().toString());

		// 外汇打开外汇详情
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ExchangeRateDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("EURUSD", next.getStringExtra("code"));

		// 加入自选，再删去；服务器上的自选跟着变
		row.findViewById(R.id.search_btnLayout).performClick();
		assertTrue(Utility.isHaveStock("EURUSD", Utility.shareStockRecent));
		TestSupport.waitFor(() -> "EURUSD,".equals(serverWatchList()));
		row.findViewById(R.id.search_btnLayout).performClick();
		assertFalse(Utility.isHaveStock("EURUSD", Utility.shareStockRecent));
		TestSupport.waitFor(() -> "EMPTYCHOICE".equals(serverWatchList()));

		// 上海黄金打开分时图
		((EditText) search.findViewById(R.id.searchTextView)).setText("autd");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		next = shadowOf(search).getNextStartedActivity();
		assertEquals(GoldImageViewActivity.class.getName(), next.getComponent().getClassName());
		GoldImagePackage chart = (GoldImagePackage) next.getSerializableExtra("initRequest");
		assertEquals(R.string.COMMAND_GOLD_RT, chart.getRequestID());
		assertEquals("AUTD", chart.getCode());

		// 括号按字面高亮，结果照常显示
		((EditText) search.findViewById(R.id.searchTextView)).setText("au(");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		Spanned name = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.forex_name)).getText();
		assertEquals(1, list.getAdapter().getCount());
		Object mark = name.getSpans(0, name.length(), BackgroundColorSpan.class)[0];
		assertEquals("Au(", name.subSequence(name.getSpanStart(mark), name.getSpanEnd(mark)).toString());
	}
}
