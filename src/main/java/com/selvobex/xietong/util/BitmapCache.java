/*
 * Serves as Volley's in-memory image cache, keyed by request URL, holding bitmaps in a
 * least-recently-used map capped by total byte size.
 */
package com.selvobex.xietong.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 *
 * 图片缓存管理
 *
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighs each entry in bytes against the 10 MiB cap: a 100x100 ARGB_8888 bitmap
				// has 400 row bytes, so it costs 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

	}

	@Override
	public Bitmap getBitmap(String url) {
		LogD.output("~~ getBitmap:" + url + " ~~ " + mCache.get(url));
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		LogD.output("~~ putBitmap:" + url + " ~~ " + bitmap);
		mCache.put(url, bitmap);
	}

}
