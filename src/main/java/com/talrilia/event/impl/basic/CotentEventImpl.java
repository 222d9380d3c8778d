/*
 * Handles results for the news detail screen. When article data arrives it signals the activity's
 * handler, parses the first article, records whether it is a favourite and renders it into a
 * WebView through an HTML template. Favourite add and delete replies are checked through
 * FavNewsUtils, which drives the local favourites, a toast and the save button. The display views
 * are looked up once per instance and kept in fields.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.activity.ContentActivity;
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
 * 获取内容页面接口
 */
public class CotentEventImpl{
	public RelativeLayout webRel;
	public ImageView refreshImageView;
	private WebView webView;
	public ContentActivity contentActivity;

	/**
	 * 数据采集成功处理方法
	 * 
	 * @param activity
	 *            ：activity对象
	 * @param commandID
	 *            ：业务Id
	 * @param status
	 *            : 数据采集界面显示状态
	 * @param value
	 *            ：数据实体对象列表
	 * @param loadingData
	 *            :是否获取更多数据标识符
	 */

	public void onDataRefeshHandle(Activity activity, int commandID,
			final int status, ArrayList<?> value, boolean loadingData) {
		// The cast means only a ContentActivity can be served; the field keeps the last one passed
		// in.
		contentActivity = (ContentActivity) activity;
		if (commandID == R.string.COMMAND_NEWSDETAIL_IMGANDTEXT || commandID == R.string.COMMAND_NEWSDETAIL_IMGANDTEXT2) {

			Message msg = new Message();
			// Message 3 signals an empty result and 2 a non-empty one; it is sent before the data
			// is parsed.
			if (value.size() <= 0) {
				msg.what = 3;
			} else {
				msg.what = 2;
			}
			contentActivity.mhandler.sendMessage(msg);

			// 将数据解析成实体类
			ArrayList<?> newsdatacontextlist = NewsContentDataContextParseUtil
					.getNewsContentList(value);
			// Only the first parsed article is displayed.
			NewsContentDataContext ncdc = (NewsContentDataContext) newsdatacontextlist.get(0);

			contentActivity.setNewsDataContext(ncdc);

			// 判断是否收藏
			if (ncdc != null)
				contentActivity.setSave(FavNewsUtils.isFavNews(ncdc
						.getId()));

			// 将内容重新填充在模板中,并且填充到webview中进行显示
			setContent(contentActivity, ncdc.getId(), ncdc
					.getTitle(), ncdc.getNewsTime(), ncdc.getMedia(), ncdc
					.getContent(), ncdc.getPicUrl(), ncdc.getUrl());
		} else if (commandID == R.string.COMMAND_NEWS_ADD_COLLECTION || commandID == R.string.COMMAND_NEWS_DEL_COLLECTION) {
			// Add and remove replies share one handler, which tells them apart by commandID.
			onFavNewsAction((ContentActivity) activity,
					commandID, value);
		}

	}

	/**
	 * 收藏处理方法;
	 * 
	 * @param activity
	 *            ：activity对象
	 * @param commandID
	 *            ：业务Id
	 * @param value
	 *            ：数据实体对象列表
	 */
	public void onFavNewsAction(ContentActivity activity, int commandID,
			ArrayList<?> value) {
		if (value != null && value.size() > 0) {
			// The server's reply XML; every FavNewsUtils check below reads it.
			String xml = (String) value.get(0); // 接受到的xml
			if (commandID == R.string.COMMAND_NEWS_ADD_COLLECTION) { // 添加收藏
				// 返回的xml判断是添加成功
				boolean isAdSuccess = FavNewsUtils.isAdSuccess(xml);
				// Only a success reply changes the local favourites; a full list or expired login
				// gets a toast and any other failure is silent.
				if (isAdSuccess) { // 添加成功
					// 添加本地数据库收藏
					FavNewsUtils.addFavNews(activity.newsDataContext);
					Toast.makeText(activity, "已添加收藏", Toast.LENGTH_SHORT).show();
				} else {
					// 如果添加失败
					if (FavNewsUtils.isAdFull(xml)) { // 添加收藏超过上限
						Toast.makeText(activity, "添加超出200条上限",
								Toast.LENGTH_SHORT).show();
					} else if (FavNewsUtils.isNotLogin(xml)) { // 用户登录信息过期
						Toast.makeText(activity, "用户登录信息过期",
								Toast.LENGTH_SHORT).show();
					}
				}
				// 设置收藏按钮显示
				activity.setSave(isAdSuccess);
			} else if (commandID == R.string.COMMAND_NEWS_DEL_COLLECTION){ // 取消收藏
				// 返回的xml判断是取消成功
				boolean isDltSuccess = FavNewsUtils.isDltSuccess(xml);
				if (isDltSuccess) { // 取消成功
					// 删除本地库收藏
					FavNewsUtils.delFavNews(activity.newsDataContext);
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					if (FavNewsUtils.isNotLogin(xml)) { // 用户登录信息过期
						Toast.makeText(activity, "用户登录信息过期",
								Toast.LENGTH_SHORT).show();
					}
				}
				// 设置收藏按钮显示
				activity.setSave(!isDltSuccess);
			}
			activity.closeDialog(0);
		} else {
			// With no reply the dialog is still closed and the save state is left as it was.
			activity.closeDialog(0);
		}

	}


	/**
	 * 将内容填充在模板中
	 * 
	 * @param newsId
	 *            :新闻id
	 * @param title
	 *            :新闻标题
	 * @param newsTime
	 *            :新闻时间
	 * @param media
	 *            :新闻来源
	 * @param content
	 *            :新闻内容
	 * @param picUrl
	 *            :图片链接
	 * @param url
	 *            :新闻链接
	 */
	protected void setContent(ContentActivity activity, String newsId,
			String title, String newsTime, String media, String content,
			String picUrl, String url) {

		TextUtils.isEmpty(newsId);

		NewsDataContext newsData = new NewsDataContext();

		newsData.setId(newsId);
		newsData.setTitle(title);
		newsData.setNewsTime(newsTime);
		// The abstract is written onto the activity's newsDataContext, the object the favourite
		// add and delete paths pass to FavNewsUtils.
		activity.newsDataContext.setAbstruct(getAbstractContent(content));
		newsData.setAbstractContent(activity.newsDataContext.getAbstruct());
		newsData.setImg(picUrl);
		newsData.setUrl(url);

		LogUtils.d("geturl", picUrl);
		// 用来描述模板中的tag与真实值之间的映射
		HashMap<String, String> valueMap = new HashMap<String, String>();

		// theme
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			// A day/night mode of -1 selects the night theme; any other value leaves the theme tag
			// empty.
			valueMap.put("{{theme}}", "night");
		} else {
			valueMap.put("{{theme}}", "");
		}

		// fontClass
		valueMap.put("{{fontClass}}", "");

		// title
		valueMap.put("{{title}}", title);
		// ptime
		valueMap.put("{{ptime}}", newsTime);
		// source
		valueMap.put("{{source}}", media);
		// body
		valueMap.put("{{body}}", content);

		// Each map key is the literal template tag, paired with the text handed to
		// processHtmlTemplate for it.
		String str = HtmlTemplateUtils.processHtmlTemplate(activity, valueMap);

		// 把内容写入webVIew中进行显示
		if (webView == null)
			webView = (WebView) activity.findViewById(R.id.newsDetail);

		if (webRel == null)
			webRel = (RelativeLayout) activity.findViewById(R.id.webRel);

		if (refreshImageView == null)
			refreshImageView = (ImageView) activity.findViewById(R.id.iv_refresh);

		// With a null base URL the HTML is loaded as inline data; then the dialog is closed, the
		// article shown and the refresh image hidden.
		webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
		activity.closeDialog(0);
		webView.setVisibility(View.VISIBLE);
		webRel.setVisibility(View.VISIBLE);
		refreshImageView.setVisibility(View.GONE);
	}

	private static String getAbstractContent(String htmlContent) {
		String abstractContent = "";
		if (!TextUtils.isEmpty(htmlContent)) {
			String abs = Filter.htmlFilter(htmlContent);
			// Filtered text over 30 characters keeps its first 29 plus "...", so 45 characters
			// become 32; 30 or fewer stay whole, and empty input gives an empty string.
			if (abs.length() > 30) {
				abstractContent = Filter.WeiXinFilter(abs.substring(0, 29)) + "...";
			} else {
				abstractContent = Filter.WeiXinFilter(abs);
			}
		}
		return abstractContent;
	}
}
