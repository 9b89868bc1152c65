package com.selvobex.xietong.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

    /**
     * 听写结果 {"sn":1,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"，"}]}]} 中每个词取第一个候选，依次拼接：
     * 得到 "你好，"。无法解析时返回已拼出的部分。
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            LogD.output("parseIatResult failure: " + e.getMessage());
        }
        return ret.toString();
    }
}
