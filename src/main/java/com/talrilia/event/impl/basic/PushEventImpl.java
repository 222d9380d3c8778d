/*
 * Handles server replies for a news detail page. For a detail reply, onDataRefeshHandle posts a
 * status message to the activity's handler, stores the first parsed article and its favourite flag
 * on the activity, then setContent fills an HTML template and loads it into the page's WebView.
 * For add or remove favourite replies, onFavNewsAction shows a toast, updates the local favourite
 * store and the activity's saved flag, and closes dialog 0. contentActivity is set only by a
 * detail reply, so favourite replies rely on one having arrived first.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.activity.PushActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.mobile.data.entity.NewsDataContext;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.Filter;
import com.talrilia.util.HtmlTemplateUtils;
import com.talrilia.util.LogUtils;
import com.talrilia.util.NewsContentDataContextParseUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News详情页中的事件处理接口实现
 * */
public class PushEventImpl {
	/**
	 * webView
	 * */
	private WebView webView;

	/**
	 * 数据刷新图片
	 * */
	public ImageView refreshImageView;

	/**
	 * Kept from the last detail reply; favourite replies are handled against this activity.
	 */
	private PushActivity contentActivity;

	/**
	 * 数据刷新事件
	 * 
	 * @param activity
	 *            相应 Activity
	 * @param requestID
	 *            请求命令
	 * @param state
	 *            请求成功状态标识
	 * @param dataList
	 *            请求结果的数据集合
	 * @param isRefresh
	 *            是否为刷新操作
	 * */
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		if (requestID == R.string.COMMAND_NEWSDETAIL_IMGANDTEXT) {
			Message msg = new Message();
			// what is 3 for an empty list and 2 otherwise; the message is sent before the list is
			// parsed.
			if (dataList.size() <= 0) {
				msg.what = 3;
			} else {
				msg.what = 2;
			}
			contentActivity=(PushActivity)activity;
			contentActivity.mhandler.sendMessage(msg);
			ArrayList elements = NewsContentDataContextParseUtil
					.getNewsContentList(dataList);
			NewsContentDataContext ncdc = (NewsContentDataContext) elements
					.get(0);
			contentActivity.setNewsDataContext(ncdc);
			// The favourite flag comes from the local store, looked up by the article id.
			if(ncdc!=null){
			contentActivity.setSave(FavNewsUtils.isFavNews(ncdc.getId()));
			}
			setContent(contentActivity, ncdc.getId(), ncdc.getTitle(), ncdc
					.getNewsTime(), ncdc.getMedia(), ncdc.getContent(), ncdc
					.getPicUrl(), ncdc.getUrl());
		} else if (requestID == R.string.COMMAND_NEWS_ADD_COLLECTION) {
			// Both favourite replies go to one handler, which tells them apart by requestID.
			onFavNewsAction(contentActivity, requestID, dataList);
		} else if (requestID == R.string.COMMAND_NEWS_DEL_COLLECTION) {
			onFavNewsAction(contentActivity, requestID, dataList);
		}
		
	}
	/**
	 * 处理添加/取消收藏的返回结果
	 * @param activity
	 * @param requestID 请求命令
	 * @param dataList 请求结果的数据集合
	 * */
	public void onFavNewsAction(PushActivity activity, int requestID,
			ArrayList<?> dataList) {

		// A null or empty list only closes dialog 0; otherwise the first item is read as the
		// server's result string.
		if (null != dataList && dataList.size() > 0) {
			String result = (String)dataList.get(0);
			if (requestID == R.string.COMMAND_NEWS_ADD_COLLECTION) {
				boolean isAdSuccess = FavNewsUtils.isAdSuccess(result);
				if (isAdSuccess) {
					FavNewsUtils.addFavNews(activity.newsDataContext);
					Toast toast = Toast.makeText(activity, "已添加收藏",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (FavNewsUtils.isAdFull(result)) {
					// 超出200条
					Toast toast = Toast.makeText(activity, "添加超出200条上限",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (FavNewsUtils.isNotLogin(result)) {
					// 未登录或者过期
					Toast toast = Toast.makeText(activity, "用户登录信息过期",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				// The saved flag is true only when the add succeeded, so a full list or an expired
				// login leaves it false.
				activity.setSave(isAdSuccess);
			} else if (requestID == R.string.COMMAND_NEWS_DEL_COLLECTION) {
				boolean isDltSuccess = FavNewsUtils.isDltSuccess(result);
				if (isDltSuccess) {
					FavNewsUtils.delFavNews(activity.newsDataContext);
					Toast toast = Toast.makeText(activity, "已取消收藏",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (FavNewsUtils.isNotLogin(result)) {
					// 未登录或者过期
					Toast toast = Toast.makeText(activity, "用户登录信息过期",
							Toast.LENGTH_SHORT);
					toast.show();
				}
				// After a delete, the flag stays true only if the delete failed.
				activity.setSave(!isDltSuccess);
			}
			activity.closeDialog(0);
		} else {
			activity.closeDialog(0);
		}
	}
	/**
	 * 写内容到HTML
	 * @param activity
	 * @param newsId 新闻ID
	 * @param title 标题
	 * @param newsTime 新闻发布时间
	 * @param media 新闻来源
	 * @param content 新闻内容
	 * @param picUrl 图片地址
	 * @param url 新闻详情链接 
	 * */
	protected void setContent(PushActivity activity, String newsId, String title, String newsTime, String media, String content, String picUrl, String url) {
		TextUtils.isEmpty(newsId);
		NewsDataContext favNews =new NewsDataContext();
		favNews.setId(newsId);
		favNews.setTitle(title);
		favNews.setNewsTime(newsTime);
		// The abstract is stored on favNews and on the page's article, which the weibo share sends.
		// See getAbstractContent for the 29-character cut.
		String ac = getAbstractContent(content);
		favNews.setAbstractContent(ac);
		activity.newsDataContext.setAbstruct(ac);
		favNews.setImg(picUrl);
		favNews.setUrl(url);
		LogUtils.d("geturl", picUrl);
		
		HashMap<String, String> tagValues = new HashMap<String, String>();
		// A mode value of -1 sets the template theme to night; any other value leaves it empty.
		if (SharedPreferencesManager.getDayNightMode() == -1)
			tagValues.put("{{theme}}", "night");
		else
			tagValues.put("{{theme}}", "");
		tagValues.put("{{fontClass}}", "");
		tagValues.put("{{title}}", title);
		tagValues.put("{{ptime}}", newsTime);
		tagValues.put("{{source}}", media);
		tagValues.put("{{body}}", content);
		String htmlData = HtmlTemplateUtils.processHtmlTemplate(activity,
				tagValues);
		// Both views are looked up on the first setContent call and reused afterwards.
		if (null == webView) {
			webView = (WebView) activity.findViewById(R.id.newsDetail);
		}
		if (null == refreshImageView) {
			refreshImageView = (ImageView) activity.findViewById(R.id.iv_refresh);
		}
		// Loads with no base or history URL; the progress dialog then closes, the WebView is shown
		// and the refresh image is hidden.
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
		activity.closeDialog(0);
		webView.setVisibility(View.VISIBLE);
		refreshImageView.setVisibility(View.GONE);
	}


	/**
	 * 将内容转换成摘要
	 * */
	private static String getAbstractContent(String content) {
		String abstractContent = "";
		if (!TextUtils.isEmpty(content)) {
			String s = Filter.htmlFilter(content);
			// Texts of up to 30 characters are kept whole. Longer ones keep 29 characters plus
			// "...", so a 31-character text becomes 32 characters, while a 30-character text stays
			// at 30.
			if (s.length() > 30) {
				// 摘要截取前29个字符
				abstractContent = Filter.WeiXinFilter(s.substring(0, 29))
						+ "...";
			} else {
				abstractContent = Filter.WeiXinFilter(s);
			}
		}
		return abstractContent;
	}
}
