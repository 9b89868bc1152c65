/*
 * Holds the version number and update description parsed from a version check reply, in one shared
 * instance that getInstance creates lazily. parseJsonObj fills the two version fields and returns
 * true when checkRespCode accepts the reply. Otherwise it stores a HeaderInfoResponse with the
 * server's error details and returns false. Callers parse into the shared instance and then read
 * the results back from it.
 */
package com.selvobex.xietong.app.upgrade.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class UpdateResponse extends BaseResponseDataParse {

    private static UpdateResponse instance;

    private String androidVersion;
    private String androidUpdateDescription;
    private HeaderInfoResponse headerInfoResponse;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static UpdateResponse getInstance() {

        if (instance == null) {
            instance = new UpdateResponse();
        }
        return instance;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidUpdateDescription() {
        return androidUpdateDescription;
    }

    public void setAndroidUpdateDescription(String androidUpdateDescription) {
        this.androidUpdateDescription = androidUpdateDescription;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObject) {

        boolean result = false;

        LogD.output("UpdateResponse time: 1");

        initData();

        if (jsonObject != null) {

            // 检查返回值是否有错误
            if (checkRespCode(jsonObject)) {
                // 解析版本信息
                if (jsonObject.has("androidVersion")) {
                    // The has check keeps a missing key from overwriting the current value with
                    // the empty string that optString returns.
                    androidVersion = jsonObject.optString("androidVersion");
                }

                if (jsonObject.has("androidUpdateDescription")) {
                    androidUpdateDescription = jsonObject
                            .optString("androidUpdateDescription");
                }
                LogD.output("UpdateResponse time: 2");
                result = true;

            } else {
                // A new HeaderInfoResponse is built for each rejected reply, so the stored error
                // code and message come from this reply only.
                HeaderInfoResponse hir = new HeaderInfoResponse();
                hir.parseJsonObj(jsonObject);
                setHeaderInfoResponse(hir);
            }

        }

        // A null reply returns false and leaves every field unchanged.
        return result;

    }

}
