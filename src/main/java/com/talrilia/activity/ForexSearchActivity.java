/*
 * Search screen for quotes: each edit of the search box filters a shared list of comma-separated
 * instrument records into searchList, and a Handler message then pushes that list to the adapter.
 * The shared list comes from ForexBaseInfoUtil.forexListnewl; when that is empty, it is rebuilt
 * from a semicolon-separated string kept in private preferences. Tapping a result reads the type
 * field of the record, builds the request and bundle for that type, and opens the quote or
 * exchange-rate screen. setViewsProperty must run first, because the day/night styling reads the
 * views that initView looks up.
 */
package com.talrilia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.activity.basic.LocalSearchFilter;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemSearchActivity;
import com.talrilia.adapter.LocalSearchAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForexSearchActivity extends SystemSearchActivity {

	/**
	 * Shares searchList with this activity; the Handler hands the list to it again before each
	 * refresh.
	 */
	private LocalSearchAdapter adapter;
	private ImageView searchCloseBtn;
	private ImageView iv_textClose;
	private ListView listView;
	/**
	 * Holds only the records matching the current query; it is cleared on every edit and read by
	 * the adapter and by item clicks.
	 */
	private List<String> searchList = new ArrayList<String>();
	/**
	 * Last trimmed query, set on every edit, including edits that match nothing.
	 */
	public String searchtext = "";
	protected LinearLayout topbarbg;

	
	@Override
	public void setViewsProperty() {
		// The keyboard is first forced hidden here, then opened by the delayed timer in initView;
		// changeNightMode comes after initView because nightModeScene uses listView without a null
		// check.
		super.setViewsProperty();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		initView();
		changeNightMode();
	}
	
	private void initView() {
		searchCloseBtn = (ImageView) findViewById(R.id.searchCloseBtn);
		iv_textClose = (ImageView) findViewById(R.id.iv_textClose);
		searchCloseBtn.setOnClickListener(this);
		iv_textClose.setOnClickListener(this);

		searchTextView = (EditText) this.findViewById(R.id.searchTextView);
		topbarbg = (LinearLayout)this.findViewById(R.id.topbar2);
		searchTextView.setInputType(InputType.TYPE_CLASS_TEXT);
		// The watcher is attached before setText(null), so that call already runs afterTextChanged
		// with empty text: the list is cleared, any toast is closed and an empty refresh is
		// posted.
		searchTextView.addTextChangedListener(searchtextwatcher);
		searchTextView.setOnClickListener(this);
		searchTextView.setText(null);

		searchTextView.setFocusable(true);
		searchTextView.setFocusableInTouchMode(true);
		searchTextView.requestFocus();
		// Show the soft keyboard once the screen has settled
		Timer timer = new Timer();
		// The task runs on the Timer's own thread 1000 ms after scheduling.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchTextView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchTextView, 0);
			}
		}, 1000);

		listView = (ListView) findViewById(R.id.searchListView);
		adapter = new LocalSearchAdapter(this, searchList, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnScrollListener(onScrollListener);
	}
	
	public void changeNightMode(){
        try {
        	ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        	// A stored mode of -1 selects night styling; any other value gets day styling. Any
        	// exception is printed, and the screen then keeps whatever styling was already
        	// applied.
        	if(SharedPreferencesManager.getDayNightMode() == -1){//夜间模式
				if(topbarbg != null){
					topbarbg.setBackgroundResource(R.drawable.yj_topbarback);
				}
	        	if(content != null){
					content.setBackgroundResource(R.color.color_yj_bg);
				}
	        	nightModeScene();
			}else{//日间模式
				if(topbarbg != null){
					topbarbg.setBackgroundResource(R.drawable.topbarback);
				}
				if(content != null){
					content.setBackgroundResource(R.color.color_normal_bg);
				}
				dayModeScene();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchCloseBtn:
			finish();
			break;
		case R.id.iv_textClose:// 删除关键字
			// Clearing the text goes through the watcher, which empties the results.
			searchTextView.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Returns null, so no click-listener name is supplied to the base class.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getForexSearchInterfaceImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public List<String> getSearchList() {
		return searchList;
	}

	/**
	 * Only afterTextChanged does work; the other two callbacks are empty.
	 */
	private TextWatcher searchtextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			try {
				searchList.clear();
				// Whitespace-only input counts as empty, so nothing is filtered and the list stays
				// cleared.
				if (!"".equals(s.toString().trim())) {
					if (ForexBaseInfoUtil.forexListnewl.size() > 0) {
						// When the shared list is already loaded, LocalSearchFilter fills
						// searchList from it using the current text.
						LocalSearchFilter.filter(ForexBaseInfoUtil.forexListnewl, searchList,
								s);
					}else{
						// Load the base list from preferences on first use
						List<String> tempList = new ArrayList<String>();
						// On this path the keystroke only loads the shared list. searchList stays
						// empty until the next edit filters the newly loaded data.
						SharedPreferences sp = getSharedPreferences(ForexBaseInfoUtil.FOREXBASEINFOKEYNAME,Activity.MODE_PRIVATE);
						String tempForexBaseInfoString = sp.getString(ForexBaseInfoUtil.FOREXBASEINFOKEYNAME,"null");
						// The default "null" from getString, an empty string or a null value means
						// nothing has been stored; the method returns before the Handler message,
						// so the adapter is not refreshed.
						if (tempForexBaseInfoString == null
								|| "".equals(tempForexBaseInfoString)
								|| "null".equals(tempForexBaseInfoString)) {
							return;
						}

						// For example, "a,b,c,d,e; f,g,h,i,j" gives two trimmed records,
						// "a,b,c,d,e" and "f,g,h,i,j".
						String[] tempStockBaseInfoArray = tempForexBaseInfoString
								.split(";");
						for (int ii = 0; ii < tempStockBaseInfoArray.length; ii++) {
							String temp = tempStockBaseInfoArray[ii].trim();
							tempList.add(temp);
						}
						ForexBaseInfoUtil.forexListnewl = tempList;
					}
				}

				// A toast is closed when the query is empty or something matched; it stays up when
				// a non-empty query matches nothing.
				if ("".equals(s.toString().trim()) || searchList.size() >= 1) {
					ToastBasic.closeToast();
				}
				searchtext = s.toString().trim();
				// The refresh is posted instead of run in place, so the adapter updates after this
				// callback returns.
				Message m = new Message();
				m.what = 0;
				msgHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Only what == 0 is handled; exceptions here are swallowed without logging.
					adapter.setitems(searchList);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed on key-down and so never reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) { // 菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Volume keys are consumed only on key-up; their key-down still reaches super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) { // 音量
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change in scroll state hides the keyboard, so scrolling the results dismisses
			// it.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String result;
			// The position check stops a click from reading past the list if the list was
			// refreshed after the row was drawn.
			if (searchList != null && position < searchList.size()) {
				result = searchList.get(position);
				// Fields: 0 code, 1 name, 3 type, 4 flag ("0" means not openable)
				String[] results = result.split(",");
				// Record fields are used as follows: index 0 code, 1 name, 3 type, 4 flag. A
				// record needs at least five fields, or the array read throws.
				if (!"0".equals(results[4])) {
					Bundle bundle = new Bundle();
					// The local service is handed to ResourceManagerUtils before any branch builds
					// its request.
					ResourceManagerUtils.setLocalService(localService);
					// Type "1" uses the gold command with request type "1" and pid 1; type "2"
					// uses the futures command with "3" and pid 3.
					if ("1".equals(results[3])) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT, "1",
								results[1], results[0], 0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 1);
						bundle.putString("name", results[1]);
						bundle.putString("code", results[0]);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					} else if ("2".equals(results[3])) {
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FUTURES_RT, "3",
								results[1], results[0],0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 3);
						bundle.putString("name", results[1]);
						bundle.putString("code", results[0]);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					} else if ("3".equals(results[3])) {
						// Type "3" codes AUUSDOZ and AGUSDOZ are rewritten to lowercase short
						// codes before the forex request with pid 7; other codes pass through
						// unchanged.
						if("AUUSDOZ".equals(results[0])){
							results[0] = "auusd";
						}else if("AGUSDOZ".equals(results[0])){
							results[0] = "agusd";
						}
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT, "7",
								results[1], results[0],0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 7);
						bundle.putInt("pos", -1);
						bundle.putString("name", results[1]);
						bundle.putString("code", results[0]);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					} else if ("4".equals(results[3])) {
						// Type "4" codes in this list are lowercased; the request type is "5", but
						// the pid put in the bundle is 0.
						if("SLIVER".equals(results[0])){
							results[0] = "sliver";
						}else if("PLATINUM".equals(results[0])){
							results[0] = "platinum";
						}else if("PALLADIUM".equals(results[0])){
							results[0] = "palladium";
						}else if("NI".equals(results[0])){
							results[0] = "ni";
						}
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_GOLD_RT_TJ, "5",
								results[1], results[0],0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 0);
						bundle.putInt("pos", -1);
						bundle.putString("name", results[1]);
						bundle.putString("code", results[0]);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}else if ("5".equals(results[3])) {
						// Type "5" uses the second forex command with request type and pid "2"/2.
						GoldImagePackage initRequestPackage = new GoldImagePackage(
								R.string.COMMAND_FOREX_RT2, "2",
								results[1], results[0],0);
						initRequestPackage.setNeedRefresh(true);
						bundle.putInt("pid", 2);
						bundle.putInt("pos", -1);
						bundle.putString("name", results[1]);
						bundle.putString("code", results[0]);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						bundle.putSerializable("initRequest",
								initRequestPackage);
						moveNextActivityAddBundle(GoldImageViewActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}else if ("7".equals(results[3])) {
						// Type "7" opens the exchange-rate screen with currency and code but no
						// request package; any other type opens nothing.
						bundle.putString("currency", results[1]);
						bundle.putString("code", results[0]);
						bundle.putInt("pos", -1);
						moveNextActivityAddBundle(ExchangeRateDetailActivity.class,
								bundle, Utility.DEFAULT_MOVETYEP);
					}
				}
			}
		}

	};

	@Override
	protected void onStop() {
		super.onStop();
		// The recent list is saved through Utility under "ZXG" each time the activity stops, even
		// if no item was opened.
		Utility.saveStockRecent(this, "ZXG",
				Utility.getSaveStockRecent(Utility.shareStockRecent));
	}
	
	@Override
	public void setViewsProperty2() {
		
	}
   
    @Override
	public void onResume() {
		super.onResume();
		// The analytics session is opened and closed together with the activity's resume and
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void nightModeScene(){
		if(searchCloseBtn != null){
			searchCloseBtn.setBackgroundResource(R.drawable.yj_back);
		}
		// Night mode sets the background alpha to 180 of 255, so it is partly transparent; day
		// mode restores 255, fully opaque.
		findViewById(R.id.ll_search_all).getBackground().setAlpha(180);
		InputStream is = getResources().openRawResource(R.drawable.yj_divider);
		// The divider bitmap is decoded from the raw drawable stream each time the mode is
		// applied, and its height is set to 2 pixels.
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		listView.setDivider(bmpDraw);
		listView.setDividerHeight(2);
	}
	
	public void dayModeScene(){
		if(searchCloseBtn != null){
			searchCloseBtn.setBackgroundResource(R.drawable.back);
		}
		findViewById(R.id.ll_search_all).getBackground().setAlpha(255);
		InputStream is = getResources().openRawResource(R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		listView.setDivider(bmpDraw);
		listView.setDividerHeight(2);
	}
}
