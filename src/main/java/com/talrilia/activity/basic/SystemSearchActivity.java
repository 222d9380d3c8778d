/*
 * Base for search pages: it sets the forexsearch layout before the base setup and looks up the
 * searchTextView input. It returns fixed values from the menu, refresh-view and exit-receiver
 * hooks.
 */
package com.talrilia.activity.basic;

import android.view.View;
import android.widget.EditText;

import com.talrilia.metal.R;

/**
 * 搜索页的基类：没有底部菜单和刷新页，布局是 forexsearch，输入框是 searchTextView。
 */
public abstract class SystemSearchActivity extends SystemMenuActivity implements
		View.OnClickListener {

	/** 搜索输入框 */
	protected EditText searchTextView;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.forexsearch);
		super.setViewsProperty();
		searchTextView = (EditText) findViewById(R.id.searchTextView);
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {
	}
}
