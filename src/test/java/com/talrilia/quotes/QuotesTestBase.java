/*
 * Shared setup and helpers for the quote screen tests. Before each test, setUpHost starts the stub
 * backend, installs the app's local service and clears the static state of the grid, watch list
 * and dictionary. The helpers query the stub backend over HTTP, either anonymously or with the
 * signed-in user's token, and set or read that user's server watch list. Others write the local
 * watch list, read rows from the nested list views, and read the data handed to a chart view
 * through reflection.
 */
package com.talrilia.quotes;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.Utility;

/**
 * 行情各页测试的共同准备：后台替身已启动、应用已装好（TestSupport.install），数据服务如同主页面已绑定它，
 * 进程里的静态状态如同新启动（同一 JVM 的上一个测试会留下）；以及读取后台数据、列表行和图表视图所拿到的数据。
 * 登录用户是 stubs/backend/data/users.txt 的 1001。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class QuotesTestBase {

	/**
	 * The token is the third element of TestSupport.USER.
	 */
	static final String TOKEN = TestSupport.USER[2];

	@Before
	public void setUpHost() throws Exception {
		// The server is started before install and the service bound before the static fields are
		// reset, so the reset values are the ones the test sees.
		TestSupport.startServer();
		ResourceManagerUtils.setLocalService(TestSupport.install());
		TestSupport.afterSplash();
		Utility.shareStockRecent.clear();
		// The move flag is set to true and the run-once flags to false, so each GridActivity
		// behaves as on first start.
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
		SharedPreferencesManager.readUser(RuntimeEnvironment.getApplication(), "user_info");
	}

	/** 后台替身对某命令的回复（测试用它算出应显示的内容） */
	static String server(String command, String query, String charset) throws Exception {
		// A null query adds no "?" to the URL.
		return TestSupport.ask(TestSupport.BACKEND + command + (query == null ? "" : "?" + query), null, null, charset);
	}

	/** 后台外汇命令的 JSON（去掉外面的 "(" 与 ");"） */
	static JSONObject forexJson(String command, String query) throws Exception {
		String body = server(command, query, "GBK");
		// Drops the first character and the last two, so "({…});" becomes "{…}"; a reply shorter
		// than three characters throws.
		return new JSONObject(body.substring(1, body.length() - 2));
	}

	/** 外汇行的最新价：价格除以权重，按列表与报价头的四位小数 */
	static String price(JSONArray row) throws Exception {
		// Column 3 divided by column 0, to four decimals, e.g. 12345 over 10000 gives "1.2345".
		return new DecimalFormat("0.0000").format(row.getDouble(3) / row.getDouble(0));
	}

	/** 可滑动列表里的数据行列表 */
	static ListView rows(View slidableListView) {
		// Child 1 of the slidable view is taken as the data list; any other child type throws
		// ClassCastException.
		return (ListView) ((ViewGroup) slidableListView).getChildAt(1);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 交给图表视图的数据（TimeImageView / TimeImageView2 的 imageData） */
	static Object chartData(View chartView) {
		try {
			// getDeclaredField only sees fields declared on the runtime class itself; any failure
			// is rethrown unchecked so a waitFor predicate can use it.
			Field field = chartView.getClass().getDeclaredField("imageData");
			field.setAccessible(true);
			return field.get(chartView);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 品种字典，如同 Splash 启动时更新后的样子 */
	static void loadDictionary() {
		// The same dictionary update that Splash runs.
		new ForexBaseInfoUtil().updateStockBaseInfoFromService();
	}


	/** 以用户 1001 的 token 向后台替身 POST */
	static String postAsUser(String command, String body) throws Exception {
		// The token goes in the query string and the body is posted, with the reply read as GBK.
		return TestSupport.ask(TestSupport.BACKEND + command, "userToken=" + TOKEN, body, "GBK");
	}

	/** 服务器上用户 1001 的自选（"A,B," 或 EMPTYCHOICE） */
	static String serverWatchList() throws Exception {
		return postAsUser("get_mygoods", "ActionRoller=Login&LocalChoice=");
	}

	/** 把服务器上用户 1001 的自选设为这些代码 */
	static void setServerWatchList(String codes) throws Exception {
		// Clears first, so the server list holds exactly the given codes; an empty string skips
		// the add and leaves EMPTYCHOICE.
		postAsUser("delall_mygoods", "ActionRoller=Clear&LocalChoice=");
		if (!codes.isEmpty()) {
			postAsUser("add_mygoods", "ActionRoller=Add&LocalChoice=" + codes);
		}
	}

	/** 本地自选（prefs ZXG），格式如应用所存："code,name,market,haschart,bgtime,endtime;…" */
	static void saveLocalWatchList(String... rows) {
		// Rows are joined with ";" and commit writes them synchronously, so they are in place
		// before any activity reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", Context.MODE_PRIVATE).edit()
				.putString("ZXG_STR", String.join(";", rows)).commit();
	}
}
