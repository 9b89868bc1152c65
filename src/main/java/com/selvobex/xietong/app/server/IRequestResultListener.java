package com.selvobex.xietong.app.server;

/**
 * 请求成功和请求失败的的监听
 */
public interface IRequestResultListener {

    /**
     * 请求成功
     */
    void requestSuccess(long uniqueID);

    /**
     * 请求失败
     */
    void requestFaield(long uniqueID, String errorCode, String errorMessage);
}
