/*
 * Serves a seeded random 100 KB body as the update package from a local HttpServer, then checks
 * the download dialog. Its bar's maximum comes from the size before the body arrives, and at the
 * end the dialog closes and an install intent points to a copy equal byte for byte. A path the
 * server does not serve must end in the error dialog.
 */
package com.talrilia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;
import com.talrilia.metal.R;

/** 升级包下载：进度对话框、下载、安装；失败时的提示 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDialogUtilsTest {

	private HttpServer server;
	private final byte[] apk = new byte[100 * 1024];
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Seed 1 gives the same bytes on every run.
		new Random(1).nextBytes(apk);
		// Port 0 takes any free port; url reads back the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/TalriliaGold.apk", exchange -> {
			// Sent for HEAD too, so the size is known without the body.
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
			if ("HEAD".equals(exchange.getRequestMethod())) {
				// -1 means the reply has no body.
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(200, apk.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(apk);
				}
			}
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Idles the main looper between short sleeps so progress and the end of the download reach the
	 * dialog; gives up after 10 s and leaves the check to the caller.
	 */
	private static void waitWhileShowing(Dialog dialog) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (dialog.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void updateDownloadShowsTheSizeFirstThenInstallsTheWholeFile() throws Exception {
		new ApplicationDialogUtils().showDownLoadProgressDialog(activity, url("/app/TalriliaGold.apk"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progress);
		// Read right after the call, so the size must be known before the download runs.
		assertEquals(apk.length, progress.getMax());

		waitWhileShowing(dialog);
		assertFalse(dialog.isShowing());
		assertEquals(apk.length, progress.getProgress());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(install.getData().getPath());
		assertEquals("TalriliaGold.apk", saved.getName());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void failedDownloadShowsTheErrorDialog() throws Exception {
		// No context matches this path, so the server answers 404.
		new ApplicationDialogUtils().showDownLoadProgressDialog(activity, url("/app/missing.apk"));
		waitWhileShowing(ShadowDialog.getLatestDialog());
		assertEquals("文件下载失败，请重新再试!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
