package com.selvobex.xietong.app.workcircle.newshare.adapter;

import android.content.Context;

import com.selvobex.xietong.util.LogD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 草稿图片缓存: copies of the images chosen for a share, kept in the app's cache folder so an
 * unsent share can be resumed with its images.
 */
public class DraftImageCacheHelper {

    private static DraftImageCacheHelper instance;
    private File cacheDir;

    private DraftImageCacheHelper(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "draftImages");
        cacheDir.mkdirs();
    }

    public static synchronized DraftImageCacheHelper getInstanse(Context context) {
        if (instance == null) {
            instance = new DraftImageCacheHelper(context);
        }
        return instance;
    }

    /**
     * 缓存的图片，按加入的先后排列
     */
    public File[] getAllCacheImages() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public void deleteAllImages() {
        for (File file : getAllCacheImages()) {
            file.delete();
        }
    }

    /**
     * 复制一张图片到缓存
     *
     * @return the copy, or null when the image can't be read
     */
    public File cacheImage(String path) {
        File source = new File(path);
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + source.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return target;
        } catch (IOException e) {
            LogD.output("DraftImageCacheHelper cacheImage failed: " + path);
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
