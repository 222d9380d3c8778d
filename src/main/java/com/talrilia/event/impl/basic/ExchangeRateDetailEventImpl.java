/*
 * Handles data replies and button clicks for the exchange-rate detail chart screen, passing all
 * work to the ExchangeRateDetailActivity it is given. onDataRefeshHandle turns chart replies into
 * an image entity. It hands that entity to the activity only when its image type equals the
 * activity's current command, and it posts rate-list replies to the activity's handler. Each
 * period click sets a new current command, queues a chart request through addRequestToRequestCache
 * and shows dialog 0, which the reply handler closes later. The activity field is overwritten by
 * each entry point and read by moveNextActivity, so one of the other methods must run before that
 * one.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.activity.ExchangeRateDetailActivity;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexImagePackage;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IEntityData2;
import com.talrilia.mobile.data.entity.StockImageEntity;
import com.talrilia.util.LogUtils;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRateDetailEventImpl  {


	/**
	 * Holds the activity from the last call. Each handler sets it from its argument or from the
	 * "activity" entry of the items map.
	 */
	private ExchangeRateDetailActivity activity;

	/**
	 * Dispatches on requestID. Any exception is caught and printed, so a failure before a
	 * closeDialog call leaves dialog 0 showing and the chart unchanged.
	 */
	public void onDataRefeshHandle(Activity mActivity, final int requestID,final int state, final ArrayList<?> list, final boolean argumentReset ){
		try {
			activity = (ExchangeRateDetailActivity)mActivity;

			// The first real-time request gets an extra check. A null or empty list, or a parsed
			// entity of size 0, closes the dialog and returns here. So an empty first result never
			// reaches clearDrawState or setImageEntity, while an empty plain COMMAND_LAYOUT_RT
			// result does.
			if (requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
				if (list == null || list.size() == 0) {
					activity.closeDialog(0);
					return;
				}
				IEntityData2 mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(list);
				if (mImageEntity.size() == 0) {
					activity.closeDialog(0);
					return;
				}
			}
			// K-line, real-time and first real-time replies share this path. A first real-time
			// reply is parsed a second time here after passing the check above.
			if(requestID == R.string.COMMAND_LAYOUT_KLINE
					|| requestID == R.string.COMMAND_LAYOUT_RT || requestID == R.string.COMMAND_LAYOUT_RT_FIRST){			
				if(list == null || list.size() == 0){
					activity.closeDialog(0);
					return;
				}
				// A reply whose imageType differs from getCurCommand is dropped without closing
				// the dialog. For example, a reply of type 1 that arrives after the user has
				// switched to command 5 is ignored, and the dialog stays up until the matching
				// reply comes.
				IEntityData2 mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(list);
				// only show data that matches the currently selected period
				if(activity.getCurCommand() == mImageEntity.imageType())
				{
					// Only real-time replies get the activity's kaipan value stored on the entity.
					// The cast expects the parser to return a StockImageEntity for them.
					if(requestID == R.string.COMMAND_LAYOUT_RT && mImageEntity!=null)
					{
						// attribute 20 carries the opening price
						((StockImageEntity)mImageEntity).setAttributeByID(20, activity.kaipan);
					}
					
					// An entity of size 0 first clears the drawing state and is then still passed
					// to setImageEntity, so the chart is emptied rather than left showing the old
					// period.
					if(null != mImageEntity && mImageEntity.size() == 0)
					{
						activity.clearDrawState();
						
					}
				
					activity.setImageEntity(mImageEntity);
	
					// The dialog closes only after the entity is set, so the loading dialog stays
					// up until the chart has its data.
					activity.closeDialog(0);
				}
			}
			else if(requestID == R.string.COMMAND_RATE_LIST)
			{
				// Forwards only the first element, cast to ExchangeRateContext, to the activity's
				// handler as message what 3. A null or empty list does nothing.
				if(list != null && list.size() != 0){
					LogUtils.e("onDataRefeshHandler", "true:"+list.size());
					ExchangeRateContext erContext = (ExchangeRateContext)list.get(0);
			    	Message msg = Message.obtain();
			    	msg.what = 3;
			    	msg.obj = erContext;
			    	activity.mHandler.sendMessage(msg);
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Desctiption 周期按钮布局
	 * @param v
	 * @param items
	 */
	public void periodBtnLayout(View v,HashMap<String, Object> items){
		// Shows the period row and hides the indicator row. If the period row is already shown,
		// the click does nothing.
		activity = (ExchangeRateDetailActivity)items.get("activity");
    	if(!activity.findViewById(R.id.periodLayout).isShown()){
    		activity.selected(R.id.periodBtn);
    		activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
    		activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
    	}
	}
	
	/**
	 * @Desctiption 指标按钮布局
	 * @param v
	 * @param items
	 */
	public void targetBtnLayout(View v,HashMap<String, Object> items){
		// Mirror of periodBtnLayout: shows the indicator row and hides the period row, unless the
		// indicator row is already shown.
		activity = (ExchangeRateDetailActivity)items.get("activity");
    	if(!activity.findViewById(R.id.targetLayout).isShown()){
    		activity.selected(R.id.targetBtn);
    		activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
    		activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * @Desctiption 点击分时线
	 * @param v
	 * @param items
	 */
	public void fsBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Command 0 is the time-share chart. A click while it is already current does nothing, and
		// without network only a toast is shown and the command stays unchanged.
		if(activity.getCurCommand() != 0){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				// setCurCommand must run before the package is built, because the package takes
				// getCurCommand as its last argument and onDataRefeshHandle later compares replies
				// against the same value.
				activity.setCurCommand(0); 
				activity.selected(R.id.fsBtn,true);
				activity.changeTargetBtn();
				
				// Time-share asks for COMMAND_LAYOUT_RT with -1440 and leaves needRefresh unset.
				// Every period below asks for COMMAND_LAYOUT_KLINE with -240 and sets needRefresh
				// to true.
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, activity.code, -1440, activity.getCurCommand());
				activity.addRequestToRequestCache(context);
				
				// Selects btn01 and resets the more label to 更多. The minute and hour periods
				// instead pass 0 to selectedBtn and show their own periodStrs entry.
				activity.selectedBtn(R.id.btn01);
				activity.moreTv.setText("更多");
				
				activity.showDialog(0);
			}
		}
	}
	
	
	/**
	 * @Desctiption 点击5分钟
	 * @param v
	 * @param items
	 */
	public void m5BtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same guard and flow as fsBtnLayout, for command 1. The minute and hour buttons use
		// commands 1, 2, 3, 4 and 18, and they show periodStrs indexes 0 to 4 in that order. For
		// example, 60 minutes is command 4 and shows periodStrs[3].
		if(activity.getCurCommand() != 1){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(1);
				activity.selected(R.id.m5Btn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				
				activity.selectedBtn(0);
				// periodStrs must have at least five entries, because the 4-hour button reads
				// index 4.
				activity.moreTv.setText(activity.periodStrs[0]);
				activity.showDialog(0);	

			}
		}
	}
	
	/**
	 * @Desctiption 点击15分钟
	 * @param v
	 * @param items
	 */
	public void m15BtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Command 2 with periodStrs[1]; otherwise identical to m5BtnLayout.
		if(activity.getCurCommand() != 2){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(2);
				activity.selected(R.id.m15Btn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(0);
				activity.moreTv.setText(activity.periodStrs[1]);
				activity.showDialog(0);	

			}
		}	
	}
	/**
	 * @Desctiption 点击30分钟
	 * @param v
	 * @param items
	 */
	public void m30BtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Command 3 with periodStrs[2]; otherwise identical to m5BtnLayout.
		if(activity.getCurCommand() != 3){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(3);
				activity.selected(R.id.m30Btn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(0);
				activity.moreTv.setText(activity.periodStrs[2]);
				activity.showDialog(0);

			}
		}
	}
	
	/**
	 * @Desctiption 点击60分钟
	 * @param v
	 * @param items
	 */
	public void m60BtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Command 4 with periodStrs[3]; otherwise identical to m5BtnLayout.
		if(activity.getCurCommand() != 4){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(4);
				activity.selected(R.id.m60Btn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(0);
				activity.moreTv.setText(activity.periodStrs[3]);
				activity.showDialog(0);	

			}
		}
	}
	/**
	 * @Desctiption 点击4小时
	 * @param v
	 * @param items
	 */
	public void m4hBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Command 18 does not follow 1 to 4 in sequence. Because replies are kept only when their
		// imageType equals the current command, a 4-hour reply must report type 18 to be shown.
		if(activity.getCurCommand() != 18){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(18);
				activity.selected(R.id.m4hBtn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(0);
				activity.moreTv.setText(activity.periodStrs[4]);
				activity.showDialog(0);	

			}
		}
	}
	
	/**
	 * @Desctiption 点击日线
	 * @param v
	 * @param items
	 */
	public void dayBtnLayout(View v,HashMap<String, Object> items){    
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Day, week and month use commands 5, 6 and 9. They select btn02, btn03 and btn04, and
		// they reset the more label to 更多 instead of reading periodStrs.
		if(activity.getCurCommand() != 5){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(5);
				activity.selected(R.id.dayBtn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(R.id.btn02);
				activity.moreTv.setText("更多");
				activity.showDialog(0);	

			}
		}
	}
	/**
	 * @Desctiption 点击周线
	 * @param v
	 * @param items
	 */
	public void weekBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		if(activity.getCurCommand() != 6){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(6);
				activity.selected(R.id.weekBtn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(R.id.btn03);
				activity.moreTv.setText("更多");
				activity.showDialog(0);	

			}
		}
	}
	/**
	 * @Desctiption 点击月线
	 * @param v
	 * @param items
	 */
	public void monthBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		if(activity.getCurCommand() != 9){
			if(!Utility.CheckNetwork(activity)){
				ToastBasic.showToast(activity, R.string.networkInfo);
			}else{
				activity.setCurCommand(9);
				activity.selected(R.id.monthBtn,true);
				activity.changeTargetBtn();
				ForexImagePackage context = new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
				context.setNeedRefresh(true);
				activity.addRequestToRequestCache(context);
				activity.selectedBtn(R.id.btn04);
				activity.moreTv.setText("更多");
				activity.showDialog(0);	

			}
		}
	}
	
	/**
	 * @Desctiption 点击vol
	 * @param v
	 * @param items
	 */
	public void volBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Indicator buttons check no network and queue no request. They call onKLineAnalyse with
		// the indicator command, pass false to selected (the period buttons pass true) and set the
		// description text.
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL );
    	activity.selected(R.id.volBtn,false);
    	activity.setTargetDescription("VOL");
	}
	
	/**
	 * @Desctiption 点击kdj
	 * @param v
	 * @param items
	 */
	public void kdjBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same steps as volBtnLayout with the KDJ command and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ  );
    	activity.selected(R.id.kdjBtn,false);
    	activity.setTargetDescription("KDJ");
	}
	
	/**
	 * @Desctiption 点击macd
	 * @param v
	 * @param items
	 */
	public void macdBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same steps as volBtnLayout with the MACD command and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD  );
    	activity.selected(R.id.macdBtn,false);
    	activity.setTargetDescription("MACD");
	}
	
	/**
	 * @Desctiption 点击RSI
	 * @param v
	 * @param items
	 */
	public void rsiBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same steps as volBtnLayout with the RSI command and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI  );
    	activity.selected(R.id.rsiBtn,false);
    	activity.setTargetDescription("RSI");
	}
	
	/**
	 * @Desctiption 点击BIAS
	 * @param v
	 * @param items
	 */
	public void biasBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same steps as volBtnLayout with the BIAS command and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS  );
    	activity.selected(R.id.biasBtn,false);
    	activity.setTargetDescription("BIAS");
	}
	
	/**
	 * @Desctiption 点击CCI
	 * @param v
	 * @param items
	 */
	public void cciBtnLayout(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Same steps as volBtnLayout with the CCI command and label.
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI  );
    	activity.selected(R.id.cciBtn,false);
    	activity.setTargetDescription("CCI");
	}
	
	/**
	 * @Desctiption 返回键
	 * @param v
	 * @param items
	 */
	public void onClickBack(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		activity.finish();		
	}
	public void clickSearchBtn(View v, HashMap<String, Object> items) {

	}
	/**
	 * @Desctiption 切换screen
	 * @param mClass
	 * @param requestContext
	 * @param movetype
	 */
	public void moveNextActivity(Class<?> mClass, DataPackage requestContext, int movetype) {
		Intent intent = new Intent();
		// Only targets whose simple class name is ExchangeRateActivity or Splash get CLEAR_TOP
		// with SINGLE_TOP. Returning to them then reuses an existing instance and removes the
		// activities above it, instead of stacking a new copy.
		if (mClass.getSimpleName().toString().equals("ExchangeRateActivity")
				|| mClass.getSimpleName().toString().equals("Splash")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// A non-null request package travels as the Serializable extra "initRequest"; a null
		// package adds no extras.
		if (requestContext != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest",
					requestContext);
			intent.putExtras(bundle);
		}
		intent.setClass(activity, mClass);
		activity.startActivity(intent);
		// DEFAULT_MOVETYEP fades between screens and IMAGE_MOVETYPE slides in from the right. Any
		// other value keeps the system default transition.
		if (Utility.DEFAULT_MOVETYEP == movetype) {
			activity.overridePendingTransition(android.R.anim.fade_in,
				 android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == movetype) {
			activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
		}
		
	}
	/**
	 * @Desctiption 搜索代码
	 * @param v
	 * @param items
	 */
	public void onClickSearch(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
	}
	
	/**
	 * @Desctiption 下一代码按钮 
	 * @param v
	 * @param items
	 */
	public void onClickNext(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		// Without network only a toast appears. Otherwise the activity's next() call moves to the
		// following code; onClickPrev does the same with prev().
		if(!Utility.CheckNetwork(activity)){
			ToastBasic.showToast(activity, R.string.networkInfo);
		}else{
			activity.next();			
		}
	}
	
	/**
	 * @Desctiption 前一代码按钮 
	 * @param v
	 * @param items
	 */
	public void onClickPrev(View v,HashMap<String, Object> items){
		activity = (ExchangeRateDetailActivity)items.get("activity");
		if(!Utility.CheckNetwork(activity)){
			ToastBasic.showToast(activity, R.string.networkInfo);
		}else{
			activity.prev();
		}
	}
	
}
