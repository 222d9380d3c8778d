/*
 * Collects a Weibo account name and, when the authorize button is tapped, builds a token string
 * from a random access token, a numeric id derived from the name and the name itself, then saves
 * it with SharedPreferencesManager.writeWeiboShare under the chosen type. SP_TENCENT selects the
 * URL-query format, and any other type selects the Sina JSON format. The back button and a
 * successful save both finish the page, while an empty name or any exception leaves it open with a
 * toast.
 */
package com.talrilia.activity;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.metal.R;

/**
 * 微博授权登录（extra type：0 新浪微博，1 腾讯微博）
 * 
 * 新浪、腾讯的授权服务在这里连不上：本页是一个简单的替代授权页，用户填写微博帐号后点"授权"，
 * 用所填帐号生成令牌，按各自SDK替代类读取的格式保存：
 * 新浪 {"access_token":..,"uid":..,"name":..}（Oauth2AccessToken.parseAccessToken），
 * 腾讯 access_token=..&openid=..&name=..（OAuthV2Client.parseAccessTokenAndOpenId）。
 */
public class WeiboShareLoginActivity extends SystemMenuActivity {

	// 授权应用的回调地址和应用Key（替代授权页不校验）
	public static String redirectUri = "http://m.portal.example/weibo/callback";
	public static String clientId = "YOUR_WEIBO_CLIENT_ID";
	public static String clientSecret = "YOUR_WEIBO_CLIENT_SECRET";

	private int type;
	private EditText nameEdit;
	private Button authorizeBtn;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.weibosharelogin_layout);
		super.setViewsProperty();
		// A missing extra falls back to SP_SINA, and the title, the token format and the saved
		// type all follow this one value.
		type = getIntent().getIntExtra("type", SharedPreferencesManager.SP_SINA);
		toptext.setText(type == SharedPreferencesManager.SP_TENCENT ? "腾讯微博授权" : "新浪微博授权");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameEdit = (EditText) findViewById(R.id.name);
		authorizeBtn = (Button) findViewById(R.id.commit);
		authorizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize();
			}
		});
	}

	/**
	 * 授权：用所填帐号生成令牌并保存
	 */
	private void authorize() {
		// Surrounding whitespace is trimmed, so a name made only of spaces counts as empty and
		// nothing is saved.
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, "请输入微博帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		// URLEncoder.encode and JSONObject.put throw checked exceptions; any exception in this
		// block shows the failure toast, and the page stays open.
		try {
			// 32 hex characters: a random UUID with its four hyphens removed.
			String accessToken = UUID.randomUUID().toString().replace("-", "");
			// 帐号对应的用户ID（新浪uid须为数字）
			String uid = String.valueOf(name.hashCode() & 0xffffffffL);
			String token;
			if (type == SharedPreferencesManager.SP_TENCENT) {
				// Only this query-string form URL-encodes the name in UTF-8; the JSON form below
				// stores it unencoded.
				token = "access_token=" + accessToken + "&openid=" + uid
						+ "&name=" + URLEncoder.encode(name, "UTF-8");
			} else {
				token = new JSONObject().put("access_token", accessToken)
						.put("uid", uid).put("name", name).toString();
			}
			SharedPreferencesManager.writeWeiboShare(this, type, token);
			Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
		}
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

	@Override
	public boolean isMainActivity() {
		return false;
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
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}
}
