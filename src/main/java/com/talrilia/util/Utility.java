/*
 * Static helper hub for the app that keeps device, screen, network and login state in public
 * static fields and formats times, prices and numbers. The recently viewed stock list lives in the
 * Vector shareStockRecent and is persisted to SharedPreferences as one semicolon-joined string.
 * initDeviceInfo and initInfo fill the device statics that getSoftUpdate later substitutes into
 * its update URL, so they must run first. showInfo stores an activity and a message in statics and
 * posts to the class-level handler, which turns a what of 0 into showCustomeDialog on the
 * handler's thread. remarkTimer counts down on a Timer thread and then reads the counters that
 * saveUserRemarkFlag keeps.
 */
package com.talrilia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.talrilia.activity.Splash;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.AlertCommonDialogConfig;
import com.talrilia.com.ApplicationDialogUtils;
import com.talrilia.com.ApplicationException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.event.factory.EventInterfaceFactory;
import com.talrilia.metal.R;
import com.talrilia.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

	public static final String CANCLE_OFFLINE = "com.talrilia.action.CANCLE_OFFLINE";

	public static final String MY_ACTION = "com.talrilia.forex.action.MY_ACTION";// 自选股添加broadcast标识
	public static final String NEWS_TITLE_ACTION = "com.talrilia.forex.action.NEWS_TITLE_ACTION";// 重大新闻，全球要闻
	public static final String NEWS_TITLE_PUSH_ACTION = "com.talrilia.forex.action.NEWS_PUSH_TITLE_ACTION";// 推送全球重大新闻
	public static final String SPECIAL_NEWS_TITLE_ACTION = "com.talrilia.forex.action.SPECIAL_NEWS_TITLE_ACTION";// 专题新闻

	public static final String PUSH_EXIT_ACTION = "com.talrilia.action.forex.push.exit";

	public static final int NEWS_LIST_LIMIT = 20;// 新闻列表条数
	// 主题颜色参数
	public static final int colorRed = 0x982D26;// 红色
	public static final int colorWhite = 0xFFFFFFFF;// 白色
	public static final int colorBlack = 0xFF000000;// 黑色
	public static final int colorGreen = 0xFF00FF00;// 绿色
	public static final int colorYellow = 0xffffbe10; // 黄色
	public static final int colorBlue = 0xff58a7f1;// 蓝色
	public static final int colorSearchBlue = 0xff1e74e5;// 查找框蓝色
	public static final int colorGray = 0xffbac9e1;// 灰色

	/**
	 * Filled from PackageInfo.versionCode by initInfo; stays 0 until that call succeeds.
	 */
	public static int VERSIONCODE = 0;

	public static String FeedbackSuccess = "success";// 提交成功
	public static String FeedbackFailed = "failed";// 提交失败

	/** 添加主站采集接口参数 **/
	public static String VERSIONNAME = null;

	public static String OS = "Android";

	/**
	 * Set to Build.VERSION.RELEASE by initInfo or initDeviceInfo when the telephony service is
	 * available.
	 */
	public static String DEVICEVERSION = null;

	/**
	 * Built by initInfo as width*height in pixels, for example "1080*1920"; once set, initInfo
	 * skips reading the display again.
	 */
	public static String SCREEN = null;

	public static boolean isSendDeviced = true;

	/**
	 * Set to Build.VERSION.SDK by initDeviceInfo on each call and substituted for the LEVEL
	 * placeholder in getSoftUpdate.
	 */
	public static String LEVEL = null;

	public static boolean isSyn = false;

	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;

	/**
	 * Read from TelephonyManager.getDeviceId by initInfo or initDeviceInfo; set to "" when no
	 * telephony manager is available.
	 */
	public static String DEVICEID = null;

	/**
	 * Empty until initInfo reads the Wi-Fi MAC; colons are replaced with %3A, the percent-encoded
	 * colon, so the value can go into a URL unchanged.
	 */
	public static String MACADD = "";

	public static boolean isDebug = false;
	public static boolean isLive = true;

	public static boolean isShowLandspaceInfo = true;

	/** 请求股票列表页 一次请求的条数 * */
	public static final int RANKINGREQUESTN = 1;

	public static final int RANKINGREQUESTP = 0;

	/** 进入股票之家重新请求涨跌幅 */
	public static final int STOCKRANKINGREQUESTN = 0;

	public static final int STOCKRANKINGREQUESTP = 1;

	public static final int STOCKRANKINGREQUESTPRICE = 4;

	public static final int STOCKRANKINGREQUESTCJL = 5;// 获取推荐股---成交量TOP10数据

	public static final int STOCKRANKINGREQUESHY = 248;

	/**
	 * Build.MODEL with spaces removed, filled by initInfo or initDeviceInfo; getSoftUpdate
	 * substitutes it for the MACHINE placeholder.
	 */
	public static String DEVICE = null;

	public static int screenWidth = 0;

	public static int screenHeight = 0;

	public static String PRODUCTID = "1042";

	/**
	 * Because this starts non-empty, initInfo's package-data block runs only while VERSIONNAME is
	 * empty; it then replaces this with the UMENG_CHANNEL meta-data value.
	 */
	public static String CHANNEL = "TalriliaWAP";

	/**
	 * Shared toast reused by showCustomeDialog, which cancels the previous one before making a new
	 * one so that messages do not queue up.
	 */
	public static Toast netToast;

	// 待显示的提示信息
	public static String message = "";

	// 此处为监听电话状态改变事件
	public static PhoneStateListener pl;

	// 此处为获取的终端信息
	public static TelephonyManager phoneMgr;

	public static String USERKEY;
	public static String ENTER = "0";
	public final static String PROID = "10007";
	public static String USER_TOKEN;// 用户认证token存储
	public final static String ICID = "YOUR_ICID";

	public static String tmid;

	// 登录用户信息
	public static UserLogin userinfo = null;

	/**
	 * 登录标记 -1 ：登录未成功 1 ：登录成功
	 */
	public final static int LOGIN_ERROR = -1;
	public final static int LOGIN_SUCCESS = 1;

	// 返回值
	public static final int NO_NETWORK = 0;// 无网络
	// 登陆类型
	public static int loginType;
	public static boolean isOpenTalriliaWeiBo = true;
	public static boolean isOpenSinaWeiBo = true;
	public static boolean isOpenQQWeiBo = true;

	/** 层次结构高度 */
	public static int heightTopbar = 55; // 标题栏高度
	public static int widthBottomMenuButton = 96; // 底部菜单按钮宽度
	public static int heightBottomMenuButton = 75; // 底部菜单按钮高度
	/**
	 * 底部菜单按钮宽高比例
	 **/
	public static double proportionBottomMenuButton = 1.2;// 底部菜单按钮宽高比例.

	public static Boolean isHasData = false;

	public static int splashTag = 1;

	// 版本更新标记
	public static int updateTag = 0;

	/** 启动时间 */
	public static int SPLASH_DISPLAY_LENGHT = 1000;

	/* 手机或模拟器网络设置 */
	public static int OPTION_NET_HTTP = 0; // 常用的
	public static int OPTION_NET_CMWAP_PROXY = 1;
	public static int DEFAULT_MOVETYEP = 0; // 序列默认动画方向
	public static int IMAGE_MOVETYPE = 1; // 图解查询设置

	/**
	 * Written by both checkNetwork overloads: OPTION_NET_HTTP for Wi-Fi, OPTION_NET_CMWAP_PROXY
	 * for a 2G WAP access point, -1 for any other mobile link.
	 */
	public static int systemConnection = -1; // 保存网络设置
	/**
	 * Filled with display pixels by initInfo; getSoftUpdate inserts both sizes as width_height for
	 * the SCREEN placeholder.
	 */
	public static int systemWidth = 0; // 保存屏幕尺寸宽
	public static int systemHeight = 0; // 保存屏幕尺寸高

	/**
	 * 保存屏幕密度
	 */
	public static float density = 0;
	public static final int FONT_SIZE_SMALL = 14;
	public static final int FONT_SIZE_MIDDLE = 16;
	public static final int FONT_SIZE_BIG = 20;
	public static final int FONT_SIZE_SUPER_BIG = 22;

	public static Calendar selCalendar = null; // 当前复权历史日期
	public static boolean isSubMenuVisible = false; // 控制日历滑框是否显示

	public static boolean isMogoShow = true;
	public static boolean isMogoShow2 = true;

	// 创建静态的Utility实例，里面有很多的操作会用到
	static Utility instance = null;

	// 此处为保存Activity
	public static Activity activity = null;

	/**
	 * One of the four FONT_SIZE_ constants, chosen by setFontSize and read back by
	 * getFontSizeChinese.
	 */
	public static int fontSize = FONT_SIZE_MIDDLE;

	// 用于参数选择使用
	public final static int DOWN_SCALE_TASK = 1;
	public final static int DOWN_PHOTO_HOME_TASK = 2;
	public final static int DOWN_PHOTO_CONTENT_TASK = 3;
	public final static int DOWN_VIDEO_HOME_TASK = 4;

	public final static byte SEARCHBYSTR = 0;
	public final static byte SEARCHBYNUM = 1;

	// 以下为各种股票分时类型
	public final static int STR_FS = 0x00;// 分时
	public final static int STR_K_5 = 0x01;// 5分钟一次
	public final static int STR_K_15 = 0x02;// 15分钟一次
	public final static int STR_K_30 = 0x03;// 30分钟一次
	public final static int STR_K_H = 0x04;// 小时K线
	public final static int STR_K_D = 0x05;// 日K线
	public final static int STR_K_W = 0x06;// 周K线
	public final static int STR_K_W_FQ = 0x07;// 日K线前复权
	public final static int STR_K_W_HFQ = 0x08;// 日K线后复权
	public final static int STR_K_M = 0x09;// 月K线
	public final static int STR_CAL = 100; // 复权历史
	public final static int STR_K_4H = 0x12;// 四小时K线

	// 用户注册
	public static final int REG_SUCCESS = 200;
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_OTHER_ERROR = 109;// 其他错误

	/**
	 * 按键盘数字键列表 第一位的数字字符是其对应选择股票所需要的代码
	 */
	public final static String[][] keyNum = {
			{ "600", "1", "2", "3" },
			{ "601", "4", "5", "6" },
			{ "300", "7", "8", "9" },
			{ "000", "00", "0", "删除" },
			{ "abc", "隐藏", "清空", "确定" } };
	/**
	 * 按键盘字母键列表
	 */
	public final static String[][] keyChar = {
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" }, };

	// 用于页面跳转参数控制
	public final static int REFRESHMYSTOCK = 81;
	public final static int SOFTNOTICEDIALOG = 100;

	/**
	 * 是否已经发送升级请求
	 */
	public static boolean isSendUpdateRequest = false;

	/**
	 * 存放进入过的股票详情
	 **/
	public static Vector<LocalStockData> shareStockRecent = new Vector<LocalStockData>();

	public static int imageFontSize = 11;

	public static boolean isNetWork = false;

	public static boolean ISCONNECTED = true;

	public static boolean PhoneStatBoo = false;

	/**
	 * 上移股票搜索栏下的股票数据
	 * @param from
	 * @param to
	 */
	public static void swapStockRecentItem(int from,int to){
		if(shareStockRecent!=null&&shareStockRecent.size()>0){
			Collections.reverse(shareStockRecent);
			LocalStockData strObj=shareStockRecent.remove(from);
			shareStockRecent.add(to, strObj);
			Collections.reverse(shareStockRecent);
		}
	}
	
	/**
	 * Builds a two-button dialog whose positive button opens the system wireless settings; the
	 * negative button only dismisses.
	 */
	public static void alertNotActiveNetDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有可用网络");
		builder.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				context.startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
		

	/**
	 * Reference time in epoch milliseconds used by getMill to compute the "last refreshed" age.
	 */
	public static long MILL = 0;

	/**
	 * Offline mode restores the timestamp saved by SharedPreferencesManager; online mode stamps
	 * the current time.
	 */
	public static void setMill(Context context, boolean isOffline) {
		if (isOffline) {
			MILL = SharedPreferencesManager.readSharedPreferences4(context);
		} else {
			MILL = System.currentTimeMillis();
		}
	}

	/**
	 * 华为用户推送请求
	 */
	public static void requesHuaweiNewsPush(String enabled) {
		// Nothing is sent while tmid is null or empty; any exception from Network.processPackage
		// is swallowed, so callers get no failure signal.
		if (!CommonUtils.isNull(tmid)) {
			HuaweiPushRegisterPackage rquestContext = new HuaweiPushRegisterPackage(
					R.string.COMMAND_HUAWEI_PUSH_REGISTER, enabled);
			try {
				Network.processPackage(rquestContext);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Stores the string in the preferences file named shareProName under the key shareProName +
	 * "_STR", the same key that initStockRecent and getSaveStockRecent(Activity, String) read.
	 */
	public static void saveStockRecent(Activity activity,
			String shareProName, String saveContent) {
		SharedPreferences sp = activity.getSharedPreferences(shareProName,
				activity.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when the method returns.
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/**
	 * 从最近浏览股票中移出指定的股票
	 * 
	 * @param innerCode
	 * @param vector
	 * @return
	 */
	public static boolean deleteStockRecent(String innerCode,
			Vector<LocalStockData> vector) {
		// Removes only the first element whose code equals innerCode and reports whether one was
		// found; a null or empty code or a null vector returns false without scanning.
		boolean result = false;
		if (innerCode == null || "".equals(innerCode) || vector == null)
			return false;
		for (int ii = 0; ii < vector.size(); ii++) {
			String temp = vector.elementAt(ii).getCode();
			if (innerCode.equals(temp)) {// 是本只缓存
				vector.remove(ii);
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 从最近浏览股票取指定的股票，否则返回空
	 * 
	 * @param innerCode
	 * @param vector
	 * @return
	 */
	public static LocalStockData getLocalStockInRecent(String innerCode,
			Vector<LocalStockData> vector) {
		// Linear scan by code; returns the first match, or null for a null or empty code, a null
		// vector or no match.
		if (innerCode == null || "".equals(innerCode) || vector == null)
			return null;
		for (int ii = 0; ii < vector.size(); ii++) {
			String temp = vector.elementAt(ii).getCode();
			if (innerCode.equals(temp)) {// 是本只缓存
				return vector.get(ii);
			}
		}
		return null;
	}

	public static ArrayList<ExchangeRateContext2> getStockDataContextInRecent(
			Vector<LocalStockData> vector) {
		// Copies only code and name into new ExchangeRateContext2 objects in storage order; an
		// empty or null vector returns null rather than an empty list.
		if (vector == null || vector.isEmpty())
			return null;
		ArrayList<ExchangeRateContext2> resultList = new ArrayList<ExchangeRateContext2>();
		for (int i = 0; i < vector.size(); i++) {
			ExchangeRateContext2 sdc = new ExchangeRateContext2();
			sdc.setCode(((LocalStockData) vector.get(i)).getCode());
			sdc.setName(((LocalStockData) vector.get(i)).getName());
			resultList.add(sdc);
		}
		return resultList;
	}

	/**
	 * 获取指定innercode在最近栏的Index位置
	 * <p>
	 * 已考虑排列顺序index从顶部开始计数
	 * 
	 * @param shareStockRecent
	 * @param inner
	 * @return
	 */
	public static int getStockIndexByInner(
			Vector<LocalStockData> shareStockRecent, String inner) {
		// Returns the position counted from the displayed top (end of the Vector). With codes
		// [A,B,C], C gives 0 and A gives 2. Entries with an empty code are skipped but still
		// advance j, so they keep their slot in the count.
		int result = -1;
		if (shareStockRecent == null || shareStockRecent.isEmpty()
				|| CommonUtils.isNull(inner)) {
			return result;
		}

		for (int i = shareStockRecent.size() - 1, j = 0; i >= 0; i--, j++) {
			String temp = shareStockRecent.get(i).getCode();
			if ("".equals(temp))
				continue;
			else if (inner.equals(temp)) {
				result = j;
				break;
			}
		}

		return result;
	}

	public static ArrayList<ExchangeRateContext2> getExchangeRateContextInRecent(
			Vector<LocalStockData> vector) {
		// Same copy as getStockDataContextInRecent: code and name only, storage order, null for an
		// empty or null vector.
		if (vector == null || vector.isEmpty())
			return null;
		ArrayList<ExchangeRateContext2> resultList = new ArrayList<ExchangeRateContext2>();
		for (int i = 0; i < vector.size(); i++) {
			ExchangeRateContext2 sdc = new ExchangeRateContext2();
			sdc.setCode(((LocalStockData) vector.get(i)).getCode());
			sdc.setName(((LocalStockData) vector.get(i)).getName());
			resultList.add(sdc);
		}
		return resultList;
	}

	/**
	 * 按逆序从最近浏览股票栏获取代码,以逗号分隔
	 * 
	 * @param vector
	 * @return
	 */
	public static String getStockRecent(Vector<LocalStockData> vector) {
		// Walks from the last element down so the codes come out in display order, e.g. [A,B,C]
		// becomes "C,B,A". An empty vector returns null.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			// 逆序加载最近浏览的股票列表
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				LocalStockData elementStr = (LocalStockData) vector
						.elementAt(ii);
				if ("".equals(elementStr))
					continue;
				sb.append(elementStr.getCode());
				if (ii != 0)
					sb.append(","); // 最后一个不需要
			}
			String tempStr = sb.toString();
			// Both trims test the original text, so a leading and a trailing comma are each
			// removed once.
			if (tempStr.startsWith(","))
				sb.deleteCharAt(0);
			if (tempStr.endsWith(","))
				sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return null;
	}

	public static void initStockRecent(Activity activity,
			Vector<LocalStockData> vector, String sharePreName) {
		// Rebuilds the in-memory list from the string written by saveStockRecent, splitting on ";"
		// and parsing each part with LocalStockData.createInstance.
		SharedPreferences sp = activity.getSharedPreferences(sharePreName,
				activity.MODE_PRIVATE);
		if (sp == null)
			return;
		String browseRecentStr = sp.getString(sharePreName + "_STR", "");// 获取缓存数据
		// An empty stored string still splits into one empty element, so the vector is cleared
		// below and stays empty.
		String[] browseStrs = browseRecentStr.split(";");
		if (browseStrs == null || browseStrs.length == 0)
			return;
		// The target vector is cleared before parsing, so entries added earlier are replaced, not
		// merged.
		vector.removeAllElements();
		for (int i = 0; i < browseStrs.length; i++) {
			if (browseStrs[i] == null || "".equals(browseStrs[i]))
				continue;
			else {
				LocalStockData sd = LocalStockData.createInstance(browseStrs[i]);
				// Parts that createInstance cannot parse are skipped rather than aborting the
				// whole load.
				if (sd == null)
					continue;
				vector.addElement(sd);
			}
		}
	}

	/**
	 * 添加股票至最近浏览
	 * <p>
	 * 先添加在展示
	 * 
	 * @param sd
	 * @param vector
	 */
	public static String addStockRecent(LocalStockData sd,
			Vector<LocalStockData> vector, boolean limitBoo) {
		// Returns one of three texts: a duplicate (by LocalStockData.equals) returns "已有本只股票", an
		// add returns "添加成功", anything else returns "添加失败". When limitBoo is false the list is
		// capped at 300 entries; when true it is appended without a cap. Any exception is
		// swallowed and reported as "添加失败".
		String result = "添加失败";
		try {
			if (sd == null || "".equals(sd.getCode()) || vector == null)
				return result;
			// 过滤相同股票
			for (int ii = 0; ii < vector.size(); ii++) {
				LocalStockData temp = (LocalStockData) vector.elementAt(ii);
				if (sd.equals(temp))
					return "已有本只股票";
			}
			if (!limitBoo) {
				if (vector.size() >= 300)// 限制
					return result;
				vector.add(sd);
			} else {
				vector.addElement(sd);
			}
			result = "添加成功";
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 添加股票至最近浏览,不限制时插入到最前面
	 * 
	 * @param sd
	 * @param vector
	 */
	public static String addStockRecent2(LocalStockData sd,
			Vector<LocalStockData> vector, boolean limitBoo) {
		// Same checks and return texts as addStockRecent, but in the capped branch (limitBoo
		// false) the stock is inserted at index 0, which is the bottom of the display order; with
		// limitBoo true it is appended without a cap.
		String result = "添加失败";
		try {
			if (sd == null || "".equals(sd.getCode()) || vector == null)
				return result;
			// 过滤相同股票
			for (int ii = 0; ii < vector.size(); ii++) {
				LocalStockData temp = (LocalStockData) vector.elementAt(ii);
				if (sd.equals(temp))
					return "已有本只股票";
			}
			if (!limitBoo) {
				if (vector.size() >= 300)// 限制
					return result;
				vector.add(0, sd);
			} else {
				vector.addElement(sd);
			}
			result = "添加成功";
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 生成用于持久化的数据,以分号分隔
	 * 
	 * @param vector
	 * @return
	 */
	public static String getSaveStockRecent(Vector<LocalStockData> vector) {
		// Serialises in storage order using LocalStockData.toString joined by ";", the inverse of
		// what initStockRecent parses. An empty vector returns null.
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = 0; ii < vector.size(); ii++) {
				LocalStockData elementStr = (LocalStockData) vector
						.elementAt(ii);
				if ("".equals(elementStr.toString()))
					continue;
				sb.append(elementStr.toString());
				// The separator is decided by index, so a skipped empty last element can leave a
				// trailing ";"; initStockRecent ignores empty parts, so reloading still works.
				if (ii != vector.size() - 1)// 最后一个不需要
					sb.append(";");
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 用于从持久化获取数据 统一共享参数结构
	 * 
	 * @param activity
	 * @param sharePreName
	 */
	public static String getSaveStockRecent(Activity activity, String sharePreName) {
		// Returns "" when nothing was saved under sharePreName + "_STR".
		SharedPreferences sp = activity.getSharedPreferences(sharePreName,
				activity.MODE_PRIVATE);
		return sp.getString(sharePreName + "_STR", "");
	}

	/**
	 * 是否有指定代码的股票
	 * 
	 * @param innerCode
	 * @param vector
	 * @return
	 */
	public static boolean isHaveStock(String innerCode,
			Vector<LocalStockData> vector) {
		// True when any element's code equals innerCode; a null or empty code or a null vector
		// gives false.
		boolean result = false;
		if (innerCode == null || "".equals(innerCode) || vector == null)
			return result;
		for (int ii = 0; ii < vector.size(); ii++) {
			LocalStockData temp = (LocalStockData) vector.elementAt(ii);
			String tempData = temp.getCode();
			if (innerCode.equals(tempData)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取指定地址的数据流,响应码不是200时返回空
	 * 
	 * @param dataurl
	 * @return
	 */
	public static InputStream getDataStream(String dataurl) {
		// Connect timeout is 30 s. Any status other than 200, a malformed URL or an IO error
		// yields null; on success the caller owns the stream and must close it.
		InputStream inStream = null;
		try {
			URL infoUrl = new URL(dataurl);
			URLConnection connection = infoUrl.openConnection();
			connection.setConnectTimeout(30000);
			HttpURLConnection urlCon = (HttpURLConnection) connection;
			if (urlCon.getResponseCode() == 200) {
				inStream = urlCon.getInputStream();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return inStream;
	}

	/**
	 * Marks the notice as seen by storing "1"; getSoftNotice returns "0" until this runs.
	 */
	public static void saveSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softnotice", 0);
		sp.edit().putString("softnotice", "1").commit();
	}

	public static String getSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softnotice", 0);
		String updateData = "0";
		if (sp != null) {
			updateData = sp.getString("softnotice", "0");
		}
		return updateData;
	}

	public static void saveUserRemarkFlag(Activity activity, boolean isShow) {
		// Besides storing isShow, bumps the run counter by one but never stores a value above
		// RUN_NUM (3), so getUserRemarkFlag's threshold stays reachable.
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			// Starting from the default 1: first call stores 2, second stores 3, later calls leave
			// 3 in place.
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
			sp.edit().putBoolean("isShow", isShow).commit();
		}
	}

	/**
	 * Same counter bump as the two-argument version without touching isShow.
	 */
	public static void saveUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}
	}

	/**
	 * True only when isShow is unset or true and the counter has reached RUN_NUM, i.e. after at
	 * least two saveUserRemarkFlag calls from a fresh install.
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		boolean result = false;
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			if (sp.getBoolean("isShow", true) && runNum >= RUN_NUM) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 按指定字符串分割,isSplitEmptyStr表示是否保留空串
	 * 
	 * @return
	 */
	public static String[] split(String source, String split,
			boolean isSplitEmptyStr) {
		// Unlike String.split, separators are matched literally. For "a;;b;" with ";",
		// isSplitEmptyStr false gives [a, b] and true gives [a, "", b, ""]. Null or empty source
		// returns null.
		if (source == null || source.equals(""))
			return null;
		String tempStr = source, elementA;
		int endIndex;
		Vector<String> parts = new Vector<String>();
		while ((endIndex = tempStr.indexOf(split)) != -1) {
			elementA = tempStr.substring(0, endIndex);
			if (elementA != null && !elementA.equals(""))
				parts.addElement(elementA);
			else if (isSplitEmptyStr)
				parts.addElement("");
			endIndex = endIndex + split.length();
			tempStr = tempStr.substring(endIndex);
		}

		// The text after the last separator becomes the final element; an empty tail counts as an
		// empty part.
		if (tempStr != null && !tempStr.equals(""))
			parts.addElement(tempStr);
		else if (isSplitEmptyStr)
			parts.addElement("");

		String[] strs = new String[parts.size()];
		parts.copyInto(strs);
		return strs;
	}

	/***
	 * 弹出自定义的dialog
	 * 
	 * @param activity
	 * @param message
	 *            显示的信息
	 * @param action
	 *            只在该Activity为当前界面时显示提示
	 */
	public static void showCustomeDialog(Activity activity, String message,
			String action) {
		// 启动页无网络时弹出定制Dialog来提示无网络
		if ((activity instanceof Splash) && (!Splash.isCheckNetwork)) {
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
			alertConfig.setTitle("提示信息");
			alertConfig.setMessage(message);
			alertConfig.setYesButton("连接");
			alertConfig.setNoButton("取消");
			alertConfig.setMessage("当前没有可用网络,请检查网络设置");
			// 设置连接监听
			alertConfig.setYesButtonClickName("onClickOK");
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			// 设置启动页类对象
			viewHashMapObj.put("activity", activity);
			// 设置连接按钮抛出监听类参数
			alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
			// 如果是启动页，则设置取消事件的相关参数
			if (activity instanceof Splash) {
				// 设置取消按钮抛出取消事件监听类
				alertConfig.setNoButtonClickName("onClickNO");
				// 设置取消监听类参数
				alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
			}
			// If the factory throws, the event object is left unset and the dialog is still
			// created.
			try {
				alertConfig.setEventClickobj(EventInterfaceFactory
						.getDialogInterface());
			} catch (ApplicationException e) {

			}
			// 创建个性化对话框
			dialogUtils.createCustomDialog(alertConfig, activity);

		} else {
			// This branch resets ISCONNECTED, replaces the shared toast and removes managed
			// dialogs with ids 0 and 1 before deciding whether to show anything.
			Utility.ISCONNECTED = true;
			if (Utility.netToast == null) {
				Utility.netToast = Toast.makeText(activity, message,
						Toast.LENGTH_SHORT);
			} else {
				Utility.netToast.cancel();
				Utility.netToast = Toast.makeText(activity, message,
						Toast.LENGTH_SHORT);
			}
			activity.removeDialog(0);
			activity.removeDialog(1);
			// With a non-empty action the toast appears only if it equals the toString of the
			// activity ResourceManagerUtils reports as current; with no action it always shows.
			if (!CommonUtils.isNull(action)) {
				if (action
						.equals(ResourceManagerUtils.getActivity().toString())) {
					Utility.netToast.show();
				}
			} else {
				Utility.netToast.show();
			}
		}
	}

	/**
	 * 用handler实现通知业务逻辑中有关界面操作事件
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 用户确定,子线程通知
				String action = "";
				// The optional action travels in msg.obj; a missing one becomes "", which
				// showCustomeDialog treats as show-always.
				if (msg.obj != null) {
					action = String.valueOf(msg.obj);
				}
				// Reads the statics written by showInfo at handling time, not at posting time.
				Utility.showCustomeDialog(Utility.activity, Utility.message,
						action);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 通过handler在主线程中显示信息
	 * 
	 * @param activity
	 * @param message
	 * @param what
	 */
	public static void showInfo(Activity activity, String message, int what) {
		// A null or finishing activity is ignored so no dialog is queued for a dead window. The
		// activity and message go into statics before posting because the handler reads them from
		// there.
		if (activity != null && !activity.isFinishing()) {
			Utility.activity = activity;
			Utility.message = message;
			Message msg = new Message();
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	public static void showInfo(Activity activity, String message,
			String action, int what) {
		// Same as the three-argument form but carries the action string in msg.obj for the handler
		// to compare against the current activity.
		if (activity != null && !activity.isFinishing()) {
			Utility.activity = activity;
			Utility.message = message;
			Message msg = new Message();
			msg.what = what;
			msg.obj = action;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 检查手机网络是否连接,如果返回为WIFI,则OPTION_NET_HTTP; 如果是WAP连接(CMWAP or
	 * 3GWAP),为OPTION_NET_CMWAP_PROXY
	 * 
	 * @param activity
	 * @param phoneMgr
	 *            手机终端信息
	 */
	public static boolean checkNetwork(Activity activity,
			TelephonyManager phoneMgr) {
		// Returns false when there is no available network or, on a non-Wi-Fi link, when phoneMgr
		// is null; a Wi-Fi or phone-backed mobile link returns true and sets systemConnection as a
		// side effect.
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			result = false;
		} else if (info.getTypeName().equalsIgnoreCase("WIFI")) {// Wifi

			systemConnection = OPTION_NET_HTTP;
		} else if (phoneMgr == null) {
			result = false;
		} else {// 3g
			int networkType = phoneMgr.getNetworkType();
			String extraInfo = info.getExtraInfo();
			// Only GPRS, EDGE and CDMA links whose access point name is 3gwap or cmwap
			// (case-insensitive) select the proxy option; faster mobile types always give -1.
			if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
					|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
				if (extraInfo != null && !"".equals(extraInfo)
						&& ("3gwap".equalsIgnoreCase(extraInfo) || "cmwap"
								.equalsIgnoreCase(extraInfo))) {
					systemConnection = OPTION_NET_CMWAP_PROXY;
				} else {
					systemConnection = -1;
				}
			} else {
				systemConnection = -1;
			}
		}
		return result;
	}

	public static boolean checkNetwork(Activity activity) {
		// Differs from the two-argument form by filling the static phoneMgr from the telephony
		// service when it is null instead of returning false.
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			result = false;
		} else if (info.getTypeName().equalsIgnoreCase("WIFI")) {// Wifi

			systemConnection = OPTION_NET_HTTP;
		} else {
			if (phoneMgr == null)
				phoneMgr = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
			// 3g
			int networkType = phoneMgr.getNetworkType();
			String extraInfo = info.getExtraInfo();
			if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
					|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
				if (extraInfo != null && !"".equals(extraInfo)
						&& ("3gwap".equalsIgnoreCase(extraInfo) || "cmwap"
								.equalsIgnoreCase(extraInfo))) {
					systemConnection = OPTION_NET_CMWAP_PROXY;
				} else {
					systemConnection = -1;
				}
			} else {
				systemConnection = -1;
			}
		}
		return result;
	}

	/**
	 * 检查是否存在网络连接
	 * 
	 * @param context
	 * @return 1: WIFI网络 2: 3G/2G/GPRS网络 3:未连接网络
	 */
	public static int isWIFIConnection(Context context) {
		// A Wi-Fi network that is still connecting but not yet connected reports 2, not 1.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()
				&& activeNetInfo.isConnectedOrConnecting()) {
			if ("WIFI".equalsIgnoreCase(activeNetInfo.getTypeName())
					&& activeNetInfo.isConnected()) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 3;
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean CheckNetwork(Context context) {
		// Availability of the active network only; any exception gives false.
		boolean netstate = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null)
				netstate = cwjManager.getActiveNetworkInfo().isAvailable();
			return netstate;
		} catch (Exception e) {
		}
		return netstate;
	}

	/**
	 * 获取升级地址（该方法在线程中执行目的同步用）
	 * 
	 * @param url
	 * @return
	 */
	public static String getSoftUpdate(String url) {
		// The placeholders LEVEL, MACHINE and SCREEN in the URL are replaced with the statics;
		// String.replace rejects a null replacement and this runs before the try, so
		// initDeviceInfo and initInfo must have filled LEVEL and DEVICE first. For example 720 by
		// 1280 pixels becomes "720_1280".
		String requestUrl = url.replace("LEVEL", LEVEL)
				.replace("MACHINE", DEVICE)
				.replace("SCREEN", systemWidth + "_" + systemHeight);// 升级地址
		String parseUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		DataInputStream dis = null;
		byte[] data = null;
		try {

			URL url1 = new URL(requestUrl);
			conn = (HttpURLConnection) url1.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int requestCode = conn.getResponseCode();
			Log.v("", "requestCode = " + requestCode);
			// Only a 200 response is read; the body is decoded as GBK and passed to parseUrl.
			// Every failure is logged and leads to a null return.
			if (HttpURLConnection.HTTP_OK == requestCode) {
				Map<String, List<String>> map = conn.getHeaderFields();
				if (map != null) {
					for (String key : map.keySet()) {
						Log.v("", key + "--->" + map.get(key));
					}
				}
				is = conn.getInputStream();
				dis = new DataInputStream(is);
				data = getData(dis);
				String jsonData = new String(data, "gbk");
				Log.v("", "jsonData = " + jsonData);
				parseUrl = parseUrl(jsonData);
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return parseUrl;
	}

	/**
	 * read data
	 * 
	 * @param is
	 * @return 读取到的全部数据
	 * @throws Exception
	 */
	private static byte[] getData(DataInputStream is) throws Exception {
		// Reads until end of stream in 4 KB chunks and returns everything read; a body of zero
		// bytes gives an empty array.
		byte[] bs = new byte[4096];
		byte[] data = null;
		int size = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bs.length);
		while ((size = is.read(bs)) != -1) {
			bos.write(bs, 0, size);
		}
		data = bos.toByteArray();
		return data;
	}

	/**
	 * 解析url
	 * 
	 * @param responseData
	 * @return
	 */
	private static String parseUrl(String responseData) {
		// Expects an object whose "data" array holds at least one object with "down_url"; that
		// value is returned only when it ends in ".apk", otherwise null. A missing key or bad JSON
		// also gives null.
		String data = null;
		try {
			JSONObject json = new JSONObject(responseData);
			JSONArray jsonArray = json.getJSONArray("data");
			JSONObject jsonData = jsonArray.getJSONObject(0);
			if (jsonData.getString("down_url").endsWith(".apk")) {
				data = jsonData.getString("down_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 提示没有可用网络,并可进入网络设置
	 * 
	 * @param context
	 */
	public static void alertNotActiveNetDialog(final Activity context) {
		// Same dialog as the Context overload; Java picks this one when the argument is an
		// Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有可用网络");
		builder.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				context.startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static boolean isAvaiableSpace(Activity activity) {
		// Returns true when the mounted external storage has under 5 MB free, false otherwise or
		// when it is not mounted, and shows a toast in every case. Example: 1000 free blocks of
		// 4096 bytes is 4,096,000 bytes, which divides by 1,048,576 to 3 MB, so it returns true.
		boolean ishasSpace = false;
		// 如果存在SD卡则:
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare < 5) {
				ishasSpace = true;
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。",
					Toast.LENGTH_LONG).show();
		}
		return ishasSpace;
	}

	public static void isSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		long availableMb = (availableBlocks * blockSize) / 1024 / 1024;
		long totalMb = (totalBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * 留言提醒计时器参数
	 */
	private static final int remarkTime = 180;
	private static final int REMARK_MES = 1;
	/**
	 * Non-null while a countdown runs; remarkTimer uses it to refuse starting a second one, and
	 * the task clears it when it finishes.
	 */
	private static TimerTask remarkTimerTask;
	/**
	 * Threshold for the remark counter in saveUserRemarkFlag and getUserRemarkFlag.
	 */
	private static final int RUN_NUM = 3;

	/**
	 * Ticks once a second starting immediately; timeCount goes from 180 to -1, so the check fires
	 * on the 182nd tick, about 181 s after the start. Then it clears remarkTimerTask so a later
	 * call can start again, and posts REMARK_MES to the shared handler if getUserRemarkFlag is
	 * true.
	 */
	public static void remarkTimer() {
		if (remarkTime == 0 || remarkTimerTask != null)
			return;
		int interval = 1000;
		Timer timer = new Timer();
		remarkTimerTask = new TimerTask() {
			int timeCount = remarkTime;

			@Override
			public void run() {
				if (timeCount < 0) {
					remarkTimerTask.cancel();
					remarkTimerTask = null;
					timeCount = remarkTime;
					Activity activity = ResourceManagerUtils.getActivity();
					boolean isShowRemarkDialog = Utility
							.getUserRemarkFlag(activity);
					if (isShowRemarkDialog) {
						Message msg = Message.obtain();
						msg.what = REMARK_MES;
						Utility.handler.sendMessage(msg);
					}
				} else {
					timeCount--;
				}
			}
		};
		timer.schedule(remarkTimerTask, 0, interval);
	}

	/** 获取图片 **/
	public static Bitmap getUrlBitmap(String url) {
		URL imageUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		Bitmap bitmap = null;
		// A malformed URL is only logged and leaves imageUrl null for the next step. Any IO error
		// is logged and yields a null Bitmap, as does a stream BitmapFactory cannot decode.
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 时间加转换
	 */
	public static String formatMiliLongToString(Long mili) {
		String date = "00:00:00";
		// Null or 0 both return the "00:00:00" default.
		if (mili != null && 0l != mili) {
			Date dt = new Date(mili);
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			// The time is formatted in the zone looked up by the ID "GMT+08:00".
			// formatMiliLongToStringDate below uses the device default zone.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			date = formatter.format(dt);
		}
		return date;
	}

	/**
	 * 时间加转换
	 */
	public static String formatMiliLongToStringDate(Long mili) {
		// Null or 0 return "00-00 00:00"; the year is not part of the output.
		String date = "00-00 00:00";
		if (mili != null && 0l != mili) {
			Date dt = new Date(mili);
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			date = formatter.format(dt);
		}
		return date;
	}

	/**
	 * Age since MILL, so setMill must have run; with MILL still 0 the age spans the whole epoch
	 * and shows in days.
	 */
	public static String getMill() {
		long mill = System.currentTimeMillis();
		mill = mill - MILL;
		return "上次刷新时间：" + getTime(mill);
	}

	public static String getTime(long time) {
		// Integer buckets: under 60 s gives "刚刚", then whole minutes, hours or days, e.g.
		// 7,200,000 ms gives 7200 s, so "2小时前". Negative input also falls into "刚刚".
		long second = time / 1000;
		String timeStr = "刚刚";
		if (second < 60) {
			timeStr = "刚刚";
		} else if (second >= 60 && second < 3600) {
			timeStr = (second / 60) + "分钟前";
		} else if (second >= 3600 && second < 3600 * 24) {
			timeStr = (second / 3600) + "小时前";
		} else {
			timeStr = (second / (3600 * 24)) + "天前";
		}
		return timeStr;
	}

	/**
	 * 将更新版本链接保存
	 */
	public static void saveSoftUpdateData(Context context, String updateData) {
		// Stored in file talrilia_softupdate under key softupdate; getSoftUpdateData reads it
		// back.
		SharedPreferences sp = context.getSharedPreferences("talrilia_softupdate",
				0);
		sp.edit().putString("softupdate", updateData).commit();
	}

	/**
	 * 取出更新版本链接保存
	 */
	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("talrilia_softupdate",
				0);
		String updateData = null;
		if (sp != null) {
			// When nothing was saved the result is the four-letter text "null", not a null
			// reference, so callers must compare against that string.
			updateData = sp.getString("softupdate", "null");
		}
		return updateData;
	}

	/**
	 * Literal, empty-keeping split: "a,,b," with "," gives [a, "", b, ""], because the loop ends
	 * with start at the string length and the tail "" is still added. A null or empty separator
	 * returns the source as a single element.
	 */
	public static String[] split(String source, String str) {
		if ((isNull(source))) {
			return null;
		}

		if ((isNull(str))) {
			return new String[] { source };
		}

		Vector<String> vector = new Vector<String>();
		int start = 0;

		while (true) {
			int end = source.indexOf(str, start);

			if (end == -1) {
				break;
			}

			vector.add(source.substring(start, end));
			start = end + str.length();
		}

		if (start <= source.length()) {
			vector.add(source.substring(start));
		}

		return vector.toArray(new String[vector.size()]);
	}

	/**
	 * Null and "" are both treated as empty; whitespace counts as content.
	 */
	public static boolean isNull(String str) {

		if ((str == null)) {
			return true;
		}

		if ((str.length()) == 0) {
			return true;
		}

		return false;
	}

	public static String toUTF8Str(byte[] bytes) throws Exception {
		// Null bytes give null rather than an empty string; an unsupported charset is rethrown as
		// a plain Exception.
		try {
			return ((bytes != null) ? new String(bytes, "UTF-8") : null);
		}
		// 分析提示UTF-8不支持
		catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}

	public static String toGBKStr(byte[] bytes) throws Exception {
		try {
			return ((bytes != null) ? new String(bytes, "GBK") : null);
		}

		// 分析提示GBK不支持
		catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * Same decoding as toUTF8Str, with the GBK wording in its error text.
	 */
	public static String toUTFStr(byte[] bytes) throws Exception {
		try {
			return ((bytes != null) ? new String(bytes, "UTF-8") : null);
		}

		// 分析提示UTF-8不支持
		catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * 构造字母数字下划线点+@+字母数字.字母2-4
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmail(String str) {
		// Local part of letters, digits, underscore, dot or hyphen, then @, one or more labels
		// each followed by a dot, ending in a run of two to four letters or digits.
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	/**
	 * 判断手机号码是否合法
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits beginning 13 (any third digit), 15 (any third digit but 4) or 18 (third
		// digit 0 or 5–9).
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";//判断手机号码是否合法
		return mobiles.matches(reg);
	}

	public static String getFileNameFromUrl(String url) {
		// Returns the text after the last "/": "a/b/c.apk" gives "c.apk", a string without "/"
		// comes back whole, and null or empty gives "".
		return TextUtils.isEmpty(url) ? "" : url
				.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * 获取当前字体大小在中文范围
	 * 
	 * @return
	 */
	public static String getFontSizeChinese() {
		String result = "";
		// Any value not among the four FONT_SIZE_ constants reads as "中", matching setFontSize's
		// fallback.
		switch (fontSize) {
		case FONT_SIZE_SMALL:
			result = "小";
			break;
		case FONT_SIZE_MIDDLE:
			result = "中";
			break;
		case FONT_SIZE_BIG:
			result = "大";
			break;
		case FONT_SIZE_SUPER_BIG:
			result = "超大";
			break;
		default:
			result = "中";
			break;
		}
		return result;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param poi
	 */
	public static void setFontSize(int poi) {
		// Positions 0 to 3 map to small, middle, big and super big; any other value falls back to
		// middle.
		switch (poi) {
		case 0:
			fontSize = FONT_SIZE_SMALL;
			break;
		case 1:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		case 2:
			fontSize = FONT_SIZE_BIG;
			break;
		case 3:
			fontSize = FONT_SIZE_SUPER_BIG;
			break;
		default:
			fontSize = FONT_SIZE_MIDDLE;
			break;
		}
	}

	/**
	 * 传入号码直接拨打
	 * 
	 * @param activiy
	 *            Activity
	 * @param number
	 *            号码
	 */
	public static void dial(Activity activiy, String number) {
		TelephonyManager tManager;
		Method getITelephonyMethod = null;

		/** 反射获取TelephonyManager */
		Class<TelephonyManager> c = TelephonyManager.class;
		// Looks up TelephonyManager's non-public getITelephony by reflection and makes it
		// callable; if the lookup fails the method returns without dialling.
		try {
			/** 获取 TelephonyManager里面私有的getITelephony方法 **/
			getITelephonyMethod = c.getDeclaredMethod("getITelephony",
					(Class[]) null);
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (getITelephonyMethod == null) {
			return;
		}
		try {
			/** 获取ITelephony里面的 拨打电话的方法 并执行 **/
			tManager = (TelephonyManager) activiy
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The returned telephony object's own dial(String) is found and invoked the same way;
			// every reflection failure is only logged.
			Object iTelephony = getITelephonyMethod.invoke(tManager,
					(Object[]) null);
			Method dial = iTelephony.getClass().getDeclaredMethod("dial",
					String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public static String formatStr(String str, int len) {

		if (CommonUtils.isNull(str)) {
			return "";
		}
		// Truncates or pads the fraction to len digits without rounding: "3.14159" with 2 gives
		// "3.14", "3.1" with 3 gives "3.100", and "5" is returned as "5" with no decimal point
		// added. Parts after a second dot are dropped.
		String[] args = str.split("\\.");
		if (args == null || args.length == 0) {
			return "";
		}
		if (args.length == 1) {
			return args[0];
		}
		String decimals = args[1];
		if (decimals.length() >= len) {
			decimals = decimals.substring(0, len);
		} else {
			for (int i = decimals.length(); i < len; i++) {
				decimals += "0";
			}
		}
		return args[0] + "." + decimals;
	}

	/** 获取当前时间 **/
	public static String getFormatTime() {
		// Current time in the device default zone as yyyy-MM-dd HH:mm:ss.
		Long mili = System.currentTimeMillis();
		String date = "";
		if (0l != mili && mili != null) {
			Date dt = new Date(mili);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = formatter.format(dt);
		}
		return date;
	}

	/**
	 * Lazily creates one shared Utility object; synchronized so concurrent first calls still
	 * create only one.
	 */
	public static synchronized Utility getInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	public static void initInfo(Activity activity) {
		// Each block runs only while its target static is empty, so repeat calls after a first
		// full fill do no system lookups.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {
			Object objTemp = activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = Build.MODEL;
				DEVICEVERSION = Build.VERSION.RELEASE;
				// Spaces are stripped from the model name so it can go straight into
				// getSoftUpdate's URL.
				DEVICE = DEVICE.replace(" ", "");
			} else {
				DEVICEID = "";
				DEVICE = "";
			}

		}
		if (CommonUtils.isNull(SCREEN)) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels;
			systemHeight = dm.heightPixels;
			density = dm.density;
			SCREEN = systemWidth + "*" + systemHeight;
		}
		// A missing UMENG_CHANNEL meta-data bundle throws inside the try and is swallowed, which
		// leaves VERSIONNAME and VERSIONCODE unchanged for this call.
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME)) {
			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(
						activity.getPackageName(), 0);
				VERSIONNAME = info.versionName;
				VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}
		}
		if (CommonUtils.isNull(MACADD)) {
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					// A null MAC address throws here and is caught, leaving MACADD as "" so the
					// next call retries.
					MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					MACADD = "";
				}
			}
		}
	}

	public static void initDeviceInfo(Context context) {
		// Unlike initInfo, LEVEL is refreshed every time, and the telephony manager is fetched
		// only when phoneMgr is still null.
		if (phoneMgr == null) {
			Object objTemp = context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
		}
		LEVEL = Build.VERSION.SDK;
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {

			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
				DEVICEVERSION = Build.VERSION.RELEASE;
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
		}
	}

	/** 保留字符串小数点后若干位有效数字 */
	public static String strRound(String str, int length) {
		// Rounds half up to length decimals: "2.345" with 2 gives "2.35", and "7" with 2 gives
		// "7.00". Text that Double cannot parse is returned unchanged; null or empty returns "".
		if (CommonUtils.isNull(str)) {
			str = "";
		} else {
			try {
				Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return str;
			}
			BigDecimal b = new BigDecimal(str);
			b = b.setScale(length, BigDecimal.ROUND_HALF_UP);
			str = b.toString();
		}
		return str;
	}

	/**
	 * 判断网络是否连接，不用提示
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected() {

		// With no current activity, or one that is finishing, this reports connected rather than
		// failing.
		Activity activity = ResourceManagerUtils.getActivity();
		if (activity == null || activity.isFinishing())
			return true;
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			result = false;
		}
		return result;

	}
	
	/**
	 * 用于Quote页面显示使用
	 * @param code
	 * @param price
	 * @param priceWeight
	 * @return
	 */
	public static String getpricewithdecimal4quote(String code, String price,
			String priceWeight) {
		// Quote and chart views share the same conversion; the two entry points let either be
		// changed later without touching the other.
		return getpricewithdecimal(code, price, priceWeight);
	}
	
	public static String getpricewithdecimal4Chart(String code, String price,
			String priceWeight) {
		return getpricewithdecimal(code, price, priceWeight);
	}

	/**
	 * 根据权重计算带小数点的价格
	 * 
	 * @return 新的小数价格
	 */
	private static String getpricewithdecimal(String code, String price,
			String priceweight) {
		// Delegates entirely to getpriceweight; the "--" initial value is always overwritten.
		String priceTemp = "--";
		priceTemp = getpriceweight(code, price, priceweight);
		return priceTemp;
	}

	/**
	 * 按权重插入小数点,位数不足时前面补零
	 * 
	 * @param price
	 * @param priceweight
	 * @return
	 */
	private static String getpriceweight(String code, String price,
			String priceweight) {
		// Places a decimal point log10(weight) digits from the right, left-padding with zeros.
		// Weight 100 and price "5": decimal 2, pad to "005", insert at 1 gives "0.05". Weight 1
		// gives decimal 0 and returns the price unchanged; a null price or weight gives "--".
		String value = null;
		if (priceweight != null && price != null) {
			// Prices containing either of these sentinel strings are shown as "--" instead of
			// being scaled.
			if (price.contains("-2147483648")
					|| price.contains("2147483648")) {
				value = "--";
			} else {
				double weight = Double.parseDouble(priceweight);
				Double logValue = Math.log10(weight);
				int decimal = logValue.intValue();
				if (decimal != 0) {
					String strInsert = ".";
					String data = price;
					while (data.length() <= decimal) {
						data = "0" + data;
					}
					StringBuffer sb = new StringBuffer(data);
					sb.insert(data.length() - decimal, strInsert);
					if (code != null) {
						// Codes starting "IF" lose the last two characters after the point is
						// inserted: weight 10000 and price "1234567" give "123.4567", then
						// "123.45".
						if (code.startsWith("IF")) {
							sb.delete(sb.length() - 2, sb.length());
						}
					}
					value = sb.toString();
				} else {
					value = price;
				}
			}

		} else {
			value = "--";
		}
		return value;
	}

}
