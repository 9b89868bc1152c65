// Stand-in for the app's backend: project (tribe) calls on work/project.htm.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectHandlers {

    static void register(StubServer s) {
        s.route("work/project.htm", "myProjectList", ProjectHandlers::myProjectList);
    }

    /** The calling user's projects as projectList[Projects with userList[User]]. */
    static Object myProjectList(Call c) throws IOException {
        JSONObject user = c.user();
        if (user == null) {
            return c.notSignedIn();
        }
        JSONArray projects = new JSONArray();
        for (JSONObject project : projectsOf(c.state, user.getString("id"))) {
            projects.add(view(c.state, project));
        }
        JSONObject answer = Call.ok();
        answer.put("projectList", projects);
        return answer;
    }

    /** The projects the user is a member of. */
    static List<JSONObject> projectsOf(State state, String userId) {
        List<JSONObject> projects = new ArrayList<>();
        for (Object item : state.list("projects")) {
            if (((JSONObject) item).getJSONArray("memberIds").contains(userId)) {
                projects.add((JSONObject) item);
            }
        }
        return projects;
    }

    /** A project as the app's Projects bean: memberIds become userList. */
    static JSONObject view(State state, JSONObject project) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(project);
        copy.remove("memberIds");
        JSONArray users = new JSONArray();
        for (Object id : project.getJSONArray("memberIds")) {
            users.add(state.publicUser(state.find("users", (String) id)));
        }
        copy.put("userList", users);
        return copy;
    }
}
