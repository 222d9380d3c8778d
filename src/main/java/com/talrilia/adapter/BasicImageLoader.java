/*
 * Loads bitmaps by URL for list rows. loadBitmap answers from a per-instance soft-reference cache,
 * or else queues a download on a pool of three threads shared by every instance and returns null
 * at once. A non-null result is cached, and the result is always handed to the callback on the
 * main thread, so a null return means the image is pending.
 */
package com.talrilia.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.talrilia.util.LogUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片的异步加载：内存缓存，后台下载，下载完在主线程回调
 */
public class BasicImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 有缓存时直接返回；否则返回null，在后台下载，完成后（失败时图片为null）回调
	 */
	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference != null) {
				Bitmap bitmap = softReference.get();
				// Soft references can be cleared by the garbage collector and bitmaps can be
				// recycled; either case falls through to a new download.
				if (bitmap != null && !bitmap.isRecycled()) {
					return bitmap;
				}
			}
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap loadImageFromUrl(String imageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			// Connect and read each time out after 10 seconds; a failure is logged and yields
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.e("BasicImageLoader", imageUrl + " " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
