// Stand-in for the app's backend: chat groups. A group is a project with an IM tribe (openimId);
// the backend owns its name and members and, as the real backend does through the IM's server side,
// keeps the IM stand-in's tribe (in this process) the same: seeded at start, set on each change; the
// users' nicks likewise.
// Also find-someone for users of other companies.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImHandlers {

    static void register(StubServer s) {
        s.route("work/mobileProject.htm", "proUserList", ImHandlers::userList);
        s.route("work/mobileProject.htm", "queryProjectById", ImHandlers::projectById);
        s.route("work/mobileProject.htm", "projectInfoByOpenimId", ImHandlers::projectByOpenimId);
        s.route("work/editProj.htm", "createOrEditProject", ImHandlers::createOrEdit);
        s.route("work/editProj.htm", "exitPro", ImHandlers::exit);
        s.route("work/mobileUserInfo.htm", "findSomeOne", ImHandlers::findSomeOne);
        syncTribes(s.state());
        syncUsers(s.state());
    }

    /** The IM stand-in knows each user, of this company or outside, by his nick (at start and after a reset). */
    static void syncUsers(State state) {
        for (String key : new String[]{"users", "outsideUsers"}) {
            for (Object item : state.list(key)) {
                JSONObject user = (JSONObject) item;
                IYWContactService.putContact(user.getString("id"), user.getString("workNick"));
            }
        }
    }

    /** The IM stand-in's tribes take the projects' names and members (at start and after a reset). */
    static void syncTribes(State state) {
        for (Object project : state.list("projects")) {
            toTribe((JSONObject) project);
        }
    }

    /** projectId → projectUserId, title, projectId, userList[{id}]. */
    static Object userList(Call c) {
        JSONObject project = c.state.find("projects", c.param("projectId"));
        if (project == null) {
            return Call.error("010", "项目不存在");
        }
        JSONArray users = new JSONArray();
        for (Object id : project.getJSONArray("memberIds")) {
            JSONObject user = new JSONObject();
            user.put("id", id);
            users.add(user);
        }
        JSONObject answer = Call.ok();
        answer.put("projectUserId", project.getString("projectUserId"));
        answer.put("title", project.getString("title"));
        answer.put("projectId", project.getString("id"));
        answer.put("userList", users);
        return answer;
    }

    /** projectId → sign, id, projectOwnerUserId, createUserId, title, userList[User]. */
    static Object projectById(Call c) {
        JSONObject project = c.state.find("projects", c.param("projectId"));
        if (project == null) {
            return Call.error("010", "项目不存在");
        }
        JSONObject answer = Call.ok();
        answer.put("sign", project.getString("md5Sign"));
        answer.put("id", project.getString("id"));
        answer.put("projectOwnerUserId", project.getString("projectUserId"));
        answer.put("createUserId", project.getString("projectUserId"));
        answer.put("title", project.getString("title"));
        answer.put("userList", ProjectHandlers.view(c.state, project).getJSONArray("userList"));
        return answer;
    }

    /** openimId → id, sign, projectOwnerId of the project that owns that tribe. */
    static Object projectByOpenimId(Call c) {
        for (Object item : c.state.list("projects")) {
            JSONObject project = (JSONObject) item;
            if (c.param("openimId").equals(project.getString("openimId"))) {
                JSONObject answer = Call.ok();
                answer.put("id", project.getLongValue("id"));
                answer.put("sign", project.getString("md5Sign"));
                answer.put("projectOwnerId", project.getLongValue("projectUserId"));
                return answer;
            }
        }
        return Call.error("010", "项目不存在");
    }

    /**
     * addOrEdit=add: a new project and tribe named projectName with the members checkIds, led by the
     * caller. edit: projectId gets projectName and exactly the members checkIds. Answers result
     * "success" and the project as the app's Projects bean.
     */
    static Object createOrEdit(Call c) throws IOException {
        JSONObject project;
        if ("add".equals(c.param("addOrEdit"))) {
            JSONObject user = c.user();
            if (user == null) {
                return c.notSignedIn();
            }
            project = new JSONObject(true);
            project.put("id", c.state.newId());
            project.put("openimId", c.state.newId());
            project.put("projectUserId", user.getString("id"));
            project.put("color", "");
            project.put("star", false);
            project.put("md5Sign", "");
            project.put("companyId", c.state.company().getString("id"));
            project.put("type", 0);
            c.state.list("projects").add(project);
        } else {
            project = c.state.find("projects", c.param("projectId"));
            if (project == null) {
                return Call.error("010", "项目不存在");
            }
        }
        project.put("title", c.param("projectName"));
        project.put("memberIds", new JSONArray(new ArrayList<Object>(Arrays.asList(c.param("checkIds").split(",")))));
        toTribe(project);
        JSONObject answer = Call.ok();
        answer.putAll(ProjectHandlers.view(c.state, project));
        answer.put("result", "success");
        return answer;
    }

    /** projectId, kickUserId (0 or less: the caller leaves) → result "success". */
    static Object exit(Call c) {
        JSONObject project = c.state.find("projects", c.param("projectId"));
        JSONObject user = c.user();
        if (project == null || user == null) {
            return Call.error("010", "项目不存在");
        }
        String kick = c.param("kickUserId");
        project.getJSONArray("memberIds").remove(Long.parseLong(kick) > 0 ? kick : user.getString("id"));
        toTribe(project);
        JSONObject answer = Call.ok();
        answer.put("result", "success");
        return answer;
    }

    /** userId → user{id, userIcon, workNick, companyName}, from this company or seed key outsideUsers. */
    static Object findSomeOne(Call c) {
        JSONObject found = c.state.find("users", c.param("userId"));
        if (found != null) {
            found = c.state.publicUser(found);
            found.put("companyName", c.state.company().getString("name"));
        } else {
            found = c.state.find("outsideUsers", c.param("userId"));
        }
        if (found == null) {
            return Call.error("011", "用户不存在");
        }
        JSONObject user = new JSONObject(true);
        for (String key : new String[]{"id", "userIcon", "workNick", "companyName"}) {
            user.put(key, found.getString(key));
        }
        JSONObject answer = Call.ok();
        answer.put("user", user);
        return answer;
    }

    private static void toTribe(JSONObject project) {
        List<String> members = new ArrayList<>();
        for (Object id : project.getJSONArray("memberIds")) {
            members.add((String) id);
        }
        IYWTribeService.putTribe(project.getLongValue("openimId"), project.getString("title"), members);
    }
}
