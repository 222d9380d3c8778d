/*
 * Test for the tools screen, reached from the grid's tools button. It compares the brand price
 * list with the stub brand reply, the bank list with the reply for the first brand, and then the
 * bank list and title after a second brand is chosen. Server XML and list rows are both reduced to
 * "text|price|price|price|price" strings, so the lists compare as plain string lists.
 */
package com.talrilia.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.ToolActivity;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest extends QuotesTestBase {

	/** The row texts a server reply holds: for each record, its first tag's text and the four prices. */
	private static List<String> rows(String xml, String firstTag) {
		List<String> rows = new ArrayList<String>();
		// Lazily skips from the first tag to cenPrice, then needs the four price tags adjacent and
		// in this order; a record missing one is not matched. Without DOTALL the skip cannot cross
		// a line break.
		Matcher m = Pattern.compile("<" + firstTag + ">([^<]*)</" + firstTag + ">.*?<cenPrice>([^<]*)</cenPrice>"
				+ "<buyPrice1>([^<]*)</buyPrice1><buyPrice2>([^<]*)</buyPrice2><sellPrice>([^<]*)</sellPrice>").matcher(xml);
		while (m.find()) {
			rows.add(m.group(1) + "|" + m.group(2) + "|" + m.group(3) + "|" + m.group(4) + "|" + m.group(5));
		}
		return rows;
	}

	/**
	 * Builds every adapter row and joins its child texts with "|"; every child is taken to be a
	 * TextView.
	 */
	private static List<String> shown(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				sb.append(j == 0 ? "" : "|").append(((TextView) row.getChildAt(j)).getText());
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	@Test
	public void showsBrandPricesAndTheChosenBrandAtEachBank() throws Exception {
		String brandXml = server("brand_price", null, "UTF-8");
		List<String> brands = rows(brandXml, "currency");
		List<String> ids = new ArrayList<String>();
		// The ids are collected in reply order, so ids.get(i) belongs to brand row i.
		for (Matcher m = Pattern.compile("<id>([^<]*)</id>").matcher(brandXml); m.find();) {
			ids.add(m.group(1));
		}
		// 从底部菜单的“工具”进入
		GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
		grid.findViewById(R.id.btn_gongju).performClick();
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(ToolActivity.class.getName(), next.getComponent().getClassName());
		final ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, next).setup().get();
		final ListView brandList = (ListView) tool.findViewById(R.id.list);
		final ListView bankList = (ListView) tool.findViewById(R.id.mlist);
		// Both lists load asynchronously and must be filled before anything is compared.
		TestSupport.waitFor(() -> brandList.getAdapter().getCount() > 0 && bankList.getAdapter().getCount() > 0);
		assertEquals(brands, shown(brandList));
		// 默认选中第一个品种：它在各银行的价格
		assertEquals(rows(server("currency_brand_price", "id=" + ids.get(0), "UTF-8"), "bank"), shown(bankList));

		shadowOf(brandList).performItemClick(1);
		final List<String> second = rows(server("currency_brand_price", "id=" + ids.get(1), "UTF-8"), "bank");
		// The bank list reloads for the second brand asynchronously.
		TestSupport.waitFor(() -> shown(bankList).equals(second));
		// The title becomes the second brand's name, the first field of its row string.
		assertEquals(brands.get(1).split("\\|")[0], ((TextView) tool.findViewById(R.id.title)).getText().toString());
	}
}
