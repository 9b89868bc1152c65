package com.selvobex.xietong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片地址与图片文件处理
 */
public class PictureUtil {

    /** 服务器返回的相对图片地址以此为根 */
    private static final String PICTURE_BASE_URL = "http://" + IDs.WJBBASE_URL + "/";

    public static final String SCHEME_DRAWABLE = "drawable://";

    /**
     * 相对地址转为完整地址："upload/a.jpg" 和 "/upload/a.jpg" 都得到 "http://<WJBBASE_URL>/upload/a.jpg"。
     * 空值和已带协议的地址（http://、file://、drawable://）原样返回。
     */
    public static String conversionPictureURL(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return PICTURE_BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * 资源图片的地址，ImageLoaderHelper 按 drawable:// 直接显示该资源
     */
    public static String getDrawableURL(int resId) {
        return SCHEME_DRAWABLE + resId;
    }

    /**
     * 按照片的EXIF方向把图片转正并写回原文件；方向为0时文件不变
     */
    public static void picRotate(String path) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogD.output("picRotate failure: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogD.output("readPictureDegree failure: " + e.getMessage());
            return 0;
        }
    }
}
