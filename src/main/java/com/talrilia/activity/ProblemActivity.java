/*
 * Feedback screen that lets the user type a problem report of up to 500 characters plus an
 * optional email, then hands both to an event handler. setViewsProperty inflates the layout,
 * records device and app version details and attaches two text watchers. One watcher trims the
 * report; the other re-checks the email on every edit and stores the text in result and the
 * outcome in checkedBoolean. The commit click reads those two fields and calls eventHandlerProxy
 * with "onClickCommit" and the handler from setEventHandlerInterface. The night and day mode
 * methods restyle the same views.
 */
package com.talrilia.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.activity.basic.SystemMenuActivity;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ProblemActivity extends SystemMenuActivity implements android.view.View.OnClickListener {

	/**
	 * Alpha applied to the commit button background in night mode, on the 0 to 255 scale of
	 * Drawable.setAlpha.
	 */
	public static final int VIEWMODEALPHA = 0x82;
	private TelephonyManager tm;
	private String softwareVersionName;// 软件版本号
	private int softwareVersionCode;

	private String model;// 手机型号
	private String imei;// 国际移动设备身份码
	/**
	 * Trimmed email text last read by checkInputFormat; it starts empty, so a report sent without
	 * touching the email field carries an empty email.
	 */
	private String result = "";
	private String release;

	private LinearLayout problempage;
	private Button commit;
	private EditText content;
	private TextView mEmailCheck, notice, tvtitle;
	private EditText emailText;
	/**
	 * Outcome of the latest email check; it starts true, so an untouched email field never blocks
	 * a submit.
	 */
	public Boolean checkedBoolean = true;
	private RelativeLayout emailrl;

	/**
	 * Alternative commit handler that checks only for an empty report and sends content and
	 * activity without an email entry; setViewsProperty attaches the activity itself to the commit
	 * button instead.
	 */
	private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (CommonUtils.isNull(content.getText().toString().trim())) {
					ToastBasic.showToast(ProblemActivity.this, R.string.content_not_null);
				} else {
					String methodName = "onClickCommit";
					HashMap param = new HashMap();
					param.put("content", content.getText().toString().trim());
					param.put("activity", ProblemActivity.this);
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void setViewsProperty() {

		// The layout is set before super.setViewsProperty and before every findViewById here,
		// since view lookups only find views in the inflated layout; backBtn and toptext are
		// touched only after the super call.
		setContentView(R.layout.problem);
		super.setViewsProperty();
		ToastBasic.initToast(this);
		toptext.setText("问题反馈");

		notice = (TextView) findViewById(R.id.notice);
		tvtitle = (TextView) findViewById(R.id.tvtitle);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		emailText = (EditText) findViewById(R.id.emailText);
		mEmailCheck = (TextView) findViewById(R.id.mail_check);
		emailrl = (RelativeLayout) findViewById(R.id.emailrl);
		emailText.addTextChangedListener(emailWatcher);

		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The version is read from the package "com.talrilia.fund"; if that package is absent the
		// exception is swallowed and the version name stays null and the code stays 0.
		try {
			// 获取手机软件信息
			softwareVersionName = getPackageManager().getPackageInfo(
					"com.talrilia.fund", 0).versionName; // 版本号
			softwareVersionCode = getPackageManager().getPackageInfo(
					"com.talrilia.fund", 0).versionCode; // 版本号

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		model = android.os.Build.MODEL;
		imei = tm.getDeviceId();
		release = Build.VERSION.RELEASE;

		content = (EditText) findViewById(R.id.content);
		content.addTextChangedListener(contentWatcher);
		commit = (Button) findViewById(R.id.commit);
		// The commit button routes to this activity's onClick, which also enforces the email rule.
		commit.setOnClickListener(this);
	}

	/**
	 * Caps the report at 500 characters: afterTextChanged deletes everything from index 500
	 * onward, writes the text back and puts the cursor at the end. For example, pasting up to 520
	 * characters leaves the first 500 with the cursor at 500. The setText call fires this watcher
	 * again, but the length is then 500, so the check fails and the recursion stops.
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void afterTextChanged(Editable s) {

			if (temp.length() > 500) {
				s.delete(500, s.length());
				content.setText(s);
				content.setSelection(500);
			}
		}
	};

	/**
	 * Re-runs the email check after each edit and stores the outcome in checkedBoolean. When the
	 * field becomes empty, checkInputFormat first makes mEmailCheck visible and the length test
	 * here then hides it, so a cleared field ends with the notice hidden.
	 */
	TextWatcher emailWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				checkedBoolean = checkInputFormat();
				if (s.length() == 0) {
					mEmailCheck.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Reads the trimmed email into result and returns whether Utility.isEmail accepts it. A valid
	 * address hides mEmailCheck. An empty field shows mEmailCheck and returns false. Any other
	 * text sets the notice to the illegal-format message without changing its visibility and
	 * returns false.
	 */
	protected Boolean checkInputFormat() {

		result = emailText.getText().toString().trim();
		if (result == null) {
			return false;
		}
		if (Utility.isEmail(result)) {
			mEmailCheck.setVisibility(View.GONE);

			return true;
		}

		else if (result.length() == 0) {
			mEmailCheck.setVisibility(View.VISIBLE);
			return false;

		} else {
			mEmailCheck.setText(getResources().getString(
					R.string.formate_illegal));

			return false;
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getProblemInterface();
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
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		switch (view.getId()) {
		case R.id.commit:
			try {
				if (CommonUtils.isNull(content.getText().toString().trim())) {
					ToastBasic.showToast(this, R.string.content_not_null);
				} else if (!checkedBoolean && result.length() > 0) {
					// 邮箱选填，填了就须格式正确
					ToastBasic.showToast(this, R.string.formate_illegal);
				} else {
					String methodName = "onClickCommit";
					param.put("content", content.getText().toString().trim());
					param.put("email", result);
					param.put("activity", this);
					eventHandlerProxy(view, methodName, param,
							getEventHandlerInterface());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The title bar back button closes the screen without the fade transition used by the
		// hardware back key.
		case R.id.btnback:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the hardware back key on its first press or on a long press by closing the screen
	 * with a fade in and fade out. Auto-repeat events not flagged as a long press, and all other
	 * keys, fall through to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress())) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public byte getMenuID() {
		return MENUID_NULL;
	}

	public boolean isNeedRefreshView() {
		return false;
	}

	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {

	}

	/**
	 * Switches the input backgrounds and text colors to the night variants and dims the commit
	 * button background. A missing resource is caught and printed, and any steps already applied
	 * stay in place.
	 */
	@Override
	public void nightModeScene() {
		try {
			emailrl.setBackgroundResource(R.drawable.yj_input);
			content.setBackgroundResource(R.drawable.yj_input);
			ColorStateList cs = getResources().getColorStateList(
					R.color.color_yj_font_color);
			notice.setTextColor(cs);
			tvtitle.setTextColor(cs);
			commit.getBackground().setAlpha(VIEWMODEALPHA);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Day counterpart of the night styling; the commit background alpha goes back to 0xFA of 255.
	 */
	@Override
	public void dayModeScene() {
		try {
			emailrl.setBackgroundResource(R.drawable.input);
			content.setBackgroundResource(R.drawable.input);
			ColorStateList cs = getResources().getColorStateList(
					R.color.color_drgable_listview_gyan);
			notice.setTextColor(cs);
			tvtitle.setTextColor(cs);
			commit.getBackground().setAlpha(0xFA);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

}
