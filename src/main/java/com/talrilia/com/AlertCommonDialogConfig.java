/*
 * Holds the settings a dialog is built from: title, message, icon, the labels of the yes and no
 * buttons, the name of a callback method for each button, the object that carries those methods,
 * and a parameter map for each callback. ApplicationDialogUtils fills one in and passes it to
 * AlertCommonDialog. In creatCommonDialog, the callback name "onClickYes" matches the method of
 * that name on the ApplicationDialogUtils instance stored as eventClickobj.
 */
package com.talrilia.com;

import java.util.HashMap;

/**
 * 对话框配置信息
 *
 */
public class AlertCommonDialogConfig {
	//标题
	private String title;
	//消息内容
	private String message;
	//是
	private String yesButton;
	//是按钮回调函数
	private String yesButtonClickName;
	//否
	private String noButton;
	//否按钮回调函数
	private String noButtonClickName;
	//执行该方法的对象
	private Object eventClickobj;
	
	//是按钮回调函数的参数
	private HashMap yesButtonClickMethodParam ;
	//否按钮回调函数的参数
	private HashMap noButtonClickMethodParam;
	//图标
	private int icon = 0;

	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Returns 0 until setIcon is called, because the field starts at 0.
	 */
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getYesButton() {
		return yesButton;
	}
	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}
	public String getYesButtonClickName() {
		return yesButtonClickName;
	}
	public void setYesButtonClickName(String yesButtonClickName) {
		this.yesButtonClickName = yesButtonClickName;
	}
	public String getNoButton() {
		return noButton;
	}
	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}
	public String getNoButtonClickName() {
		return noButtonClickName;
	}
	public void setNoButtonClickName(String noButtonClickName) {
		this.noButtonClickName = noButtonClickName;
	}
	public Object getEventClickobj() {
		return eventClickobj;
	}
	public void setEventClickobj(Object eventClickobj) {
		this.eventClickobj = eventClickobj;
	}
	/**
	 * The map is raw and stays null until a setter assigns one. creatCommonDialog always supplies
	 * an empty map for the yes button.
	 */
	public HashMap getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}
	public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}
	public HashMap getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}
	public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}
	
	
}
