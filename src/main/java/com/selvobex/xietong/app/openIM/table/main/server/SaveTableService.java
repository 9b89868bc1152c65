/*
 * Sends the table-save request to the same "doc/table.htm" path as loading, but builds the body
 * from a SaveTableParam and reads the reply through the shared SaveTableResponse. setParameter
 * must be called before request, since request uses the stored param. The inner handler reports
 * success by id, or forwards an error code and message taken from the response header or from the
 * HTTP failure.
 */
package com.selvobex.xietong.app.openIM.table.main.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.openIM.table.main.model.SaveTableParam;
import com.selvobex.xietong.app.openIM.table.main.model.SaveTableResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 表格保存Service
 */
public class SaveTableService implements IService {

    private long           uniqueID = 0;
    private SaveTableParam param    = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        // The result of HttpUtil.post is handed straight back to the caller. The outcome comes
        // later through the handler.
        return HttpUtil.post("doc/table.htm", param.parseData2Map(), new TableServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener,
                        IRequestParam param) {
        this.uniqueID = uniqueID;
        // A param of any other IRequestParam type fails this cast.
        this.param = (SaveTableParam) param;
        this.listener = listener;
    }

    public class TableServiceListener extends JsonHttpResponseHandler {
        public TableServiceListener() {

        }

        @Override
        public void onSuccess(JSONObject response) {

            // A null listener fails this test, so nothing is reported.
            if (listener instanceof IRequestResultListener) {
                if (SaveTableResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    // Null if no rejected-code reply has been parsed, for example when "result"
                    // was missing, and then both strings sent are empty.
                    HeaderInfoResponse headerInfo = SaveTableResponse.instance()
                            .getHeaderInfo();

                    listener.requestFaield(uniqueID,
                                           headerInfo == null ? "" : headerInfo.getErrorCode(),
                                           headerInfo == null ? "" : headerInfo.getErrorMsg());
                }
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable e, JSONObject errorResponse) {
            if (listener instanceof IRequestResultListener) {

                // The HTTP status becomes the error code, and the message is empty when no
                // throwable is given.
                listener.requestFaield(uniqueID, String.valueOf(errorCode), e == null ? "" : e.getMessage());
            }
        }
    }
}
