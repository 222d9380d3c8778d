/*
 * Static helpers used across the app. The string helpers check for empty values, split on a
 * literal separator and decode bytes with a named charset, and several of them build on isNull.
 * The URL helpers compare a page with a site host, rewrite a desktop page URL into a mobile one,
 * and pick the first image from a list or check an image suffix. getStringWeight measures text
 * width with an Android Paint.
 */
package com.talrilia.com;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import com.talrilia.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 *
 */
public class CommonUtils {
	/**
	 * 判断页面是否为站点所在的https页面：https，且主机与站点地址的主机相同
	 */
	public static boolean isHttpsPageOf(String pageUrl, String siteUrl) {
		if (pageUrl == null) {
			return false;
		}
		// Scheme and host are compared ignoring case. A page on the same host over plain http
		// returns false, and so does any case where the site URL has no host.
		Uri page = Uri.parse(pageUrl);
		String siteHost = Uri.parse(siteUrl).getHost();
		return "https".equalsIgnoreCase(page.getScheme()) && siteHost != null
				&& siteHost.equalsIgnoreCase(page.getHost());
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param checkStr
	 *            待验证值
	 * @return true:为空 false:不为空
	 */
	public static boolean isNull(String checkStr) {
		// Only null and zero length count as empty. A string of spaces is not empty.
		boolean result = false;
		if (checkStr == null) {
			result = true;
		} else if (checkStr.length() == 0) {
			result = true;
		}

		return result;
	}
	
	/**
	 * 获取字符串所需的长度
	 * @param str
	 * @param textSize
	 * @return
	 */
	public static int getStringWeight(String str ,int textSize){
		// The width in pixels that a default Paint at this text size would draw, with the fraction
		// dropped by the int cast.
		Paint paint=new Paint();
		paint.setTextSize(textSize); 
		return (int)paint.measureText(str);
	}
	public static boolean isSearchNull(String searchString) {
		boolean result = false;
		if (searchString == null) {
			result = true;
		} else if (searchString.length() == 0) {
			result = false;
		}

		return result;
	}
	
	/**
	 * 把传进来的字符串的第index变成大写
	 * @param scr
	 * @param index
	 * @return
	 */
	public static String upperCaseString(String scr , int index){
		String errorMessage ="超出边界";
		if(index >= scr.length()){
			LogUtils.d("upperCaseString", errorMessage);
		}
		char[] charStr =scr.toCharArray();
		charStr[index] = Character.toUpperCase(charStr[index]);
		 
		return String.valueOf(charStr);
	}
	
	
	/**
	 * 字符数组转UTF-8字符串
	 * 
	 * @param source
	 *            字符数组
	 * @return UTF-8字符串
	 * @throws Exception
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			// Null input gives null. Only UnsupportedEncodingException is caught and wrapped in a
			// plain Exception.
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}
	
	/**
	 * 字符数组转GBK字符串
	 * 
	 * @param source
	 *            字符数组
	 * @return GBK字符串
	 * @throws Exception
	 */
	public static String toGBKStr(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "GBK") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}
	
	/**
	 * 字符数组转GBK字符串2
	 * 
	 * @param source
	 *            字符数组
	 * @return str字符串
	 * @throws Exception
	 */
	public static String toGBKStr2(byte[] source) throws Exception {
		try {
			return source != null ? new String(source, "gbk") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}
	
	/**
	 * 字符数组转指定编码
	 * 
	 * @param source
	 *            字符数组
	 * @return str字符串
	 * @throws Exception
	 */
	public static String toStr(byte[] source, String str) throws Exception {
		try {
			// str is a charset name. A name the runtime does not know is reported through the
			// wrapped Exception.
			return source != null ? new String(source, str) : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported " + str + " Encoding Exception" + e);
		}
	}

	/**
	 * Splits on the literal text of split, not a regex, and keeps empty pieces. For example,
	 * "a,,b" with "," gives "a", "", "b", and "a," gives "a", "". A null or empty source gives
	 * null, and an empty separator gives the source as a single element.
	 */
	public static String[] split(String source, String split) {
		if (CommonUtils.isNull(source)) {
			return null;
		}
		if (CommonUtils.isNull(split)) {
			return new String[] { source };
		}
		Vector<String> vector = new Vector<String>();
		int beginIndex = 0;
		while (true) {
			int endIndex = source.indexOf(split, beginIndex);
			if (endIndex == -1) {
				break;
			}
			vector.add(source.substring(beginIndex, endIndex));
			beginIndex = endIndex + split.length();
		}
		// beginIndex never goes past the length, so the remainder after the last separator, which
		// may be empty, is always added.
		if (beginIndex <= source.length())
			vector.add(source.substring(beginIndex));
		return (String[]) vector.toArray(new String[vector.size()]);
	}
	
	/**
	 * With no match, or an empty captured text, the bare mobile base is returned. On a match, the
	 * subdomain and path groups are joined with their dots removed and ".html" is appended to the
	 * base. For example, groups "news" and "/a/b" give base + "news/a/b.html".
	 */
	public static String getNewShareUrl(String url){
		// 当URL为空时,直接切换到手机版网站
		String mUrl = "http://m.portal.example/";

		if(isNull(url)) return mUrl;
		// 匹配规则,匹配子域名以及后面的路径
		String pattern = "http:\\/\\/(.*?)\\.portal\\.example(.*?)\\.html";

		Pattern r = Pattern.compile(pattern);

		Matcher m = r.matcher(url);

		// find() takes the first match anywhere in the string. Both groups are lazy, so group 2
		// stops at the first ".html" that follows.
		if(m.find()){
			String subdomain = null;
			try{
				subdomain = m.group(1) + m.group(2);
			}catch(Exception e){
				subdomain = null;
			}

			// 得到匹配到子域名
			if(!isNull(subdomain)){

				subdomain = subdomain.replace(".", "");
				mUrl += subdomain;
				mUrl += ".html";
			}
		}
		return mUrl;	
	}




	/**
	 * 获取图片列表中的一张图片
	 * 列表格式如 url|4|url|4|... 或 url,4,url,4,...
	 * @param picUrl
	 * @return
	 */
	public static String getFristPicUrl(String picUrl){
		if(TextUtils.isEmpty(picUrl)){
			return null;
		}

		if(picUrl.startsWith("http://")){
			try {
				String[] imageArr = null;
				if(picUrl.contains("|")){
					imageArr = picUrl.split("\\|");
				}else if(picUrl.contains(",")){
					imageArr = picUrl.split(",");
				}
				if(null != imageArr && imageArr.length > 0 ){
					return imageArr[0];
				}
			} catch (Exception e) {
				return null;
			}
		}else{
			return null;
		}
		return picUrl;
	}

	public static boolean isValidPicUrl(String picUrl){
		if(TextUtils.isEmpty(picUrl)){
			return false;
		}else{
			picUrl = picUrl.toLowerCase();
			// The check is a case-insensitive suffix only, with no dot needed, so "photo.JPG"
			// passes and so does "xjpg".
			if(picUrl.endsWith("jpg") || picUrl.endsWith("png") || picUrl.endsWith("gif")){
				return true;
			}
			return false;
		}
	}
}
