package com.selvobex.xietong.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selvobex.xietong.R;
import com.selvobex.xietong.util.PictureUtil;

/**
 * 图片显示：网络图片经Volley缓存加载，本地文件（file://）与资源图片（drawable://）直接显示
 */
public class ImageLoaderHelper {

	private static final String SCHEME_FILE = "file://";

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
		// A null view is ignored without error.
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			// For displayImage the default is 0, which leaves the view with no image.
			imageView.setImageResource(defaultImageResId);
		} else if (url.startsWith(PictureUtil.SCHEME_DRAWABLE)) {
			// The text after the scheme must be an integer resource id; otherwise parseInt throws.
			imageView.setImageResource(Integer.parseInt(url.substring(PictureUtil.SCHEME_DRAWABLE.length())));
		} else if (url.startsWith(SCHEME_FILE)) {
			imageView.setImageBitmap(decodeFile(url.substring(SCHEME_FILE.length()),
					imageView.getResources().getDisplayMetrics().widthPixels));
		} else {
			// The default image is shown both while loading and on error.
			AppGlobal.getInstance().getmImageLoader().get(url,
					ImageLoader.getImageListener(imageView, defaultImageResId, defaultImageResId));
		}
	}

	/**
	 * A photo read at full size would not fit in memory many times over: it is read halved until
	 * it is no wider than twice the given width.
	 */
	private static Bitmap decodeFile(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: a 4000 px photo on a 1080 px screen: 4000 > 2160 gives 2, then 2000 ≤ 2160
		// stops, so it is read 2000 px wide. An unreadable file leaves outWidth at -1, so the size
		// stays 1.
		while (options.outWidth / options.inSampleSize > width * 2) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
