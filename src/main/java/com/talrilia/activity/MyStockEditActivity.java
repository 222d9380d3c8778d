/*
 * Builds an editable, drag-to-reorder list of the user's saved quotes from the store in Utility,
 * shows it newest first, and keeps the store, the shared GridActivity lists and the saved copy in
 * step. setViewsProperty reads the comma-separated saved codes, matches each one against
 * GridActivity.mystockdatalist to fill editdatalist, and hands that list to MyStockEditAdapter and
 * the EditStockListView. A title-bar button opens the inner PopMenu. Its first item confirms, then
 * clears everything, queuing a delete-all request for a logged-in user with state 1. Its second
 * item opens ForexSearchActivity and finishes this screen. Dragging a row triggers onDrop, which
 * swaps the entries in Utility.shareStockRecent by code, moves the adapter row and saves the list
 * under "ZXG".
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.adapter.MyStockEditAdapter;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.ui.component.EditStockListView;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Util;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class MyStockEditActivity extends SystemMenuActivity{

	private TabHost tabHost = null;

	/**
	 * Built in setViewsProperty over editdatalist; swapShareStock and onDrop read rows from it by
	 * position, and onStop reads its delInnerCode set.
	 */
	public MyStockEditAdapter mystockeditadapter;

	// 自选股编辑列表（自定义列表）
	public EditStockListView mystockeditlist;
	// 自选股编辑数据列表
	public ArrayList<ExchangeRateContext2> editdatalist = new ArrayList<ExchangeRateContext2>();

	/**
	 * Reset to false on every onResume; the getter and setter expose it to other code.
	 */
	private boolean isClickDelBoo = false;
	
	/**
	 * Drop-down offsets filled by setPopPosition and passed to PopupWindow.showAsDropDown in
	 * PopMenu.
	 */
	private PopMenu popMenu;
	private int popx;
	private int popy;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.mystockedit);
		super.setViewsProperty();
		try {
			firstbtn.setVisibility(View.VISIBLE);
			firstbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh PopMenu on every tap, so whether its clear item is clickable
					// reflects the size of editdatalist at that moment.
					popMenu = new PopMenu(MyStockEditActivity.this);
					popMenu.showAsDropDown(v);
					
				}
			});
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			toptext.setText("自选管理");
			String innerStr = Utility
					.getStockRecent(Utility.shareStockRecent);
			String[] innerArray = null;
			// When nothing is saved, innerArray stays null, the matching below is skipped and the
			// list opens empty.
			if(innerStr!=null){
				innerArray = innerStr.split(",");//获取未排序的inner code
			}
			
			if(innerArray!=null){
				//有获取到数据
				GridActivity.mystockdatalist = Utility
				.getStockDataContextInRecent(Utility.shareStockRecent);//获取排序后的大列表
				tmpstockdatalist.addAll(Utility.shareStockRecent);//把自选小列表都放到临时变量中
			
					// For each saved code in stored order, the first entry whose code is contained
					// in it is added. The test is contains, not equals, so a code "YZ1" would
					// match a saved code "XYZ1". Codes with no matching entry add no row, and a
					// code listed twice adds two rows.
					for(int i=0;i<innerArray.length;i++){
						String innerCode = innerArray[i];//未排序的inner code
						if(GridActivity.mystockdatalist!=null 
								&& GridActivity.mystockdatalist.size()>0){
							for(int j=0;j<GridActivity.mystockdatalist.size();j++){
								ExchangeRateContext2 sd = GridActivity.mystockdatalist.get(j);
								if(sd != null){
									String str = sd.getCode();
									if(innerCode.contains(str)){
										editdatalist.add(sd);
										break;
									}
								}
							}
						}
					}
			}
			
			//将数据反转，最新添加的放到最上面
			Collections.reverse(editdatalist);
			mystockeditlist = (EditStockListView) findViewById(R.id.mystocklist);
			mystockeditadapter = new MyStockEditAdapter(this, editdatalist,
					mystockeditlist);
			mystockeditlist.setAdapter(mystockeditadapter);
			// Drag-and-drop reordering goes through onDrop, which updates the store as well as the
			// adapter.
			mystockeditlist.setDropListener(onDrop);
			mystockeditlist.getAdapter();
			setBtnState();
			closeDialog(0);
			// Shown only through showNullToast and cancelled in onPause.
			toastNull = Toast.makeText(this, "无法同步，请您添加自选", Toast.LENGTH_SHORT);
			
			/* start 针对第一次启动加入自选列表的新手提示处理*/
			mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
			guideFundLayout = (RelativeLayout) findViewById(R.id.guideFundLayout);
			// 新手指引引导界面
			mainLayout.setVisibility(View.VISIBLE);
			guideFundLayout.setVisibility(View.GONE);
			guideFundLayout.setOnClickListener(btnListener);
			// The guide overlay is shown once: the flag is set to -1 so the next opening skips it,
			// and tapping the overlay (btnListener) brings the main layout back.
			if(Util.guideMyStockEditType == 1){
				Util.guideMyStockEditType = -1;
				mainLayout.setVisibility(View.GONE);
				guideFundLayout.setVisibility(View.VISIBLE);
			}
			/* end 针对第一次启动加入自选列表的新手提示处理*/
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the popup offsets are set even when the setup above throws.
		setPopPosition();
	}

	// 按屏幕高度确定弹出菜单的偏移
	private void setPopPosition(){
		// popx is 22 in every case; only popy varies. Exactly 1280 is tested before the "<= 1280"
		// branch, so 1280 gets -15 while 1080 gets -12, 800 or less gets -10, 1920 gets -18, and
		// any other height above 1280 (for example 2560) gets -15.
		if(Utility.systemHeight == 1280){
			popx = 22;
			popy = -15;
		}else if(Utility.systemHeight == 1920){
			popx = 22;
			popy = -18;
		}else if(Utility.systemHeight <= 800){
			popx = 22;
			popy = -10;
		}else if(Utility.systemHeight <= 1280){
			popx = 22;
			popy = -12;
		}else{
			popx = 22;
			popy = -15;
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockEditInterface();
	}

	@Override
	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done,search";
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
	public void dayModeScene(){
		try {
			// Divider is read from the raw drawable stream and drawn 2 px high; only a missing
			// resource is caught.
			mystockeditlist.setBackgroundResource(R.color.color_drgable_listview_bg);
			 InputStream is =getResources().openRawResource(R.drawable.divider);
		     BitmapDrawable bmpDraw=new BitmapDrawable(is);
		     mystockeditlist.setDivider(bmpDraw);
		     mystockeditlist.setDividerHeight(2);
		     firstbtn.setTextColor(getResources().getColorStateList(R.color.color_titleFont));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public void nightModeScene(){
		try {
			// Same steps as dayModeScene, using the yj (night) resources.
			mystockeditlist.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
			 InputStream is =getResources().openRawResource(R.drawable.yj_divider);
		     BitmapDrawable bmpDraw=new BitmapDrawable(is);
		     mystockeditlist.setDivider(bmpDraw);
		     mystockeditlist.setDividerHeight(2);
		     firstbtn.setTextColor(getResources().getColorStateList(R.color.color_yj_titleFont));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}	
	
	
	
	/**
	 * Popup shown from the title button. The constructor inflates the menu, stores its views in
	 * fields of the enclosing activity and hides the third item and second divider, leaving only
	 * clear (item1) and add (item2). onClick routes each item to its action.
	 */
	public class PopMenu implements View.OnClickListener{
        
        private PopupWindow popupWindow;
        
        private RelativeLayout item1,item2,item3;
        
        private Context context;
        
        public PopMenu(Context context){
        	try {
        		this.context = context;
                View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
                popup_view_cont = (LinearLayout)view.findViewById(R.id.popup_view_cont);
                item1 = (RelativeLayout)view.findViewById(R.id.item1);
                item2 = (RelativeLayout)view.findViewById(R.id.item2);
                item3 = (RelativeLayout)view.findViewById(R.id.item3);
                iv_item1 = (ImageView)view.findViewById(R.id.iv_item1);
                iv_item2 = (ImageView)view.findViewById(R.id.iv_item2);
                popmenu_divider2 = (ImageView)view.findViewById(R.id.popmenu_divider2);
                item3.setVisibility(View.GONE);
                popmenu_divider2.setVisibility(View.GONE);
                popmenu_tv_search = (TextView)view.findViewById(R.id.popmenu_tv_search);
                popmenu_tv_refresh = (TextView)view.findViewById(R.id.popmenu_tv_refresh);
                popmenu_tv_edit = (TextView)view.findViewById(R.id.popmenu_tv_edit);
                popmenu_tv_search.setText("添加");
                item1.setOnClickListener(this);
                item2.setOnClickListener(this);
                
        		// 夜间模式
        		if(SharedPreferencesManager.getDayNightMode() == -1){
        			popup_view_cont.setBackgroundResource(R.drawable.yj_popmenu_bg);
        			iv_item1.setImageResource(R.drawable.yj_menu_clear);
        			iv_item2.setImageResource(R.drawable.yj_menu_add);
        			popmenu_tv_search.setTextColor(getResources().getColorStateList(R.color.menu_text));
        			popmenu_tv_refresh.setTextColor(getResources().getColorStateList(R.color.menu_text));
      		      	popmenu_tv_edit.setTextColor(getResources().getColorStateList(R.color.menu_text));
        		}else{
        			popup_view_cont.setBackgroundResource(R.drawable.popmenu_bg);
        			iv_item1.setImageResource(R.drawable.menu_clear);
        			iv_item2.setImageResource(R.drawable.menu_add);
        			popmenu_tv_search.setTextColor(getResources().getColorStateList(R.color.white));
        			popmenu_tv_refresh.setTextColor(getResources().getColorStateList(R.color.white));
      		      	popmenu_tv_edit.setTextColor(getResources().getColorStateList(R.color.white));
        		}
                
                popmenu_tv_edit.setVisibility(View.GONE);
                popmenu_tv_refresh.setText("清空");
                // setClickable(false) comes after setOnClickListener, which turns clickability
                // back on, so with an empty list the clear item really ignores taps.
                if(editdatalist.size() == 0){
                	item1.setClickable(false);
                }
                
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A non-null background lets the window respond to outside touches and the back
                // key on platform versions where that depends on having one.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        public void showAsDropDown(View parent){
        	try {
        		// Focus and outside touch are set after the window is shown, so update() is needed
        		// to apply them to the open window.
        		popupWindow.showAsDropDown(parent,popx,popy);
                popupWindow.setFocusable(true);//获取焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        public void dismiss(){
        	popupWindow.dismiss();
        }
        
        @Override
        public void onClick(View v) {
        	try {
        		switch (v.getId()) {
                case R.id.item1:
                case R.id.popmenu_tv_refresh:
                	try {
                		// With no network, break leaves the whole switch, so dismiss() below is
                		// skipped and the menu stays open.
                		if(!Utility.CheckNetwork(context)){
            				ToastBasic.showToast(context, R.string.no_active_network);
            				break;
            			}else{
            				// One builder is kept in the activity and reused; its message, title
            				// and both buttons are set again on each use.
            				if (builder == null) {
                    			builder = new AlertDialog.Builder(MyStockEditActivity.this);
                    		}
                    		builder.setMessage("确认删除全部自选股吗？");
                    		builder.setTitle("提示");
                    		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    			@Override
                    			public void onClick(DialogInterface dialog, int which) {			
                    				// The server-side delete is sent only for a user with a
                    				// non-empty name and state 1. The local clearing below happens
                    				// whether or not it is sent.
                    				if (Utility.userinfo != null 
                    						&& !Utility.userinfo.getName().equals("") 
                    						&& Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
                    					if (!Utility.CheckNetwork(context)) {
                    						ToastBasic.showToast(context, R.string.no_active_network);
                    						return;
                    					}else{
                    						// Codes are written from last to first, each followed
                    						// by a comma: a store of [A, B] gives "code=B,A,".
                    						StringBuffer sb = new StringBuffer();
                							sb.append("code=");
                							for (int i = Utility.shareStockRecent.size()-1; i >=0; i--) {
                								sb.append(Utility.shareStockRecent.get(i).getCode());
                								if(i>=0){
                									sb.append(",");
                								}
                							}

                    						MyGoodsManage mgm = new MyGoodsManage(
                    								R.string.COMMAND_DELALL_MYGOODS, sb.toString(),
                    								Utility.userinfo.getState());
                    						addRequestToRequestCache(mgm);
                    					}
                    				}
                    				// Every in-memory copy is cleared, the adapter is emptied, and
                    				// the now-empty store is saved under "ZXG" so the cleared
                    				// state survives a restart.
                    				Utility.shareStockRecent.clear();
                    				GridActivity.mystockdatalist.clear();
                    				GridActivity.stockList.clear();
                    				editdatalist.clear();
                    				mystockeditadapter.removeAll();
                    				Utility.saveStockRecent(MyStockEditActivity.this, "ZXG",
                    						Utility.getSaveStockRecent(Utility.shareStockRecent));
                    			}
                    		});
                    		
                    		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    			@Override
                    			public void onClick(DialogInterface dialog, int which) {
                    				dialog.dismiss();
                    			}
                    		});
                    		
                    		builder.create().show();
            			}
					} catch (Exception e) {
					}
	                	
                	dismiss();
                	break;
                // Opens the search screen with a fade and finishes this activity, so returning
                // lands on the screen below rather than this editor.
                case R.id.item2:
                case R.id.popmenu_tv_search:
                	try {
						Intent intent = new Intent();
						intent.setClass(context, ForexSearchActivity.class);
						context.startActivity(intent);
						// 切换动画
						MyStockEditActivity.this.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
						MyStockEditActivity.this.finish();
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
                	
                	break;
                    default:
                        break;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    /* start 针对第一次启动加入自选列表的新手提示处理*/
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;//新手指引引导
	/* end 针对第一次启动加入自选列表的新手提示处理*/
	private Toast toastNull;
	private LinearLayout popup_view_cont;
	private ImageView iv_item1,iv_item2;
	private ImageView popmenu_divider2;
	private TextView popmenu_tv_search,popmenu_tv_refresh,popmenu_tv_edit;
	
	public void showNullToast(){
		// Does nothing if called before setViewsProperty has created the toast.
		if(toastNull!=null)toastNull.show();
	}
	
	public void setBtnState() {
		editdatalist.size();
	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			try {
				// Tapping the guide overlay hides it and shows the main layout again.
				if (v.getId() == R.id.guideFundLayout) {
					mainLayout.setVisibility(View.VISIBLE);
					guideFundLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}	 

	/**
	 * 如果list中的inner code与编辑状态的inner code一致
	 * 则交换排序位置
	 * 
	 * @param from 拖动起始位置
	 * @param to 拖动目标位置
	 */
	private void swapShareStock(int from, int to) {
		// Adapter rows are reversed and filtered relative to Utility.shareStockRecent, so each
		// row's code is looked up in the store to find its real index. With a store of [a, b, c]
		// shown as c, b, a, a drop from 0 to 2 maps to store indexes 2 and 0. A lookup result of
		// -1 means the code was not found, and then nothing is swapped. The rows are read at their
		// old positions, so this must run before the adapter moves them.
		int swapFrom = -1;
		int swapTo = -1;
			
		ExchangeRateContext2 sdc = null;
		String inner = null;
		
		try {
			//取出被交换的股票的inner_code
			Object obj = mystockeditadapter.getItem(from);
			if(obj != null && obj instanceof ExchangeRateContext2){
				sdc = (ExchangeRateContext2)obj;
				inner = sdc.getCode();
				swapFrom = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
			}
			obj = mystockeditadapter.getItem(to);
			if(obj != null && obj instanceof ExchangeRateContext2){
				sdc = (ExchangeRateContext2)obj;
				inner = sdc.getCode();
				swapTo = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
			}
			if(swapFrom != -1 && swapTo != -1)
				Utility.swapStockRecentItem(swapFrom, swapTo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public boolean isNeedRefreshView() {
		// 判断是否需要刷新
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	};

	@Override
	public void onStop() {
		try {
			// With no pending deleted codes, the activity simply stops.
			if(mystockeditadapter.delInnerCode == null || mystockeditadapter.delInnerCode.size() == 0){
				super.onStop();
			}else{
				// For a user with a non-empty name and state 1, the adapter's pending deleted
				// codes are emptied and dropped; for anyone else they are kept. super.onStop runs
				// in both branches.
				if (Utility.userinfo != null
						&& !Utility.userinfo.getName().equals("")
						&& Integer.parseInt(Utility.userinfo.getState()) == 1) {
					mystockeditadapter.delInnerCode.removeAll(mystockeditadapter.delInnerCode);
					mystockeditadapter.delInnerCode = null;
				}
				super.onStop();
			}//else
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
			// Cancelled so the "cannot sync" toast does not stay on screen after leaving.
			if(toastNull!=null)toastNull.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isClickDelBoo = false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	private Vector<LocalStockData> tmpstockdatalist = new Vector<LocalStockData>();

	public boolean isClickDelBoo() {
		return isClickDelBoo;
	}

	public void setClickDelBoo(boolean isClickDelBoo) {
		this.isClickDelBoo = isClickDelBoo;
	}

	/**
	 * Shared confirmation builder, created lazily by PopMenu's clear action.
	 */
	AlertDialog.Builder builder;

	/**提供给自定义列表使用的拖动接口*/
	private EditStockListView.DropListener onDrop=new EditStockListView.DropListener() {
        @Override
        public void drop(int from, int to) {
        	// A drop onto the same row, or one with a negative position, is a no-op.
        	if(from == to || from < 0 || to < 0){
        		return;
        	}
        	try{
                // The store is swapped first while the adapter still holds rows at their old
                // positions, then the row is moved, then the reordered store is saved under "ZXG".
                swapShareStock(from, to);
        		mystockeditadapter.changePosition(from, to);
                Utility.saveStockRecent(MyStockEditActivity.this, "ZXG",
        		Utility.getSaveStockRecent(Utility.shareStockRecent));
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
    };

	
}
