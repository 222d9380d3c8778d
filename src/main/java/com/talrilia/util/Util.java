/*
 * Holds app-wide mutable settings as static fields, plus helpers for time text, string splitting,
 * byte decoding, input checks, cookie building and emoji filtering. Some members share state.
 * setFontSize writes fontSize, which getFontSizeChinese reads back as a label. setVideoPhotoMill
 * stamps VIDEOPHOTOMILL, and getVideoPhotoMill turns the time since that stamp into relative text
 * through getTime; getMill does the same with MILL. initDeviceInfo fills and caches the device
 * fields kept on Utility.
 */
package com.talrilia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrilia.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class Util {
	public static String isStockClose;//是否接收到收盘或休市推送消息
	/** 当前引导用户点的是哪个编辑按钮（从曲线图过来、从图文列表过来）*/
	public static int guideMyStockEditType = -1;
	/** 是否有网络 */
	public static boolean isNetWork = false;
	/** 是否是Debug模式 */
	public static boolean isDebug = false;
	/** 是否是正式版本 */
	public static boolean isLive = true;
	/**
	 * setFontSize maps positions 3 down to 0 onto these four sizes, while getFontSizeChinese
	 * switches on the literal values 28, 24, 20 and 16, so changing a constant means changing that
	 * switch too.
	 */
	public static final int FONT_SIZE_SUPER_BIG = 28;
	public static final int FONT_SIZE_BIG = 24;
	public static final int FONT_SIZE_MIDDLE = 20;
	public static final int FONT_SIZE_SMALL = 16;

	public static final int DOWN_SCALE_TASK = 1;
	public static final int DOWN_PHOTO_HOME_TASK = 2;
	public static final int DOWN_PHOTO_CONTENT_TASK = 3;
	public static final int DOWN_VIDEO_HOME_TASK = 4;

	public static String NewsListRankingType = "0";

	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;

	public static boolean ISOPEN_MOGOAD = true;

	public static int fontSize = 20;/** 默认为中号 */
	public static final int NEWS_LIST_LIMIT = 10;/** 新闻列表 每次加载多少条 */
	public static final int RANKS_MENU_NUM = 10;/** 初始栏目个数 */
	public static final int MARKETS_MENU_NUM = 4;/** 初始栏目个数 */
	public static final int NEWS_MENU_NUM = 17;/** 初始栏目个数 */
	public static final int QUOTE_UPDATE_INTERVAL = 10000;
	public static final int SPLASH_DISPLAY_LENGHT = 3000;
	/** 是否接受新闻推送开关 */
	public static boolean isOpenPush = true;
	/** 是否通过声音来接收推送 */
	public static boolean isVoicePush = true;
	/** 是否是夜间不推送 */
	public static boolean isWiFiOffline = false;
	/** 是否是WiFi模式 */
	public static boolean isWIFI = true;
	/** 是否开启无图模式 */
	public static boolean isOpenNoPhoto = false;
	/** 是否开启和讯微博 */
	public static boolean isOpenTalriliaWeiBo = true;
	/** 是否开启新浪微博 */
	public static boolean isOpenSinaWeiBo = true;
	/** 是否开启腾讯微博 */
	public static boolean isOpenQQWeiBo = true;
	/** 是否开启腾讯空间 */
	public static boolean isOpenQQZone = true;

	/** 版本名称 */
	public static String VERSIONNAME;

	public static List<String> widgetListTitles = null;
	public static List<String> widgetListIds = null;

	private static final int ADMode = 0;//正式模式为0

	public final static String NEWS_TITLE_ACTION = "com.talrilia.action.NEWS_TITLE_ACTION";
	public final static String NEWS_TITLE_PUSH_ACTION = "com.talrilia.action.NEWS_PUSH_TITLE_ACTION";
	public final static String MY_ACTION = "com.talrilia.action.MY_ACTION";
	public final static String SPECIAL_NEWS_TITLE_ACTION = "com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION";
	
	/**
	 * 频道名称
	 */
	public static final String[] titles = new String[] { "头条", "新闻", "股票", "基金", "港股", "+订阅" };
	
	/**
	 * 频道id
	 */
	public static int[] ids = new int[] { 100234721, 100000000, 100228599,
			101767368, 100235854, -1 };

	
	/**
	 * 将毫秒的字符串，转换为 HH:mm:ss
	 */
	public static String formatMiliLongToString(Long mili){
	    // Formats the value as a wall-clock time of day, not as a duration. For example, 3,600,000
	    // is one hour after the epoch (01:00 UTC) and prints as 09:00:00 under GMT+8, and spans of
	    // a day or more wrap around. Null or 0 keeps the zero text.
	    String time="00:00:00";
	    if(mili!=null&&0!=mili){
	        Date date=new Date(mili);
	        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
	        // A fixed zone makes the output the same whatever zone the device is set to.
	        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8")); //设置时区
	        time =sdf.format(date);
	    }
	    return time;
	}
	
	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间字符串转换为 HH:mm，解析失败返回空串
	 * @param mili
	 * @return
	 */
	public static String formatPushTime(String mili){
		// Stays empty when parsing fails, including for a null argument, because the trim call
		// throws inside the try and the exception is caught there.
		String dateToStr="";    
	    //字符串转换成日期    
	    try{
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	java.util.Date dateTmp = dateFormat.parse(mili.trim());
	    	SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
	    	
	    	dateToStr = sdf.format(dateTmp); //时间转String类型
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return dateToStr;

	}
	/**
	 * 将毫秒的字符串，转换为 MM-dd HH:mm
	 */
	public static String formatMiliLongToStringDate(Long mili){
	    // Unlike formatMiliLongToString, this uses the device's default time zone, so the same
	    // value can print a different hour on phones set to other zones.
	    String time="00-00 00:00";
	    if(mili!=null&&0!=mili){
	        Date date=new Date(mili);
	        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
	        time =sdf.format(date);
	    }
	    return time;
	}

	public static long MILL;

	/**
	 * Measures the time elapsed since MILL. While MILL is still 0, the elapsed value is the whole
	 * current epoch time, so getTime reports it in days.
	 */
	public static String getMill() {

		long time = System.currentTimeMillis();
		time -= MILL;
		return "上次刷新时间：" + getTime(time);
	}
	public static void toastCancel(Toast toast) {
		toast.cancel();
	}
	public static void setMill(Context context, boolean isOffline) {
	}
	
	/**
	 * Set to the current time by setVideoPhotoMill; getVideoPhotoMill subtracts it from the
	 * current time to get the elapsed span.
	 */
	public static long VIDEOPHOTOMILL;
	public static String getVideoPhotoMill() {
		long time = System.currentTimeMillis();
		time -= VIDEOPHOTOMILL;
		return "上次刷新时间：" + getTime(time);
	}

	public static void setVideoPhotoMill(Context context) {
		VIDEOPHOTOMILL = System.currentTimeMillis();
	}
	/***
	 * 根据毫秒获得时间
	 * @param time
	 * @return
	 */
	public static String getTime(long time) {
		// Works in whole seconds, and each bucket truncates: 5,400,000 ms is 5400 s, which is at
		// least 3600, so 5400/3600 gives 1小时前. A negative span falls into the first branch and
		// reads as 刚刚.
		time = time / 1000;
		String timeStr = "";
		if (time < 60) {
			timeStr = "刚刚";
		} else if (time >= 60 && time < 3600) {
			timeStr = (time / 60) + "分钟前";
		} else if (time >= 3600 && time < 24 * 60 * 60) {
			timeStr = (time / 3600) + "小时前";
		} else {
			timeStr = (time / (24 * 60 * 60)) + "天前";
		}
		return timeStr;
	}

	public static void saveSoftUpdateData(Context context, String data) {
		SharedPreferences settings = context.getSharedPreferences(
				"talrilia_softupdate", Context.MODE_PRIVATE);
		settings.edit().putString("softupdate", data).commit();
	}

	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(
				"talrilia_softupdate", Context.MODE_PRIVATE);
		String onlyTitle = null;
		if (settings != null) {
			// A missing key yields the literal text "null", not a null reference, so callers have
			// to compare against that string.
			onlyTitle = settings.getString("softupdate", "null");
		}
		return onlyTitle;
	}
	
	//用分割符逐个分割字符数组
	public static String[] split(String str, String separator) {
		// A null or empty input gives null rather than an empty array. An empty separator gives an
		// array holding only the whole string.
		if (isNull(str)) 
			return null;
		if (isNull(separator)) 
			return new String[]{str};
		Vector nodes = new Vector();
		// Parse nodes into vector
		int index = str.indexOf(separator);
		int oldIndex = 0;
		while (index != -1) {
			nodes.addElement(str.substring(oldIndex, index));
			index = index + separator.length();
			oldIndex = index;
			index = str.indexOf(separator, index);
		}
		// Get the last node
		if (oldIndex <= str.length()) {
			String node = str.substring(oldIndex);
			nodes.addElement(node);
		}
		// Create splitted string array
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			nodes.copyInto(result);

		}
		return result;
	}

	/** 检测字符对象是否为空 */
	public static boolean isNull(String chk) {
		// Only null and zero length count; a string of spaces is not null by this test.
		if (chk == null) {
			return true;
		} else if (chk.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 英文、中文自适应,转换成Unicode码。 */
	public static String toUTF8Str(byte[] byteArray) throws Exception {
		String result = null;
		try {
			// A null array returns null. The checked exception is thrown only if the platform
			// lacks the charset.
			if (byteArray != null) {
				result = new String(byteArray, "UTF-8");
			}
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + ex);
		}
		return result;
	}

	/** 自适应,转换成GBKStr */
	public static String toGBKStr(byte[] byteArray) throws Exception {
		String result = null;
		try {
			// Follows the same contract as toUTF8Str, but decodes as GBK.
			if (byteArray != null) {
				result = new String(byteArray, "GBK");
			}
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Unsupported GBK Encoding Exception" + ex);
		}
		return result;
	}

	public static boolean isEmail(String strEmail) {
		// Accepts letters, digits, underscore, dot and hyphen before the @, then one or more
		// labels each ending in a dot. The + after {2,4} lets the last part be any run of two or
		// more letters or digits. A null argument throws NullPointerException from matches.
		String strPattern = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return strEmail.matches(strPattern);
	}

	/**
	 * 判断手机号码是否合理
	 */
	public static boolean isMobileNO(String mobiles) {
		// Requires eleven characters in all: 13 with any third digit, 15 with any digit but 4, or
		// 18 with a third character from the class [0,5-9], followed by eight digits. So numbers
		// starting 154 or 181 are rejected.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return mobiles.matches(telRegex);
	}

	/**
	 * 取得文件名称通过网络地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		// Returns everything after the last slash. A URL with no slash comes back whole, because
		// lastIndexOf gives -1 and plus 1 makes 0; one ending in a slash gives an empty string;
		// any query string stays attached. Null or empty input gives an empty string.
		return (TextUtils.isEmpty(url)) ? "" : url.substring(url
				.lastIndexOf("/") + 1);
	}

	/**
	 * 获取当前字号的中文
	 * 
	 * @return
	 */
	public static String getFontSizeChinese() {
		String value = "";
		// Any value other than the four font constants reports the medium label, matching the
		// fallback in setFontSize.
		switch (fontSize) {
		case 28:
			value = "超大";
			break;
		case 24:
			value = "大";
			break;
		case 20:
			value = "中";
			break;
		case 16:
			value = "小";
			break;
		default:
			value = "中";
			break;
		}
		return value;
	}

	public static void setFontSize(int poi) {
		// Positions 0 to 3 run from small to super big; any other position falls back to the
		// medium size.
		switch (poi) {
		case 3:
			fontSize = FONT_SIZE_SUPER_BIG;
			break;
		case 2:
			fontSize = FONT_SIZE_BIG;
			break;
		case 1:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		case 0:
			fontSize = FONT_SIZE_SMALL;
			break;
		default:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		}
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getFormatTime() {
		Long mill = System.currentTimeMillis();
	    String time = "";
	    if(0!=mill&&mill!=null){
	        Date date = new Date(mill);
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        time = sdf.format(date);
	    }
	    return time;
	}
	
	public static final String fourOneWidgetName = "widget_4x1";
	public static final String fourTwoWidgetName = "widget_4x2";
	public static final String fourThreeWidgetName = "widget_4x3";
	public static final String fourFourWidgetName = "widget_4x4";
	public static final String fiveThreeWidgetName = "widget_5x3";
	
	public static final String topicBtnAction_4x1 = "com.talrilia.news.widget.topic.action_4x1";
	public static final String topicBtnAction_4x2 = "com.talrilia.news.widget.topic.action_4x2";
	public static final String topicBtnAction_4x3 = "com.talrilia.news.widget.topic.action_4x3";
	public static final String topicBtnAction_4x4 = "com.talrilia.news.widget.topic.action_4x4";
	public static final String topicBtnAction_5x3 = "com.talrilia.news.widget.topic.action_5x3";
	public static final String topicNewsAction_one = "com.talrilia.news.widget.news.topic.action_one";
	public static final String topicNewsAction_two = "com.talrilia.news.widget.news.topic.action_two";
	public static final String topicNewsAction_three = "com.talrilia.news.widget.news.topic.action_three";
	public static final String topicNewsAction_four = "com.talrilia.news.widget.news.topic.action_four";
	public static final String topicNewsAction_five = "com.talrilia.news.widget.news.topic.action_five";
	
	public static final String leftBtnAction = "com.talrilia.news.widget.action.leftBtn";
	public static final String rightBtnAction = "com.talrilia.news.widget.action.rightBtn";
	
	public static final String refreshNewsAction_4x1 = "com.talrilia.news.widget.action.refresh_4x1";
	public static final String refreshNewsAction_4x2 = "com.talrilia.news.widget.action.refresh_4x2";
	public static final String refreshNewsAction_4x3 = "com.talrilia.news.widget.action.refresh_4x3";
	public static final String refreshNewsAction_4x4 = "com.talrilia.news.widget.action.refresh_4x4";
	public static final String refreshNewsAction_5x3 = "com.talrilia.news.widget.action.refresh_5x3";
	
	public static int getAndroidSDKVersion()
	    {
	        int version = 0;
	        try {
	            // Parses the old string form of the API level; if parsing throws, the method
	            // returns 0.
	            version = Integer.valueOf(android.os.Build.VERSION.SDK);
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	        return version;
	    }
	
	/**
	 * 初始化设备信息
	 * @param context 
	 */
	public static void initDeviceInfo(Context context)
	{
		// The TelephonyManager is fetched once and cached on Utility, so later calls reuse it.
		if(Utility.phoneMgr == null)
		{
			Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
			if(objTemp != null && objTemp instanceof TelephonyManager)
			{
				Utility.phoneMgr = (TelephonyManager)objTemp;
			}
		}
		
		// Identifiers are filled only when any of the three is null or empty by
		// CommonUtils.isNull; once all three are set, later calls change nothing.
		if(CommonUtils.isNull(Utility.DEVICE) || CommonUtils.isNull(Utility.DEVICEID) || CommonUtils.isNull(Utility.DEVICEVERSION))
		{
			if(Utility.phoneMgr != null)
			{
				Utility.DEVICEID = Utility.phoneMgr.getDeviceId(); //设备号
				Utility.DEVICE = android.os.Build.MODEL; //机型
				Utility.DEVICE = Utility.DEVICE.replace(" ","");
				Utility.DEVICEVERSION = android.os.Build.VERSION.RELEASE; //sdk版本
			}else {
				Utility.DEVICEID = "";
				Utility.DEVICE = "";
			}
			// Whenever the device id is still null or empty, including when getDeviceId returned
			// nothing, the ANDROID_ID from secure settings takes its place.
			if(CommonUtils.isNull(Utility.DEVICEID)){
			Utility.DEVICEID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);//获取Android_id作为DeviceId
			}
		}
		
	}
	
	/**
	 * 拼接COOKIE，任一参数为空时返回空串
	 * @param userToken 用户token
	 * @param snapCookie 镜像cookie
	 * @param loginStateCookie 登录状态cookie
	 * @return 要拼接COOKIE的字符串
	 */
	public static String getLoginCookie(String userToken, String snapCookie, String loginStateCookie) {
		// All three values must be non-empty, otherwise the result is an empty string. With A, B
		// and C the result is userToken=A;SnapCookie=B;LoginStateCookie=C, with no trailing
		// semicolon and the values appended unescaped.
		StringBuffer buffer = new StringBuffer();
		if (!CommonUtils.isNull(userToken) && !CommonUtils.isNull(snapCookie) && !CommonUtils.isNull(loginStateCookie)) {
			buffer.append("userToken").append("=").append(userToken).append(";");
			buffer.append("SnapCookie").append("=").append(snapCookie).append(";");
			buffer.append("LoginStateCookie").append("=").append(loginStateCookie);
		}
		return buffer.toString();
	}
	
	/** 检测是否有emoji表情 */
	public static boolean containsEmoji(String source) {
	    if(CommonUtils.isNull(source)){
	    	return false;
	    }
	    int len = source.length();
	    for (int i = 0; i < len; i++) {
	        // Works on UTF-16 chars, so a character above U+FFFF arrives as two surrogate chars in
	        // 0xD800 to 0xDFFF, which isEmojiCharacter rejects. A single rejected char, including
	        // control chars 0x1 to 0x8, makes the result true.
	        char codePoint = source.charAt(i);
	        if (!isEmojiCharacter(codePoint)) { 
	            return true;
	        }
	    }
	    return false;
	}
	/** 返回 true 表示该字符是普通字符（不是emoji），可以保留 */
	private static boolean isEmojiCharacter(char codePoint) {
	    // Returns true for chars to keep: NUL, tab, newline, carriage return, and the ranges 0x20
	    // to 0xD7FF and 0xE000 to 0xFFFD. Everything else, surrogates included, is treated as
	    // something to drop.
	    return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
	            (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
	            ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
	            && (codePoint <= 0x10FFFF));
	}  

	/** 过滤emoji 或者 其他非文字类型的字符 */
	public static String filterEmoji(String source) {
	    // Input with nothing to drop, including null and empty input, comes back as the same
	    // reference.
	    if (!containsEmoji(source)) {
	        return source;
	    }
	    // Created only when the first kept char appears. If every char is dropped it stays null
	    // and the result is an empty string. For "ab" followed by one emoji above U+FFFF, both
	    // surrogate halves are skipped and "ab" is returned.
	    StringBuilder buf = null;

	    int len = source.length();

	    for (int i = 0; i < len; i++) {
	        char codePoint = source.charAt(i);

	        if (isEmojiCharacter(codePoint)) {
	            if (buf == null) {
	                buf = new StringBuilder(source.length());
	            }

	            buf.append(codePoint);
	        }
	    }

	    if (buf == null) {
	        return "";
	    } else {
	        if (buf.length() == len) {
	            return source;
	        } else {
	            return buf.toString();
	        }
	    }
	}
	
}
