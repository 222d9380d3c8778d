/*
 * Submits feedback and reacts to the server's reply. onClickCommit keeps the activity from its
 * params, queues a feedback request on it and opens dialog 0. onDataRefeshHandle later closes
 * dialog 0 and shows either the success dialog or a failure toast. The success dialog's button
 * finishes the kept activity, so onClickCommit must run before dialog().
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talrilia.activity.ProblemActivity;
import com.talrilia.com.data.request.FeedbackPackage;
import com.talrilia.data.resolver.impl.FeedbackDataContext;
import com.talrilia.metal.R;
import com.talrilia.util.ToastBasic;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问题建议页中的事件处理接口实现
 * */
public class ProblemEventImpl {

	/**
	 * Set only in onClickCommit; dialog() and positiveButtonListener both read it.
	 */
	private ProblemActivity activity;

	/**
	 * Success dialog built by dialog(); onClickCommit checks whether it is showing.
	 */
	private AlertDialog dialog;

	/**
	 * 提交成功对话框的确定按钮监听事件
	 * */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	};

	/**
	 * 数据刷新事件
	 * @param activity 相应 Activity
	 * @param requestID 请求ID
	 * @param state 请求状态
	 * @param dataList 请求结果集
	 * @param isRefresh 是否刷新数据
	 * */
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		try {
			ProblemActivity problemActivity = (ProblemActivity) activity;
			if (requestID == R.string.COMMAND_FEEDBACK) {
				// Closes the progress dialog that onClickCommit opened.
				problemActivity.removeDialog(0);
				FeedbackDataContext feedback = (FeedbackDataContext) dataList
						.get(0);
				// A result matching neither constant shows nothing; any exception here, such as
				// from an empty list, is caught and only printed.
				if (feedback.getFeedBackResult().equalsIgnoreCase(
						Utility.FeedbackSuccess)) {
					dialog();
				} else if (feedback.getFeedBackResult().equalsIgnoreCase(
						Utility.FeedbackFailed)) {
					ToastBasic.showToast(problemActivity, "提交失败！ ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击按钮（提交）事件
	 * @param view 按钮
	 * @param param 附加参数（activity、反馈内容、邮箱）
	 * */
	public void onClickCommit(View view, HashMap<String, Object> param) {
		activity = (ProblemActivity) param.get("activity");
		String content = (String) param.get("content");
		String email = (String) param.get("email");
		FeedbackPackage feedbackPackage = null;
		// With a null or empty email, a request is queued only while no success dialog is showing;
		// any other email always queues one.
		if (null == email || email.equals("")) {
			if (null == dialog || (dialog != null && !dialog.isShowing())) {
				feedbackPackage = new FeedbackPackage(
						R.string.COMMAND_FEEDBACK, content, email);
				activity.addRequestToRequestCache(feedbackPackage);
				activity.showDialog(0);
			}
		} else {
			feedbackPackage = new FeedbackPackage(R.string.COMMAND_FEEDBACK,
					content, email);
			activity.addRequestToRequestCache(feedbackPackage);
			activity.showDialog(0);
		}
	}

	/**
	 * 提交成功显示对话框
	 * */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，感谢您对我们的工作的支持！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", positiveButtonListener);
		dialog = builder.create();
		dialog.show();
	}
}
