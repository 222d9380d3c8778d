/*
 * Shows brand gold prices in an upper table and, for the chosen item, its prices at each bank in a
 * lower table. The screen is its own event handler (setEventHandlerInterface returns this), so
 * replies arrive in onDataRefeshHandle, which fills brandAdapter or bankAdapter by request id. The
 * first brand reply selects its first item; selectBrand stores currentId and queues the bank
 * request. doRefresh always re-queues the brand request, and the bank request too once an item is
 * chosen. Both tables use PriceAdapter, which builds five-column rows in code and colours them by
 * the saved day/night mode.
 */
package com.talrilia.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.BrandPricePackage;
import com.talrilia.com.data.request.CurrencyBrandPricePackage;
import com.talrilia.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.metal.R;

import java.util.ArrayList;

/**
 * 工具页：品牌金价与各银行牌价。上表为各品种（COMMAND_BRAND_PRICE），点一个品种后下表列出它在各银行的价格
 * （COMMAND_CURRENCY_BRAND_PRICE，id 为所选品种）。工厂里没有本页的事件类，数据回调由本页自己处理。
 */
public class ToolActivity extends SystemMenuActivity implements
		AdapterView.OnItemClickListener {

	// 品种列表
	private ListView brandListView;
	// 所选品种各银行的价格
	private ListView bankListView;
	// 所选品种名称
	private TextView bankTitle;
	private LinearLayout contentLayout;
	private PriceAdapter brandAdapter;
	private PriceAdapter bankAdapter;
	// 当前选中的品种id
	private String currentId;
	private ColorStateList name_cs, yj_name_cs;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.tool);
		super.setViewsProperty();
		// Setup errors are only printed.
		try {
			toptext.setText(R.string.brand_price_title);
			name_cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
			yj_name_cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
			contentLayout = (LinearLayout) findViewById(R.id.body);
			bankTitle = (TextView) findViewById(R.id.title);
			brandListView = (ListView) findViewById(R.id.list);
			bankListView = (ListView) findViewById(R.id.mlist);
			brandAdapter = new PriceAdapter(false);
			bankAdapter = new PriceAdapter(true);
			brandListView.setAdapter(brandAdapter);
			bankListView.setAdapter(bankAdapter);
			brandListView.setOnItemClickListener(this);
			// 请求品牌金价
			addRequestToRequestCache(new BrandPricePackage(R.string.COMMAND_BRAND_PRICE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据回调（RefreshDataBroadcastReceiver 按名称反射调用）
	 */
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		// Error handling and closing the dialog run for every reply, including empty ones.
		networkError(requestID, state);
		closeDialog(0);
		// An empty bank reply clears the lower table, so the previous item's banks don't stay on
		// screen. An empty brand reply leaves the upper table as it was and doesn't hide the
		// refresh page.
		if (dataList == null || dataList.size() == 0) {
			if (requestID == R.string.COMMAND_CURRENCY_BRAND_PRICE) {
				bankAdapter.setList(new ArrayList<BrandPriceDataContext>());
			}
			return;
		}
		hideRefreshPage();
		switch (requestID) {
		case R.string.COMMAND_BRAND_PRICE:
			brandAdapter.setList(dataList);
			// 首次进入默认选中第一个品种
			if (currentId == null) {
				selectBrand((BrandPriceDataContext) dataList.get(0));
			}
			break;
		case R.string.COMMAND_CURRENCY_BRAND_PRICE:
			bankAdapter.setList(dataList);
			break;
		}
	}

	// 选中品种，请求它在各银行的价格
	private void selectBrand(BrandPriceDataContext brand) {
		// currentId is set before the request, so a later refresh repeats it for this item.
		currentId = brand.getId();
		bankTitle.setText(brand.getCurrency());
		addRequestToRequestCache(new CurrencyBrandPricePackage(
				R.string.COMMAND_CURRENCY_BRAND_PRICE, currentId));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the item already shown sends its bank request again.
		selectBrand((BrandPriceDataContext) brandAdapter.getItem(position));
	}

	@Override
	protected void doRefresh() {
		super.doRefresh();
		addRequestToRequestCache(new BrandPricePackage(R.string.COMMAND_BRAND_PRICE));
		if (currentId != null) {
			addRequestToRequestCache(new CurrencyBrandPricePackage(
					R.string.COMMAND_CURRENCY_BRAND_PRICE, currentId));
		}
	}

	@Override
	protected void showRefreashPage() {
		super.showRefreashPage();
		// The content stays hidden while the error page shows, and hideRefreshPage brings it back.
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	protected void hideRefreshPage() {
		super.hideRefreshPage();
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void nightModeScene() {
		// Notifying the adapters makes getView read the mode again and recolour every visible row.
		bankTitle.setTextColor(yj_name_cs);
		brandAdapter.notifyDataSetChanged();
		bankAdapter.notifyDataSetChanged();
	}

	@Override
	public void dayModeScene() {
		bankTitle.setTextColor(name_cs);
		brandAdapter.notifyDataSetChanged();
		bankAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showTips(); // 弹出提示框
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 价格表：每行 名称（品种或银行）、中间价、现汇买入价、现钞买入价、卖出价
	 */
	private class PriceAdapter extends BaseAdapter {

		/**
		 * Starts empty, so getCount is 0 before the first reply.
		 */
		private ArrayList<BrandPriceDataContext> list = new ArrayList<BrandPriceDataContext>();
		// true：首列为银行；false：首列为品种
		private boolean isBank;

		PriceAdapter(boolean isBank) {
			this.isBank = isBank;
		}

		@SuppressWarnings("unchecked")
		void setList(ArrayList<?> dataList) {
			// The list passed in is kept as is, not copied.
			list = (ArrayList<BrandPriceDataContext>) dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			// Rows are built once in code as five weighted TextViews and reused through
			// convertView.
			if (row == null) {
				row = new LinearLayout(ToolActivity.this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setMinimumHeight(GridActivity.dip2px(ToolActivity.this, 40));
				for (int i = 0; i < 5; i++) {
					TextView tv = new TextView(ToolActivity.this);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(14);
					// 首列（名称）宽一些，与表头一致
					row.addView(tv, new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.MATCH_PARENT, i == 0 ? 1.3f : 1));
				}
			}
			BrandPriceDataContext data = list.get(position);
			// Only the first column differs: the bank name in the lower table, the item name in
			// the upper one.
			String[] texts = { isBank ? data.getBank() : data.getCurrency(),
					data.getCenPrice(), data.getBuyPrice1(),
					data.getBuyPrice2(), data.getSellPrice() };
			// The mode is read for each row, so a mode change shows after notifyDataSetChanged.
			ColorStateList cs = SharedPreferencesManager.getDayNightMode() == -1 ? yj_name_cs : name_cs;
			for (int i = 0; i < 5; i++) {
				TextView tv = (TextView) row.getChildAt(i);
				tv.setText(texts[i]);
				tv.setTextColor(cs);
			}
			return row;
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return this;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return true;
	}

	@Override
	public byte getMenuID() {
		return MENUID_TOOL;
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	@Override
	public void clearData() {
	}
}
