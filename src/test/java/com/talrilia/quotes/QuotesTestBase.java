package com.talrilia.quotes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.util.Utility;

/**
 * 行情各页测试的共同准备：后台替身已启动、应用已装好（TestSupport.install），数据服务如同主页面已绑定它；
 * 以及读取后台数据、列表行和图表视图所拿到的数据。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class QuotesTestBase {

	@Before
	public void setUpHost() throws Exception {
		TestSupport.startServer();
		ResourceManagerUtils.setLocalService(TestSupport.install());
		// 应用启动时（Splash）记下的设备信息；没有它时行情各页会回到启动页
		Utility.initDeviceInfo(RuntimeEnvironment.getApplication());
	}

	/** 后台替身对某命令的回复（测试用它算出应显示的内容） */
	static String server(String command, String query, String charset) throws Exception {
		InputStream in = new URL("http://127.0.0.1:18642/" + command + (query == null ? "" : "?" + query)).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), Charset.forName(charset));
	}

	/** 可滑动列表里的数据行列表 */
	static ListView rows(View slidableListView) {
		return (ListView) ((ViewGroup) slidableListView).getChildAt(1);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 交给图表视图的数据（TimeImageView / TimeImageView2 的 imageData） */
	static Object chartData(View chartView) {
		try {
			Field field = chartView.getClass().getDeclaredField("imageData");
			field.setAccessible(true);
			return field.get(chartView);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
