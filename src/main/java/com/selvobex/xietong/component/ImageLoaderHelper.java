package com.selvobex.xietong.component;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selvobex.xietong.R;

/**
 * 图片显示：网络图片经Volley缓存加载，本地文件（file://）与资源图片（drawable://）直接显示
 */
public class ImageLoaderHelper {

	private static final String SCHEME_FILE = "file://";
	private static final String SCHEME_DRAWABLE = "drawable://";

	/**
	 * 显示头像，无头像或加载失败时显示默认头像
	 */
	public static void displayImageAvatar(String url, ImageView imageView) {
		display(url, imageView, R.mipmap.default_avatar);
	}

	public static void displayImage(String url, ImageView imageView) {
		display(url, imageView, 0);
	}

	private static void display(String url, ImageView imageView, int defaultImageResId) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultImageResId);
		} else if (url.startsWith(SCHEME_DRAWABLE)) {
			imageView.setImageResource(Integer.parseInt(url.substring(SCHEME_DRAWABLE.length())));
		} else if (url.startsWith(SCHEME_FILE)) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(url.substring(SCHEME_FILE.length())));
		} else {
			AppGlobal.getInstance().getmImageLoader().get(url,
					ImageLoader.getImageListener(imageView, defaultImageResId, defaultImageResId));
		}
	}
}
