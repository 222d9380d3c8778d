/*
 * Backs an editable list of saved entries, each an ExchangeRateContext2, where a row can be moved
 * to the top, armed for deletion and then deleted. A per-code flag in isFocusedMap is seeded false
 * in the constructor and flipped by the edit button. getView reads that flag to choose between
 * showing the drag grabber and the delete button. Moving and deleting both change items and the
 * shared Utility.shareStockRecent list, then save that list under "ZXG". Deleting also updates the
 * host activity's editdatalist, records the code in delInnerCode and, for a logged-in user, queues
 * a server request. The click handlers cast the context to MyStockEditActivity, so the adapter
 * needs that activity as its context.
 */
package com.talrilia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.activity.GridActivity;
import com.talrilia.activity.MyStockEditActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemBasicAdapter;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyStockEditAdapter extends SystemBasicAdapter {

	/**
	 * Position captured by the latest delete click; it is read straight away to fetch the row's
	 * name and code and to remove the row.
	 */
	private int positionthis;
	
	/**
	 * Codes deleted since the adapter was built. The vector is created on the first delete, so it
	 * stays null until then and readers must allow for null.
	 */
	public Vector<String> delInnerCode;
	
	/**
	 * Holder of the row that getView is binding at the moment; it is reassigned on every call.
	 */
	MyStockEditAdapter.ViewHolder holder = null;
	String stockName = "";
	String stockinnercode = "";
	/**
	 * Keyed by item code; true means the row is armed for deletion. Items that share a code also
	 * share one flag.
	 */
	private Map<String, Boolean> isFocusedMap=new HashMap<String, Boolean>();
	private Context contextthis;
	private Toast addToast;
	/**
	 * All four colour lists are loaded once. The plain pair is used in the default mode and the
	 * yj_ pair when the day/night mode is -1.
	 */
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private ColorStateList title_cs ;
	private ColorStateList yj_title_cs ;
		
	public MyStockEditAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
		this.contextthis = context;

		// Only ExchangeRateContext2 entries get a flag, and other objects are skipped. getView
		// treats a code with no entry as false.
		if(items != null && items.size() > 0){
			for(int i = 0; i < items.size(); i++){
				Object obj = items.get(i);
				if(obj != null && obj instanceof ExchangeRateContext2){
					ExchangeRateContext2 sc = (ExchangeRateContext2)obj;
					if(sc != null){
						isFocusedMap.put(sc.getCode(), false);
					}
				}
			}
		}
		name_cs = context.getResources()
				.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = context.getResources()
				.getColorStateList(R.color.yj_color_drgable_listview_name);
		title_cs = context.getResources().getColorStateList(R.color.color_titleFont);
		yj_title_cs = context.getResources().getColorStateList(R.color.color_yj_titleFont);

	}

		
	public int getCount() {
		return this.items.size();
	}
	
	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void remove(int position){
		items.remove(position);
        notifyDataSetChanged();
	}

	@Override
	public void removeAll() {
		items.clear();
		notifyDataSetChanged();
	}
			
	/**
	 * Removes first and then inserts, so toPosition counts on the shortened list. Example: moving
	 * index 1 to 3 in [A,B,C,D] gives [A,C,D], then [A,C,D,B]. An out-of-range fromPostion returns
	 * without change.
	 */
	public void changePosition(int fromPostion, int toPosition) {
		if(items == null || items.size()<= fromPostion) return;
		Object obj = items.remove(fromPostion);
		items.add(toPosition, obj);
		notifyDataSetChanged();
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// Resolves the row layout id by name through base-class helpers. Views are inflated
			// only for a new row and are cached in its tag for reuse.
			int tmpID = this.getResourceId("layout", this
					.getLayoutRoot(this.setLayoutName())); // 获得listview中每个item的布局配置文件
			if (convertView == null) { // 获取item中的各个控件
				convertView = this.mInflater.inflate(tmpID, null);
				holder = new MyStockEditAdapter.ViewHolder();
				holder.btnmystockedit = (ImageButton) convertView
						.findViewById(R.id.btnmystockedit);
				holder.mystockname = (TextView) convertView
						.findViewById(R.id.mystockname);
				holder.mystockcode = (TextView) convertView
						.findViewById(R.id.mystockcode);
				holder.dragIcon = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.stock_up = (ImageView) convertView
						.findViewById(R.id.iv_stock_up);
				holder.delbtn = (Button) convertView.findViewById(R.id.delbtn);
				// This adapter's setViewsProperty does nothing, because the holder is filled
				// directly above.
				this.setViewsProperty();
				convertView.setTag(holder); // 对每个控件进行缓存
			} else {
				holder = (ViewHolder) convertView.getTag(); // 重新获取保存的控件
			}
		} catch (java.lang.Exception ex) {
		}

		final ExchangeRateContext2 tmpStock = (ExchangeRateContext2) this.items
				.get(position);
		String tmpname = tmpStock.getName();
		if (tmpname != null) {

			// One exact stored name is swapped for a fixed shorter display name, and every other
			// name is shown unchanged.
			if (tmpname.equals("100100\u65e5\u5143\u4eba\u6c11\u5e01"))
				tmpname = "\u65e5\u5143\u4eba\u6c11\u5e01";
			holder.mystockname.setText(tmpname + "");
		}

		holder.mystockcode.setText("(" + tmpStock.getCode() + ")");

		// Mode -1 selects the yj_ colours and drawables; any other value uses the default set.
		if (SharedPreferencesManager
				.getDayNightMode() == -1) {
			holder.mystockname.setTextColor(yj_name_cs);
			holder.mystockcode.setTextColor(yj_name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
			holder.stock_up.setBackgroundResource(R.drawable.yj_stock_up);
			holder.delbtn.setTextColor(yj_title_cs);

		} else {
			holder.mystockname.setTextColor(name_cs);
			holder.mystockcode.setTextColor(name_cs);
			holder.dragIcon.setBackgroundResource(R.drawable.grabber);
			holder.stock_up.setBackgroundResource(R.drawable.stock_up);
			holder.delbtn.setTextColor(title_cs);
		}

		
		String innerCode=tmpStock.getCode();
		boolean b = false;
		// A code with no flag counts as not armed.
		Object objB = isFocusedMap.get(innerCode);
		if(objB != null){
			b=(Boolean)objB;
		}
		
		// A recycled row may carry the other state, so both branches set the edit icon, the
		// grabber and the delete button. When armed, the grabber hides and the delete button
		// shows.
		if(b==true){
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		}else{
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}
		
		try{
			// The background is set on the button at once. notifyDataSetChanged then rebinds the
			// rows so the grabber and delete-button visibility follow the new flag.
			holder.btnmystockedit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				String innerCode=tmpStock.getCode();
				boolean b=(Boolean)isFocusedMap.get(innerCode);
				if(b==true){
					isFocusedMap.put(innerCode, false);
					v.setBackgroundResource(R.drawable.delete);
				}else{
					isFocusedMap.put(innerCode, true);
					v.setBackgroundResource(R.drawable.predelete);
				}
			   notifyDataSetChanged();				
			}
		});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Moves the row to index 0 of items and stops any drag in progress in the activity's list.
		// It then moves the matching record to the front of Utility.shareStockRecent and saves it,
		// so the stored order matches the screen.
		holder.stock_up.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				try {
							MyStockEditActivity tmpParent = (MyStockEditActivity)contextthis;

							MyStockEditActivity tmpThis = (MyStockEditActivity)contextthis; 
							
							items.remove(position);
							items.add(0,tmpStock);
							
							notifyDataSetChanged();
							
							tmpThis.mystockeditlist.stopDragging();
							
							String innerCode=tmpStock.getCode();
							// The record must be fetched before deleteStockRecent removes it, or
							// there is nothing left to re-insert at the front.
							LocalStockData sd = Utility.getLocalStockInRecent(innerCode,
									Utility.shareStockRecent);
							Utility.deleteStockRecent(innerCode,Utility.shareStockRecent);
							
							Utility.shareStockRecent.add(0,sd);
							// 保存自选股顺序
							Utility.saveStockRecent(tmpParent, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
							
						    
			            } catch (Exception e) {
							e.printStackTrace();
						}
				}
		});

		holder.delbtn.setOnClickListener(new View.OnClickListener() { // 注册删除按钮的事件监听
					public void onClick(View v) { // 处理删除按钮的事件响应
						// With no network the delete is refused with a toast, and neither the list
						// nor the flags change.
						if(!Utility.CheckNetwork(context)){
							ToastBasic.showToast(context, R.string.no_active_network);
							return;
						}
						
					MyStockEditActivity tmpThis=(MyStockEditActivity)contextthis;
					String innerCode=tmpStock.getCode();
					boolean b=(Boolean)isFocusedMap.get(innerCode);
					
					// Acts only on an armed row, and only while the activity's delete flag is
					// clear. That flag is set and then cleared again within this handler.
					if(b==true&&!tmpThis.isClickDelBoo()){
						tmpThis.setClickDelBoo(true);
							//先删除前台数据，然后更新服务器端数据
							positionthis=position;
							stockName = ((ExchangeRateContext2) items.get(positionthis)).getName();
							stockinnercode = ((ExchangeRateContext2) items.get(positionthis)).getCode();

							tmpThis.setClickDelBoo(false);
							// To top and drags reorder only items, so the row is found in
							// editdatalist by identity rather than by position.
							tmpThis.editdatalist.remove(items.get(positionthis));
							// Once the last editable entry is gone, the two static GridActivity
							// lists are cleared as well.
							if(tmpThis.editdatalist.isEmpty()){
								GridActivity.mystockdatalist.clear();
								GridActivity.stockList.clear();
							}
							
							if(delInnerCode==null)
								delInnerCode = new Vector<String>(); 
							delInnerCode.add(stockinnercode);
							// Dropping the flag keeps the map free of deleted codes.
							isFocusedMap.remove(stockinnercode);
							
							Utility.getLocalStockInRecent(stockinnercode,Utility.shareStockRecent);
							Utility.deleteStockRecent(stockinnercode,Utility.shareStockRecent);
							
							// remove() also calls notifyDataSetChanged before the activity
							// refreshes its buttons.
							MyStockEditAdapter.this.remove(positionthis);
							tmpThis.setBtnState();
							// The server request goes out only when the user has a non-empty name
							// and a state that parses to 1, and the state string is sent with the
							// command. The local list is saved either way.
							if (Utility.userinfo != null && !Utility.userinfo.getName().equals("")&&
									Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {

								MyGoodsManage addPackage = new MyGoodsManage(
										R.string.COMMAND_DEL_MYGOODS,
										stockinnercode,
										Utility.userinfo.getState());
								tmpThis.addRequestToRequestCache(addPackage);
							}
							// 保存自选数据
							Utility.saveStockRecent(tmpThis, "ZXG", Utility.getSaveStockRecent(Utility.shareStockRecent));
					}					
			}
		});
		
		return convertView;
	}

	@Override
	public String setLayoutName() {
		return "mystockeditlist_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	/**
	 * Views of one row, found once at inflation and reused through the row's tag.
	 */
	class ViewHolder {

		ImageButton btnmystockedit;
		TextView mystockname;
		TextView mystockcode;
		ImageView dragIcon;
		ImageView stock_up;
		Button delbtn;
	}
}
