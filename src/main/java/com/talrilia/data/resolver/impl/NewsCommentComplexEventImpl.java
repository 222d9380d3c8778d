/*
 * Routes a finished data request to NewsCommentComplexActivity according to its command id. A
 * comment-list result closes dialog 0 and hands the list to setData. A reply result shows a
 * failure toast, reloads the comments, or closes the dialog. The activity passed in must be a
 * NewsCommentComplexActivity, because it is cast and kept in a field.
 */
package com.talrilia.data.resolver.impl;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.activity.NewsCommentComplexActivity;
import com.talrilia.metal.R;

import java.util.ArrayList;

public class NewsCommentComplexEventImpl {
	private NewsCommentComplexActivity newsCommentActivity;
	/**
	 * 数据请求返回接口实现
	 * 
	 * @param activity
	 *            当前Activity
	 * @param commandId
	 *            请求命令号
	 * @param state
	 *            请求状态
	 * @param data
	 *            返回数据集合
	 * @param isMore
	 */
	
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(Activity activity, int commandId, int state,
			ArrayList<?> data, boolean isMore) {
		newsCommentActivity = (NewsCommentComplexActivity) activity;
		if (commandId == R.string.COMMAND_NEWS_COMMENT_LIST) {
			newsCommentActivity.closeDialog(0);
			ArrayList<NewsCommentContext> newsList = (ArrayList<NewsCommentContext>) data;
			newsCommentActivity.setData(newsList,commandId);
		} else if (commandId == R.string.COMMAND_REPLY_COMMENT) {
			ArrayList<ReplyCommentContext> newsList = (ArrayList<ReplyCommentContext>) data;
			// A null or empty reply list shows a failure toast and closes dialog 0.
			if(newsList==null || newsList.size()==0){
				Toast.makeText(newsCommentActivity, "发表评论失败", Toast.LENGTH_SHORT)
				.show();
				newsCommentActivity.closeDialog(0);
			}else{
				ReplyCommentContext news = (ReplyCommentContext) newsList.get(0);
				// Only status 1 with isshow "1" triggers a reload. isRefresh is set before
				// getcomments is called, and this branch does not close the dialog.
				if(1==news.getStatus() && "1".equals(news.getIsshow())){
					newsCommentActivity.isRefresh = true;
					newsCommentActivity.getcomments();
				}else{
					newsCommentActivity.closeDialog(0);
				}
			}
		}
	}

}
