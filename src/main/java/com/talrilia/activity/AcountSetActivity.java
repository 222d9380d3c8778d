/*
 * Shows an account settings screen with the app's own login state and two microblog bindings,
 * keyed by type 0 (Sina) and type 1 (Tencent) in SharedPreferencesManager. onResume re-reads all
 * three states each time the screen comes back, so changes made in LoginActivity or
 * WeiboShareLoginActivity appear without extra callbacks. Each bound account first shows the name
 * cached in preferences, then asks the network for a fresh one: Sina through an SDK listener,
 * Tencent through a worker thread that posts to a Handler. Unbinding clears the stored token
 * before refreshing. Logout wipes the watchlist and stores a blank user record.
 */
package com.talrilia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.event.impl.basic.GridEventImpl;
import com.talrilia.metal.R;
import com.talrilia.mobile.tencent.OAuthV2;
import com.talrilia.mobile.tencent.OAuthV2Client;
import com.talrilia.mobile.tencent.UserAPI;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.StatInfo;
import com.talrilia.util.ThemeUtils;
import com.talrilia.util.Utility;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

import org.json.JSONObject;

public class AcountSetActivity extends SystemMenuActivity {

	private LinearLayout talriliaLoginLayout;
	private TextView uNameTitleTv, uNameTv, logoutIv, weiboTv;
	
	// 新浪微博
	private ImageView sinaLogoIv;
	private TextView sinaNameTv, sinaBindTv;
	
	// 腾讯微博
	private ImageView txLogoIv;
	private TextView txNameTv, txBindTv;

	@Override
	public void setViewsProperty() {
		// The content view is set before anything else so that every view lookup here and in the
		// superclass call resolves against this layout.
		setContentView(R.layout.zhanghaoshezhi);
		super.setViewsProperty();
		toptext.setText("账号设置");

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		talriliaLoginLayout = (LinearLayout) findViewById(R.id.talriliaLoginLayout);
		uNameTitleTv = (TextView) findViewById(R.id.uNameTitleTv);
		uNameTv =  (TextView) findViewById(R.id.uNameTv);
		logoutIv = (TextView) findViewById(R.id.logoutIv);
		weiboTv = (TextView) findViewById(R.id.weiboTv);

		sinaLogoIv = (ImageView) findViewById(R.id.sinaLogoIv);
		sinaNameTv = (TextView) findViewById(R.id.sinaNameTv);
		sinaBindTv = (TextView) findViewById(R.id.sinaBindTv);
		
		txLogoIv = (ImageView) findViewById(R.id.txLogoIv);
		txNameTv = (TextView) findViewById(R.id.txNameTv);
		txBindTv = (TextView) findViewById(R.id.txBindTv);
		
		talriliaLoginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only acts when logged out (no user object or an empty token); tapping the row
				// while logged in does nothing. The screen finishes so the login screen replaces
				// it.
				if(Utility.userinfo == null || CommonUtils.isNull(Utility.userinfo.getToken())){
					moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
					finish();
				}
			}
		});
		
		logoutIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});
		
		sinaBindTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 is the type key for Sina everywhere in this class and 1 is Tencent;
				// onBindAction passes it on to preferences and to WeiboShareLoginActivity.
				onBindAction(0);
			}
		});
		
		txBindTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBindAction(1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each refresh runs on every resume, so a bind finished in WeiboShareLoginActivity shows
		// up here when the user comes back.
		refreshTalriliaLoginState(); // 和讯登录
		refreshSinaBindState(); // 新浪微博
		refreshTxBindState(); // 腾讯微博
	}
	
	/*
	 * 显示注销弹出框
	 */
	private void showLogoutDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("注销提示信息：注销操作会清空账号信息，以及本地自选信息。确认要注销吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确 定", positiveButtonListener);
			builder.setNegativeButton("取 消", negativeButtonListener);
			builder.create().show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 刷新和讯登录状态
	 */
	private void refreshTalriliaLoginState() {
		// Expects Utility.userinfo to be non-null; logout replaces it with a blank-token record
		// instead of leaving it null.
		if(!CommonUtils.isNull(Utility.userinfo.getToken())){
			uNameTv.setText(Utility.userinfo.getName());
			logoutIv.setVisibility(View.VISIBLE);
		}
		else{
			uNameTv.setText("未登录（同步自选）");
			logoutIv.setVisibility(View.INVISIBLE);
		}
	}
	
	/*
	 * 刷新新浪微博绑定状态
	 */
	private void refreshSinaBindState() {
		// The cached name is shown at once; getSinaWiboName may then replace it when the listener
		// receives a fresh name. Any exception from that call, such as a uid that Long.parseLong
		// rejects, is caught, and the cached name stays.
		if (SharedPreferencesManager.isHaveToken(this, 
				0)) { // 存在新浪微博授权信息
			sinaLogoIv.setBackgroundResource(R.drawable.weibo_sina_blinded);
			sinaNameTv.setText(SharedPreferencesManager.readWeiboUserName(
					this, 0));
			sinaBindTv.setText("解绑");

			//新浪微博认证名称
			try {
				getSinaWiboName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sinaLogoIv.setBackgroundResource(R.drawable.weibo_sina_unblinded);
			// When no token exists the stored name is blanked too, so a later bind never starts by
			// showing a previous account's name.
			SharedPreferencesManager.writeWeiboUserName(this, 0, "");
			sinaNameTv.setText("");
			sinaBindTv.setText("绑定");
		}
	}
	
	/*
	 * 腾讯微博的认证信息
	 */
	private OAuthV2 getTencentAuth() {
		// Rebuilds a Tencent OAuth object from the token string saved under type 1, using the
		// client settings held in WeiboShareLoginActivity. parseAccessTokenAndOpenId fills the
		// token and open id into oAuth.
		String tokenStr = SharedPreferencesManager.readWeiboShare(this,
				1);
		OAuthV2 oAuth = new OAuthV2(WeiboShareLoginActivity.redirectUri);
		oAuth.setClientId(WeiboShareLoginActivity.clientId);
		oAuth.setClientSecret(WeiboShareLoginActivity.clientSecret);
		OAuthV2Client.parseAccessTokenAndOpenId(tokenStr, oAuth);
		return oAuth;
	}
	
	private void getQQWeiboName() {
		// The network call runs off the main thread. The name comes back as message 1000 so that
		// the TextView is only touched from the handler. Any failure, including a response with no
		// "data" or "name", is printed and the cached name remains.
		new Thread() {

			public void run() {
				try {
					UserAPI userAPI = new UserAPI("2.a");
					String response = userAPI.info(getTencentAuth(), "json");
					JSONObject readdata = new JSONObject(response);
					JSONObject tencentData = readdata.getJSONObject("data");
					String tencent_name = tencentData.getString("name");
					Message message = handler.obtainMessage();
					message.what = 1000;
					message.obj = tencent_name;
					handler.sendMessage(message);
					userAPI.shutdownConnection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Created on the main thread at field init, so handleMessage runs there. Code 1000 carries the
	 * Tencent name, which is saved under type 1 and then shown. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				String tencent_name = (String) msg.obj;
				SharedPreferencesManager.writeWeiboUserName(AcountSetActivity.this, 1,tencent_name);
				txNameTv.setText(tencent_name);
				break;
			}
		}
	};
	
	/*
	 * 新浪微博的认证信息
	 */
	private Oauth2AccessToken getSinaAuth() {
		// Parses the token string saved under type 0 into the SDK's token object; its uid is used
		// by getSinaWiboName.
		String tokenStr = SharedPreferencesManager.readWeiboShare(this, 0);
		return Oauth2AccessToken.parseAccessToken(tokenStr);
	}
	
	private void getSinaWiboName() throws Exception {
		if(SharedPreferencesManager.isHaveToken(this, 0)){
			Oauth2AccessToken accessTokens = getSinaAuth();
			UsersAPI mUsersAPI = new UsersAPI(accessTokens);
			// The uid string must parse as a long, or this throws to the caller's catch. The
			// result arrives in getSinaWeiboNameListener.
			mUsersAPI.show(Long.parseLong(accessTokens.getUid()),getSinaWeiboNameListener);
		}
	}

	private RequestListener getSinaWeiboNameListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response or an empty parsed name leaves both the label and the cached name
			// unchanged.
			if(!TextUtils.isEmpty(response)) {
				
				User user = User.parse(response);
				String userName = user.name;
				if(!CommonUtils.isNull(userName)){
					sinaNameTv.setText(userName);
					SharedPreferencesManager.writeWeiboUserName(AcountSetActivity.this, 0, userName);
				}
			}
		}
		
		// Request errors are dropped, so the label keeps the name read from preferences.
		@Override
		public void onWeiboException(WeiboException arg0) {

		}
	};
	
	/*
	 * 刷新腾讯微博绑定状态
	 */
	private void refreshTxBindState() {
		if (SharedPreferencesManager.isHaveToken(this, 
				1)) { // 存在腾讯微博授权信息
			txLogoIv.setBackgroundResource(R.drawable.weibo_tx_blinded);
			txNameTv.setText(SharedPreferencesManager.readWeiboUserName(
					this, 1));
			// A network lookup is started on every resume while Tencent is bound, even if a name
			// is already cached.
			getQQWeiboName();
			txBindTv.setText("解绑");
		} else {
			txLogoIv.setBackgroundResource(R.drawable.weibo_tx_unblinded);
			SharedPreferencesManager.writeWeiboUserName(this, 1, "");
			txNameTv.setText("");
			txBindTv.setText("绑定");
		}
	}
	
	/*
	 * 绑定按钮点击事件
	 */
	private void onBindAction(int type) {
		// A stored token means the account is bound, so the tap offers to unbind. Otherwise
		// WeiboShareLoginActivity is opened with the type under the "type" extra.
		boolean isBind = SharedPreferencesManager.isHaveToken(this, type); // true已绑定
		if(isBind){
			showUnBindDialog(type);
		}
		else{
			Intent intent = new Intent();
			intent.setClass(AcountSetActivity.this, WeiboShareLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
	
	/*
	 * 显示解绑弹出框
	 */
	private void showUnBindDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Any type other than 0 or 1 would show only this prefix.
		String message = "确定要注销";
		if(type == 0){
			message += "新浪微博帐号吗？";
		}
		else if(type == 1){
			message += "腾讯微博帐号吗？";
		}
		
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is closed first, then the binding is removed.
				unBind(type);
			}
		});
		builder.setNegativeButton("取 消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/*
	 * 解绑
	 */
	private void unBind(int type) {
		//清空微博账号信息
		SharedPreferencesManager.clearWeiboShare(this, type);
		
		if(type == 0){
			refreshSinaBindState();
			// 清空新浪微博的cookie信息
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}
		else if(type == 1){
			refreshTxBindState();
		}
	}
	
	// 取消
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	// 确定
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// The steps run in order: clear favourites, log the logout, empty the watchlist in
				// memory and on disk, then install a blank user. An exception at any step skips
				// the rest, including closing the dialog.
				FavNewsUtils.clearFavNews();
				// The id is copied into a final local before userinfo is nulled below, because the
				// thread may run after that. A user with an id is logged as (id, "1"); an empty id
				// sends ("0", "2").
				final String useId = Utility.userinfo.getId();
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!CommonUtils.isNull(useId))
							StatInfo.sendLoginAnalysis(useId, "1");
						else
							StatInfo.sendLoginAnalysis("0", "2");
					}
				}).start();
				Utility.userinfo = null;
				Utility.shareStockRecent.clear();
				GridActivity.mystockdatalist.clear();
				GridActivity.stockList.clear();
				// Saving the now-empty list under "ZXG" makes the cleared watchlist persist;
				// isClearZXG then flags the clear for GridEventImpl.
				Utility.saveStockRecent(AcountSetActivity.this, "ZXG",
						Utility.getSaveStockRecent(Utility.shareStockRecent));
				GridEventImpl.isClearZXG = true;
				UserLogin userLogin = new UserLogin();
				userLogin.setId("");
				userLogin.setName("");
				userLogin.setToken("");
				userLogin.setState("");
				userLogin.setSnapcookie("");
				userLogin.setStatecookie("");
				// An empty token, not null, is what refreshTalriliaLoginState treats as logged out.
				Utility.userinfo = userLogin;
				SharedPreferencesManager.writeUser("user_info", userLogin);
				dialog.dismiss();
				
				// Cookies are cleared and the row is refreshed last, so the name reads "not logged
				// in" and the logout button is hidden.
				LoginActivity.clearCookie();
				refreshTalriliaLoginState();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void nightModeScene() {
		super.nightModeScene();
		// Repaints the screen's backgrounds and the weibo header with the night palette (flag
		// true). dayModeScene mirrors this with false for the same views and theme indexes.
		findViewById(R.id.zhanghaoshezhi_layout).setBackgroundColor(ThemeUtils.getColor(this, 0, true));
		int editRes = ThemeUtils.getDrawableRes(27, true);
		findViewById(R.id.talriliaLoginLayout).setBackgroundResource(editRes);
		findViewById(R.id.sinaBindLayout).setBackgroundResource(editRes);
		findViewById(R.id.txBindLayout).setBackgroundResource(editRes);
		
		TextView weiboTv = (TextView) findViewById(R.id.weiboTv);
		weiboTv.setTextColor(ThemeUtils.getColor(getResources(), 11, true));
		weiboTv.setBackgroundColor(ThemeUtils.getColor(getResources(), 10, true));
		
		logoutIv.setBackgroundColor(ThemeUtils.getColor(getResources(), 27, true));
	}

	@Override
	public void dayModeScene() {
		super.dayModeScene();
		findViewById(R.id.zhanghaoshezhi_layout).setBackgroundColor(ThemeUtils.getColor(this, 0, false));
		int editRes = ThemeUtils.getDrawableRes(27, false);
		findViewById(R.id.talriliaLoginLayout).setBackgroundResource(editRes);
		findViewById(R.id.sinaBindLayout).setBackgroundResource(editRes);
		findViewById(R.id.txBindLayout).setBackgroundResource(editRes);
		
		TextView weiboTv = (TextView) findViewById(R.id.weiboTv);
		weiboTv.setTextColor(ThemeUtils.getColor(getResources(), 11, false));
		weiboTv.setBackgroundColor(ThemeUtils.getColor(getResources(), 10, false));
		
		logoutIv.setBackgroundColor(ThemeUtils.getColor(getResources(), 27, false));
	}
}
