package backend;

import static backend.QuotesBackendTest.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;

import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.FeedbackPackage;
import com.talrilia.com.data.request.HXWeiboSharePackage;
import com.talrilia.com.data.request.HuaweiPushRegisterPackage;
import com.talrilia.com.data.request.LoginPackage;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.com.data.request.SoftwareUpdate;
import com.talrilia.data.resolver.impl.FeedbackDataContext;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.data.resolver.impl.UserLogin;
import com.talrilia.metal.R;
import com.talrilia.network.Network;
import com.talrilia.util.Utility;

/** The account and app commands of the backend stand-in, read by the app's own packages and parsers. */
@RunWith(RobolectricTestRunner.class)
public class AccountBackendTest {

	private BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	/** user 1001 of data/users.txt after login */
	private static UserLogin user() {
		UserLogin user = new UserLogin();
		user.setId("1001");
		user.setName("张金生");
		user.setState("1");
		user.setToken("tk1001a7f3c9");
		user.setSnapcookie("snap1001e52b");
		user.setStatecookie("state1001c08d");
		return user;
	}

	@Test
	public void loginChecksTheCookiesAndDecodesTheGbkName() throws Exception {
		UserLogin cookies = new UserLogin();
		cookies.setSnapcookie("snap1001e52b");
		cookies.setStatecookie("state1001c08d");
		Utility.userinfo = cookies;
		UserLogin in = (UserLogin) fetch(new LoginPackage(R.string.COMMAND_LOGIN)).get(0);
		assertEquals("1", in.getState());
		assertEquals("张金生", in.getName());
		assertEquals("tk1001a7f3c9", in.getToken());

		cookies.setStatecookie("expired");
		Utility.userinfo = cookies;
		assertEquals("-1", ((UserLogin) fetch(new LoginPackage(R.string.COMMAND_LOGIN)).get(0)).getState());
	}

	@Test
	public void watchListMergesAtLoginAndFollowsAddDeleteAndClear() throws Exception {
		Utility.userinfo = user();
		Utility.shareStockRecent.clear();
		Utility.shareStockRecent.add(LocalStockData.createInstance("USDX,美元指数,7,1,2000-01-01 00:00:00,2099-12-31 23:59:59"));
		// the server keeps AUTD,EURUSD for this user; the local USDX joins them
		assertEquals("AUTD,EURUSD,USDX,", fetch(new MyGoodsManage(R.string.COMMAND_GET_MYGOODS, "1")).get(0));
		fetch(new MyGoodsManage(R.string.COMMAND_ADD_MYGOODS, "sliver", "1"));
		fetch(new MyGoodsManage(R.string.COMMAND_DEL_MYGOODS, "AUTD", "1"));
		assertEquals("EURUSD,USDX,SLIVER,", fetch(new MyGoodsManage(R.string.COMMAND_GET_MYGOODS, "1")).get(0));
		assertEquals("EMPTYCHOICE", fetch(new MyGoodsManage(R.string.COMMAND_DELALL_MYGOODS, "code=EURUSD,USDX,SLIVER,", "1")).get(0));
	}

	@Test
	public void updateRecordFeedbackAndPushRegisterAreServedAndRecorded() throws Exception {
		SoftwareUpdate update = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
		Network.processPackage(update);
		String[] record = CommonUtils.split((String) update.getData(), "$|");
		assertEquals("1.0.0", record[0]);
		HttpURLConnection apk = (HttpURLConnection) new URL(record[2]).openConnection();
		assertEquals(Files.size(BackendServer.DATA.resolve("apk/TalriliaGold.apk")), apk.getContentLengthLong());
		apk.getInputStream().close();
		server.setVersion("1.1.0");
		Network.processPackage(update);
		assertTrue(((String) update.getData()).startsWith("1.1.0$|"));
		server.setVersion("1.0.0");

		assertEquals("success", ((FeedbackDataContext) fetch(new FeedbackPackage(R.string.COMMAND_FEEDBACK, "行情不刷新", "a@b.c")).get(0)).getFeedBackResult());
		List<Map<String, String>> feedback = server.feedback();
		assertEquals("行情不刷新", feedback.get(feedback.size() - 1).get("content"));
		assertEquals("failed", ((FeedbackDataContext) fetch(new FeedbackPackage(R.string.COMMAND_FEEDBACK, "", "a@b.c")).get(0)).getFeedBackResult());

		HuaweiPushRegisterPackage register = new HuaweiPushRegisterPackage(R.string.COMMAND_HUAWEI_PUSH_REGISTER, "disabled");
		register.setAppname("示例贵金属");
		register.setDeviceuid("device-7");
		register.setDevicetoken("jpush-42");
		Network.processPackage(register);
		assertEquals(200, register.getState());
		assertArrayEquals(new String[] { "jpush-42", "disabled" }, server.pushDevices.get("device-7"));
	}

	@Test
	public void weiboShareTakesTheMultipartPostAndRefusesARepeat() throws Exception {
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertTrue(((String) fetch(new HXWeiboSharePackage(R.string.COMMAND_WEIBO_SHARE, user(), "金价收涨，关注非农", picture))
				.get(0)).endsWith("微博分享成功"));
		assertTrue(((String) fetch(new HXWeiboSharePackage(R.string.COMMAND_WEIBO_SHARE, user(), "金价收涨，关注非农", null))
				.get(0)).endsWith("微博分享失败, 分享内容重复"));
		String[] post = server.sharedPosts().get(server.sharedPosts().size() - 1);
		assertEquals("金价收涨，关注非农", post[1]);
		assertTrue(Integer.parseInt(post[2]) > 0);

		fetch(new HXWeiboSharePackage(R.string.COMMAND_WEIBO_FOLLOW_CREAT, user()));
		assertEquals("true", fetch(new HXWeiboSharePackage(R.string.COMMAND_WEIBO_FOLLOW_SHOW, user())).get(0));
	}
}
