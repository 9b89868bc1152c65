// Stand-in for the app's backend: company contacts on work/mobileUserInfo.htm, and their avatars
// (relative userIcon paths) on the app host the app reads pictures from.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ContactHandlers {

    static void register(StubServer s) {
        s.route("work/mobileUserInfo.htm", "findAllUserAndDept", ContactHandlers::allUsersAndDepts);
        s.route("app.teamapp.example/", null, Call::file);
    }

    /** All departments (allDeptList) and users (allUserList, as the app's User bean) of the company. */
    static Object allUsersAndDepts(Call c) {
        JSONArray users = new JSONArray();
        for (Object item : c.state.list("users")) {
            users.add(c.state.publicUser((JSONObject) item));
        }
        JSONObject answer = Call.ok();
        answer.put("allDeptList", c.state.list("departments"));
        answer.put("allUserList", users);
        return answer;
    }
}
