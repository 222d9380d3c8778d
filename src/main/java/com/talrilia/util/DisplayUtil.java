package com.talrilia.util;

/**
 * dp 与 px 的换算
 */
public class DisplayUtil {

	/**
	 * @param dpValue dp值
	 * @param scale 屏幕密度（density 或 scaledDensity）
	 * @return 四舍五入后的px值
	 */
	public static int dip2px(float dpValue, float scale) {
		// Adding 0.5 before truncating rounds positive values to the nearest integer: 3 dp at 1.5
		// gives 4.5 + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
