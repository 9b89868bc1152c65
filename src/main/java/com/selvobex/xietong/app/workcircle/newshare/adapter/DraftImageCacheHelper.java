package com.selvobex.xietong.app.workcircle.newshare.adapter;

import android.content.Context;

import com.selvobex.xietong.util.LogD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 草稿图片缓存: copies of the images chosen for a share, kept in the app's cache folder so an
 * unsent share can be resumed with its images.
 */
public class DraftImageCacheHelper {

    private static DraftImageCacheHelper instance;
    private File cacheDir;
    private File shownDir;

    private DraftImageCacheHelper(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "draftImages");
        cacheDir.mkdirs();
        shownDir = new File(context.getApplicationContext().getCacheDir(), "draftImagesShown");
        shownDir.mkdirs();
    }

    public static synchronized DraftImageCacheHelper getInstanse(Context context) {
        if (instance == null) {
            instance = new DraftImageCacheHelper(context);
        }
        return instance;
    }

    /**
     * 缓存的图片，按加入的先后排列. They are handed out as copies: removing an image from the share
     * empties the cache before the images left are cached again from what the screen shows.
     */
    public File[] getAllCacheImages() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        for (File old : shownDir.listFiles()) {
            old.delete();
        }
        List<File> shown = new ArrayList<File>();
        for (File file : files) {
            File copy = copy(file, new File(shownDir, file.getName()));
            if (copy != null) {
                shown.add(copy);
            }
        }
        return shown.toArray(new File[shown.size()]);
    }

    public void deleteAllImages() {
        File[] files = cacheDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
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
        return copy(source, new File(cacheDir, System.currentTimeMillis() + "_" + source.getName()));
    }

    private File copy(File source, File target) {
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
            LogD.output("DraftImageCacheHelper copy failed: " + source);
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
