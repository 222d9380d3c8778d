/*
 * Checks LocalSearchFilter.filter, which copies into result the source rows whose code, name or
 * alias contain the key.
 */
package com.talrilia.activity.basic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LocalSearchFilterTest {

	@Test
	public void keepsRowsWhoseCodeNameOrAliasContainsTheKeyIgnoringCase() {
		List<String> source = Arrays.asList(
				"AUTD,黄金延期,hjyq,1,1,0900,1530",
				"AGTD,白银延期,byyq,1,1,0900,1530",
				"USDJPY,美元日元,myry,7,1,0000,2359",
				"CU,沪铜,ht,2,0,0900,1500");
		List<String> result = new ArrayList<String>();

		// The trailing space and lower case still match AUTD and AGTD, so the key is trimmed and
		// compared ignoring case.
		LocalSearchFilter.filter(source, result, "td ");
		assertEquals(Arrays.asList(source.get(0), source.get(1)), result);

		result.clear();
		LocalSearchFilter.filter(source, result, "延期");
		assertEquals(Arrays.asList(source.get(0), source.get(1)), result);

		result.clear();
		LocalSearchFilter.filter(source, result, "MYR");
		assertEquals(Arrays.asList(source.get(2)), result);
	}
}
