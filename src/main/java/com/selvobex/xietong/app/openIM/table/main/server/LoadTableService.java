/*
 * Sends the table-load request and reports the outcome to a listener tagged with a caller-chosen
 * id. setParameter must run first, because request reads the param to build the POST body for
 * "doc/table.htm". The inner handler feeds a successful HTTP reply through the shared
 * LoadTableResponse and reports success. Otherwise it forwards the header's error code and
 * message, or the HTTP status and the exception text.
 */
package com.selvobex.xietong.app.openIM.table.main.server;

import com.selvobex.xietong.W3.HttpUtil;
import com.selvobex.xietong.W3.JsonHttpResponseHandler;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableParam;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.IService;

import org.json.JSONObject;

/**
 * 表格加载Service
 */
public class LoadTableService implements IService {

    private long               uniqueID = 0;
    private LoadTableParam     param    = null;
    private IRequestResultListener listener = null;

    @Override
    public int request() {
        // Returns whatever HttpUtil.post returns. The reply arrives later on a new handler bound
        // to this service's fields.
        return HttpUtil.post("doc/table.htm", param.parseData2Map(), new TableServiceListener());
    }

    @Override
    public void setParameter(long uniqueID, IRequestResultListener listener,
                             IRequestParam param) {
        this.uniqueID = uniqueID;
        // Throws ClassCastException if the param is not a LoadTableParam.
        this.param = (LoadTableParam) param;
        this.listener = listener;
    }

    public class TableServiceListener extends JsonHttpResponseHandler {
        public TableServiceListener() {

        }

        @Override
        public void onSuccess(JSONObject response) {

            // instanceof is false for null, so without a listener the reply is dropped silently.
            if (listener instanceof IRequestResultListener) {
                if (LoadTableResponse.instance().parseJsonObj(response)) {
                    listener.requestSuccess(uniqueID);
                } else {
                    // Null when the failure came from a caught parse error and no rejected-code
                    // reply was ever parsed, in which case empty strings are sent.
                    HeaderInfoResponse headerInfo = LoadTableResponse.instance()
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

                // The error body is not read. The status code goes out as text along with the
                // throwable's message.
                listener.requestFaield(uniqueID, String.valueOf(errorCode),
                                       e == null ? "" : e.getMessage());
            }
        }
    }
}
