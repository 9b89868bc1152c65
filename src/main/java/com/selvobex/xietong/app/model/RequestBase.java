/*
 * Base for blocking HTTP requests. requsetInfo posts getRqstMap through HttpUtil, then waits on a
 * semaphore until the response listener releases it or 30 seconds pass. The listener hands the
 * JSON to the subclass's jsonGetResp and records retCode, errno and retMsg, which getMsg packs
 * into a Msg. checkRespCode here also copies a server's error code and message into those fields.
 * Each call gets a new semaphore, so a late callback from an earlier request can be recognised and
 * dropped.
 */
package com.selvobex.xietong.app.model;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.util.LogD;

import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 这个一个网络请求返回数据的基类对象，采用Semaphore机制来实现请求返回的阻塞式信号量
*/
public abstract class RequestBase extends BaseResponseDataParse {
    // 请求的返回结果id
    protected int retCode = 0;
    // 请求的返回错误码，有服务器返回
    protected int errno = 0;
    // 请求的错误信息
    protected String retMsg = null;
    // 基本信息response结果
    protected HeaderInfoResponse headerInfo = null;

    /**
     * Copied into Msg.type by getMsg. Nothing in this class assigns it, so it stays 0 unless a
     * subclass sets it.
     */
    protected int msgType;

    //Http请求异步回调信号量
    protected Semaphore sem = new Semaphore(0);

    public Msg getMsg() {

        Msg msgRet = new Msg(msgType, retCode, errno, retMsg);

        return msgRet;

    }

    /*
     * 提交http请求，并阻塞等待返回结果（最多30秒）
     * @param urlAddr [in]WEB服务器的地址
     * @return 提交http请求的信息
     */
    public int requsetInfo(String urlAddr) {
        int ret = 0;
        this.retMsg = null;
        // A fresh semaphore with zero permits makes the wait below block until this request's
        // callback releases it.
        sem = new Semaphore(0);

        //Http请求
        ret = HttpUtil.post(urlAddr, getRqstMap(), new sellerInfoListener());
        try {
            // Returns false if no release arrives within 30 seconds.
            boolean bget = sem.tryAcquire(30, TimeUnit.SECONDS);
            if (!bget) {
                //请求数据超时
                sem = new Semaphore(0);
                retCode = Msg.MSG_TIMEOUT;
                retMsg = "请求服务器数据超时，请重试";
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Returns the value from HttpUtil.post, not the request outcome. The outcome is read
        // through getMsg.
        return ret;
    }

    private class sellerInfoListener extends JsonHttpResponseHandler {
        // The semaphore of the request this listener belongs to.
        private final Semaphore reqSem = sem;

        @Override
        public synchronized void onSuccess(JSONObject response) {
            // This is a callback for an earlier request whose wait already timed out.
            if (reqSem != sem) {
                return;
            }
            //解析网络请求结果
            if (jsonGetResp(response) >= 0) {
                retCode = Msg.MSG_SUCCESS;
                retMsg = null;
            } else {
                retCode = Msg.MSG_FAILED;
                if (null == retMsg) {
                    retMsg = "数据解析失败";
                }
            }
            sem.release();
        }

        @Override
        public synchronized void onFailure(int statusCode, Throwable error,
                                           JSONObject errorResponse) {
            if (reqSem != sem) {
                return;
            }
            retCode = Msg.MSG_FAILED;
            // The HTTP status is stored as errno. When the error carries no message, the text
            // includes the status; for example, status 500 gives "服务器返回错误,错误号:500".
            errno = statusCode;
            retMsg = error.getMessage();
            if (null == retMsg) {
                retMsg = String.format("服务器返回错误,错误号:%d", errno);
            }

            sem.release();
        }
    }

    /**
     * Marks a failure with a generic message and leaves errno unchanged.
     */
    public void commonFail() {
        retCode = Msg.MSG_FAILED;
        retMsg = "获取服务器数据失败";
    }

    /**
     * 获取请求map
     *
     * @return
     */
    public abstract Map<String, String> getRqstMap();

    /**
     * 获取JSON返回结果
     *
     * @param response
     * @return
     */
    public abstract int jsonGetResp(JSONObject response);


    public void initData() {

    }


    /**
     * Always returns false: responses in this hierarchy are parsed through jsonGetResp instead.
     */
    @Override
    public boolean parseJsonObj(JSONObject jsonObject) {

        return false;
    }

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
                    } else {
                        // Unlike the base version, this records the failure details. getInt turns
                        // a code such as "105" into 105; a non-numeric code, or a missing
                        // errorMsg, throws a JSONException that is caught below.
                        retCode = Msg.MSG_FAILED;
                        errno = jsonObject.getInt("errorCode");
                        retMsg = jsonObject.getString("errorMsg");
                    }

                } else {
                    bRet = true;
                }
            } catch (JSONException e) {
                //parse failed
                bRet = false;
                retCode = Msg.MSG_FAILED;
                retMsg = e.getMessage();
                LogD.output("Exception:" + e.getMessage());
            }
        } else {
            bRet = true;
        }
        return bRet;

    }

}
