/*
 * Builds a non-cancelable AlertDialog from an AlertCommonDialogConfig. Each button click is sent
 * by reflection to a method named in the config, on the config's event object, with the dialog and
 * that button's parameter map. A button appears only when its label is non-null, and the icon only
 * when its id is non-zero.
 */
package com.talrilia.activity.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.com.AlertCommonDialogConfig;
import com.talrilia.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 按配置创建的普通对话框：按钮按配置的方法名回调配置的对象，
 * 方法形如 onClickYes(DialogInterface dialog, HashMap param)
 */
public class AlertCommonDialog {

	private AlertCommonDialogConfig dialogConfig;

	public AlertCommonDialog(AlertCommonDialogConfig dialogConfig) {
		this.dialogConfig = dialogConfig;
	}

	public void showAlertDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (dialogConfig.getIcon() != 0) {
			builder.setIcon(dialogConfig.getIcon());
		}
		builder.setTitle(dialogConfig.getTitle());
		builder.setMessage(dialogConfig.getMessage());
		if (dialogConfig.getYesButton() != null) {
			builder.setPositiveButton(dialogConfig.getYesButton(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					eventHandlerProxy(dialog, dialogConfig.getYesButtonClickName(),
							dialogConfig.getYesButtonClickMethodParam());
				}
			});
		}
		if (dialogConfig.getNoButton() != null) {
			builder.setNegativeButton(dialogConfig.getNoButton(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					eventHandlerProxy(dialog, dialogConfig.getNoButtonClickName(),
							dialogConfig.getNoButtonClickMethodParam());
				}
			});
		}
		// 后续处理都在按钮的回调里（如启动页关闭或进入下一页），所以只能用按钮关闭
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 调用 eventClickobj.methodName(DialogInterface, HashMap)；没有配置方法名时只关闭对话框
	 */
	private void eventHandlerProxy(DialogInterface dialog, String methodName, HashMap param) {
		Object eventClickobj = dialogConfig.getEventClickobj();
		if (methodName == null || eventClickobj == null) {
			dialog.dismiss();
			return;
		}
		try {
			// getMethod finds only public methods, and the parameter types must be exactly
			// DialogInterface and HashMap, as in public void onClickYes(DialogInterface, HashMap);
			// a missing method or an exception thrown inside it is only logged, never rethrown.
			Method method = eventClickobj.getClass().getMethod(methodName,
					new Class[] { DialogInterface.class, HashMap.class });
			method.invoke(eventClickobj, dialog, param);
		} catch (Exception e) {
			LogUtils.e("AlertCommonDialog", eventClickobj.getClass().getName() + "." + methodName + " " + e);
		}
	}
}
