package com.fedorvlasov.lazylist;

import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * Stand-in for LazyList's MemoryCache: the bitmaps ImageLoader (stand-in) has loaded, by URL; it
 * keeps the most recently used ones, up to a fixed count.
 */
public class MemoryCache {
	/**
	 * Caps the count; LazyList's cache caps total bitmap bytes.
	 */
	private static final int MAX_ENTRIES = 40;

	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	public synchronized Bitmap get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
