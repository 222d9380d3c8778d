/*
 * Test that starting Splash brings the product dictionary up to date. The expected result is
 * computed from the same stub dictionary file the backend serves: the contracts listed at this
 * moment, and the row with the greatest change stamp. After the first update, a second update from
 * the stored timestamp must bring no data.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.TestSupport;
import com.talrilia.activity.Splash;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class ForexBaseInfoTest extends QuotesTestBase {

	@Test
	public void splashBringsTheDictionaryUpToDate() throws Exception {
		// 服务器的字典：当前在上市期内的合约，以及最后改动的一条（下次更新的时间戳与码戳）
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = new Date().getTime();
		List<String> live = new ArrayList<String>();
		String[] last = null;
		// The path is relative to the working directory. Column 0 is the code, columns 5 and 6 are
		// the listing window, and column 7 is the change stamp.
		for (String line : Files.readAllLines(Paths.get("stubs/backend/data/dictionary.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] row = line.split(",");
			// A contract counts as live only when now lies strictly inside its window.
			if (format.parse(row[5]).getTime() < now && now < format.parse(row[6]).getTime()) {
				live.add(row[0]);
			}
			// Compares stamps as strings; on a tie the later line wins.
			if (last == null || row[7].compareTo(last[7]) >= 0) {
				last = row;
			}
		}

		Robolectric.buildActivity(Splash.class).setup();
		final SharedPreferences stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences(ForexBaseInfoUtil.FOREXBASEINFOKEYNAME, Context.MODE_PRIVATE);
		final String lastCode = last[0];
		// Waits on the code stamp, which must become the code of the last-changed row, before the
		// timestamp is checked.
		TestSupport.waitFor(() -> lastCode.equals(stored.getString("ForexBaseInfo_CODESTAMP", "")));
		assertEquals(last[7], stored.getString("ForexBaseInfo_TIMESTAMP", ""));
		List<String> codes = new ArrayList<String>();
		for (String row : ForexBaseInfoUtil.forexListnewl) {
			codes.add(row.split(",")[0]);
		}
		// Both lists are put in natural order because the order of the in-memory list is not
		// checked.
		codes.sort(null);
		live.sort(null);
		assertEquals(live, codes);

		// 再次更新：时间戳之后没有改动，服务器不再发数据
		new ForexBaseInfoUtil().updateStockBaseInfoFromService();
		assertFalse(Utility.isHasData);
	}
}
