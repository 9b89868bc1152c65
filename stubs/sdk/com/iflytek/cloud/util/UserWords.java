// Stand-in for the iFlyTek speech SDK (not served by any registry): only the members this app calls. No speech engine.
// Keeps the words per name and prints them as JSON: {"userword":[{"name":..,"words":[..]}]}.
package com.iflytek.cloud.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserWords {

    private final Map<String, List<String>> words = new LinkedHashMap<String, List<String>>();

    public void putWord(String name, String word) {
        List<String> list = words.get(name);
        if (list == null) {
            list = new ArrayList<String>();
            words.put(name, list);
        }
        list.add(word);
    }

    @Override
    public String toString() {
        JSONArray userword = new JSONArray();
        try {
            for (Map.Entry<String, List<String>> entry : words.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name", entry.getKey());
                item.put("words", new JSONArray(entry.getValue()));
                userword.put(item);
            }
            return new JSONObject().put("userword", userword).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
