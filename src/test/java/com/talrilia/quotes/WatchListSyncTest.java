/*
 * Test that signing in merges the local watch list into the server list and drops the expired
 * contract. The result must match in the shared list, the grid and the server.
 */
package com.talrilia.quotes;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class WatchListSyncTest extends QuotesTestBase {

	@Test
	public void afterLoginTheListIsTheServersWithTheLocalOneMergedInAndExpiredOnesDeleted() throws Exception {
		loadDictionary();
		// 服务器上还有一个已下市的合约
		setServerWatchList("AUTD,EURUSD,AG1507,");
		// A local-only row in the stored format: code, name, market, chart flag and listing
		// window.
		saveLocalWatchList("USDX,美元指数,7,1,2000-01-01 00:00:00,2099-12-31 23:59:59");
		signIn(USER);
		final GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
		// Three codes: AUTD and EURUSD from the server, plus local USDX, with AG1507 dropped.
		TestSupport.waitFor(() -> Utility.shareStockRecent.size() == 3 && grid.mystockadapter.getCount() == 3);

		// 本地的合并上去，下市的从服务器删去
		TestSupport.waitFor(() -> "AUTD,EURUSD,USDX,".equals(serverWatchList()));
		// Server codes come first in their order, then the local one.
		String[] names = { "Au(T+D)", "欧元美元", "美元指数" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) grid.mystockadapter.getView(i, null, null)
					.findViewById(R.id.futurename)).getText().toString());
		}
	}
}
