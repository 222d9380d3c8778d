/*
 * Lets the user edit a share message and post it to one of three weibo backends chosen by the
 * weibotype extra: 0 goes through the Sina SDK, 1 through a background TencentAsyncThread, and 2
 * through the base class's request cache. On the same backend it also follows, unfollows or checks
 * the follow state of one fixed account, shown as a checkbox. getInitBundle reads the extras and
 * starts a follow or a follow check, and setViewsProperty reads the title, url, picUrl and
 * shareBitmap it sets, so it must run after it. Sina and Tencent results come back as Messages to
 * mHandler, which shows a toast for shares and syncs the checkbox for follow checks.
 */
package com.talrilia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.HXWeiboSharePackage;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.mobile.tencent.FriendsAPI;
import com.talrilia.mobile.tencent.OAuthV2;
import com.talrilia.mobile.tencent.OAuthV2Client;
import com.talrilia.mobile.tencent.TAPI;
import com.talrilia.util.LogUtils;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.tencent.mm.sdk.platformtools.Util;

import org.json.JSONObject;

public class WeiboShareActivity extends SystemMenuActivity {

	private Button sharebtn;
	private EditText shareEdit;
	private ImageView shareIv;
	private TextView shareToTv;
	private TextView addTv;
	private CheckBox autoAddCb;
	private ImageLoader mImageLoader;
	private TextView sizeLimitTv;

	/**
	 * Bitmap from the extras. When it is non-null it wins over the picUrl image both in the
	 * preview and in doShareAction.
	 */
	private Bitmap shareBitmap;
	private String sharePicPath;

	/**
	 * Added to every shared text but never shown in the editor, so its length is reserved out of
	 * the 140-character budget.
	 */
	private static final String HIDE_SHARE_CONTENT = " 下载示例客户端: http://download.example/md/";
	private static final String showInfo = "还可以输入#个字";
	private static final int TOTAL_FONT_SIZE = 140;

	/**
	 * These codes are the mHandler message types and also select what a TencentAsyncThread does in
	 * run.
	 */
	public static final int SHARE_RES = 0;
	public static final int FOLLOW_RES = 1;
	public static final int SHOW_RES = 2;

	/**
	 * 0, 1 or 2 picks the backend in every dispatch switch. Any other value makes share, follow
	 * and follow check do nothing.
	 */
	private int weiboType = 0;
	private String newsId;
	private String picUrl;

	private String title;
	private String content;
	private String url;

	/**
	 * Turns a Sina update or upload result into one SHARE_RES message on each path, so the handler
	 * closes the dialog that doShareAction opened.
	 */
	private RequestListener sinaShareListener = new RequestListener() {

		@Override
		public void onWeiboException(WeiboException e) {
			Message msg = Message.obtain();
			msg.what = SHARE_RES;
			msg.obj = "新浪微博分享失败";
			int code = -1;
			try {
				ErrorInfo info = ErrorInfo.parse(e.getMessage());
				// parseInt throws on a missing or non-numeric error_code; code then stays -1 and
				// the generic failure text is sent.
				code = Integer.parseInt(info.error_code.trim());
			} catch (Exception ex) {
			}
			// A code that is not listed keeps the generic failure text.
			switch (code) {
			case 21332:// access token过期
			case 21327:// access token过期
				msg.obj = "新浪微博分享失败,请重新授权";
				// Clears the stored token for type 0, so the next getSinaAuth parses nothing from
				// the old token.
				SharedPreferencesManager.clearWeiboShare(
						WeiboShareActivity.this, 0);
				break;
			case 20019:// 微博内容重复
			case 20017:// 请求的内容重复
				msg.obj = "新浪微博分享失败,您已经分享过一次";
				break;
			case 20021:// 包含不允许发布的内容
				msg.obj = "新浪微博分享失败,内容包含敏感词汇";
				break;
			case 10023:// 发送频次达到上限
			case 10024:
				msg.obj = "新浪微博分享失败,频次超过上限,请稍后分享";
				break;
			}
			mHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(String response) {
			Message msg = Message.obtain();
			msg.what = SHARE_RES;
			msg.obj = "新浪微博分享失败";
			// Success is judged only by the body starting with a created_at key. An empty or any
			// other body counts as a failure.
			if (!(TextUtils.isEmpty(response))
					&& response.startsWith("{\"created_at\"")) {
				msg.obj = "新浪微博分享成功";
			}
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * Reports true only when the body starts with an id key. mHandler takes no action on
	 * FOLLOW_RES, so the checkbox is left as the user set it.
	 */
	private RequestListener sinaFriendshipsListener = new RequestListener() {

		@Override
		public void onWeiboException(WeiboException e) {
			Message msg = Message.obtain();
			msg.what = FOLLOW_RES;
			msg.obj = String.valueOf(false);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(String response) {
			Message msg = Message.obtain();
			msg.what = FOLLOW_RES;
			msg.obj = String.valueOf(false);
			if (!(TextUtils.isEmpty(response))
					&& response.startsWith("{\"id\"")) {
				msg.obj = String.valueOf(true);
			}
			mHandler.sendMessage(msg);
		}
	};
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_RES:
				closeDialog(0);
				Toast.makeText(WeiboShareActivity.this, String.valueOf(msg.obj),
						Toast.LENGTH_LONG).show();
				break;
			case SHOW_RES:
				// The listener is detached while the state is set, so this programmatic change
				// does not fire doFollowAction and send a follow or unfollow request.
				autoAddCb.setOnCheckedChangeListener(null);
				autoAddCb.setChecked(Boolean.valueOf((String) msg.obj));
				autoAddCb.setOnCheckedChangeListener(mCheckedListener);
				break;
			case FOLLOW_RES:
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * Each user toggle sends a follow when checked and an unfollow when unchecked. Exceptions are
	 * swallowed so a failed request does not end the click handling.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				doFollowAction(isChecked);
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Dispatches by weiboType and then shows dialog 0. The SHARE_RES branch of mHandler closes
	 * that dialog.
	 */
	private void doShareAction() {
		// HIDE_SHARE_CONTENT is appended after trim; the empty check looks at the typed text.
		String shareContent = shareEdit.getText().toString().trim()
				+ HIDE_SHARE_CONTENT;
		if (TextUtils.isEmpty(shareEdit.getText().toString().trim())) {
			Message msg = Message.obtain();
			msg.what = SHARE_RES;
			msg.obj = "分享内容不能为空！";
			mHandler.sendMessage(msg);
			return;
		}
		Bitmap shareBitmap1 = null;
		// The URL image is taken only from the ImageLoader memory cache. If the preview has not
		// loaded yet, this is null and Sina and type 2 share text only.
		if (!TextUtils.isEmpty(picUrl)) {
			shareBitmap1 = getImageLoader().getMemoryCache().get(picUrl);
		}
		// picUrl is swapped for sharePicPath because the Tencent path takes a path or URL rather
		// than a bitmap.
		if (shareBitmap != null) {
			shareBitmap1 = shareBitmap;
			picUrl = sharePicPath;
		}
		switch (weiboType) {
		case 0:
			shareToSina(shareContent, shareBitmap1);
			break;
		case 1:
			shareToTencent(shareContent, picUrl);
			break;
		case 2:
			shareToTalrilia(shareContent, shareBitmap1);
			break;
		}
		showDialog(0);
	}

	private void shareToTencent(String shareContent, String picUrl) {
		// Swaps the account mention added by setViewsProperty for the handle used on Tencent.
		shareContent = shareContent.replace("@示例账号", "@demo_account");// 腾讯的微博名称
		new TencentAsyncThread(SHARE_RES, shareContent, picUrl).start();
	}

	/**
	 * Uses update when there is no bitmap and upload when there is one. Both report to
	 * sinaShareListener.
	 */
	private void shareToSina(String shareContent, Bitmap bitmap) {
		Oauth2AccessToken accessToken = getSinaAuth();
		StatusesAPI statusesAPI = new StatusesAPI(accessToken);
		if (bitmap == null) {
			statusesAPI.update(shareContent, null, null, sinaShareListener);
		} else {
			statusesAPI.upload(shareContent, bitmap, null, null,
					sinaShareListener);
		}
	}

	private void shareToTalrilia(String shareContent, Bitmap bitmap) {
		HXWeiboSharePackage hxWeiboSharePackage = new HXWeiboSharePackage(
				R.string.COMMAND_WEIBO_SHARE, Utility.userinfo, shareContent,
				bitmap);
		// This queues the share command with the user info, text and bitmap. No listener in this
		// class receives its reply.
		addRequestToRequestCache(hxWeiboSharePackage);
	}

	@Override
	public void setViewsProperty() {
		// The layout is inflated before super.setViewsProperty and every findViewById call that
		// follows.
		setContentView(R.layout.weiboshare_layout);
		super.setViewsProperty();
		toptext.setText("分享");
		backBtn.setVisibility(TextView.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		sharebtn = (Button) findViewById(R.id.sharebtn);
		sharebtn.setVisibility(TextView.VISIBLE);
		sharebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The share is skipped with a toast when no network is available.
					boolean isNetworkOk = Utility.CheckNetwork(WeiboShareActivity.this);
					if (!isNetworkOk) {
						ToastBasic.showToast(WeiboShareActivity.this,
								"当前没有可用网络，请检测网络设置");
						return;
					} else {
						doShareAction();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		shareEdit = (EditText) findViewById(R.id.shareweibo_edit);
		// getInitBundle turns a missing title or url into an empty string, so the prefill never
		// contains the text null.
		shareEdit.setText(title + url + " @示例账号");
		// The watcher is added after the prefill setText, so it does not fire before sizeLimitTv
		// is looked up below.
		shareEdit.addTextChangedListener(new TextWatcher() {

			// Above 140 characters the counter keeps its last value. Otherwise it shows 140 minus
			// the untrimmed length minus the hidden suffix length. With a 30-character suffix and
			// 50 typed, it shows 60; with 130 typed, it shows -20.
			public void afterTextChanged(Editable s) {
				int len = 0;
				if (s != null) {
					len = s.toString().length();
					if (len > TOTAL_FONT_SIZE)
						return;
				}
				sizeLimitTv.setText(showInfo.replace("#",
						String.valueOf(TOTAL_FONT_SIZE - len
								- HIDE_SHARE_CONTENT.length())));
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
		sizeLimitTv = (TextView) findViewById(R.id.size_limit);
		// The initial count uses the trimmed length, while the watcher uses the raw length.
		int leftSize = TOTAL_FONT_SIZE
				- shareEdit.getText().toString().trim().length()
				- HIDE_SHARE_CONTENT.length();
		sizeLimitTv.setText(showInfo.replace("#", String.valueOf(leftSize)));
		autoAddCb = (CheckBox) findViewById(R.id.autoadd);
		autoAddCb.setOnCheckedChangeListener(mCheckedListener);
		shareIv = (ImageView) findViewById(R.id.shareweibo_image);
		// On screens 320 pixels wide or less, the preview height is capped at 60.
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shareIv.getLayoutParams();
			param.height = 60;
			shareIv.setLayoutParams(param);
		}
		if (!(TextUtils.isEmpty(picUrl))) {
			getImageLoader().DisplayImage(picUrl, shareIv);
		}
		// The extras bitmap is applied after the URL load starts.
		if (shareBitmap != null) {
			shareIv.setImageBitmap(shareBitmap);
		}

	}

	/**
	 * The loader is created lazily and shared, so doShareAction's memory-cache lookup can find the
	 * bitmap the preview loaded.
	 */
	private ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
	}

	@Override
	public void dayModeScene() {
		super.dayModeScene();
		shareEdit.setBackgroundResource(R.drawable.edittext_bg);
	}

	@Override
	public void nightModeScene() {
		super.nightModeScene();
		shareEdit.setBackgroundResource(R.drawable.night_edittext_bg);
	}

	@Override
	public byte getMenuID() {
		return MENUID_NULL;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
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
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWeiboShareInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 按当前微博类型关注或取消关注官方账号
	 * 
	 * @param isFollow
	 */
	private void doFollowAction(boolean isFollow) {

		switch (weiboType) {
		case 0:
			followAtSina(isFollow);
			break;
		case 1:
			followAtTencent(isFollow);
			break;
		case 2:
			followAtTalrilia(isFollow);
			break;
		}

	}

	private void followAtTencent(boolean isFollow) {
		new TencentAsyncThread(FOLLOW_RES, isFollow).start();
	}

	private void followAtSina(boolean isFollow) {
		Oauth2AccessToken accessToken = getSinaAuth();
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
		if (isFollow) {
			// The same numeric account id is used by create, destroy and show.
			friendshipsAPI
					.create(2785369181l, null, sinaFriendshipsListener);
		} else {
			friendshipsAPI.destroy(2785369181l, null, sinaFriendshipsListener);
		}

	}

	/**
	 * Chooses the create or destroy command from isFollow and queues it with the user info.
	 */
	private void followAtTalrilia(boolean isFollow) {
		HXWeiboSharePackage hxWeiboSharePackage = new HXWeiboSharePackage(
				(isFollow ? R.string.COMMAND_WEIBO_FOLLOW_CREAT
						: R.string.COMMAND_WEIBO_FOLLOW_DESTROY),
				Utility.userinfo);
		addRequestToRequestCache(hxWeiboSharePackage);
	}

	/**
	 * Starts a follow-state lookup. The Sina and Tencent paths end in a SHOW_RES message that sets
	 * the checkbox.
	 */
	private void isFollow() {
		switch (weiboType) {
		case 0:
			isFollowAtSina();
			break;
		case 1:
			isFollowAtTencent();
			break;
		case 2:
			isFollowAtTalrilia();
			break;
		}
	}

	private void isFollowAtTencent() {
		new TencentAsyncThread(SHOW_RES).start();
	}

	private void isFollowAtTalrilia() {
		HXWeiboSharePackage hxWeiboSharePackage = new HXWeiboSharePackage(
				R.string.COMMAND_WEIBO_FOLLOW_SHOW, Utility.userinfo);
		addRequestToRequestCache(hxWeiboSharePackage);
	}

	/**
	 * Parses the token string stored for type 0.
	 */
	private Oauth2AccessToken getSinaAuth() {
		String tokenStr = SharedPreferencesManager.readWeiboShare(
				WeiboShareActivity.this, 0);
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(tokenStr);
		return accessToken;
	}

	private void isFollowAtSina() {
		Oauth2AccessToken accessToken = getSinaAuth();
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
		// parseLong throws NumberFormatException when the token's uid is not numeric, and that
		// exception reaches the caller.
		friendshipsAPI.show(Long.parseLong(accessToken.getUid()), 2785369181l,
				new RequestListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						Message msg = Message.obtain();
						msg.what = SHOW_RES;
						msg.obj = String.valueOf(false);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						Message msg = Message.obtain();
						msg.what = SHOW_RES;
						msg.obj = String.valueOf(false);
						if (!TextUtils.isEmpty(response)) {
							try {
								// Reads source.following from the response. Any parse failure
								// leaves false, which leaves the box unchecked.
								JSONObject jObject = new JSONObject(response);
								boolean isFollow = jObject.getJSONObject(
										"source").getBoolean("following");
								msg.obj = String.valueOf(isFollow);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						mHandler.sendMessage(msg);
					}
				});

	}

	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		weiboType = bundle.getInt("weibotype");
		newsId = bundle.getString("id");
		title = bundle.getString("title");
		// Missing title, content and url become empty strings, which setViewsProperty concatenates
		// without null checks.
		title = title == null ? "" : title;
		content = bundle.getString("content");
		content = content == null ? "" : content;
		url = bundle.getString("url");
		url = url == null ? "" : url;
		// Only the first picture URL is kept, and it is set to null if CommonUtils rejects it.
		picUrl = CommonUtils.getFristPicUrl(bundle.getString("picUrl"));
		if (!CommonUtils.isValidPicUrl(picUrl)) {
			picUrl = null;
		}

		shareBitmap = bundle.getParcelable("bitmap");
		sharePicPath = bundle.getString("sharePicPath");

		// On the first visit for each weiboType, the flag is written and a follow is sent without
		// asking. The checkbox is not updated then, because FOLLOW_RES is ignored. On later visits
		// only the follow state is fetched to set the box.
		boolean isDoFollow = SharedPreferencesManager.readWeiboDoFollow(this,
				weiboType);
		if (!isDoFollow) {
			SharedPreferencesManager.writeWeiboDoFollow(this, weiboType, true);
			doFollowAction(true);
		} else {
			isFollow();
		}

	}

	private OAuthV2 getTencentAuth() {
		String tokenStr = SharedPreferencesManager.readWeiboShare(
				WeiboShareActivity.this, 1);
		// Builds the OAuthV2 from the client id, secret and redirect URI in
		// WeiboShareLoginActivity, then fills in the token parsed from the string stored for type
		// 1.
		OAuthV2 oAuth = new OAuthV2(WeiboShareLoginActivity.redirectUri);
		oAuth.setClientId(WeiboShareLoginActivity.clientId);
		oAuth.setClientSecret(WeiboShareLoginActivity.clientSecret);
		OAuthV2Client.parseAccessTokenAndOpenId(tokenStr, oAuth);
		return oAuth;
	}

	/**
	 * Runs one Tencent call off the main thread and posts its result to mHandler. The token is
	 * read in the constructor, so it is read on the thread that creates the object.
	 */
	class TencentAsyncThread extends Thread {

		private OAuthV2 oAuth;
		private int what = -1;
		private String shareContent;
		private String picUrl;
		private boolean isFollow;

		TencentAsyncThread(int what) {
			this.what = what;
			oAuth = getTencentAuth();
		}

		TencentAsyncThread(int what, String shareContent, String picUrl) {
			this(what);
			this.shareContent = shareContent;
			this.picUrl = picUrl;
		}

		TencentAsyncThread(int what, boolean isFollow) {
			this(what);
			this.isFollow = isFollow;
		}

		public void run() {
			if (what == SHARE_RES) {
				share();
			} else if (what == FOLLOW_RES) {
				follow();
			} else if (what == SHOW_RES) {
				isFollow();
			}
		}

		private void share() {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = "腾讯微博分享失败";
			TAPI tAPI = null;
			try {
				String response;
				// Each call makes its own API object, and the finally block shuts down its
				// connection.
				tAPI = new TAPI("2.a");
				if (TextUtils.isEmpty(picUrl)) {
					response = tAPI.add(oAuth, "json", shareContent,
							Util.GetHostIp());
				} else {
					response = tAPI.addPic(oAuth, "json", shareContent,
							Util.GetHostIp(), picUrl);
				}
				LogUtils.d("geturl", "response:" + response);
				JSONObject jObject = new JSONObject(response);
				// getString throws when ret or errcode is missing, which skips the later checks.
				// msg keeps the text set before the throw, so ret 0 without an errcode still
				// reports success.
				String ret = jObject.getString("ret");
				if ("0".equals(ret)) {
					msg.obj = "腾讯微博分享成功";
				}
				String errcode = jObject.getString("errcode");
				// A duplicate is reported only when ret is 4 and errcode is 67 or 13. Errcodes 36,
				// 37, 38, 40 and 41 clear the type 1 token.
				if (("67".equalsIgnoreCase(errcode)||"13".equalsIgnoreCase(errcode)) && "4".equalsIgnoreCase(ret)) {
					msg.obj = "腾讯微博分享失败,您已经分享过一次";
				} else if ("36".equalsIgnoreCase(errcode)
						|| "37".equalsIgnoreCase(errcode)
						|| "38".equalsIgnoreCase(errcode)
						|| "40".equalsIgnoreCase(errcode)
						|| "41".equalsIgnoreCase(errcode)) {
					msg.obj = "腾讯微博分享失败,请重新授权";
					SharedPreferencesManager.clearWeiboShare(
							WeiboShareActivity.this, 1);
				}
			} catch (Exception e) {

			} finally {
				if (tAPI != null) {
					tAPI.shutdownConnection();
				}
			}
			// Sent after the finally block, so every path, including exceptions, closes the
			// dialog.
			mHandler.sendMessage(msg);
		}

		private void follow() {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = String.valueOf(false);
			FriendsAPI friendsAPI = null;
			try {
				String response;
				friendsAPI = new FriendsAPI("2.a");
				if (isFollow) {
					response = friendsAPI.add(oAuth, "json", "demo_account", null);
				} else {
					response = friendsAPI.del(oAuth, "json", "demo_account", null);
				}

				JSONObject jObject = new JSONObject(response);
				String ret = jObject.getString("ret");
				if ("0".equals(ret)) {
					msg.obj = String.valueOf(true);
				}
			} catch (Exception e) {

			} finally {
				if (friendsAPI != null) {
					friendsAPI.shutdownConnection();
				}
			}
			mHandler.sendMessage(msg);
		}

		private void isFollow() {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = String.valueOf(false);
			FriendsAPI friendsAPI = null;
			try {
				String response;
				friendsAPI = new FriendsAPI("2.a");
				response = friendsAPI.check(oAuth, "json", "demo_account", null,
						"1");

				JSONObject jObject = new JSONObject(response);
				String ret = jObject.getString("ret");
				if ("0".equals(ret)) {
					// data holds a boolean keyed by the checked handle, and it becomes the
					// checkbox state. Any other ret leaves false.
					msg.obj = String.valueOf(jObject.getJSONObject("data")
							.getBoolean("demo_account"));
				}
			} catch (Exception e) {

			} finally {
				if (friendsAPI != null) {
					friendsAPI.shutdownConnection();
				}
			}
			mHandler.sendMessage(msg);
		}
	}
}
