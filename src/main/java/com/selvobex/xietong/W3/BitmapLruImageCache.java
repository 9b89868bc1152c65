package com.selvobex.xietong.W3;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.selvobex.xietong.util.LogD;

/**
 * 将图片放入内存中的LRU
 * 这里继承了ImageLoader.ImageCache,所以必须实现下面两个方法
 * public Bitmap getBitmap(String url){};
 * public void putBitmap(String url, Bitmap bitmap){};
 */
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruImageCache(int maxSize) {
		super(maxSize);
	}
	@Override
	protected int sizeOf(String key, Bitmap value) {
		//在每次存入缓存时调用。
		//这里可以指定所存储图片的大小，这肯定比指定键值对的个数要合理。
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		//从内存缓存中读取
		Bitmap bitmap = null;
		// A null or empty URL is a cache miss and no lookup is made.
		if (url != null && !"".equals(url)) {
			LogD.output("Retrieved item from Mem Cache");
			bitmap = get(getCacheKey(url));
		}
		return bitmap;
	}
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		//这里完成具体将bitmap存入缓存的方法
		if (url != null && !"".equals(url) && bitmap != null) {
			LogD.output("Added item to Mem Cache");
			//向缓存中放指定的位图
			put(getCacheKey(url), bitmap);
		}
	}
	//获取Cache中存储对应Bitmap时的键值
	private String getCacheKey(String url){
		// Entries are keyed by the full URL, so distinct URLs never share one
		// entry.
		return url;
	}
}
