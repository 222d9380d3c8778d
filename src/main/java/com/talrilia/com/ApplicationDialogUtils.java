/*
 * Shows app-level dialogs, and runs a file download with a progress dialog. Every public show
 * method casts its Context to an Activity and stores it in the shared activity field. onClickYes
 * and the handler later read that field. During a download, FileDownLoaderUtil posts messages to
 * the handler, which updates or closes the progress dialog. When the download fails, the handler
 * shows an error dialog and sets isFinishActivity, so that the next onClickYes can finish the
 * splash screen.
 */
package com.talrilia.com;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talrilia.activity.basic.AlertCommonDialog;
import com.talrilia.network.FileDownLoaderUtil;

import java.util.HashMap;

/**
 * 程序级别的公用对话框接口
 *
 */
public class ApplicationDialogUtils {
	// 对话框类型: 警告（Warning）、错误（Error）以及提示信息（Info）
	public final static String Dialog_Type_Warning = "Warning";
	public final static String Dialog_Type_Error = "Error";
	public final static String Dialog_Type_Info = "提示信息";
	/**
	 * Holds the Activity from the most recent show call. Each new call replaces it.
	 */
	public Activity  activity  ;
	private FileDownLoaderUtil fileDownLoader;
	private ProgressFormatDialog progressDialog;
	/**
	 * Only the download-failure branch of the handler sets this flag, and nothing shown clears it.
	 */
	boolean isFinishActivity = false;
	/**
	 * 创建一个普通提示信对话框
	 * @param dialogType 对话框类型 取值为 ApplicationDialogUtils.Dialog_Type_***
	 * @param message 消息的主体内容
	 * @param context 当前创建对话框的父类
	 */
	public void creatCommonDialog(String dialogType ,String message, Context context){
		// A Context that is not an Activity makes this cast throw ClassCastException before any
		// dialog is built.
		activity = (Activity) context;
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
		dialogConfig.setTitle(dialogType);
		dialogConfig.setMessage(message);
		dialogConfig.setYesButton("确定");
		dialogConfig.setYesButtonClickName("onClickYes");
		dialogConfig.setYesButtonClickMethodParam(new HashMap());
		dialogConfig.setEventClickobj(this);
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		// 添加对话框
		dialog.showAlertDialog(context);
	}

	public void createCustomDialog(AlertCommonDialogConfig dialogConfig ,Context context){
		// Does nothing when context is null or the Activity is already finishing.
		if(context != null){
			activity = (Activity) context;
			if(!activity.isFinishing()){
				AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
				dialog.showAlertDialog(context);
			}
		}
	}
	public void onClickYes(DialogInterface dialog, HashMap objHashMap) {
		dialog.dismiss();
		// The Activity is finished only when the flag is set and its toString() starts with the
		// Splash prefix. Otherwise the click only dismisses the dialog.
		if(isFinishActivity)
			if(activity != null)
				if(activity.toString().startsWith("com.talrilia.activity.Splash"))
					activity.finish();

	}



	/** 文件下载 */
	public void showDownLoadProgressDialog( Context context ,String Url){
		// A null or empty URL skips the whole download.
		if( Url != null && !CommonUtils.isNull(Url)){
			activity = (Activity) context;
			progressDialog =  new ProgressFormatDialog(context);
			// 1: 水平进度条样式
			progressDialog.setProgressStyle(1);
			progressDialog.setTitle("System Update");
			// The downloader is given the handler, so its progress, completion and failure come
			// back as messages handled below.
			fileDownLoader = new FileDownLoaderUtil(handler, Url);
			progressDialog.setMessage(" 文件 "+fileDownLoader.getFileName()+" 下载中... ");
			// The maximum is set from the file size before the download starts, so that size
			// values reported later fill the bar in proportion.
			progressDialog.setDMax(fileDownLoader.getFileSize());
			progressDialog.setCancelable(false);
			progressDialog.show();
			fileDownLoader.fileDownLoad();
		}

	}

	/**
	 * Message codes: 1 carries the downloaded byte count under "size", 2 means the download
	 * finished and triggers the APK install, and -1 means it failed.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				int size = msg.getData().getInt("size");
				progressDialog.setDProgress(size);
				break;
			case 2:
				progressDialog.setMessage("文件下载完成");
				progressDialog.dismiss();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1:
				progressDialog.dismiss();
				creatCommonDialog(ApplicationDialogUtils.Dialog_Type_Info,"文件下载失败，请重新再试!",activity);
				// The flag is set after the error dialog is created, so it takes effect when the
				// user presses that dialog's OK button.
				isFinishActivity = true;
				break;
			}
		}
	};
}
