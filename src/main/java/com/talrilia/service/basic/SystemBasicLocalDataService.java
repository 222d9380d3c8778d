/*
 * Bound service that runs network requests on background threads and reports each result as a
 * broadcast under the caller's action. sendRequest starts a one-shot AsyncThread and, for packages
 * that need refreshing, stores them in refreshCache keyed by action. It then starts a single
 * Timer, whose RefreshTimerTask re-sends every cached package of that action with the refresh flag
 * set. refreshCache is shared between caller threads, the timer thread and the worker threads, and
 * mLock guards its structural changes. isTimerRun allows only one timer at a time. Binding also
 * starts a background fetch of software-update data.
 */
package com.talrilia.service.basic;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.talrilia.activity.NewsActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemBasicActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.ApplicationTimeOutException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.SoftwareUpdate;
import com.talrilia.data.resolver.DataResolveInterface;
import com.talrilia.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.network.Network;
import com.talrilia.util.LogUtils;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @describe Service实现
 */
public class SystemBasicLocalDataService extends Service {
    /**
     * onBind hands this binder out, so clients in the same process get the service object
     * directly.
     */
    private final IBinder localBinder = new LocalBinder();
	private DataResolveInterface dataResolveInterface;
	public static final int NETWORK_ERROR_TIMEOUT = -100;
	public static final int NETWORK_ERROR_CONNECTEXCEPTION = -101;
	public static final int NETWORK_ERROR_OTHER = -102;
	public static final int NETWORK_ERROR_UNKNOWNHOST = -103;
	/**
	 * Lock for edits to refreshCache and its lists, taken by caller threads and by the timer task
	 * while it iterates.
	 */
	private final Object mLock = new Object();
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	/**
	 * While this is true, startRefresh does nothing. A second action's packages are then cached
	 * but not scheduled until stopRefresh or stopTimer resets the flag.
	 */
	private boolean isTimerRun;
	/**
	 * Created lazily by addToRefreshCache and set back to null by stopTimer.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	
	private static final int STOP_REFRESH = 1;
	
	/**
	 * Keys are command resource ids; only containsKey is consulted, in removeExcludeRequest.
	 */
	private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();
	SystemBasicActivity activity;
	
	static{
		refreshExclude.put(R.string.COMMAND_FOREX_RT2, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FOREX_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FOREX_KL, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FOREX_KL2, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FUTURES_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_GOLD_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_GOLD_RT_TJ, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_GOLD_KL_TJ, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FUTURES_KL, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_GOLD_KL, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FOREX_BASECODE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_RT, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_KLINE, STOP_REFRESH);
	}
	
    /**
     * Maps the stored refresh level to a timer period in milliseconds: 1 gives 5000, 2 gives
     * 15000, 3 gives 30000 and 4 gives 60000. Level 0 gives Integer.MAX_VALUE ms, about 24.8 days,
     * so in practice only the first tick runs. Any other level keeps 5000, and intentAction does
     * not affect the result.
     */
    private long getRefreshTime(String intentAction){
    	long time = 5000L;
    	// The cast requires the current activity to be a SystemBasicActivity.
    	SystemBasicActivity activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
    	int refreshLever = SharedPreferencesManager
    			.readRefreshFlag(activity);
    	switch(refreshLever){
    	case 0:
    		time = Integer.MAX_VALUE;
    		break;
    	case 1:
    		time = 5000L;
    		break;
    	case 2:
    		time = 15000L;
    		break;
    	case 3:
    		time = 30000L;
    		break;
    	case 4:
    		time = 60000L;
    		break;
    	}
    	return time;
    }

	/**
	 * @describe 返回Binder实例
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind starts another update fetch before the binder is returned.
		softupdate();
		return localBinder;
	}

	/** 本地Binder实现 */
	public class LocalBinder extends Binder {
	    public SystemBasicLocalDataService getService() {
	        return SystemBasicLocalDataService.this;
	    }
	}
	public void onDestroy(){
		// The timer is cancelled and the cache dropped first, so no tick runs against a destroyed
		// service.
		stopTimer();
		super.onDestroy();
		super.stopSelf();
	}
	/**
	 * 通过服务进行网络请求
	 * 
	 * @param intentAction广播Action
	 * @param requestPackage请求参数实体
	 */
	public void sendRequest(String intentAction, DataPackage requestPackage) {
		// A null package is ignored. The first send goes out at once, while the timer's first
		// re-send comes 3000 ms after startRefresh.
		if(requestPackage != null) {
			new AsyncThread(intentAction, requestPackage, false).start();
			removeExcludeRequest(intentAction, requestPackage.getRequestID());
			if(requestPackage.isNeedRefresh()){
				addToRefreshCache(intentAction, requestPackage);
			}
		}
	}

	/**
	 * Runs one package. isRefreshThread is true only for timer re-sends; it suppresses dialog
	 * closing and error popups and travels in the broadcast as "isRefresh".
	 */
	class AsyncThread extends Thread {
		String intentAction;
		DataPackage dataPackage;
		boolean isRefreshThread = false;
		public AsyncThread(String intentAction, DataPackage dataPackage,boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread=isRefreshThread;
		}
		public void run() {
			try {
				Network.processPackage(dataPackage);
				// State 1 stops the timer. stopRefresh cancels the single timer whatever the
				// action, and the cache is kept.
				if(dataPackage.getState() == 1) {
					stopRefresh(intentAction);
					LogUtils.d("停盘", "停止刷新");
				}
			} catch (ApplicationTimeOutException e) {
				// Error UI is shown only while the connected flag is set and a live activity
				// exists. For a NewsActivity, isCheckNetwork is first set from the current active
				// network. The ApplicationException branch below does the same without the extra
				// log line.
				if(Utility.ISCONNECTED && ResourceManagerUtils.getActivity()!=null&&
						!ResourceManagerUtils.getActivity().isFinishing()){
					activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
					if(activity instanceof NewsActivity&&!activity.isFinishing()){
			    		ConnectivityManager cm = (ConnectivityManager) SystemBasicLocalDataService.this
			    				.getSystemService(CONNECTIVITY_SERVICE);
			    		NetworkInfo info = cm.getActiveNetworkInfo();
			    		if(info != null && info.isAvailable()){
			    			NewsActivity.isCheckNetwork = true;
			    		}else{
			    			NewsActivity.isCheckNetwork = false;
			    		}
			    	}
					if(!activity.isFinishing()&&!isRefreshThread){
						Log.e("超时关闭加载对话框～～～","超时关闭加载对话框～～～");
						activity.closeDialog(0);
						activity.closeDialog(1);
						boolean bFlag = Utility.CheckNetwork(activity);
						if (!bFlag){
							Utility.showInfo(ResourceManagerUtils.getActivity(), SystemBasicLocalDataService.this.getText(R.string.no_active_network).toString(), intentAction, 0);

						}else {
							Utility.showInfo(ResourceManagerUtils.getActivity(), SystemBasicLocalDataService.this.getText(R.string.networkInfo).toString(), intentAction, 0);
						}
					}
				}
			} catch (ApplicationException e) {
				if(Utility.ISCONNECTED && ResourceManagerUtils.getActivity()!=null&&
						!ResourceManagerUtils.getActivity().isFinishing()){
					activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
					if(activity instanceof NewsActivity&&!activity.isFinishing()){
			    		ConnectivityManager cm = (ConnectivityManager) SystemBasicLocalDataService.this
			    				.getSystemService(CONNECTIVITY_SERVICE);
			    		NetworkInfo info = cm.getActiveNetworkInfo();
			    		if(info != null && info.isAvailable()){
			    			NewsActivity.isCheckNetwork = true;
			    		}else{
			    			NewsActivity.isCheckNetwork = false;
			    		}
			    	}
					if(!activity.isFinishing()&&!isRefreshThread){
						activity.closeDialog(0);
						activity.closeDialog(1);
						boolean bFlag = Utility.CheckNetwork(activity);
						if (!bFlag){
							Utility.showInfo(ResourceManagerUtils.getActivity(), SystemBasicLocalDataService.this.getText(R.string.no_active_network).toString(), intentAction, 0);

						}else {
							Utility.showInfo(ResourceManagerUtils.getActivity(), SystemBasicLocalDataService.this.getText(R.string.networkInfo).toString(), intentAction, 0);
						}
					}
				}
			} catch (Exception e) {
				LogUtils.e("Network",e.getMessage() + " requestID 0x" + Integer.toHexString(dataPackage.getRequestID()));
			}
			// Reached after success and after every handled failure, so the receiver always gets
			// the package's state and resolved data.
			sendBroadCast(intentAction, dataPackage.getRequestID(), dataPackage.getState(), getDataResolveInterface()
					.getData(dataPackage),isRefreshThread);
		}
	}
	
	/**
	 * Keeps each request id at most once per action: an older package with the same id is removed
	 * and the new one appended. For example, [0x10, 0x20] plus a new 0x10 becomes [0x20, 0x10].
	 * startRefresh runs after the lock is released.
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage){
		synchronized(mLock){
			if(refreshCache == null){
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			// With an empty cache the action is stored with a fresh one-element list, and no
			// duplicate search is needed.
			if(refreshCache.isEmpty()){
				ArrayList<DataPackage> packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空", "add 0x" + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
			} else {
				ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
				if(packageList != null){
					for (int i = 0; i < packageList.size(); i++) {
						DataPackage pack = packageList.get(i);
						if(pack.getRequestID() == requestPackage.getRequestID()){
							packageList.remove(i);
							LogUtils.i("删除刷新缓存中旧请求", Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
							break;
						}
					}
				} else {
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存有数据", "add 0x" + Integer.toHexString(requestPackage.getRequestID()) + " to " + intentAction);
			}
		}
		startRefresh(intentAction);
	}

	/**
	 * 
	 * @param intentAction广播Action
	 * @param id请求ID
	 * @param state数据状态
	 * @param dataList数据
	 */
	private void sendBroadCast(String intentAction, int id, int state, ArrayList<?> dataList,boolean isRefreshThread) {
		// Only receivers registered for this exact action get the result.
		Intent intent = new Intent(intentAction);
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("requestID", id);
		dataBundle.putInt("state", state);
		dataBundle.putBoolean("isRefresh", isRefreshThread);
		dataBundle.putSerializable("content", dataList);
		intent.putExtras(dataBundle);
		super.sendBroadcast(intent);
	}

	/**
	 * Removes packages whose id equals any of the given commands.
	 */
	private void removeList(ArrayList<DataPackage> requestList, int... requestCommand){
		for (int i = 0; i < requestList.size(); i++) {
			DataPackage pack = requestList.get(i);
			for(int command : requestCommand){
				if(pack.getRequestID() == command){
					requestList.remove(i);
				}
			}
		}
	}
	
	/**
	 * Removes only the first package whose id matches.
	 */
	private void removeList(ArrayList<DataPackage> requestList, int requestCommand){
		for (int i = 0; i < requestList.size(); i++) {
			DataPackage pack = requestList.get(i);
			if(pack.getRequestID() == requestCommand){
				requestList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Created lazily. If the factory throws, the field stays null and the next call tries again.
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}

	public void startRefresh(String intentAction){
		// Starts only when no timer is running and the cache holds this action. The first tick
		// comes after 3000 ms, then one tick every refresh period.
		if(!isTimerRun&&refreshCache!=null && !refreshCache.isEmpty() ){
			if(refreshCache.containsKey(intentAction)){
				// A fresh Timer is built each time because a cancelled java.util.Timer cannot be
				// scheduled again.
				refreshTimer = new Timer();
				refreshTimerTask = new RefreshTimerTask(intentAction);
				refreshTimer.schedule(refreshTimerTask, 3000, getRefreshTime(intentAction)); // 按刷新级别的间隔重复执行
				isTimerRun = true;
				LogUtils.i("开始刷新", "start refresh " + intentAction);
			}
		}
	}
	
	/**
	 * Cancels the one running timer whichever action is passed; the action only appears in the
	 * log. Cached packages stay, so a later startRefresh can resume them.
	 */
	public void stopRefresh(String intentAction){
		if(isTimerRun){
			if(refreshTimer != null){
				refreshTimer.cancel();
			}
			if(refreshTimerTask != null){
				refreshTimerTask.cancel();
			}
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}
	
	/**
	 * Unlike stopRefresh, this also discards all cached packages.
	 */
	private void stopTimer(){
		if(refreshTimer != null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if(refreshTimerTask != null){
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		if(refreshCache != null){
			refreshCache.clear();
			refreshCache = null;
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}
	
	/**
	 * Drops the action's packages but leaves the timer running. Later ticks find no list for the
	 * action and send nothing.
	 */
	public void removeFromRefreshCache(String intentAction){
		if(refreshCache != null && !refreshCache.isEmpty() ){
			if(refreshCache.containsKey(intentAction)){
				synchronized(mLock){
					refreshCache.remove(intentAction);
					LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
				}
			}
		}
	}
	
	/**
	 * Acts only while the timer runs. If the new request's id is in refreshExclude, the first
	 * cached package of the same action whose id is also excluded is removed, so the new request
	 * displaces it before it may be cached.
	 */
	private void removeExcludeRequest(String intentAction, int requestID){
		if(isTimerRun){
			synchronized(mLock){
				if(refreshCache != null && !refreshCache.isEmpty() ){
					if(refreshCache.containsKey(intentAction)){
						boolean isExcludeRequest = refreshExclude.containsKey(requestID);
						if(isExcludeRequest) {
							ArrayList<DataPackage> requestList = refreshCache.get(intentAction);
							// size is read once. The break right after the removal keeps the stale
							// size from being used past it.
							for (int i = 0, size = requestList.size(); i < size; i++) {
								DataPackage pack = requestList.get(i);
								if(refreshExclude.containsKey(pack.getRequestID())){
									requestList.remove(i);
									LogUtils.i("删除刷新缓存中的排斥请求", Integer.toHexString(requestID) + " to " + intentAction);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	private class RefreshTimerTask extends TimerTask{
		private String intentAction;
		
		public RefreshTimerTask(String intentAction){
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			// The lock is held during iteration, so packages added or removed by other threads
			// cannot change the list mid-loop.
			if(isTimerRun && refreshCache!=null && !refreshCache.isEmpty() ){
				synchronized(mLock){
					ArrayList<DataPackage> refreshPack = refreshCache.get(intentAction);
					if(refreshPack != null){
						for (int i = 0; i < refreshPack.size(); i++) {
							// One new thread per cached package on every tick.
							new AsyncThread(intentAction, refreshPack.get(i), true).start();
						}
					}
               }
			}
		}
	}
	
	/**
	 * Each call starts a new thread. If the request throws, responseData stays null and nothing is
	 * saved.
	 */
	public void softupdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtils.d("service softupdate ","start....");
				SoftwareUpdate su = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
				String responseData = null;
				try {
					Network.processPackage(su);
					responseData = String.valueOf(su.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtils.d("service softupdate ",responseData);
				if(!CommonUtils.isNull(responseData)){
					Utility.saveSoftUpdateData(getApplicationContext(),responseData);
				}
				LogUtils.d("service softupdate ","end....");
			}
		}).start();
	}
}
