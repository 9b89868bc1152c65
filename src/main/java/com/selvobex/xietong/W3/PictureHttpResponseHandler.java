package com.selvobex.xietong.W3;

import android.graphics.Bitmap;

/**
 * 
 * @ClassName: PictureHttpResponseHandler
 * @Description: use to download
 * 
 */

public class PictureHttpResponseHandler {
	/**
	 * Empty defaults. Failure passes only the Throwable, with no status code.
	 */
	public void onSuccess(Bitmap bmSuccess) {
	}

	public void onFailure(Throwable e) {
	}
}
