/*
 * Empty subclass whose behaviour comes entirely from the Umeng WeChat callback activity.
 */
package com.selvobex.xietong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity // 微信登录回调

{

}
