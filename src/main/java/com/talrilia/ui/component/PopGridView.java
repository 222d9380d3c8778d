/*
 * Builds a full-width bottom popup whose grid a SimpleAdapter fills from the given maps. The
 * adapter's getView recolors each cell's text from the itemTextColor field. onNightModeChange sets
 * that field along with the background, title and cancel-button colors, then notifies the adapter
 * so visible cells redraw in the new color.
 */
package com.talrilia.ui.component;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilia.metal.R;
import com.talrilia.util.ThemeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 底部弹出的分享面板：图标加文字的网格和取消按钮
 * 数据每项："item_image" 图标资源id，"item_text" 文字
 */
public class PopGridView extends PopupWindow {

	private View contentView;
	private TextView titleView;
	private GridView gridView;
	private Button cancelButton;
	private int itemTextColor;

	public PopGridView(Activity activity, List<HashMap<String, Object>> data) {
		super(activity);
		contentView = LayoutInflater.from(activity).inflate(R.layout.pop_grid, null);
		titleView = (TextView) contentView.findViewById(R.id.pop_grid_title);
		gridView = (GridView) contentView.findViewById(R.id.pop_grid_gridView);
		cancelButton = (Button) contentView.findViewById(R.id.pop_grid_bottom_button);
		// Keys map to views by index: item_image goes to the image view and item_text to the text
		// view.
		gridView.setAdapter(new SimpleAdapter(activity, data, R.layout.pop_grid_item,
				new String[] { "item_image", "item_text" },
				new int[] { R.id.pop_gird_item_image, R.id.pop_gird_item_text }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.pop_gird_item_text)).setTextColor(itemTextColor);
				return view;
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点面板外面或返回键时关闭
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come last because it uses titleView, cancelButton and the adapter; it starts the
		// panel in day colors.
		onNightModeChange(false);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	/** 日夜间模式的背景、文字和取消按钮 */
	public void onNightModeChange(boolean isNight) {
		Resources res = contentView.getResources();
		contentView.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_SHARE_BG, isNight));
		itemTextColor = ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight);
		titleView.setTextColor(itemTextColor);
		cancelButton.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SHARE_CANCEL_BTN, isNight));
		cancelButton.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_MENU_BUTTON_TEXT, isNight));
		((SimpleAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}
}
