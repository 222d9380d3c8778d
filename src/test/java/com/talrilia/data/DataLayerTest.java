package com.talrilia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talrilia.com.data.request.LocalSearchPackage;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.DateTime;
import com.talrilia.mobile.data.entity.ImageElement;
import com.talrilia.mobile.data.entity.ImageEntity;

/** Rules of the request package base and the chart times it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void requestSplitCutsRecordsThenFields() throws Exception {
		LocalSearchPackage pkg = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH, "0");
		pkg.setTempData("AUTD,黄金T+D;AGTD,白银T+D;".getBytes("UTF-8"));
		List<?> records = (List<?>) pkg.getData();
		assertEquals(2, records.size());
		assertArrayEquals(new String[] { "AGTD", "白银T+D" }, (String[]) records.get(1));
	}

	@Test
	public void chartPointTimeComesFromItsNumericStamp() {
		ImageElement point = new ImageElement();
		point.setTM(20141201093500d);
		DateTime time = point.getDateTime();
		assertEquals(9, time.getHour());
		assertEquals(35, time.getMinute());
		// a point without a stamp sits at midnight rather than failing
		assertEquals(0, DateTime.getInstance("").getHour());
	}

	@Test
	public void eachChartKeepsItsOwnPointsAndRequest() {
		ImageEntity shown = new ImageEntity(R.string.COMMAND_FOREX_RT, "1", 0, 240);
		shown.addElement(new ImageElement());
		// the next period's chart is built while this one is on screen
		new ImageEntity(R.string.COMMAND_FOREX_KL, "1", 4, 240);
		assertEquals(1, shown.size());
		assertEquals(R.string.COMMAND_FOREX_RT, shown.getRequestID());
	}
}
