/*
 * Uploads a single image to mobileTopic.htm as a Base64 m=upload post and reports the outcome to
 * one IUploadImgListener. A caller first sets the listener and path with setParameter, optionally
 * with already encoded content, then calls request, which encodes the file when needed and posts.
 * ImgUploadServiceListener parses the reply into an UploadResult or a failure callback. filePath,
 * base64File and listener are instance state that these methods share.
 */
package com.selvobex.xietong.app.workcircle.newshare.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadResult;
import com.selvobex.xietong.util.Base64;
import com.selvobex.xietong.util.LogD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicUploadFileService {
    String filePath = null;
    private String base64File;
    IUploadImgListener listener = null;

    /**
     * Only the three-argument setParameter sets base64File. After the other overload, or for a
     * different path, fileBase64 is encoded from the file at path.
     */
    public int request(String path) {
        // Encodes again when nothing is cached or the path differs: setParameter(l, p, data) then
        // request(p) reuses data, while request(q) reads q from disk.
        boolean stale = base64File == null || !path.equals(filePath);
        filePath = path;
        if (stale) {
            base64File = getBase64File();
        }
        return HttpUtil.post("mobileTopic.htm", getMap(), new ImgUploadServiceListener());
    }

    public void setParameter(IUploadImgListener listener, String path) {
        this.listener = listener;
        this.filePath = path;
        this.base64File = null;
    }

    public void setParameter(IUploadImgListener listener, String path, String base64File) {
        this.listener = listener;
        this.filePath = path;
        this.base64File = base64File;

    }

    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "upload");
        map.put("type", "image");
        // The name is the text after the last '/', so "/dir/x.jpg" gives "x.jpg"; with no '/' the
        // whole path is used, since lastIndexOf returns -1.
        map.put("fileName", filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length()));
        map.put("fileBase64", base64File);

        return map;
    }

    public interface IUploadImgListener {
        void requestSuccess(int requestCode, Object reps);

        void requestFaield(int requestCode, String errCode, String errMsg);
    }

    private String getBase64File() {
        String result = null;
        try {
            // On IOException this logs and returns null, so the request then carries a null
            // fileBase64.
            result = Base64.encodeFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            LogD.output("Compress Image Failure");
        }
        return result;
    }

    public class ImgUploadServiceListener extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(JSONObject response) {
            if (null == response) {
                return;
            }
            try {
                // A reply with type counts as success; url and id must also be present, or
                // getString throws and the catch below reports a failure.
                if (response.has("type")) {
                    String type = response.getString("type");
                    String url = response.getString("url");
                    String id = response.getString("id");

                    UploadResult ur = new UploadResult(type, url, id);
                    listener.requestSuccess(0, ur);

                } else if (response.has("errorCode")) {
                    // A code other than "000" is passed on with the server's message, while "000"
                    // without type is still reported as a failure with code "200". A reply with
                    // neither key produces no callback.
                    if (!"000".equals(response.getString("errorCode"))) {
                        listener.requestFaield(-1, response.optString("errorCode"),
                                response.optString("errorMsg"));
                    } else {
                        listener.requestFaield(-1, String.valueOf(200), "文件上传失败");
                    }
                }
            } catch (JSONException e) {

                LogD.output("Exception:" + e.getMessage());
                listener.requestFaield(-1, String.valueOf(200), null == e ? "" : e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
            // instanceof is false for null, so no failure callback is made when no listener was
            // set.
            if (listener instanceof IUploadImgListener) {
                listener.requestFaield(-1, String.valueOf(statusCode),
                        null == error ? "" : error.getMessage());
            }
        }
    }
}
