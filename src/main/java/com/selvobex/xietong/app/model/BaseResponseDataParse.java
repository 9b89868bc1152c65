/*
 * Base for response parsers: subclasses supply parseJsonObj and initData, and two shared helpers
 * are provided. checkRespCode counts a response as correct when its errorCode is "000" or when it
 * has no errorCode at all.
 */
package com.selvobex.xietong.app.model;

import com.selvobex.xietong.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseDataParse {
    /**
     * 解析JSON对象
     *
     * @param jsonObject
     * @return 是否解析成功
     */
    public abstract boolean parseJsonObj(JSONObject jsonObject);

    /**
     * 进行数据初始化
     */
    public abstract void initData();

    /**
     * 校验返回报文的错误码
     *
     * @param jsonObject
     * @return true 结果返回正确 false 错误
     */
    public boolean checkRespCode(JSONObject jsonObject) {
        boolean bRet = false;
        if (null != jsonObject) {
            try {
                if (jsonObject.has("errorCode")) {
                    String errorNO = jsonObject.getString("errorCode");
                    if ("000".equals(errorNO)) {
                        bRet = true;
                    }
                } else {
                    // A response without an errorCode key counts as correct.
                    bRet = true;
                }
            } catch (JSONException e) {
                //parse failed
                bRet = false;
                LogD.output("Exception:" + e.getMessage());
            }
        } else {
            // A null object also returns true here, so a caller that must reject null has to test
            // for it first.
            bRet = true;
        }
        return bRet;

    }

    /**
     * 判断字符串是不是NULL
     *
     * @param value
     * @return true 是NULL  false 不是
     */
    public boolean checkValueIsNULL(String value) {
        // The check ignores case. "null", "Null" and a Java null all give true, while an empty
        // string gives false.
        boolean bRet = false;
        String upperValue = null;

        if (null != value) {
            upperValue = value.toUpperCase();
            if ("NULL".equals(upperValue)) {
                bRet = true;
            }
        } else {
            bRet = true;
        }

        return bRet;
    }
}
