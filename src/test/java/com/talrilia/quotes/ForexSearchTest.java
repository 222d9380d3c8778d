/*
 * Test for the product search screen. It types into the search box and waits for the matching row
 * count. Clicking a row must start the detail screen that matches the product type, and the row's
 * button adds the product to or removes it from the local watch list while the server list
 * follows. marks reads the highlighted ranges from row 0's name and code views, so highlighting
 * can be checked with compact strings.
 */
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

	/** The highlighted ranges of the first row's name, then its code, once the typed text has its rows. */
	private static String marks(ForexSearchActivity search, ListView list, String typed, int rows) {
		((EditText) search.findViewById(R.id.searchTextView)).setText(typed);
		// Waits for the row count, because the search results arrive asynchronously.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == rows);
		// Builds row 0 with getView instead of reading a list child, so it does not depend on
		// layout having run.
		View row = list.getAdapter().getView(0, null, list);
		StringBuilder marks = new StringBuilder();
		for (int column : new int[] { R.id.forex_name, R.id.forex_code }) {
			Spanned text = (Spanned) ((TextView) row.findViewById(column)).getText();
			for (BackgroundColorSpan mark : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
				marks.append(text.getSpanStart(mark)).append('-').append(text.getSpanEnd(mark)).append(' ');
			}
			// Puts "|" after the name's marks, so "2-4 5-7 |2-4 4-6 " reads as two ranges in the
			// name and two in the code.
			marks.append(column == R.id.forex_name ? "|" : "");
		}
		return marks.toString();
	}

	@Test
	public void findsProductsOpensChartsAndAddsAndRemovesThem() throws Exception {
		// The dictionary is what the search looks in; the server list is emptied so that the add
		// and remove steps start from nothing, and signing in makes those steps sync.
		loadDictionary();
		setServerWatchList("");
		signIn(USER);
		ForexSearchActivity search = Robolectric.buildActivity(ForexSearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.searchListView);
		((EditText) search.findViewById(R.id.searchTextView)).setText("eurusd");
		// Lowercase input finds the uppercase code.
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
		// After the last removal the server answers EMPTYCHOICE instead of an empty list.
		TestSupport.waitFor(() -> "EMPTYCHOICE".equals(serverWatchList()));

		// 上海黄金打开分时图
		((EditText) search.findViewById(R.id.searchTextView)).setText("autd");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		next = shadowOf(search).getNextStartedActivity();
		assertEquals(GoldImageViewActivity.class.getName(), next.getComponent().getClassName());
		// Gold products open the gold chart screen with a GoldImagePackage under "initRequest",
		// whose request id picks the time-share command.
		GoldImagePackage chart = (GoldImagePackage) next.getSerializableExtra("initRequest");
		assertEquals(R.string.COMMAND_GOLD_RT, chart.getRequestID());
		assertEquals("AUTD", chart.getCode());

		// 输入按字面高亮，名称和代码里每处都标出
		assertEquals("3-6 |", marks(search, list, "t+d", 2));
		// Each occurrence of the typed text is marked separately, even where two ranges touch, as
		// with 2-4 and 4-6 in the code.
		assertEquals("2-4 5-7 |2-4 4-6 ", marks(search, list, "99", 1));
	}
}
