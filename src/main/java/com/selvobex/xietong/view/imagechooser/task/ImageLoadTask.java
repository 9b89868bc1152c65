/*
 * Queries the media store off the main thread for each image's file path, sorted by modification
 * date with the newest first. Paths are put into buckets by the name of their parent folder in a
 * LinkedHashMap, so each folder's list stays newest first. onPostExecute then hands the list, or
 * null on failure, to the listener on the main thread.
 */
package com.selvobex.xietong.view.imagechooser.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.imagechooser.listener.OnTaskResultListener;
import com.selvobex.xietong.view.imagechooser.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 读取相册: lists the device's images from the media store, grouped by folder, newest first.
 * The listener gets an ArrayList of ImageGroup.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageGroup>> {

    private final Context mContext;
    private final OnTaskResultListener mListener;

    public ImageLoadTask(Context context, OnTaskResultListener listener) {
        // The application context is kept so that the running task holds no reference to the
        // calling activity.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    @Override
    protected ArrayList<ImageGroup> doInBackground(Void... params) {
        LinkedHashMap<String, ImageGroup> groups = new LinkedHashMap<String, ImageGroup>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped.
                if (path == null) {
                    continue;
                }
                // The key is the folder name alone, so folders with the same name in different
                // places end up in one group.
                String dirName = new File(path).getParentFile().getName();
                ImageGroup group = groups.get(dirName);
                if (group == null) {
                    group = new ImageGroup(dirName);
                    groups.put(dirName, group);
                }
                group.getImages().add(path);
            }
        } catch (RuntimeException e) {
            // Any runtime failure in the query or the loop is logged and becomes a null result,
            // and the finally block still closes the cursor.
            LogD.output("ImageLoadTask failed: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Map values keep insertion order, so the folders are listed in the order in which each
        // first appeared in the newest-first cursor.
        return new ArrayList<ImageGroup>(groups.values());
    }

    @Override
    protected void onPostExecute(ArrayList<ImageGroup> result) {
        if (mListener != null) {
            // success is true whenever a list came back, even an empty one, and false only after a
            // caught failure.
            mListener.onResult(result != null, result != null ? "ok" : "failed", result);
        }
    }
}
