package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 刷新页上的刷新图片（R.id.self_refresh_view），点击重新请求数据。
 */
public class MyRefreshImageView extends ImageView {

	public MyRefreshImageView(Context context) {
		super(context);
		// An ImageView is not clickable by default; every constructor sets this so clicks arrive
		// without an XML attribute.
		setClickable(true);
	}

	public MyRefreshImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MyRefreshImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}
}
