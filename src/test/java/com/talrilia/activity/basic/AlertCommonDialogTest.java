/*
 * Checks that a custom dialog built from an AlertCommonDialogConfig calls the named method on the
 * event object when its positive button is pressed, passing the configured map.
 */
package com.talrilia.activity.basic;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.talrilia.com.AlertCommonDialogConfig;
import com.talrilia.com.ApplicationDialogUtils;

@RunWith(RobolectricTestRunner.class)
public class AlertCommonDialogTest {

	/** 按钮回调的对象，记下收到的参数 */
	public static class DialogEvent {
		public HashMap<String, Object> okParam;

		/**
		 * The config names this method as a string, so renaming it here or in the test breaks the
		 * call.
		 */
		public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap) {
			okParam = viewHashMap;
		}
	}

	@Test
	public void yesButtonCallsTheConfiguredMethodWithItsParams() {
		// setup() takes the activity through create, start and resume so the dialog has a live
		// window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogEvent event = new DialogEvent();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("activity", activity);
		// 与 Utility.showCustomeDialog 的配置方式相同
		AlertCommonDialogConfig config = new AlertCommonDialogConfig();
		config.setTitle("提示信息");
		config.setMessage("当前没有可用网络,请检查网络设置");
		config.setYesButton("连接");
		config.setNoButton("取消");
		config.setYesButtonClickName("onClickOK");
		config.setYesButtonClickMethodParam(param);
		config.setEventClickobj(event);
		new ApplicationDialogUtils().createCustomDialog(config, activity);

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work that the click posted to the main looper before checking.
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame needs the very map given to the config, not an equal copy.
		assertSame(param, event.okParam);
	}
}
