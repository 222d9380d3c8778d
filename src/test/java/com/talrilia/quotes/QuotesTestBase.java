package com.talrilia.quotes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.Utility;

/**
 * The quotes screens' common start: the backend stand-in, the data service, the app's statics as a
 * fresh process has them, and the product dictionary as Splash loads it. A logged-in user is user
 * 1001 of stubs/backend/data/users.txt.
 */
abstract class QuotesTestBase {

	static final String TOKEN = "tk1001a7f3c9";

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@Before
	public void freshApp() {
		Context app = RuntimeEnvironment.getApplication();
		ResourceManagerUtils.setLocalService(TestSupport.bindDataService());
		// 进程里的静态状态（同一 JVM 的上一个测试会留下）
		Utility.DEVICE = "robolectric";
		Utility.DEVICEID = "000000000000000";
		Utility.shareStockRecent.clear();
		GridActivity.isMoveToGrid = true;
		GridActivity.mystockdatalist.clear();
		GridActivity.stockList.clear();
		GridActivity.isOnresumeRun = false;
		GridActivity.isBasecode2Run = false;
		GridActivity.isUtilRun = false;
		GridActivity.isGetgoodsRun = false;
		ForexBaseInfoUtil.forexListnewl.clear();
		ForexBaseInfoUtil.forexListnewlsString = "";
		// 无登录用户
		SharedPreferencesManager.readUser(app, "user_info");
	}

	/** The product dictionary as Splash leaves it at start-up. */
	static void loadDictionary() {
		new ForexBaseInfoUtil().updateStockBaseInfoFromService();
	}

	/** Logs user 1001 in as LoginActivity leaves it: the user saved with state 1. */
	static void login() {
		UserLogin user = new UserLogin();
		user.setId("1001");
		user.setName("张金生");
		user.setToken(TOKEN);
		user.setSnapcookie("snap1001e52b");
		user.setStatecookie("state1001c08d");
		user.setState("1");
		SharedPreferencesManager.writeUser("user_info", user);
		SharedPreferencesManager.readUser(RuntimeEnvironment.getApplication(), "user_info");
	}

	/** Asks the backend stand-in directly (GET, or POST with user 1001's token when a body is given). */
	static String backend(String command, String body, String charset) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18642/" + command).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Cookie", "userToken=" + TOKEN);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), Charset.forName(charset));
	}

	/** User 1001's watch list on the server ("A,B," or EMPTYCHOICE). */
	static String serverWatchList() throws Exception {
		return backend("get_mygoods", "ActionRoller=Login&LocalChoice=", "GBK");
	}

	/** Puts user 1001's watch list on the server to these codes. */
	static void setServerWatchList(String codes) throws Exception {
		backend("delall_mygoods", "ActionRoller=Clear&LocalChoice=", "GBK");
		if (!codes.isEmpty()) {
			backend("add_mygoods", "ActionRoller=Add&LocalChoice=" + codes, "GBK");
		}
	}

	/** Saves the local watch list (prefs ZXG) as the app keeps it: "code,name,market,haschart,bgtime,endtime;…". */
	static void saveLocalWatchList(String... rows) {
		RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", Context.MODE_PRIVATE).edit()
				.putString("ZXG_STR", String.join(";", rows)).commit();
	}
}
