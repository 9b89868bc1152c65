/*
 * Holds the parsed login-type answer in one shared instance returned by the synchronized
 * getInstance. Each parseJsonObj call first resets the fields. It then records a
 * HeaderInfoResponse when checkRespCode rejects the response, or reads loginType when it accepts
 * it, and returns true only in the accepted case. Callers read the result back from the same
 * instance, so each parse overwrites the previous one.
 */
package com.selvobex.xietong.app.boot.loginSelector.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

/**
 * 登录方式响应参数
 *
 */
public class LoginTypeResponseParam extends BaseResponseDataParse
{
    private static LoginTypeResponseParam instance;

    private String loginType;

    private HeaderInfoResponse headerInfoResponse;

    private LoginTypeResponseParam(){

    }

    public synchronized static LoginTypeResponseParam getInstance(){

        if(instance == null)
        {
            instance = new LoginTypeResponseParam();
        }

        return instance;
    }

    @Override
    public void initData() {

        // These defaults are restored on every parse, so an accepted response without a loginType
        // key still yields "1".
        loginType = "1";
        headerInfoResponse = null;

    }

    @Override
    public boolean parseJsonObj(final JSONObject response) {

        boolean result = false;

        initData();

        // A null response keeps the defaults and returns false, with headerInfoResponse left null.
        if(null == response){
            LogD.output("Exception: response is null");
        }
        else if(!checkRespCode(response)){


            // The header is parsed from the rejected response so that callers can read its error
            // code and message.
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);

        } else{

            if(response.has("loginType")){
                loginType = response.optString("loginType");
                LogD.output("Response  登录方式 " + loginType);
            }

            result = true;
        }


        return result;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }
}
