/*
 * Sends a single-target RPC through the shared OpenAccountContext.rpcService and turns its JSON
 * reply into a Result. invoke builds on pureInvoke, which wraps one key/value pair in a map and
 * fills an OpenAccountRpcRequest with the target and the configured service version.
 */
package com.alibaba.sdk.android.openaccount.util;

import android.util.Log;

import com.alibaba.sdk.android.ConfigManager;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.openaccount.impl.OpenAccountContext;
import com.alibaba.sdk.android.openaccount.model.OpenAccountRpcRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcUtil {
    public static Result<JSONObject> invoke(String key, Object value, String target) {
        Result<JSONObject> result = null;
        String rpcResult = pureInvoke(key, value, target);
        try {
            JSONObject jsonObject = new JSONObject(rpcResult);
            // getInt throws when "code" is missing or not numeric, which lands in the catch below;
            // message and data are optional, giving an empty string and null when absent.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.optString("message");
            JSONObject data = jsonObject.optJSONObject("data");

            result = Result.result(code, msg, data);
        } catch (JSONException e) {
            Log.e("RpcUtil", "json error", e);
            // An unparseable reply is reported as SYSTEM_EXCEPTION with a fixed user-facing
            // message instead of throwing.
            result = Result.result(ResultCode.SYSTEM_EXCEPTION.code, "系统繁忙，请稍后再试");
        }
        return result;
    }

    public static String pureInvoke(String key, Object value, String target) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        return pureInvoke(params, target);
    }

    public static String pureInvoke(Map<String, Object> params, String target) {
        OpenAccountRpcRequest request = new OpenAccountRpcRequest();
        request.target = target;
        request.params = params;
        request.version = ConfigManager.HSF_SERVICE_VERSION;
        return OpenAccountContext.rpcService.invoke(request);
    }
}
