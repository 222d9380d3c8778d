package com.fedorvlasov.lazylist;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Stand-in for LazyList's ImageLoader (not served by Maven Central): DisplayImage shows a cached
 * bitmap at once; otherwise it downloads the URL (HttpURLConnection) and decodes it (BitmapFactory)
 * off the main thread, keeps it in the MemoryCache and sets it on the ImageView back on the main
 * looper, unless the view has been given another URL meanwhile.
 */
public class ImageLoader {
	private final MemoryCache memoryCache = new MemoryCache();
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored and nothing is kept on disk, unlike LazyList, whose loader also
	 * caches images in files.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setInstanceFollowRedirects(true);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
