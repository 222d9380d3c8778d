/*
 * Downloads one file from a URL to external storage and can pass it to the package installer. The
 * constructor blocks while a worker thread sends a HEAD request for the size and final name.
 * fileDownLoad then streams the body on another thread, reports progress, success or failure
 * through the handler, and sets saveFile, which installUpdateApk needs.
 */
package com.talrilia.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（升级安装包）
 * 消息：1 下载中，data的"size"为已下载字节数；2 下载完成；-1 下载失败
 */
public class FileDownLoaderUtil {

	private static final int TIMEOUT = 5000;

	private Handler handler;
	private String url;
	private String fileName;
	private int fileSize = 0;
	private File saveFile;

	/**
	 * 调用者随后马上要显示文件名和大小（多在主线程），所以这里先取文件信息：
	 * 请求放在子线程里（主线程不能联网），等它结束
	 */
	public FileDownLoaderUtil(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.fileName = getNameFromUrl(url);
		Thread infoThread = new Thread(new Runnable() {
			public void run() {
				requestFileInfo();
			}
		});
		infoThread.start();
		try {
			// Waits up to twice TIMEOUT. If the HEAD request is still running, the constructor
			// returns with the name taken from the URL and size 0, and the worker may change both
			// later.
			infoThread.join(TIMEOUT * 2);
		} catch (InterruptedException e) {
		}
	}

	public String getFileName() {
		return fileName;
	}

	/** 文件字节数，取不到时为0 */
	public int getFileSize() {
		return fileSize;
	}

	/** 在子线程中下载，进度与结果发给handler */
	public void fileDownLoad() {
		new Thread(new Runnable() {
			public void run() {
				downLoad();
			}
		}).start();
	}

	/** 打开系统安装界面安装下载好的安装包 */
	public void installUpdateApk(Activity activity) {
		if (saveFile == null || !saveFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private void requestFileInfo() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// HEAD returns headers only, so the size is learned without downloading the body; a
			// missing length of -1 is stored as 0.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = Math.max(conn.getContentLength(), 0);
				// 跳转后的地址才带真正的文件名
				String name = getNameFromUrl(conn.getURL().toString());
				// A final URL that ends in a slash gives an empty name, so the earlier name is
				// kept.
				if (name.length() > 0) {
					fileName = name;
				}
			}
		} catch (Exception e) {
			LogUtils.e("FileDownLoaderUtil", "requestFileInfo " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void downLoad() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Any existing file with the same name is overwritten.
			saveFile = new File(getSaveDir(), fileName);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT * 3);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode());
			}
			// Uses this response's length when the HEAD request gave none.
			if (fileSize <= 0) {
				fileSize = Math.max(conn.getContentLength(), 0);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[8192];
			int downLoadSize = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downLoadSize += len;
				// A message is sent after every read, so the handler gets many what=1 messages,
				// each carrying the running byte total.
				sendMessage(1, downLoadSize);
			}
			// Closed before the success message so the file is complete when the handler sees
			// what=2. Nulling it keeps finally from closing it again.
			out.close();
			out = null;
			sendMessage(2, downLoadSize);
		} catch (Exception e) {
			LogUtils.e("FileDownLoaderUtil", "fileDownLoad " + e.getMessage());
			// A partial file is removed on any failure, so a later installUpdateApk finds nothing
			// and returns.
			if (saveFile != null) {
				saveFile.delete();
			}
			sendMessage(-1, 0);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendMessage(int what, int size) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("size", size);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * 保存目录：SD卡根目录，removeOldApk 从这里删除旧的安装包
	 */
	private static File getSaveDir() {
		return Environment.getExternalStorageDirectory();
	}

	/** 地址最后一段，不含参数，如 http://x/app/TalriliaGold.apk?a=1 得 TalriliaGold.apk */
	private static String getNameFromUrl(String url) {
		String path = url;
		int index = path.indexOf('?');
		if (index >= 0) {
			path = path.substring(0, index);
		}
		// With no slash, lastIndexOf gives -1 and the whole string is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
