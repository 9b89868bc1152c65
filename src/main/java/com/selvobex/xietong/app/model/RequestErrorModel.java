/*
 * Holds the error code and message of a failed network request, both as plain strings.
 */
package com.selvobex.xietong.app.model;

/**
 * 网络请求失败信息
 */
public class RequestErrorModel {

    private String errorCode;

    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
