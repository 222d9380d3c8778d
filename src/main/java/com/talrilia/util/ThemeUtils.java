/*
 * Maps integer theme keys to day or night colors and drawables. getColor checks the COLOR_KEY_
 * constants in turn and returns either a literal ARGB value or an R.color resource. Any key it
 * does not list gets opaque white. getDrawableRes switches on the IMAGE_KEY_ constants and returns
 * -1 for unknown keys, which getDrawable turns into null. Color and image keys are separate number
 * spaces, so the same number, such as 4 or 27, means different things to each method.
 */
package com.talrilia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.talrilia.metal.R;

public class ThemeUtils {
	/**
	 * Several keys declared here, such as COLOR_KEY_TAB_BAR_TITLE_N, COLOR_KEY_ITEM_NEWS_ABSTRACT
	 * or the COLOR_KEY_TIME_ ones, have no branch in getColor and resolve to 0xFFFFFFFF.
	 */
	public static final int COLOR_KEY_APP_BG = 0;// 应用程序最大背景
	public static final int COLOR_KEY_TAB_BAR_TITLE_SELECTOR = 2;
	public static final int COLOR_KEY_TAB_BAR_TITLE_N = 3;
	public static final int COLOR_KEY_TAB_BAR_TITLE_S = 4;
	public static final int COLOR_KEY_LISTVIEW_BG = 5;
	public static final int COLOR_KEY_ITEM_NEWS_TITLE = 6;
	public static final int COLOR_KEY_ITEM_NEWS_ABSTRACT = 7;
	public static final int COLOR_KEY_ITEM_NEWS_TIME = 8;
	public static final int COLOR_KEY_ITEM_NEWS_READ = 9;
	public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_BG = 10;
	public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE = 11;
	public static final int COLOR_KEY_SLIDABLE_LIST_UP = 12;
	public static final int COLOR_KEY_SLIDABLE_LIST_DOWN = 13;
	public static final int COLOR_KEY_SLIDABLE_LIST_UNCHANGE = 14;
	public static final int COLOR_KEY_SLIDABLE_LIST_ITME_TITLE = 15;
	public static final int COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE = 16;
	public static final int COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT = 17;
	public static final int COLOR_KEY__TIMEIMAGE_BAOJIA_TITLE = 18;
	public static final int COLOR_KEY_TIME_SELECTER_BTN_BG = 19;
	public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_N = 20;
	public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_S = 21;
	public static final int COLOR_KEY_TIME_PERIOD_BG = 22;
	public static final int COLOR_KEY_TIME_PERIOD_BORDER = 23;
	public static final int COLOR_KEY_LISTVIEW_TEXT = 24;
	public static final int COLOR_KEY_LISTVIEW_TEXT_HIGHT = 25;
	public static final int COLOR_KEY_TOP_TEXT = 26;
	public static final int COLOR_KEY_RED_BTN_BG = 27;
	public static final int COLOR_KEY_SECTION_BG = 28;
	public static final int COLOR_KEY_SECTION_TITLE = 29;
	public static final int COLOR_KEY_SHARE_BG = 34;
	public static final int COLOR_KEY_MENU_BUTTON_TEXT = 35;

	/**
	 * These values overlap color keys (4 is also COLOR_KEY_TAB_BAR_TITLE_S, 27 is also
	 * COLOR_KEY_RED_BTN_BG), so pass them only to getDrawable or getDrawableRes.
	 */
	public static final int IMAGE_KEY_SLIDABLE_LIST_DIVIDER = 4;
	public static final int IMAGE_KEY_EDITTEXT_BG = 27;
	public static final int IMAGE_KEY_LISTVIEW_SELECTOR = 31;
	public static final int IMAGE_KEY_SHARE_CANCEL_BTN = 33;

	/**
	 * Only APP_BG, SHARE_BG and MENU_BUTTON_TEXT read from resources; the rest are literal ARGB
	 * ints whose top byte 0xff means fully opaque. Example: LISTVIEW_BG with isNight true returns
	 * 0xff151515.
	 */
	public static int getColor(Resources res, int key, boolean isNight) {
		if (key == ThemeUtils.COLOR_KEY_APP_BG) {
			return res.getColor(isNight ? R.color.night_color_normal_bg
					: R.color.color_normal_bg);
		} else if (key == ThemeUtils.COLOR_KEY_SECTION_BG) {
			return isNight ? 0xff292929 : 0xffeae9e9;
		} else if (key == ThemeUtils.COLOR_KEY_SECTION_TITLE) {
			return isNight ? 0xff8a8a8a : 0xff878686;
		} else if (key == ThemeUtils.COLOR_KEY_LISTVIEW_BG) {
			return isNight ? 0xff151515 : 0xfff0f0f0;
		} else if (key == ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE) {
			return isNight ? 0xff999999 : 0xff000000;
		} else if ((key == ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME)
				|| (key == ThemeUtils.COLOR_KEY_ITEM_NEWS_READ)) {
			return isNight ? 0xff686868 : 0xff808080;
		} else if (key == ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG) {
			return isNight ? 0xff292929 : 0xffd7d7d7;
		} else if (key == ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE) {
			return isNight ? 0xff8a8a8a : 0xff000000;
		} else if (key == ThemeUtils.COLOR_KEY_LISTVIEW_TEXT) {
			return isNight ? 0xff999999 : 0xff000000;
		} else if (key == ThemeUtils.COLOR_KEY_TOP_TEXT) {
			// Same white in both modes; isNight is ignored here.
			return 0xffffffff;
		} else if (key == ThemeUtils.COLOR_KEY_RED_BTN_BG) {
			return isNight ? 0xff750101 : 0xffa70101;
		} else if (key == ThemeUtils.COLOR_KEY_SHARE_BG) {
			return res
					.getColor(isNight ? R.color.color_key_share_bg_night
							: R.color.color_key_share_bg);
		} else if (key == ThemeUtils.COLOR_KEY_MENU_BUTTON_TEXT) {
			return res.getColor(isNight ? R.color.color_key_share_munu_button_bg_night
							: R.color.color_key_share_munu_button_bg);
		}
		// Fallback for every key without a branch above.
		return 0xFFFFFFFF;
	}

	public static Drawable getDrawable(Resources res, int key, boolean isNight) {
		int drawableRes = getDrawableRes(key, isNight);
		// Generated R resource IDs are positive, so the > 0 test separates real IDs from the -1
		// returned for unknown keys.
		return drawableRes > 0 ? res.getDrawable(drawableRes) : null;
	}

	public static int getColor(Context context, int key, boolean isNight) {
		return getColor(context.getResources(), key, isNight);
	}

	public static int getDrawableRes(int key, boolean isNight) {

		switch (key) {
		case IMAGE_KEY_SLIDABLE_LIST_DIVIDER:
			return isNight ? R.drawable.night_divider : R.drawable.divider;

		case IMAGE_KEY_EDITTEXT_BG:
			return isNight ? R.drawable.night_edittext_bg
					: R.drawable.edittext_bg;
		case IMAGE_KEY_LISTVIEW_SELECTOR:
			return isNight ? R.drawable.night_list_item_bg
					: R.drawable.list_item_bg;

		case IMAGE_KEY_SHARE_CANCEL_BTN:
			return isNight ? R.drawable.sharecancelbtn_yj
					: R.drawable.sharecancelbtn;
		}
		// -1 marks an unknown key; getDrawable maps it to null.
		return -1;
	}

}
