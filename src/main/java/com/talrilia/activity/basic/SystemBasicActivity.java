/*
 * Base activity that shares one bound local data service across screens and queues data requests
 * until that service can take them. An activity whose isMainActivity is true binds the service in
 * onCreate and publishes it through ResourceManagerUtils; other activities pick up that shared
 * reference when isNeedBindService is true, and Vice binds from the current instance when no
 * service is held. Requests passed to addRequestToRequestCache go into a locked queue, and the
 * handler drains that queue into the service whenever a bind completes or a request arrives while
 * bound. Each request is tagged with this instance's intentAction, which is also the action its
 * refresh receiver listens for. On destroy the refresh entries, the receiver and the binding are
 * released, in that order.
 */
package com.talrilia.activity.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.LoginPackage;
import com.talrilia.common.MisUserAnalysis;
import com.talrilia.metal.R;
import com.talrilia.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.service.basic.SystemBasicLocalDataService;
import com.talrilia.util.LogUtils;
import com.talrilia.util.StatInfo;
import com.talrilia.util.Utility;
import com.talrilia.weiXinUtil.WeiXinUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class SystemBasicActivity extends Activity {
    
    //进程框
    static public final int Process_Dialog = 0;
    //同步框
    static public final int Syn_Dialog = 1;
    
    /**
     * Dialog id for the sharing progress box built in onCreateDialog.
     */
    static public final int Share_Dialog = 2;
    //数据请求服务
    public SystemBasicLocalDataService localService;

    /**
     * Key that ties this instance to the service and to its refresh receiver; set from toString()
     * in onCreate, so each instance normally gets its own value.
     */
    private String intentAction;

    // 定义广播接收器
    private RefreshDataBroadcastReceiver dataRecevier;

    // 服务是否绑定
    private boolean hasBindService;
    
    /**
     * Set when Vice bound the service from this instance, so unbindService releases that binding
     * even though this is not the main activity.
     */
    public boolean vice=false;
    
    /**
     * Static counterpart of vice, shared by all instances; cleared when a main activity is created
     * or when a vice binding is released.
     */
    public static boolean isVice=false;    
    
    public static boolean isMainActive=false;
    
    // 绑定服务成功的消息
    private static final int SERVICE_OK = 1;
    
    /**
     * Guards requestCache between addRequestToRequestCache and sendRequest; being static, one lock
     * is shared by every instance.
     */
    private static final Object mLock = new Object();
    
    /**
     * Object returned by the subclass's setEventHandlerInterface; it is handed to the refresh
     * receiver.
     */
    private Object eventInterfaceObj = null;
    
    /**
     * True from the moment Process_Dialog is created until closeDialog removes it.
     */
    private boolean isShowProcessDialog = false;
    
    /**
     * Set when Syn_Dialog or Share_Dialog is created, and cleared when closeDialog removes
     * Syn_Dialog.
     */
    private boolean isShowSynDialog = false;

    // 服务连接对象
    private ServiceConnection localConnection = new ServiceConnection() {
        // Stores the service both here and in ResourceManagerUtils so later activities can reuse
        // it. It then posts SERVICE_OK, which sends any requests queued before the bind finished.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            localService = ((SystemBasicLocalDataService.LocalBinder) service).getService();
            hasBindService = true;
            ResourceManagerUtils.setLocalService(localService);
            mHandler.sendEmptyMessage(SERVICE_OK);
            LogUtils.d("onServiceConnected", "bind service to"
                    + intentAction);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clears only this instance's reference; hasBindService and the copy held in
            // ResourceManagerUtils are left unchanged.
            localService = null;
            LogUtils.d("onServiceDisconnected",
                    "unbind service from" + intentAction);
        }
    };

    // 初始化环境变量
    protected DataPackage initRequest = null;
    
    /**
     * Public field returned by getInnerCode.
     */
    public String innerCode = null;
    
    public String stockName = null;
    
    public String stockCode = null;

    //请求队列
    private final Vector<DataPackage> requestCache = new Vector<DataPackage>();
    
    //请求类名称
    private int requestCommand = -1;
    
    private Class requestClass = null;

    // handler服务注册成功的消息
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SERVICE_OK is the only message this handler acts on. It drains the request queue on
            // the thread that created the activity, both after a bind and after each new request
            // while bound.
            switch (msg.what) {
            case SERVICE_OK:
                sendRequest();
                break;
            default:
                super.handleMessage(msg);
            }
        }
    };

    public Object getEventHandlerInterface() {
        return eventInterfaceObj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManagerUtils.setAppContext(getApplicationContext());
        ResourceManagerUtils.setActivity(this);
        try {
        	// Only the main activity binds the service itself; the connection callback later
        	// publishes it for the other activities.
        	if(isMainActivity()){
        		isVice=false;
        		bindService();
			}
        	requestWindowFeature(1);
            // Must be set before the receiver is registered and before any request is queued,
            // because both use it as the action key.
            intentAction = toString();
            // Must run before registerDataRefreshBroadcast, which hands this object to the
            // receiver.
            eventInterfaceObj = setEventHandlerInterface();
            if (isRegisterReceiver()) {
                registerDataRefreshBroadcast();
            }
            if (isNeedBindService()) {
                // A main activity's own bind is asynchronous and has not completed here. Until
                // some connection has published a service, localService stays null, hasBindService
                // stays false and queued requests wait.
                localService = ResourceManagerUtils.getLocalService();
                if (localService != null) {
                    hasBindService = true;
                }
            }
            LogUtils.d("SystemBasicActivity","isNeedBindService11111=="+hasBindService);
            // Runs after the service lookup, so an initial request found in the intent is sent
            // straight away only if hasBindService is already true.
            getInitBundle();
            setViewsProperty();
            setViewsProperty2();
            WeiXinUtils.regToWeiXin(this);
            
        } catch (Exception e) {
            // Any failure during setup is only logged, so the activity stays open with whatever
            // steps had completed.
            LogUtils.e(getClass().getSimpleName() + " OnCreate", e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
    	MisUserAnalysis.onResume(this, Utility.systemConnection, false);
        JPushInterface.onResume(this);
        ResourceManagerUtils.setActivity(this);
        //send login analysis
        new Thread(new Runnable(){
            public void run(){
            	SharedPreferencesManager.readUser(SystemBasicActivity.this, "user_info");
                if(Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getId())){
                    StatInfo.sendLoginAnalysis(Utility.userinfo.getId(),"0");
                }else{
                    StatInfo.sendLoginAnalysis("0","2");
                }
            } 
        }).start();
        // Screen size is measured once. A width below 100 is treated as unset, so a stored 0
        // triggers the read, while a stored 720 skips it.
        if (Utility.systemWidth < 100) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Utility.systemWidth = dm.widthPixels;
            Utility.systemHeight = dm.heightPixels;
            Utility.screenWidth = Utility.systemWidth;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Asks the service to stop refreshing for this activity's action while it is not in front.
        stopRefresh();
        MisUserAnalysis.onPause(this,Utility.systemConnection,false);
        JPushInterface.onPause(this);
        // Same report as in onResume, but it uses the user already in memory instead of rereading
        // it.
        new Thread(new Runnable(){
            public void run(){
                if(Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getId())){
                    StatInfo.sendLoginAnalysis(Utility.userinfo.getId(),"0");
                }else{
                    StatInfo.sendLoginAnalysis("0","2");
                }
            }
                
        }).start();
        if (Utility.netToast != null) {
            Utility.netToast.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the whole app has left the foreground and the user held in memory has a name, a
        // cookie and a state of 1, a login request is queued for the service.
        if (!isAppOnForeground() && Utility.userinfo != null
                && !CommonUtils.isNull(Utility.userinfo.getName()) 
                && !CommonUtils.isNull(Utility.userinfo.getSnapcookie())
                && Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
            LoginPackage loginPackage = new LoginPackage(R.string.COMMAND_LOGIN);
            // 放入请求队列
            addRequestToRequestCache(loginPackage);
        }
    }
    
    /**
     * 程序是否在前台运行
     * 
     * @return
     */
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as not being in the foreground.
        if (appProcesses == null)
            return isOnForeground;
        // The app counts as in the foreground only when a process named after the package has
        // foreground importance.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    @Override
    protected void onDestroy() {
        // Refresh entries are removed while localService is still held, before unbindService can
        // drop the binding.
        removeFromRefreshCache();
        unregisterDataRefreshBroadcast();
        unbindService();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Invokes eventMethodName(View, HashMap) on eventHandlerObj through reflection. Any lookup or
     * invocation error is rethrown as a plain Exception naming the class and the method.
     */
    protected final void eventHandlerProxy(View view, String eventMethodName,
            HashMap<String, Object> param, Object eventHandlerObj)
            throws Exception {
        try {
            Method method = eventHandlerObj.getClass().getMethod(
                    eventMethodName, new Class[] { View.class, HashMap.class });
            method.invoke(eventHandlerObj, view, param);
        } catch (Exception e) {
            throw new Exception(eventHandlerObj.getClass().getName() + "."
                    + eventMethodName + " " + e.getMessage());
        }
    }

    /**
     * Builds the handler name from the view's tag: with tag "save", the name is onClickSave,
     * provided upperCaseString capitalises index 0. Lookup and call errors are only logged, so a
     * missing handler does nothing; a view with no tag throws before the try block.
     */
    protected void eventHandlerProxy(View view, HashMap hashMapObj,
            Object eventHandlerObj) throws ApplicationException {
        String viewName = view.getTag().toString();
        viewName = CommonUtils.upperCaseString(viewName, 0);
        String methodName = "onClick" + viewName;
        LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
        try {
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
                    new Class[] { View.class, HashMap.class });
            try {
                objMethod.invoke(eventHandlerObj, view, hashMapObj);
            } catch (Exception e) {
                LogUtils.e("eventHandlerProxy", e.getMessage());
            }

        } catch (Exception e) {
            LogUtils.e("eventHandlerProxy", e.getMessage());
        }
    }
    
    /**
     * Listens only for broadcasts whose action equals this instance's intentAction, so each
     * activity receives just its own refresh results.
     */
    private final void registerDataRefreshBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(intentAction);
        dataRecevier = new RefreshDataBroadcastReceiver();
        dataRecevier.setActivityObj(this);
        dataRecevier.setEventHandleInterface(getEventHandlerInterface());
        super.registerReceiver(dataRecevier, filter);
        LogUtils.d("registerBroadcast",
                "register broadcase recevier to " + intentAction);
    }

    private final void unregisterDataRefreshBroadcast() {
        // Unregisters only when a receiver object exists, under the same isRegisterReceiver
        // condition that onCreate used to register it.
        if (isRegisterReceiver() && dataRecevier != null) {
            super.unregisterReceiver(dataRecevier);
            LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from " + intentAction);
        }
    }
    // 绑定服务
    private boolean bindService() {
        // The result only says whether the bind was accepted; the service itself arrives later in
        // onServiceConnected. An exception is printed and gives false.
        boolean result = false;
        try {
            Intent serviceIntent = new Intent(this,
                    SystemBasicLocalDataService.class);
            result = bindService(serviceIntent, localConnection,Context.BIND_AUTO_CREATE);
            LogUtils.d("bindService",isMainActivity()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解除服务绑定
    private void unbindService() {
        try {
        	
			// Releases the binding only for an instance that made it: the main activity, or one
			// where Vice set vice. A main activity also clears the shared reference, while a vice
			// binding resets both vice flags instead.
			if (isNeedBindService()&&(hasBindService&&(isMainActivity()||vice))) {
				if(!vice){
					ResourceManagerUtils.setLocalService(null);
				}else{
					isVice=false;
					vice=false;
				}
			   unbindService(localConnection);
			   hasBindService = false;
			   LogUtils.d("unbindService","unbindService from " + intentAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void stopRefresh() {
        // Skipped when this activity has no receiver or holds no service reference.
        if (isRegisterReceiver() && localService != null) {
            localService.stopRefresh(intentAction);
        }
    }

    private void removeFromRefreshCache() {
        if (isRegisterReceiver() && localService != null) {
            localService.removeFromRefreshCache(intentAction);
        }
    }
    /**
     * 页面跳转
     */
    public void moveNextActivity(Class<?> context, DataPackage initRequest, int moveType) {
        Intent intent = new Intent();
        // ExchangeRateActivity is opened with SINGLE_TOP|CLEAR_TOP, so an existing instance is
        // brought forward and the activities above it are finished.
        if (context.getSimpleName().toString().equals("ExchangeRateActivity")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The request travels as a serializable extra under "initRequest", which getInitBundle in
        // the target reads and queues.
        if (initRequest != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", initRequest);
            intent.putExtras(bundle);
        }
        intent.setClass(SystemBasicActivity.this, context);
        startActivity(intent);
        // DEFAULT_MOVETYEP fades and IMAGE_MOVETYPE slides from the right; any other value keeps
        // the system transition.
        if(Utility.DEFAULT_MOVETYEP==moveType){
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        } else if(Utility.IMAGE_MOVETYPE == moveType){
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
    
    
    /**
     * Passes contentUrl and pid as string extras and always uses the fade transition.
     */
    public void moveNextActivity(Class<?> context,String contentUrl,String pid) {
    	Intent intent = new Intent();
    	intent.putExtra("contentUrl", contentUrl);
    	intent.putExtra("pid", pid);
    	intent.setClass(SystemBasicActivity.this, context);
    	startActivity(intent);
    	overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    
    /**
     * Forwards the caller's bundle unchanged; a null bundle is passed straight to putExtras.
     */
    public void moveNextActivityAddBundle(Class<?> context,Bundle bundle,int moveType) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(SystemBasicActivity.this, context);
        startActivity(intent);
        if(Utility.DEFAULT_MOVETYEP==moveType){
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }else if (Utility.IMAGE_MOVETYPE == moveType) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
    
    public void moveNextActivity(Class<?> context,boolean boo,int moveType) {
        Intent intent = new Intent();
        // GridActivity gets the same bring-to-front flags; every target receives the flag under
        // the key "boo".
        if (context.getSimpleName().toString().equals("GridActivity")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo",boo);
        intent.putExtras(bundle);
        intent.setClass(SystemBasicActivity.this, context);
        startActivity(intent);
        if(Utility.DEFAULT_MOVETYEP==moveType){
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }else if (Utility.IMAGE_MOVETYPE == moveType) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * When the launching intent carries an initRequest, shows the loading dialog and queues the
     * request. The dialog stays open until closeDialog(Process_Dialog) is called.
     */
    public void getInitBundle() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                initRequest = (DataPackage) bundle
                        .getSerializable("initRequest");
                if (initRequest != null) {
                    super.showDialog(Process_Dialog);
                    addRequestToRequestCache(initRequest);
                }
            }
        }
    }
    
    /**
     * Same as getInitBundle(), but for an intent the caller supplies.
     */
    public void getInitBundle(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                initRequest = (DataPackage) bundle
                        .getSerializable("initRequest");
                if (initRequest != null) {
                    super.showDialog(Process_Dialog);
                    addRequestToRequestCache(initRequest);
                }
            }
        }
    }
    
    public String getInnerCode() {
        return innerCode;
    }

    /**
     * Null packages are ignored. The package is appended under mLock. If the service is already
     * bound, a SERVICE_OK message is posted so the handler sends it; otherwise it waits for the
     * next SERVICE_OK.
     */
    public void addRequestToRequestCache(DataPackage context) {
        if (context != null) {
            synchronized (mLock) {
                requestCache.add(context);
            }
            if (hasBindService) {
                mHandler.sendEmptyMessage(SERVICE_OK);
            }
        }
    }

    /**
     * Decides whether onCreate binds the service, and whether unbindService may release it.
     */
    public abstract boolean isMainActivity();

    /**
     * When true, onCreate takes the shared service from ResourceManagerUtils; it also gates
     * unbinding.
     */
    public abstract boolean isNeedBindService();

    /**
     * When true, a refresh receiver is registered and the stop-refresh and removal calls reach the
     * service.
     */
    public abstract boolean isRegisterReceiver();

    /**
     * Called near the end of onCreate, after any initial request has been queued.
     */
    public abstract void setViewsProperty();
    
    public abstract void setViewsProperty2();
    
    public abstract String SetViewOnClickListener();
    
    /**
     * Its result is stored in eventInterfaceObj and handed to the refresh receiver.
     */
    public abstract Object setEventHandlerInterface() throws ApplicationException;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog ;
        // Returns null while the activity is finishing, so no dialog is attached to a closing
        // window.
        if(isFinishing()){
            dialog = null;
        }else{
            ProgressDialog syn_dialog;
            switch (id) {
                case Process_Dialog:
                    isShowProcessDialog = true;
                    dialog = new ProgressDialog(this);
                    ((ProgressDialog)dialog).setMessage("加载中，请稍候...");
                    break;
                case Syn_Dialog:
                    isShowSynDialog = true;
                    syn_dialog = new ProgressDialog(this);
                    syn_dialog.setMessage("同步中，请稍候...");
                    dialog = syn_dialog;
                    break;
                case Share_Dialog:
                    isShowSynDialog = true;
                    syn_dialog = new ProgressDialog(this);
                    syn_dialog.setMessage("分享中，请稍候...");
                    dialog = syn_dialog;
                    break;
                // Ids other than the three defined here fall back to the platform's handling.
                default:
                    dialog = super.onCreateDialog(id);
                    break;
            }
        }
        return dialog;
    }
    /**
     * 关闭对话框
     * @param id
     */
    public void closeDialog(int id) {
        // removeDialog is called only when the matching flag shows the dialog was created, so
        // closing an id that was never shown does nothing.
        if (isShowProcessDialog && id == Process_Dialog) {
            removeDialog(id);
            isShowProcessDialog = false;
        } else if (isShowSynDialog && id == Syn_Dialog) {
            removeDialog(id);
            isShowSynDialog = false;
        }
    }
    
    // 加入请求
    private void sendRequest() {
        // Runs on the handler under mLock. Every queued package is sent with intentAction and then
        // the whole queue is cleared, so each package is sent at most once. A null entry, or a
        // null localService, skips that send, but the entry is still cleared. While hasBindService
        // is false the queue is left intact.
        synchronized (mLock) {
            if (hasBindService && !requestCache.isEmpty()) {
                for (int ii = 0; ii < requestCache.size(); ii++) {
                    DataPackage context = requestCache.get(ii);
                    if(context != null && localService != null){
                        localService.sendRequest(intentAction, context);
                    }
                }
                requestCache.clear();
            }
        }

    }
    
    /**
     * MainActivity跳转到下一个Activity
     */
	public void MainActivityMoveNextActivity(){
	}
	
	public String getStockName(){
		return stockName;
	}
	
	public String getStockCode(){
		return stockCode;
	}
	
	public void setRequestParams(String stockCode,String stockName,String innerCode){
		
	}
	
	/**
	 * Returns the private requestClass field.
	 */
	public Class getRequestClass(){
		return requestClass;
	}
	
	/**
	 * Returns requestCommand, which starts at -1.
	 */
	public int getRequestCommand(){
		return requestCommand;
	}
	/**
	 * 启用副服务
	 */
	@SuppressWarnings("deprecation")
	public void Vice(){
		// Binds only when no service is held or bound. The reference is read from
		// ResourceManagerUtils straight away, because onServiceConnected runs later. An accepted
		// bind sets vice and isVice so that unbindService releases it on destroy.
		try {
			if(localService==null||!hasBindService){
				boolean isbind=bindService();
				localService = ResourceManagerUtils.getLocalService();
				if(isbind){
					vice=true;
					isVice=true;
				}
	            if (localService != null) {
	                hasBindService = true;
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
