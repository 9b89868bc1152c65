// Stand-in for the app's backend: its data, held in memory as plain maps and lists, seeded from
// seed.json (one top-level key per area: company, app, departments, users, projects, tasks, ...).
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class State {

    /** Where the app reads a relative picture path (a user's userIcon) from: its app host, served by Call::file. */
    static final String PICTURE_URL = "http://app.teamapp.example/";

    /** The whole seeded data; handlers read and change it. */
    public final JSONObject data;
    /** JSESSIONID → user id. */
    final Map<String, String> sessions = new HashMap<>();

    public State(JSONObject data) {
        this.data = data;
    }

    /** Loads seed.json from the classpath, or from stubs/server/data/ when it is not there. */
    public static State fromSeed() {
        try (InputStream in = open()) {
            String text = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            return new State(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        return in != null ? in : new FileInputStream("stubs/server/data/seed.json");
    }

    public JSONObject company() {
        return data.getJSONObject("company");
    }

    /** The list under key, created empty when the seed has none. */
    public JSONArray list(String key) {
        if (!data.containsKey(key)) {
            data.put(key, new JSONArray());
        }
        return data.getJSONArray(key);
    }

    /** The item of list key whose "id" is id, or null. */
    public JSONObject find(String key, String id) {
        for (Object item : list(key)) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The user whose userName or email is name, or null. */
    public JSONObject userByLogin(String name) {
        for (Object item : list("users")) {
            JSONObject user = (JSONObject) item;
            if (user.getString("userName").equals(name) || user.getString("email").equals(name)) {
                return user;
            }
        }
        return null;
    }

    /** A user as other users see him (the app's User bean): no password, with companyId. */
    public JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        copy.remove("demo");
        copy.remove("clientId");
        copy.put("companyId", company().getString("id"));
        copy.put("userIcon", iconUrl(user));
        return copy;
    }

    /** The user's avatar as the full address the app's User bean shows as given; "" for none. */
    public String iconUrl(JSONObject user) {
        String icon = user.getString("userIcon");
        return icon.isEmpty() || icon.contains("://") ? icon : PICTURE_URL + icon;
    }

    /** A fresh unique id (numeric text), shared by all areas. */
    public synchronized String newId() {
        long id = data.getLongValue("nextId");
        data.put("nextId", id + 1);
        return String.valueOf(id);
    }
}
