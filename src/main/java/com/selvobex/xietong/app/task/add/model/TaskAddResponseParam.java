/*
 * Parses the server's reply to a task-add request into one shared, lazily created instance. The
 * service's success handler hands it the response JSON, and on a true result callers read the
 * result text and task ID from it. On a false result caused by a failed response-code check, the
 * error header is parsed from the same JSON so the service can report its code and message. Every
 * request reuses this object, so each parse overwrites what the previous one stored.
 */
package com.selvobex.xietong.app.task.add.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;

import org.json.JSONObject;

public class TaskAddResponseParam extends BaseResponseDataParse {

    private static TaskAddResponseParam instance;

    /**
     * Synchronized so that two threads calling this at once cannot each create an instance.
     */
    public static synchronized TaskAddResponseParam getInstance (){
        if (null == instance){
            instance = new TaskAddResponseParam();
        }
        return instance;
    }

    private HeaderInfoResponse headerInfo;

    private String result;
    private long taskId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public void initData() {
        result = null;
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObj) {
        boolean isSuccess = false;
        if(null != jsonObj){
            if(checkRespCode(jsonObj)){
                if(jsonObj.has("result") || jsonObj.has("taskId")){

                    // A missing key yields an empty string here and 0 for taskId, so a reply with
                    // only "taskId":42 gives result "" and taskId 42.
                    result = jsonObj.optString("result" );
                    taskId = jsonObj.optLong("taskId");
                    isSuccess = true;

                }
            }else{
                //解析失败
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(jsonObj);
                setHeaderInfo(headerInfo);
            }
        }
        return isSuccess;
    }
}
