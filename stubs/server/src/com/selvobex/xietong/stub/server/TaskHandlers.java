// Stand-in for the app's backend: task calls (work/mobileTask.htm, work/mobileTaskDetail.htm,
// rest/task/list.htm, work/taskList.htm, work/customTask.htm) and the uploaded files they serve back.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskHandlers {

    /** Where uploads are linked; the app reads such links from storage.example (getTrueUrl). */
    static final String FILE_URL = "http://files.example/";

    static void register(StubServer s) {
        s.route("rest/task/list.htm", "queryDiffTypeTaskList", TaskHandlers::ownList);
        s.route("rest/task/list.htm", "findDiffTypeTask", TaskHandlers::projectList);
        s.route("rest/task/list.htm", "findDiffTaskByType", TaskHandlers::legacyList);
        s.route("rest/task/list.htm", "queryListById", TaskHandlers::legacyList);
        s.route("work/mobileTask.htm", "queryListById", TaskHandlers::legacyList);
        s.route("rest/task/list.htm", "updateTaskReadRel", TaskHandlers::star);
        s.route("work/mobileTask.htm", "taskCount", TaskHandlers::count);
        s.route("work/mobileTask.htm", "mobileTaskNew", TaskHandlers::create);
        s.route("work/mobileTask.htm", "mobileTaskEdit", TaskHandlers::edit);
        s.route("work/mobileTask.htm", "mobileSetTask", TaskHandlers::setStatus);
        s.route("work/mobileTask.htm", "mobileTaskDelete", TaskHandlers::delete);
        s.route("work/mobileTaskDetail.htm", "mobileTaskDetail", TaskHandlers::detail);
        s.route("work/mobileTaskDetail.htm", "addWorksysTask", TaskHandlers::reply);
        s.route("work/mobileTaskDetail.htm", "upload", c -> upload(c, ".jpg"));
        s.route("work/mobileTaskDetail.htm", "uploadPcm", c -> upload(c, ".mp3"));
        s.route("files.example/", null, Call::file);
        s.route("storage.example/", null, Call::file);
        s.route("work/taskList.htm", "increOrFinishStatic", TaskHandlers::days);
        s.route("work/taskList.htm", "staticTaskCount", TaskHandlers::statusCount);
        s.route("work/customTask.htm", "customTaskStatic", TaskHandlers::members);
        s.route("work/customTask.htm", "getCustomTaskInfo", TaskHandlers::customFields);
    }

    /** Tasks without a project (projectId -99) by queryDiffTypeTaskList's type; -1 = all starred tasks. */
    static Object ownList(Call c) {
        String[] kinds = {"unread", "charge", "assign", "complete", "progress", "all"};
        int type = Integer.parseInt(c.param("type"));
        return page(c, type == -1 ? "star" : kinds[type], type == -1 ? null : "-99");
    }

    /** A project's tasks by the tribe type code. */
    static Object projectList(Call c) {
        String[] kinds = {"charge", "join", "assign", "progress", "complete", "unread"};
        int type = Integer.parseInt(c.param("type"));
        return page(c, type == -1 ? "all" : type == -2 ? "star" : kinds[type], c.param("projectId"));
    }

    /** The old list: findDiffTaskByType (type 0-4, projectId -99 = every project) or queryListById. */
    static Object legacyList(Call c) {
        String[] kinds = {"charge", "join", "assign", "complete", "mine"};
        String project = c.param("projectId");
        if ("queryListById".equals(c.m())) {
            return page(c, "all", project);
        }
        return page(c, kinds[Integer.parseInt(c.param("type"))], "-99".equals(project) ? null : project);
    }

    static Object page(Call c, String kind, String projectId) {
        String me = c.user().getString("id");
        JSONArray matches = new JSONArray();
        for (Object item : c.state.list("tasks")) {
            JSONObject task = (JSONObject) item;
            if ((projectId == null || projectId.equals(task.getString("projectId"))) && is(task, kind, me, projectId != null && !"-99".equals(projectId))) {
                matches.add(0, view(c.state, task, me));
            }
        }
        JSONObject answer = Call.ok();
        answer.put("taskList", new JSONArray(c.page(matches)));
        answer.put("total", matches.size());
        return answer;
    }

    static boolean is(JSONObject task, String kind, String me, boolean inProject) {
        boolean operator = me.equals(task.getString("operatorUserId"));
        boolean distributor = me.equals(task.getString("distributeUserId"));
        boolean involved = operator || distributor || task.getJSONArray("relatedUserIds").contains(me);
        boolean done = task.getIntValue("operationStatus") == 1;
        switch (kind) {
            case "charge": return operator && !done;
            case "assign": return distributor && !done;
            case "join": return involved && !operator && !distributor && !done;
            case "complete": return (inProject || involved) && done;
            case "progress": return (inProject || involved) && !done;
            case "unread": return involved && !task.getJSONArray("readBy").contains(me);
            case "star": return task.getJSONArray("starredBy").contains(me);
            case "mine": return involved;
            default: return inProject || involved;
        }
    }

    /** A task as the app's Tasks / TaskEnty beans read it, ids as text. */
    static JSONObject view(State state, JSONObject task, String me) {
        JSONObject operator = state.find("users", task.getString("operatorUserId"));
        JSONObject distributor = state.find("users", task.getString("distributeUserId"));
        JSONObject project = state.find("projects", task.getString("projectId"));
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "projectId", "title", "replyAbstract", "dueDate", "gmtCreate", "finishDate",
                "taskType", "receipt", "operationStatus", "operatorUserId", "distributeUserId"}) {
            v.put(key, task.get(key));
        }
        v.put("taskId", task.getString("id"));
        v.put("operatorId", task.getString("operatorUserId"));
        v.put("operatorUserNick", operator == null ? "未指派" : operator.getString("workNick"));
        v.put("distributeUserNick", distributor.getString("workNick"));
        v.put("designateUserId", task.getString("distributeUserId"));
        v.put("designateUserNick", distributor.getString("workNick"));
        v.put("createUserId", task.getString("distributeUserId"));
        v.put("projectType", task.containsKey("custom") ? "1" : "0");
        v.put("projectTitle", project == null ? "临时任务" : project.getString("title"));
        v.put("sign", project == null ? "" : project.getString("md5Sign"));
        v.put("read", task.getJSONArray("readBy").contains(me) ? 1 : 0);
        v.put("starFlag", task.getJSONArray("starredBy").contains(me) ? 1 : 0);
        return v;
    }

    static JSONObject task(Call c) {
        return c.state.find("tasks", c.param(c.params.containsKey("taskId") ? "taskId" : "id"));
    }

    static Object star(Call c) {
        JSONArray starred = task(c).getJSONArray("starredBy");
        String me = c.user().getString("id");
        starred.remove(me);
        if ("1".equals(c.param("starFlag"))) {
            starred.add(me);
        }
        return Call.ok();
    }

    /** Unread counts for the main screen: tasks I take part in, run, and handed out. */
    static Object count(Call c) {
        String me = c.user().getString("id");
        int[] counts = new int[3];
        for (Object item : c.state.list("tasks")) {
            JSONObject task = (JSONObject) item;
            if (is(task, "unread", me, false)) {
                counts[0]++;
                counts[1] += me.equals(task.getString("operatorUserId")) ? 1 : 0;
                counts[2] += me.equals(task.getString("distributeUserId")) ? 1 : 0;
            }
        }
        JSONObject answer = Call.ok();
        answer.put("joinByMe", counts[0]);
        answer.put("operatorByMeCount", counts[1]);
        answer.put("distributeByMeCount", counts[2]);
        return answer;
    }

    static Object create(Call c) {
        String me = c.user().getString("id");
        JSONObject task = new JSONObject(true);
        task.put("id", c.state.newId());
        task.put("projectId", c.param("projectId"));
        task.put("title", c.param("content"));
        task.put("replyAbstract", "");
        task.put("dueDate", "无期限任务".equals(c.param("dueDate")) ? "" : c.param("dueDate"));
        task.put("gmtCreate", Call.now());
        task.put("finishDate", "");
        task.put("taskType", 0);
        task.put("receipt", 0);
        task.put("operationStatus", 0);
        task.put("operatorUserId", c.param("operatorUserId"));
        task.put("distributeUserId", me);
        task.put("relatedUserIds", new JSONArray());
        task.put("readBy", new JSONArray());
        task.put("readTimes", new JSONObject());
        markRead(task, me);
        task.put("starredBy", new JSONArray());
        task.put("replies", new JSONArray());
        c.state.list("tasks").add(task);
        JSONObject answer = Call.ok();
        answer.put("result", "ok");
        answer.put("taskId", task.getString("id"));
        return answer;
    }

    /** Title (content), executor, due date and receipt, each when sent. */
    static Object edit(Call c) {
        JSONObject task = task(c);
        if (c.param("content") != null) {
            task.put("title", c.param("content"));
        }
        if (c.param("dueDate") != null) {
            task.put("dueDate", "无期限任务".equals(c.param("dueDate")) ? "" : c.param("dueDate"));
        }
        if (c.param("operatorUserId") != null && !c.param("operatorUserId").equals(task.getString("operatorUserId"))) {
            task.put("operatorUserId", c.param("operatorUserId"));
            task.getJSONArray("readBy").remove(c.param("operatorUserId"));
            task.getJSONObject("readTimes").remove(c.param("operatorUserId"));
        }
        if (c.param("receipt") != null) {
            task.put("receipt", Integer.parseInt(c.param("receipt")));
        }
        JSONObject answer = Call.ok();
        answer.put("result", "ok");
        return answer;
    }

    /** Stores operationStatus (1 = done, with the finish time); success says it is stored. */
    static Object setStatus(Call c) {
        JSONObject task = task(c);
        int status = Integer.parseInt(c.param("operationStatus"));
        task.put("operationStatus", status);
        task.put("finishDate", status == 1 ? Call.now() : "");
        JSONObject answer = Call.ok();
        answer.put("success", true);
        return answer;
    }

    static Object delete(Call c) {
        c.state.list("tasks").remove(task(c));
        JSONObject answer = Call.ok();
        answer.put("result", "ok");
        return answer;
    }

    /** The task with its replies; opening it marks the task and the replies naming me as read. */
    static Object detail(Call c) {
        JSONObject task = task(c);
        String me = c.user().getString("id");
        markRead(task, me);
        JSONArray replies = new JSONArray();
        JSONArray reads = new JSONArray();
        reads.add(read(c.state, "null", task.getString("operatorUserId"), task));
        for (Object item : task.getJSONArray("replies")) {
            JSONObject reply = (JSONObject) item;
            if (reply.getJSONArray("notify").contains(me)) {
                markRead(reply, me);
            }
            for (Object id : reply.getJSONArray("notify")) {
                reads.add(read(c.state, reply.getString("replyId"), (String) id, reply));
            }
            JSONObject author = c.state.find("users", reply.getString("createByUserId"));
            JSONObject r = new JSONObject(true);
            r.putAll(reply);
            r.remove("notify");
            r.remove("readBy");
            r.remove("readTimes");
            r.put("createUsername", author.getString("workNick"));
            r.put("userIcon", c.state.iconUrl(author));
            r.put("task_id", task.getString("id"));
            r.put("deleted_flag", 0);
            replies.add(r);
        }
        JSONObject answer = Call.ok();
        answer.put("taskMap", new JSONArray(java.util.Collections.<Object>singletonList(view(c.state, task, me))));
        answer.put("replyMapList", replies);
        answer.put("readList", reads);
        answer.put("attachList", new JSONArray());
        return answer;
    }

    /** The user has read the task or reply (readBy), at this time (readTimes). */
    static void markRead(JSONObject item, String userId) {
        if (!item.getJSONArray("readBy").contains(userId)) {
            item.getJSONArray("readBy").add(userId);
            item.getJSONObject("readTimes").put(userId, Call.now());
        }
    }

    /** One user's read state of a task or reply, with the time he read it. */
    static JSONObject read(State state, String replyId, String userId, JSONObject item) {
        JSONObject user = state.find("users", userId);
        JSONObject r = new JSONObject(true);
        r.put("replyId", replyId);
        r.put("userId", userId);
        r.put("userIcon", user == null ? "" : state.iconUrl(user));
        r.put("workNick", user == null ? "" : user.getString("workNick"));
        r.put("readTime", item.getJSONObject("readTimes").getOrDefault(userId, ""));
        r.put("relatedPeopleRead", item.getJSONArray("readBy").contains(userId) ? 1 : 0);
        return r;
    }

    static final Pattern PART = Pattern.compile("<audio[^>]*><source src=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"|<img[^>]*src=\"([^\"]*)\"[^>]*>|<[^>]*>|([^<>]+)");

    /** A reply: the app's HTML content split into text, audio and image parts; str names who to notify. */
    static Object reply(Call c) {
        JSONObject task = task(c);
        String me = c.user().getString("id");
        JSONArray content = new JSONArray();
        StringBuilder text = new StringBuilder();
        Matcher m = PART.matcher(c.params.getOrDefault("content", ""));
        while (m.find()) {
            JSONObject part = new JSONObject(true);
            if (m.group(1) != null) {
                part.put("type", "aud");
                part.put("file", m.group(1));
                part.put("palyLength", m.group(2));
            } else if (m.group(3) != null) {
                part.put("type", "image");
                part.put("imageLink", m.group(3));
                part.put("imageWidth", "0");
                part.put("imageHeight", "0");
            } else if (m.group(4) != null && !m.group(4).equals("你的浏览器不支持")) {
                part.put("type", "text");
                part.put("text", m.group(4).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
                text.append(part.getString("text"));
            } else {
                continue;
            }
            content.add(part);
        }
        JSONArray notify = new JSONArray();
        for (String id : c.params.getOrDefault("str", "").split(",")) {
            if (c.state.find("users", id) != null && !notify.contains(id)) {
                notify.add(id);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("replyId", c.state.newId());
        reply.put("gmtCreate", Call.now());
        reply.put("gmtModified", Call.now());
        reply.put("createByUserId", me);
        reply.put("replyType", 0);
        reply.put("content", content);
        reply.put("notify", notify);
        reply.put("readBy", new JSONArray());
        reply.put("readTimes", new JSONObject());
        task.getJSONArray("replies").add(reply);
        task.put("replyAbstract", text.toString());
        for (Object id : notify) {
            if (!task.getJSONArray("relatedUserIds").contains(id)) {
                task.getJSONArray("relatedUserIds").add(id);
            }
        }
        JSONObject answer = Call.ok();
        answer.put("result", "ok");
        return answer;
    }

    /** Stores a Base64 file and answers the URL it is served back at. */
    static Object upload(Call c, String suffix) {
        String path = "task/" + c.state.newId() + suffix;
        c.keepFile(path);
        JSONObject answer = Call.ok();
        answer.put("filePath", FILE_URL + path);
        return answer;
    }


    static JSONArray projectTasks(Call c) {
        JSONArray tasks = new JSONArray();
        for (Object item : c.state.list("tasks")) {
            if (c.param("projectId").equals(((JSONObject) item).getString("projectId"))) {
                tasks.add(item);
            }
        }
        return tasks;
    }

    /** New, finished and open (by status) task counts of a project for the last `days` days, oldest first. */
    static Object days(Call c) {
        JSONArray incre = new JSONArray();
        JSONArray finish = new JSONArray();
        JSONArray status = new JSONArray();
        JSONArray dates = new JSONArray();
        int days = Integer.parseInt(c.param("days"));
        for (int back = days - 1; back >= 0; back--) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - back * 86400000L));
            int created = 0;
            int finished = 0;
            int[] open = new int[4];
            for (Object item : projectTasks(c)) {
                JSONObject task = (JSONObject) item;
                String finishDate = task.getString("finishDate");
                created += task.getString("gmtCreate").startsWith(day) ? 1 : 0;
                finished += finishDate.startsWith(day) ? 1 : 0;
                if (task.getString("gmtCreate").compareTo(day + " 99") < 0 && (finishDate.isEmpty() || finishDate.compareTo(day + " 99") > 0)) {
                    open[finishDate.isEmpty() ? task.getIntValue("operationStatus") : 2]++;
                }
            }
            incre.add(new JSONObject(true).fluentPut("count", created).fluentPut("gmtCreate", day));
            finish.add(new JSONObject(true).fluentPut("count", finished).fluentPut("finishDate", day));
            status.add(new JSONObject(true).fluentPut("gmtCreate", day).fluentPut("waitDealCount", "" + open[0])
                    .fluentPut("dealingCount", "" + open[2]).fluentPut("pauseingCount", "" + open[3])
                    .fluentPut("processingCount", "" + (open[0] + open[2] + open[3])));
            dates.add(day);
        }
        JSONObject answer = Call.ok();
        answer.put("increMap", incre);
        answer.put("finishMap", finish);
        answer.put("statusCount", status);
        answer.put("dateList", dates);
        return answer;
    }

    static Object statusCount(Call c) {
        int[] counts = new int[4];
        for (Object item : projectTasks(c)) {
            counts[((JSONObject) item).getIntValue("operationStatus")]++;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < counts.length; i++) {
            list.add(new JSONObject(true).fluentPut("count", counts[i]).fluentPut("status", i));
        }
        JSONObject answer = Call.ok();
        answer.put("staticTaskCount", list);
        return answer;
    }

    /**
     * Each project member's tasks: how many they run, how many of those are done, and the average time
     * from creation to finishing of the done ones, in minutes (totalMinutes) and as days, hours, minutes
     * and seconds.
     */
    static Object members(Call c) {
        JSONArray list = new JSONArray();
        for (Object id : c.state.find("projects", c.param("projectId")).getJSONArray("memberIds")) {
            int total = 0;
            int done = 0;
            int timed = 0;
            long seconds = 0;
            for (Object item : projectTasks(c)) {
                JSONObject task = (JSONObject) item;
                if (id.equals(task.getString("operatorUserId"))) {
                    total++;
                    done += task.getIntValue("operationStatus") == 1 ? 1 : 0;
                    if (task.getIntValue("operationStatus") == 1 && !task.getString("finishDate").isEmpty()) {
                        timed++;
                        seconds += secondsBetween(task.getString("gmtCreate"), task.getString("finishDate"));
                    }
                }
            }
            long average = timed == 0 ? 0 : seconds / timed;
            list.add(new JSONObject(true).fluentPut("currentOperatorUserId", id)
                    .fluentPut("workNick", c.state.find("users", (String) id).getString("workNick"))
                    .fluentPut("totalTask", total).fluentPut("finishCount", done)
                    .fluentPut("totalMinutes", average / 60).fluentPut("days", average / 86400)
                    .fluentPut("hours", average % 86400 / 3600).fluentPut("minutes", average % 3600 / 60)
                    .fluentPut("seconds", average % 60));
        }
        JSONObject answer = Call.ok();
        answer.put("result", "ok");
        answer.put("hasCart", "0");
        answer.put("taskMapList", list);
        return answer;
    }

    /** Seconds from one stored time ("yyyy-MM-dd HH:mm") to another. */
    static long secondsBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A custom task's fields: the columns (taskColList) and their values (custom), matched by sortNo. */
    static Object customFields(Call c) {
        JSONObject task = task(c);
        JSONArray cols = new JSONArray();
        JSONArray values = new JSONArray();
        for (Object item : task.getJSONArray("custom")) {
            JSONObject field = (JSONObject) item;
            cols.add(new JSONObject(true).fluentPut("id", field.get("sortNo")).fluentPut("isDisplay", 1)
                    .fluentPut("title", field.get("title")).fluentPut("dataType", field.get("dataType"))
                    .fluentPut("isDefault", 0).fluentPut("sortNo", field.get("sortNo")).fluentPut("isRequire", 0));
            values.add(new JSONObject(true).fluentPut("taskId", task.get("id")).fluentPut("projectId", task.get("projectId"))
                    .fluentPut("colId", field.get("sortNo")).fluentPut("dataType", field.get("dataType"))
                    .fluentPut("sortNo", field.get("sortNo")).fluentPut("strContent", field.get("strContent")));
        }
        JSONObject answer = Call.ok();
        answer.put("taskColList", cols);
        answer.put("custom", values);
        return answer;
    }
}
