/*
 * Typed callbacks for a request: storage handling, success with the result, or failure.
 */
package com.selvobex.xietong.app.model;

/*
* 网络请求结果回调，固定好数据的类型
*/
public interface ResponseListener<T> {

    void onStorageHandle(T t);

    void onResponseSuccess(T t);

    void onResponseFaield(RequestErrorModel requestErrorModel);


}
