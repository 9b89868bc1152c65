package com.selvobex.xietong.app.server;

import com.selvobex.xietong.app.model.IRequestParam;

/**
 * service业务接口
 */
public interface IService {

    /**
     * 发起请求
     */
    int request();

    /**
     * 设置请求参数和监听器
     */
    void setParameter(long uniqueID, IRequestResultListener listener, IRequestParam param);
}
