/*
 * Shared constants for the OpenAccount UI: an icon font asset path, result codes for cancelled
 * registration and password reset, parameter names, a callback address and a default busy message.
 */
package com.alibaba.sdk.android.openaccount.ui.constant;

import com.alibaba.sdk.android.ResultCode;

public interface Constant {
    String TTF_FILE = "ali_sdk_openaccount/iconfont.ttf";
    ResultCode OPEN_ACCOUNT_REGISTER_CANCEL = new ResultCode(10100, "OPEN_ACCOUNT_REGISTER_CANCEL");
    ResultCode OPEN_ACCOUNT_RESET_PASSWORD_CANCEL = new ResultCode(10101, "OPEN_ACCOUNT_RESET_PASSWORD_CANCEL");
    String TOKEN = "token";
    String CALLBACK = "callback";
    /**
     * 回调地址
     */
    String CALLBACK_URL = "https://www.alipay.com/webviewbridge";
    /**
     * 系统繁忙
     */
    String SYSTEM_ERROR_MSG = "系统繁忙，请稍后再试";
}
