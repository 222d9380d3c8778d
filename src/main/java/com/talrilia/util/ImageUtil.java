/*
 * Handles images under the app cache: a folder path, MD5 names, download-once loading and JPEG
 * compression to a size limit.
 */
package com.talrilia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享图片的缓存：缓存目录、文件名、下载与压缩
 */
public class ImageUtil {

	/**
	 * @return 图片缓存目录，以分隔符结尾
	 */
	public static String getCacheImgPath(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		// Ends with the separator so a name, such as the md5 of an address, can be appended
		// directly.
		return dir.getAbsolutePath() + File.separator;
	}

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the string's hash code.
			return String.valueOf(str.hashCode());
		}
	}

	/**
	 * 先读缓存文件，没有时下载到缓存文件再读
	 */
	public static Bitmap loadImages(String cachePath, String url) throws Exception {
		File file = new File(cachePath);
		if (!file.exists()) {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			boolean complete = false;
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				complete = true;
			} finally {
				out.close();
				// A partial download is deleted, so the next call downloads again instead of
				// decoding a broken file.
				if (!complete) {
					file.delete();
				}
				in.close();
				connection.disconnect();
			}
		}
		// Returns whatever BitmapFactory decodes, which is null when the file is not a readable
		// image.
		return BitmapFactory.decodeFile(cachePath);
	}

	/**
	 * 压缩成不超过 maxKb 千字节的JPEG：先降质量，仍太大时缩小尺寸
	 */
	public static byte[] compressBitmap(Bitmap bitmap, float maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		while (true) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// The limit is in kilobytes of 1024 bytes.
			if (out.size() <= maxKb * 1024) {
				return out.toByteArray();
			}
			// Quality runs 90, 70, 50, 30; after that, each try halves the width and height at
			// quality 30.
			if (quality > 30) {
				quality -= 20;
			} else {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
						Math.max(1, bitmap.getHeight() / 2), true);
			}
		}
	}
}
