/*
 * Converts dp to pixels with the screen's density, rounding to the nearest pixel.
 */
package com.talrilia.util;

import android.content.Context;

/**
 * 按屏幕密度把 dp 换算成 px
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(dpValue, context.getResources().getDisplayMetrics().density);
	}
}
