/*
 * Downloads a file over HTTP on a background thread into a document folder under the save path,
 * then on the main thread opens it in another app through a FileProvider content Uri and an
 * ACTION_VIEW intent. doInBackground returns the saved File or null, and onPostExecute branches on
 * that result: null shows a failure toast, otherwise a viewer is started. Run it as execute(url,
 * fileName); both arguments are required.
 */
package com.selvobex.xietong.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.selvobex.xietong.common.lazyload.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 下载附件到本地并用系统中能打开该类型文件的应用打开
 * <p>
 * execute(文件URL, 保存的文件名)，例如 execute("http://host/work/attachment/42", "方案.pdf")
 */
public class SaveDocumentTask extends AsyncTask<String, Void, File> {

    /**
     * Every task writes into this one subfolder, so a second download with the same file name
     * overwrites the first.
     */
    private static final String DOCUMENT_FOLDER = "document";

    /**
     * Used only in onPostExecute, to build the FileProvider authority and to start the viewer.
     */
    private final Context mContext;

    public SaveDocumentTask(Context context) {
        this.mContext = context;
    }

    /**
     * 文件保存在通用文件目录的 document 下，同名文件被覆盖；下载失败时返回null并删去残留
     */
    @Override
    protected File doInBackground(String... params) {
        String fileUrl = params[0];
        File dir = new File(FileManager.getSaveFilePath(), DOCUMENT_FOLDER);
        // The mkdirs result is ignored: if the folder cannot be made, the FileOutputStream below
        // throws and the catch returns null.
        dir.mkdirs();
        // params[1] is used as given for the file name, so its extension later decides the MIME
        // type.
        File file = new File(dir, params[1]);
        LogD.output("SaveDocumentTask download " + fileUrl + " to " + file.getPath());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(fileUrl).openConnection();
            // getResponseCode sends the request. Any other status ends the task with null before
            // the file is opened, so there is nothing to delete.
            if (conn.getResponseCode() != IDs.HTTP_STATUS_SUCCESS) {
                LogD.output("SaveDocumentTask http status " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // The finally closes both streams even when a read or write throws; the exception
            // still reaches the outer catch.
            try {
                // Copies in 8 KB chunks and writes only len bytes of each, so a short last chunk
                // is not padded; read returns -1 at the end of the stream.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            LogD.output("SaveDocumentTask failure: " + e.getMessage());
            // Removes a partly written file so a failed download leaves no truncated document
            // behind.
            file.delete();
            return null;
        } finally {
            // Runs on success, on failure and on the early status return alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtil.showMessage("文件下载失败");
            return;
        }
        // Another app may read the file only through a content Uri that grants it.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type comes from the extension through getMimeType, so "方案.pdf" is sent with the PDF
        // type.
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // No app handles this type.
            LogD.output("SaveDocumentTask open failure: " + e.getMessage());
            ToastUtil.showMessage("文件已保存到 " + file.getPath() + "，没有可打开此文件的应用");
        }
    }

    /**
     * 按扩展名取MIME类型，未知扩展名用通配类型
     */
    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = null;
        if (dot != -1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
        }
        return type != null ? type : "*/*";
    }
}
