// Stand-in for the app's backend: one incoming call (path, form/query fields, session) and
// the answer envelope the app reads (errorCode "000" = ok, errorMsg otherwise, payload at top level).
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Call {

    public final HttpExchange exchange;
    public final State state;
    public final String path;
    public final Map<String, String> params;

    Call(HttpExchange exchange, State state, String path, Map<String, String> params) {
        this.exchange = exchange;
        this.state = state;
        this.path = path;
        this.params = params;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The action: form field m, or method where the app uses that. */
    public String m() {
        return params.containsKey("m") ? params.get("m") : params.get("method");
    }

    /** The calling user: the session's user, else the userId field; null if none. */
    public JSONObject user() {
        JSONObject user = sessionUser();
        return user != null || param("userId") == null ? user : state.find("users", param("userId"));
    }

    /** The user of the session the JSESSIONID cookie names, or null. */
    public JSONObject sessionUser() {
        String id = state.sessions.get(sessionId());
        return id == null ? null : state.find("users", id);
    }

    /** Keeps the call's Base64 file (fileBase64) under key, the path file() serves it at. */
    public void keepFile(String key) {
        state.data.getJSONObject("files").put(key, param("fileBase64").replaceAll("\\s", ""));
    }

    /** An uploaded file, by its path on whichever file host the link names. */
    static Object file(Call c) throws IOException {
        String base64 = c.state.data.getJSONObject("files").getString(c.path);
        return c.send(base64 == null ? 404 : 200, null, base64 == null ? new byte[0] : Base64.getDecoder().decode(base64));
    }

    /** Writes the answer (JSON, a page or a file) and ends the call; a handler then returns null. */
    public Object send(int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return null;
    }

    /** The answer when the server does not know the call's session: HTTP 401, so the app signs in again. */
    public Object notSignedIn() throws IOException {
        return send(401, "application/json; charset=UTF-8",
                JSON.toJSONString(error("004", "请先登录")).getBytes(StandardCharsets.UTF_8));
    }

    /** The page the call asks for: pageNo (or pageIndex) from 1, pageSize items. */
    <T> List<T> page(List<T> items) {
        int size = Integer.parseInt(param("pageSize"));
        int no = Integer.parseInt(params.getOrDefault("pageNo", params.getOrDefault("pageIndex", "1")));
        int from = Math.min((no - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Opens a session for the user and sets the JSESSIONID cookie on the answer. */
    public void startSession(JSONObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        state.sessions.put(sessionId, user.getString("id"));
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
    }

    private String sessionId() {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    public static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("errorCode", "000");
        return answer;
    }

    public static JSONObject error(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("errorCode", code);
        answer.put("errorMsg", msg);
        return answer;
    }

    /** Adds the fields of a form/query string; empty pairs (Volley's trailing "&") are skipped. */
    static void parseForm(String form, Map<String, String> params) {
        if (form == null) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
