/*
 * Wraps Android SharedPreferences so screens can save and load small settings through static
 * calls, each opening a named file in MODE_PRIVATE, reading a key with a default or writing
 * through an editor and committing synchronously. Related methods share one file: login data in
 * user_info, social tokens and names in weibo_share, push details in pushNewsInfo, assorted flags
 * in hexungold and nopic. Several methods also read or set static state elsewhere, namely
 * Utility.userinfo and the PushNotificationUtil flags, so the in-memory and stored values match
 * only after the matching read or write runs. writeHpush and the userToken field need an instance
 * of the class.
 */
package com.talrilia.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.pushJG.PushNotificationUtil;
import com.talrilia.util.Utility;

import java.util.Calendar;

/**
 * 读写配置文件工具类
 */
public class SharedPreferencesManager 
{
	/**
	 * Names of the preference files; each name is a separate store, so the same key used in two
	 * files never collides.
	 */
	private static String preferencesUserDate = "userDate";	//保存更新日期
	private static String preferencesFileNameWeiboShare = "weibo_share";	//保存分享微博
	private static String preferencesFileUpdateSC = "talrilia_update_sc";		//升级检测配置文件
	private static String preferencesPushFile = "pushNewsInfo";	// 推送新闻时间ID和类型
	private static String preferencesFileName3 = "fundread_id";	// 已读ID
	private static String preferenceMainSet = "main_activity_set";	// 主页切换设置值
	private static String initPreferencesFile = "talrilia_initPreferencesFile0";	// 初始化版本记录
	private static String preferenceDayNightFile = "day_night_file";	// 日夜间模式切换设置值
	private static String preferencesFileName4 = "offline_mill";	// 离线更新时间
	/**
	 * HEXUNGOLD holds the launch, search and stock-view flags; NOPIC holds the time range,
	 * no-image and refresh settings; PUSH_ON holds only the push switch.
	 */
	private static final String HEXUNGOLD = "hexungold";
	private static final String NOPIC = "nopic";//新闻无图
	private static final String NIGHT = "night";//夜间模式
	private static final String PUSH_ON = "news_push";//新闻推送
	/**
	 * Platform codes passed as the type argument of the token, user-name and follow methods; those
	 * switches compare against the literals 0, 1 and 2, so these values have to stay as they are.
	 */
	public static final int SP_SINA = 0;
	public static final int SP_TENCENT = 1;
	public static final int SP_TALRILIA = 2;
	/**
	 * Starts true and is only cleared, by readSharedPreferences4 when no offline time is stored;
	 * nothing in this class sets it back to true.
	 */
	public static boolean isHaveMill = true; 
    /**
     * Held only in the instance; no method of this class saves it to a preference file.
     */
    private String userToken = "";
	/**
	 * 写用户配置文件
	 * @param reaPreferencesFileNameee
	 * @param reta
	 */
	public static void writeUser(String reaPreferencesFileNameee, UserLogin reta) {
		// Only the exact name user_info, after trimming, is written; any other name is ignored
		// without notice, and a null name, or a null user when the name matches, throws
		// NullPointerException.
		if ("user_info".equals(reaPreferencesFileNameee.trim())) {
			// The application context is used, so the write does not depend on which Activity the
			// caller holds.
			SharedPreferences prefs = ResourceManagerUtils.getAppContext().getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("ID", reta.getId());
			edit.putString("USERNAME", reta.getName());
			edit.putString("token", reta.getToken());
			edit.putString("snapcookie", reta.getSnapcookie());
			edit.putString("statecookie", reta.getStatecookie());
			edit.putString("action", reta.getState());
			// commit writes synchronously and its success result is ignored; readUser loads these
			// same six keys.
			edit.commit();
		}
	}

	/**
	 * 读取用户配置文件
	 * @param context
	 * @param reaPreferencesFileNameee
	 */
	public static UserLogin readUser(Context context ,String reaPreferencesFileNameee) {
		SharedPreferences prefs = context.getSharedPreferences(reaPreferencesFileNameee,
				Context.MODE_PRIVATE);
		// All fields come from user_info through the application context, whatever file name was
		// passed; a missing key yields an empty string, so a user who never logged in comes back
		// as a UserLogin with every field empty rather than null.
		SharedPreferences prefs2 = ResourceManagerUtils.getAppContext().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs2.edit();

		UserLogin reta = new UserLogin();
		reta.setId(prefs2.getString("ID", ""));
		reta.setName(prefs2.getString("USERNAME", ""));
		reta.setToken(prefs2.getString("token", ""));
		reta.setSnapcookie(prefs2.getString("snapcookie", ""));
		reta.setStatecookie(prefs2.getString("statecookie", ""));
		reta.setState(prefs2.getString("action", ""));
		// Publishes the loaded user globally; isHaveToken with SP_TALRILIA reads this field, not the
		// file, so readUser must run first or that check reports no token.
		Utility.userinfo = reta;
		return reta;
	}

	/**
	 * 写页面更新时间
	 * @param context
	 */
	public static void writeSharedPreferencesUserDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesUserDate, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Each call overwrites the previous stamp under the key date.
		edit.putString("date", getCurrentDate());
		edit.commit();
	}

	/**
	 * 获取当前日期时间
	 * @return
	 */
	private static String getCurrentDate() {
		// Year, month and day are joined with no separator or padding. Calendar.MONTH is
		// zero-based, so the first month adds 0 and the last adds 11; a day of 5 adds one digit
		// and a day of 25 adds two, so the string length varies.
		StringBuffer sb = new StringBuffer();
		Calendar c = Calendar.getInstance();
		String iYear = Integer.toString(c.get(Calendar.YEAR));
		String iMonth = Integer.toString(c.get(Calendar.MONTH));
		String iDay = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		sb.append(iYear).append(iMonth).append(iDay);
		return sb.toString().trim();
	}

	/**
	 * 是否有Token，true为有，false为没有
	 * @param context
	 * @param type
	 */
	public static boolean isHaveToken(Context context,int type) {
		// True only for a non-empty token; an unknown type leaves weiboToken null, which
		// TextUtils.isEmpty counts as empty, so the answer is false.
		boolean hasToken = false;
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		String weiboToken = null;
		switch(type){
		case 0:
			// After clearWeiboShare this key holds an empty string, which also reads as no token.
			weiboToken = prefs.getString("sina_token", "");
			break;
		case 1:
			weiboToken = prefs.getString("tencent_token", "");
			break;
		case 2:
			// SP_TALRILIA is checked against the in-memory user, not against weibo_share, so it stays
			// false until Utility.userinfo has been set.
			if(Utility.userinfo != null){
				weiboToken =Utility.userinfo.getToken();
			}else{
				weiboToken = "";
			}
			break;
		}
		
		if(!TextUtils.isEmpty(weiboToken)){
			hasToken = true;
		}
		return hasToken;
	}

	/**
	 * 保存微博Token
	 * @param context
	 * @param type
	 * @param reaPreferencesToken
	 */
	public static void writeWeiboShare(Context context, int type, String reaPreferencesToken) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// SP_TALRILIA (2) and any other type change nothing, but commit still runs.
		switch(type){
		case 0:
			// Overwrites any earlier token for that platform; the user name is kept under a
			// separate key by writeWeiboUserName.
			edit.putString("sina_token", reaPreferencesToken);
			break;
		case 1:
			edit.putString("tencent_token", reaPreferencesToken);
			break;
		case 2:
			break;
		}
		edit.commit();
	}

	/**
	 * 获取微博Token
	 * @param context
	 * @param type
	 * @return
	 */
	public static String readWeiboShare(Context context, int type) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		// SP_TALRILIA and unknown types return null here, while readWeiboUserName returns "" for the
		// same types; callers must handle both.
		String token = null;
		switch(type){
		case 0:
			token = prefs.getString("sina_token", "");
			break;
		case 1:
			token = prefs.getString("tencent_token", "");
			break;
		case 2:
			break;
		}
		return token;
	}

	/**
	 * 保存微博用户名
	 * @param context
	 * @param type
	 * @param reaPreferencesToken
	 */
	public static void writeWeiboUserName(Context context, int type, String reaPreferencesToken) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Same switch as writeWeiboShare but on the username keys; type 2 and unknown types commit
		// an empty edit.
		switch(type){
		case 0:
			edit.putString("sina_username", reaPreferencesToken);
			break;
		case 1:
			edit.putString("tencent_username", reaPreferencesToken);
			break;
		case 2:
			break;
		}
		edit.commit();
	}

	/**
	 * 获取微博用户名
	 * @param context
	 * @param type
	 * @return
	 */
	public static String readWeiboUserName(Context context,int type) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		String userName = "";
		switch(type){
		case 0:
			userName = prefs.getString("sina_username", "");
			break;
		case 1:
			userName = prefs.getString("tencent_username", "");
			break;
		case 2:
			break;
		}
		return userName;
	}

	/**
	 * 注销微博
	 * @param context
	 * @param type
	 */
	public static void clearWeiboShare(Context context,int type) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileNameWeiboShare,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Stores empty strings instead of removing the keys, so readers get the same empty value
		// as an unset key and isHaveToken reports false. Type 2 clears nothing, leaving user_info
		// untouched.
		switch(type){
		case 0:
			edit.putString("sina_token", "");
			edit.putString("sina_username", "");
			break;
		case 1:
			edit.putString("tencent_token", "");
			edit.putString("tencent_username", "");
			break;
		case 2:
			break;
		}
		edit.commit();
	}
	
	/**
	 * 读取初始化时记录的版本号
	 * @param context
	 */
	public static int readInitPreferencesFile(Context context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE);
		int version_flag;
		// 0 is returned when no init version has ever been recorded.
		version_flag = prefs.getInt("init", 0);
		return version_flag;
	}

	/**
	 * 写入初始化时的版本号
	 * @param context
	 */
	public static void writeInitPreferencesFile(Context context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Stores the running build's Utility.VERSIONCODE; the saved value changes only when this
		// method is called again.
		edit.putInt("init", Utility.VERSIONCODE);
		edit.commit();
	}
	
	/**
	 * 读取升级键值
	 * @param context
	 * @return
	 */
	public static int readSharedPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE);
		int version_flag;
		// -1, not 0 as in readInitPreferencesFile, is returned when nothing has been saved; both
		// files are written from the same Utility.VERSIONCODE.
		version_flag = prefs.getInt("sc", -1);
		return version_flag;
	}

	/**
	 * 写升级键值
	 * @param context
	 */
	public static void writeSharedPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("sc", Utility.VERSIONCODE);
		edit.commit();
	}

	/**
	 * 写入已读Id
	 * @param context
	 * @param id
	 */
	public static void writeSharedPreferences3(Context context, String id) {
		// Null or empty ids are skipped. Each id is appended after a comma with no duplicate
		// check: starting empty, ids 5 then 7 give ",5,7", and writing 5 again gives ",5,7,5", so
		// the string grows with every call.
		if(id!=null&&id.length()>0){
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileName3, Context.MODE_PRIVATE);
		String ids = prefs.getString("ids", "");
		ids += "," + id;
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ids", ids);
		edit.commit();
		}
	}

	/**
	 * 检查ID是不是包含在已读记录中
	 * @param context
	 * @param id
	 */
	public static boolean isRead(Context context, String id) {
		boolean isRead = false;
		if(id!=null&&id.length()>0){
			SharedPreferences prefs = context.getSharedPreferences(preferencesFileName3, Context.MODE_PRIVATE);
			String ids = prefs.getString("ids", "");
			// Matching is by substring over the whole comma list, so with ",123" stored, the ids
			// 12 and 23 also return true.
			if(ids.contains(id)){
				isRead = true;
			}
		}
		return isRead;
	}

	/**
	 * 写主页切换相关设置
	 * @param flag
	 * @param context
	 */
	public static void writeMainSetValue(int flag,Activity context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferenceMainSet,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("flag", flag);
		edit.commit();
	}
	
	/**
	 * 读主页切换版本切换设置
	 * @param context
	 */
	public static int readMainSetVersion(Activity context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferenceMainSet,Context.MODE_PRIVATE);
		// mainsetversion and flag share the main_activity_set file as separate keys, each
		// defaulting to 0 when absent.
		int value = prefs.getInt("mainsetversion", 0);
		return value;
	}
	
	/**
	 * 写主页切换版本切换设置
	 * @param context
	 * @param version
	 */
	public static void writeMainSetVersion(Activity context,int version) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferenceMainSet,Context.MODE_PRIVATE);
		prefs.edit().putInt("mainsetversion", version).commit();
	}

	/**
	 * 读主页切换相关设置
	 * @param context
	 */
	public static int readMainSetValue(Activity context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferenceMainSet,
				Context.MODE_PRIVATE);
		int value = prefs.getInt("flag", 0);
		return value;
	}

	/**
	 * 写入已非首次启动的标记
	 * @param context
	 */
	public static void writeFirstFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		// Only ever writes false; readFirstFlag defaults to true, so it reports a first launch
		// until this runs, and no method here restores true.
		pushSf.edit().putBoolean("isFirst", false).commit();
	}
	
	/**
	 * 读取是否首次启动的标记
	 * @param context
	 */
	public static boolean readFirstFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		boolean isFirstFlag = pushSf.getBoolean("isFirst", true);
		return isFirstFlag;
	}
	
	public static void writeStartFalseFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		// isStart lives in the same hexungold file; readStartFlag returns true until
		// writeStartFalseFlag runs, and writeStartTrueFlag sets it back.
		pushSf.edit().putBoolean("isStart", false).commit();
	}
	
	public static void writeStartTrueFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		pushSf.edit().putBoolean("isStart", true).commit();
	}
	
	public static void writeSearchFlag(Context context, boolean isSearchChange) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		// readSearchFlag defaults to false and does not reset the flag, so it stays as written
		// until the next call here.
		pushSf.edit().putBoolean("issearchchange", isSearchChange).commit();
	}
	
	/**
	 * 搜索界面刷新
	 * @param context
	 * @return
	 */
	public static boolean readSearchFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		boolean isSearchChange = pushSf.getBoolean("issearchchange", false);
		return isSearchChange;
	}
	
	/**
	 * 读取启动标记
	 * @param context
	 */
	public static boolean readStartFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		boolean isStartFlag = pushSf.getBoolean("isStart", true);
		return isStartFlag;
	}

	public static void writeMyStockFlag(Context context, boolean isListView) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		// readMyStockFlag returns true until this stores false under myStock.
		pushSf.edit().putBoolean("myStock", isListView).commit();
	}
	
	/**
	 * 读取自选股显示标记
	 * @param context
	 */
	public static boolean readMyStockFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		boolean myStockFlag = pushSf.getBoolean("myStock", true);
		return myStockFlag;
	}
	
	/**
	 * 写入第二个首次启动标记
	 * @param context
	 */
	public static void writeFirstFlag2(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		// isFirst2 is a key separate from isFirst, so the two first-launch flags are cleared
		// independently.
		pushSf.edit().putBoolean("isFirst2", false).commit();
	}
	
	/**
	 * 读取第二个首次启动标记
	 * @param context
	 */
	public static boolean readFirstFlag2(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(HEXUNGOLD,Context.MODE_PRIVATE);
		boolean isFirstFlag2 = pushSf.getBoolean("isFirst2", true);
		return isFirstFlag2;
	}

	/**
	 * 写推送的新闻ID
	 * @param context
	 * @param newsId 新闻Id
	 */
	public static void writePushNewsId(Context context, String newsId) 
	{
		// The id, the type and the three times are separate keys in pushNewsInfo, each overwritten
		// only by its own writer, so a key not rewritten keeps the value from an earlier push.
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		//NewsId
		edit.putString("newsId", newsId);
		edit.commit();
	}

	/**
	 * 读取推送的新闻ID
	 * @param context
	 * @return
	 */
	public static String readPushNewsId(Context context) 
	{
		String newsId = "";
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		// NewsId
		newsId = prefs.getString("newsId", "");
		return newsId;
	}
	
	/**
	 * 添加是否开启推送功能的标记
	 * @param context
	 */
	public static void writeNewsPushFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON,Context.MODE_PRIVATE);
		// Saves whatever PushNotificationUtil.isOpenPush holds at this moment, so that static has
		// to be set before the call.
		pushSf.edit().putBoolean("push_on", PushNotificationUtil.isOpenPush).commit();
	}
	
	/**
	 * 读取是否开启推送功能的标记
	 * @param context
	 */
	public static boolean readNewsPushFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON,Context.MODE_PRIVATE);
		// Reading overwrites the static flag from storage, defaulting to true, so an unsaved
		// change to isOpenPush is replaced on the next read.
		PushNotificationUtil.isOpenPush = pushSf.getBoolean("push_on", true);
		return PushNotificationUtil.isOpenPush;
	}
	
	/**
	* 保存时间段设置
	* @param context
	* @param times
	 */
	public static void writeTimes(Context context, String times) {
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		pushSf.edit().putString("times", times).commit();
	}
	
	/**
	 * 读取时间段设置
	 * 
	 * @param context
	 */
	public static String readTimes(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		// The default string is returned until writeTimes saves one; a saved value is returned
		// exactly as the caller wrote it.
		return pushSf.getString("times", "060000|040000");
	}
	
	
	/**
	 * 设置2g网是否是无图的FLAG
	 * @param context
	 */
	public static void write2gFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		// Saves PushNotificationUtil.isOpenPush2 under the nopic key; read2gFlag loads it back
		// into that same static, defaulting to false.
		pushSf.edit().putBoolean("nopic", PushNotificationUtil.isOpenPush2).commit();
	}
	
	/**
	 * 读取2g网的用户设置
	 * @param context
	 */
	public static boolean read2gFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		PushNotificationUtil.isOpenPush2 = pushSf.getBoolean("nopic", false);
		return PushNotificationUtil.isOpenPush2;
	}
	
	
	/**
	 * 写刷新标记
	 * @param context
	 * @param refresh
	 */
	public static void writeRefreshFlag(Context context ,int refresh){
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		pushSf.edit().putInt("refresh", refresh).commit();
	}
	public static int readRefreshFlag(Context context){
		SharedPreferences pushSf = context.getSharedPreferences(NOPIC,Context.MODE_PRIVATE);
		// 1 is returned when no refresh value has been written.
		return pushSf.getInt("refresh", 1);
	}
	
	/**
	 * 读取推送周大事time
	 * @param context
	 * @return
	 */
	public static String readPushNewsWeekEventTime(Context context) 
	{
		String weekEventTime = "";
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		// WeekEventTime
		weekEventTime = prefs.getString("weekEventTime", "");
		return weekEventTime;
	}
	
	/**
	 * 写推送的周大事Time
	 * @param context
	 * @param weekEventTime 周大事时间
	 */
	public static void writePushNewsWeekEventTime(Context context, String weekEventTime) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// WeekEventTime
		edit.putString("weekEventTime", weekEventTime);
		edit.commit();
	}
	
	/**
	 * 读取推送周大数据time
	 * @param context
	 * @return
	 */
	public static String readPushNewsWeekDataTime(Context context) 
	{
		String weekEventTime = "";
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		// WeekDataTime
		weekEventTime = prefs.getString("weekDataTime", "");
		return weekEventTime;
	}
	
	/**
	 * 写推送的周大数据Time
	 * @param context
	 * @param weekDataTime 周大数据时间
	 */
	public static void writePushNewsWeekDataTime(Context context, String weekDataTime) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// WeekDataTime
		edit.putString("weekDataTime", weekDataTime);
		edit.commit();
	}
	
	/**
	 * 读取推送的每日新闻Time
	 * @param context
	 * @return
	 */
	public static String readPushNewsDayTime(Context context) 
	{
		String dayTime = "";
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		// DayTime
		dayTime = prefs.getString("dayTime", "");
		return dayTime;
	}
	
	/**
	 * 写推送的每日新闻Time
	 * @param context
	 * @param dayTime 每日新闻时间
	 */
	public static void writePushNewsDayTime(Context context, String dayTime) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		//DayTime
		edit.putString("dayTime", dayTime);
		edit.commit();
	}

	/**
	 * 读取推送的类型
	 * @param context
	 * @return 0为新闻推送；1为周大事；2为每日大事；3为列表跳转
	 */
	public static int readPushNewsType(Context context) 
	{
		int newsType = -1;
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		// 0为新闻推送；1为周大事；2为每日大事；3为列表跳转；4为精灵行情；5为模拟投资；6为WEB；
		newsType = prefs.getInt("newsType", -1);
		return newsType;
	}

	/**
	 * 写推送的类型
	 * @param context
	 * @param newsType 0为新闻推送；1为周大事；2为每日大事；3为列表跳转
	 */
	public static void writePushNewsType(Context context, int newsType) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferencesPushFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// 0为新闻推送；1为周大事；2为每日大事；3为列表跳转；4为精灵行情；5为模拟投资；6为WEB；
		edit.putInt("newsType", newsType);
		edit.commit();
	}

	/**
	 * 写微博关注标记
	 * @param context
	 * @param type
	 * @param isFollow
	 */
	public static void writeWeiboDoFollow(Context context,int type,boolean isFollow){
		// Uses its own weibo_follow file; unlike the token methods, type 2 has a key here.
		SharedPreferences prefs = context.getSharedPreferences("weibo_follow",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Unknown types write nothing.
		switch(type){
		case 0:
			edit.putBoolean("sina", isFollow);
			break;
		case 1:
			edit.putBoolean("tencent", isFollow);
			break;
		case 2:
			edit.putBoolean("talrilia", isFollow);
			break;
		}
		edit.commit();
	}
	
	public static boolean readWeiboDoFollow(Context context,int type){
		// Unknown types and flags never written both yield false.
		boolean f = false;
		SharedPreferences prefs = context.getSharedPreferences("weibo_follow",Context.MODE_PRIVATE);
		switch(type){
		case 0:
			f = prefs.getBoolean("sina", false);
			break;
		case 1:
			f = prefs.getBoolean("tencent", false);
			break;
		case 2:
			f = prefs.getBoolean("talrilia", false);
			break;
		}
		return f;
	}

	/**
	 * 获取离线更新时间，未记录时返回当前时间并置isHaveMill为false
	 * @param context
	 * @return
	 */
	public static long readSharedPreferences4(Context context) 
	{
		SharedPreferences prefs = context.getSharedPreferences(preferencesFileName4,Context.MODE_PRIVATE);
		// The current time serves as the default: if getLong returns exactly that value, no mill
		// was stored, the flag is cleared and that same time is returned to the caller.
		long temp = System.currentTimeMillis();
		long value = prefs.getLong("mill", temp);
		if(value==temp){
			isHaveMill = false;
		}
		return value;
	}
	
	/**
	 * 记录白昼模式和夜间模式
	 * @param context
	 * @param modeFlag
	 */
	public static void writeDayNightMode(Context context,int modeFlag) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceDayNightFile,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Stored as a string, not an int; getDayNightMode parses it back, so the file and key
		// names here and there must match.
		edit.putString("daynightmode", String.valueOf(modeFlag));
		edit.commit();
	}
	/**
	 * 获取白昼模式和夜间模式
	 * @return
	 */
	public static int getDayNightMode() {
		// Reads through the static ResourceManagerUtils.activity instead of a passed context, so
		// that field must be set or a NullPointerException follows; "1" applies when nothing is
		// stored, and a stored non-numeric string throws NumberFormatException.
		String mode = ResourceManagerUtils.activity.getSharedPreferences(preferenceDayNightFile,	Context.MODE_PRIVATE).
				getString("daynightmode", "1");
		return Integer.valueOf(mode);
	}
	/**
	 * 写推送相关键值
	 */
	public void writeHpush(Context context, String key, String value) 
	{
		// Writes any key and value the caller gives into the hexunpush file; unlike the static
		// methods, it needs an instance of this class.
		SharedPreferences prefs = context.getSharedPreferences("hexunpush",	Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
