/*
 * Turns a table-save JSON reply into one shared instance that holds the server's "result" text.
 * parseJsonObj returns true only when checkRespCode accepts the reply and "result" is present and
 * read without an exception. A rejected code fills headerInfo from the same JSON and returns
 * false. The result and header then stay in the instance until a later parse replaces them.
 */
package com.selvobex.xietong.app.openIM.table.main.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

/**
 * 表格保存Res
 */
public class SaveTableResponse extends BaseResponseDataParse {

    /**
     * Created on first use and reused, so result keeps its last successful value.
     */
    private static SaveTableResponse instance = null;

    private HeaderInfoResponse headerInfo = null;
    private String             result;

    private SaveTableResponse() {
    }

    public static synchronized SaveTableResponse instance() {

        if (instance == null) {
            instance = new SaveTableResponse();
        }
        return instance;
    }

    //region *** 基本方法 ***

    @Override
    public void initData() {

    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean ret = false;

        if (null != response) {
            if (checkRespCode(response)) {
                try {
                    // An accepted code with no "result" key returns false without touching
                    // headerInfo. The caller then sees null, or the header from an earlier
                    // rejected reply.
                    if (response.has("result")) {
                        result = response.getString("result");
                        ret = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }

            } else {
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(response);
                setHeaderInfo(headerInfo);

                ret = false;
            }
        } else {
            LogD.output("Exception: response is null");

            ret = false;
        }

        return ret;
    }

    //endregion

    //region *** 生成get/set方法 ***

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    //endregion

}
