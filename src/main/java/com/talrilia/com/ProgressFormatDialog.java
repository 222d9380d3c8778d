/*
 * An AlertDialog that shows a message with either an indeterminate spinner or a horizontal bar
 * plus a "done/total" size text and a percentage. Message, max and progress are kept in fields, so
 * they can be set before the dialog is created; onCreate builds the view and applies them again.
 */
package com.talrilia.com;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.metal.R;

/**
 * 进度对话框：进度条下面显示已下载/总大小和百分比
 */
public class ProgressFormatDialog extends AlertDialog {

	/** 0 转圈样式，1 水平进度条样式 */
	public static final int STYLE_SPINNER = 0;
	public static final int STYLE_HORIZONTAL = 1;

	private int progressStyle = STYLE_SPINNER;
	private ProgressBar progressBar;
	private TextView messageView;
	private TextView numberView;
	private TextView percentView;
	private String message;
	private int max;
	private int progress;

	public ProgressFormatDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_progressformat, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		messageView = (TextView) view.findViewById(R.id.message);
		numberView = (TextView) view.findViewById(R.id.progressformat_number);
		percentView = (TextView) view.findViewById(R.id.progressformat_percent);
		// The style is read only here, so setProgressStyle must be called before the dialog is
		// first shown.
		if (progressStyle != STYLE_HORIZONTAL) {
			progressBar.setIndeterminate(true);
			numberView.setVisibility(View.GONE);
			percentView.setVisibility(View.GONE);
		}
		// AlertDialog installs a custom view during its own onCreate, so setView must come before
		// super.onCreate.
		setView(view);
		super.onCreate(savedInstanceState);
		setMessage(message);
		setDMax(max);
		setDProgress(progress);
	}

	public void setProgressStyle(int style) {
		progressStyle = style;
	}

	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setDMax(int max) {
		this.max = max;
		// The bar exists only after onCreate; earlier calls only store the value.
		if (progressBar != null) {
			progressBar.setMax(max);
			showProgressText();
		}
	}

	public void setDProgress(int progress) {
		this.progress = progress;
		if (progressBar != null) {
			progressBar.setProgress(progress);
			showProgressText();
		}
	}

	private void showProgressText() {
		numberView.setText(formatSize(progress) + "/" + formatSize(max));
		// Multiplying as a long avoids int overflow for progress above 21,474,836 bytes; for
		// example, 524288 of 2097152 bytes shows "512K/2.00M" and 25%, and a max of 0 shows 0%.
		int percent = max > 0 ? (int) (progress * 100L / max) : 0;
		percentView.setText(percent + "%");
	}

	/** 字节数显示为K或M */
	private static String formatSize(int size) {
		if (size >= 1024 * 1024) {
			return String.format("%.2fM", size / (1024f * 1024f));
		}
		return String.format("%.0fK", size / 1024f);
	}
}
