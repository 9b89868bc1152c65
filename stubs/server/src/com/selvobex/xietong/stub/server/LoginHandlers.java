// Stand-in for the app's backend: sign-in calls (work/checkIn.htm) and the offline id prefetch
// (work/customTask.htm m=getSuperId) that follows every sign-in.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LoginHandlers {

    static void register(StubServer s) {
        s.route("work/checkIn.htm", "MobileLogin", LoginHandlers::login);
        s.route("work/checkIn.htm", "findTiYanAccount", LoginHandlers::demoAccount);
        s.route("work/checkIn.htm", "getReVersion", LoginHandlers::version);
        s.route("work/checkIn.htm", "getLoginType", LoginHandlers::loginType);
        s.route("work/customTask.htm", "getSuperId", LoginHandlers::superIds);
        s.route("work.app.example/invite", null, LoginHandlers::invitePage);
    }

    /** The register page the login screen opens (RegisterWebViewActivity). */
    static Object invitePage(Call c) throws IOException {
        byte[] page = ("<html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
                + "<h3>加入" + c.state.company().getString("name") + "</h3>"
                + "<p>请联系管理员获取邀请，或使用体验账号登录。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return c.send(200, "text/html; charset=UTF-8", page);
    }

    /** username (user name or email) + password; clientId is kept (empty on logout). */
    static Object login(Call c) {
        JSONObject user = c.state.userByLogin(c.param("username"));
        if (user == null || !user.getString("password").equals(c.param("password"))) {
            return Call.error("004", "用户名或密码错误");
        }
        user.put("clientId", c.param("clientId"));
        c.startSession(user);
        JSONObject company = c.state.company();
        JSONObject app = c.state.data.getJSONObject("app");
        JSONObject answer = Call.ok();
        answer.put("id", user.getLongValue("id"));
        answer.put("userIcon", user.getString("userIcon"));
        answer.put("nick", user.getString("nick"));
        answer.put("companyId", company.getLongValue("id"));
        answer.put("workNick", user.getString("workNick"));
        answer.put("email", user.getString("email"));
        answer.put("crmSys", company.getLongValue("crmSys"));
        answer.put("companyName", company.getString("name"));
        answer.put("companyGmtCreate", company.getString("gmtCreate"));
        answer.put("loginType", company.getIntValue("loginType"));
        answer.put("username", user.getString("userName"));
        answer.put("password", user.getString("password"));
        answer.put("androidVersion", app.getString("androidVersion"));
        answer.put("androidUpdateDescription", app.getString("androidUpdateDescription"));
        answer.put("deptName", user.getString("deptName"));
        return answer;
    }

    /** companyId → userInfo{email, password} of that company's demo account. */
    static Object demoAccount(Call c) {
        if (c.state.company().getString("id").equals(c.param("companyId"))) {
            for (Object item : c.state.list("users")) {
                JSONObject user = (JSONObject) item;
                if (user.getBooleanValue("demo")) {
                    JSONObject info = new JSONObject(true);
                    info.put("email", user.getString("email"));
                    info.put("password", user.getString("password"));
                    JSONObject answer = Call.ok();
                    answer.put("userInfo", info);
                    return answer;
                }
            }
        }
        return Call.error("007", "没有可用的体验账号");
    }

    static Object version(Call c) {
        JSONObject answer = Call.ok();
        answer.putAll(c.state.data.getJSONObject("app"));
        return answer;
    }

    static Object loginType(Call c) {
        JSONObject answer = Call.ok();
        answer.put("loginType", c.state.company().getString("loginType"));
        return answer;
    }

    /** length fresh ids as idList. */
    static Object superIds(Call c) {
        JSONArray ids = new JSONArray();
        int length = Integer.parseInt(c.param("length"));
        for (int i = 0; i < length; i++) {
            ids.add(c.state.newId());
        }
        JSONObject answer = Call.ok();
        answer.put("idList", ids);
        return answer;
    }
}
