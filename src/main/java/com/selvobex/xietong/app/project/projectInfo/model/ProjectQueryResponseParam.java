/*
 * Parses a project query reply into one shared object, keeping only its "sign" value or, on a
 * failed code check, its error header. Each parse clears both fields first, so they describe the
 * latest reply.
 */
package com.selvobex.xietong.app.project.projectInfo.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class ProjectQueryResponseParam extends BaseResponseDataParse {
    private static ProjectQueryResponseParam instance;
    public static synchronized ProjectQueryResponseParam getInstance(){
        if(instance==null){
            instance=new ProjectQueryResponseParam();
        }
        return instance;
    }
    private String sign;
    private HeaderInfoResponse headerInfoResponse;
    @Override
    public void initData() {
        sign=null;
        headerInfoResponse=null;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean result=false;
        initData();
        do{
            // A null reply also returns false and leaves the header null.
            if(null==response){
                LogD.output("Exception: response is null");
                break;
            }
            if(!checkRespCode(response)){
                headerInfoResponse=new HeaderInfoResponse();
                headerInfoResponse.parseJsonObj(response);
                setHeaderInfoResponse(headerInfoResponse);
                break;
            }
            // Success needs "sign"; a reply that passes the code check but lacks it returns false
            // with both fields null, which makes the service fall back to its fixed error code.
            if(response.has("sign")){
                sign=response.optString("sign");
                result=true;
            }
        }while(false);
        return result;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }
}
