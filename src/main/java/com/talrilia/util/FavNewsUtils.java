/*
 * Interprets the server's plain-text replies for favourite news and keeps a single static list of
 * favourite items that every caller shares. The is... checks compare a reply with a fixed code,
 * ignoring case. parseServerFavNews replaces the list from a JSON array reply, and add, delete and
 * lookup all match items by id, ignoring case. getFavNewsArray returns the list itself, so changes
 * made through it are seen by isFavNews.
 */
package com.talrilia.util;

import android.text.TextUtils;

import com.talrilia.mobile.data.entity.NewsContentDataContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏新闻处理工具类
 */
public class FavNewsUtils {

	//成功添加返回标示
	private static final String ADSUCCESS = "ADSUCCESS";
	//成功删除返回标示
	private static final String DLTSUCCESS = "DLTSUCCESS";
	
	/**
	 * 判断是否添加成功返回
	 * @param response
	 */
	public static boolean isAdSuccess(String response){
		// A null or empty reply gives false. Otherwise the whole reply must equal the code,
		// ignoring case.
		return TextUtils.isEmpty(response) ? false : ADSUCCESS.equalsIgnoreCase(response);
	}
	
	//超过收藏上限标示
	private static final String ADEXCEED = "ADEXCEED";
	/**
	 * 判断是否超过收藏上限
	 * @param response
	 */
	public static boolean isAdFull(String response){
		return TextUtils.isEmpty(response) ? false : ADEXCEED.equalsIgnoreCase(response);
	}
	
	//添加返回失败标示
	private static final String ADFAIL = "ADFAIL";
	
	//用户未登录标示
	private static final String NOTLOGIN = "NOTLOGIN";
	/**
	 * 判断用户是否未登录
	 * @param response
	 */
	public static boolean isNotLogin(String response){
		return TextUtils.isEmpty(response) ? false : NOTLOGIN.equalsIgnoreCase(response);
	}
	
	/**
	 * 判断是否删除成功返回
	 * @param response
	 */
	public static boolean isDltSuccess(String response){
		return TextUtils.isEmpty(response) ? false : DLTSUCCESS.equalsIgnoreCase(response);
	}
	
	//删除返回失败标示
	private static final String DLTFAIL = "DLTFAIL";
	
	/**
	 * 收藏新闻列表
	 */
	private static List<NewsContentDataContext> favNewsArray = new ArrayList<NewsContentDataContext>();
	
	/**
	 * 判断是否为收藏新闻
	 * @param id
	 */
	public static boolean isFavNews(String id){
		boolean isFav = false;
		// Ids are compared ignoring case, and the loop stops at the first match. An empty list
		// gives false.
		if(null != favNewsArray && favNewsArray.size()!=0){
			for (Iterator<NewsContentDataContext> iterator = favNewsArray.iterator(); iterator
					.hasNext();) {
				NewsContentDataContext favNews = iterator.next();
				if(favNews.getId().equalsIgnoreCase(id)){
					isFav = true;
					break;
				}
			}
		}
		return isFav;
	}
	
	
	/**
	 * 添加新闻
	 * @param addFavNews
	 */
	public static boolean addFavNews(NewsContentDataContext addFavNews){
		boolean isSuccess = false;
		try {
			// A duplicate id is not added, and false is returned. Any exception, such as a null
			// argument, is swallowed, and the result stays false.
			if(!FavNewsUtils.isFavNews(addFavNews.getId())){
				isSuccess = favNewsArray.add(addFavNews);
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * 删除新闻
	 * @param delFavNews
	 */
	public static boolean delFavNews(NewsContentDataContext delFavNews){
		boolean isSuccess = false;
		try {
			for (Iterator<NewsContentDataContext> iterator = favNewsArray.iterator(); iterator
					.hasNext();) {
				NewsContentDataContext favNews = iterator.next();
				// The break after remove is needed: advancing the iterator after the list has
				// changed would throw ConcurrentModificationException. Only the first entry whose
				// id matches, ignoring case, is removed.
				if(favNews.getId().equalsIgnoreCase(delFavNews.getId())){
					isSuccess = favNewsArray.remove(favNews);
					break;
				}
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * 清空收藏新闻
	 */
	public static void clearFavNews(){
		favNewsArray.clear();
	}
	
	/**
	 * 获取全部收藏新闻
	 */
	public static List<NewsContentDataContext> getFavNewsArray(){
		return favNewsArray;
	}
	
	//无数据标示
	private static final String NODATA = "NODATA";
	/**
	 * 解析从服务器获取的收藏新闻列表
	 * @param response 从服务器获取的收藏新闻列表
	 */
	public static void parseServerFavNews(String response){
		// A null or empty reply leaves the list unchanged. NODATA empties the list, and NOTLOGIN
		// or ADSUCCESS keep it as it is.
		if(!TextUtils.isEmpty(response)){
			try {
				if(NODATA.equalsIgnoreCase(response)){
					favNewsArray.clear();
				}else if(NOTLOGIN.equalsIgnoreCase(response) || ADSUCCESS.equalsIgnoreCase(response)){
					// 未登录或添加成功的返回不含列表，保留现有数据
				}else{
					JSONArray jArray = new JSONArray(response);
					// The list is cleared only after the JSONArray parses, so malformed text keeps
					// the old list. Entries with an empty newsid are skipped.
					favNewsArray.clear();
					for (int ii = 0; ii < jArray.length(); ii++) {
						JSONObject jObject = jArray.getJSONObject(ii);
						NewsContentDataContext favNews = new NewsContentDataContext();
						favNews.setId(jObject.getString("newsid"));
						favNews.setNewsTime(jObject.getString("newstime"));
						favNews.setTitle(jObject.getString("newstitle"));
						if(!TextUtils.isEmpty(favNews.getId())){
							favNewsArray.add(favNews);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
