/*
 * Wraps the image loader so the two-argument get hands the caller's listener to an inner listener,
 * which passes every error and response on to it unchanged. The loader and cache behaviour come
 * from the superclass; the wrapper only sits between the request and the caller.
 */
package com.selvobex.xietong.W3;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderRequest extends ImageLoader {

	/**
	 * 构造函数
	 * @param queue
	 * @param imageCache
	 */
	public ImageLoaderRequest(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * get函数
	 * @param requestUrl
	 * @param listener
	 */
	@Override
	public ImageContainer get(String requestUrl, final ImageListener listener) {
		return super.get(requestUrl, new ImageLoaderRequestListener(listener));
	}

	/**
	 * 请求监听器
	 *
	 */
	public class ImageLoaderRequestListener implements ImageListener {
		private ImageListener mListener = null;
		
		/**
		 * 构造函数
		 * @param listener
		 */
		public ImageLoaderRequestListener(final ImageListener listener) {
			mListener = listener;

		}

		/**
		 * 错误处理函数
		 * @param error
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			// The null check lets get be called with a null listener: the result is simply dropped
			// instead of throwing.
			if (mListener != null) {
				mListener.onErrorResponse(error);
			}
		}

		/**
		 * 回复成功执行函数
		 */
		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			if (response.getBitmap() != null) {

			}
			if (mListener != null) {
				mListener.onResponse(response, isImmediate);
			}
		}

	}
}
