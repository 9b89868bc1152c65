// Stand-in for the app's backend: work-circle calls (work/mobileTopic.htm, topic/genTopic.htm,
// work/mobileUserInfo.htm topicAndReport / userInfo, work/mobileNotifies.htm; doc/table.htm listAllTable is in MiniHandlers).
// Topics are stored with zanUsers/replyList/sendScope holding ids only; each answer fills in names and the
// caller's own zanFlag. Likes, replies and @-mentions leave unread notifies for the users concerned.
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CircleHandlers {

    /** Where uploaded share images are served; the profile list's answer leaves it out. */
    static final String TOPIC_FILES = "http://topicfile.example/";

    static final int NOTIFY_REPLY = 1;
    static final int NOTIFY_MENTION = 2;
    static final int NOTIFY_ZAN = 3;

    static void register(StubServer s) {
        s.route("work/mobileTopic.htm", "mobileTopic", CircleHandlers::feed);
        s.route("work/mobileTopic.htm", "mobileTopicNew", CircleHandlers::newTopic);
        s.route("work/mobileTopic.htm", "upload", CircleHandlers::upload);
        s.route("topicfile.example/", null, Call::file);
        s.route("work/mobileTopic.htm", "mobileZan", CircleHandlers::zan);
        s.route("work/mobileTopic.htm", "mobileReTopic", CircleHandlers::reply);
        s.route("work/mobileTopic.htm", "mobileRetopicList", CircleHandlers::detail);
        s.route("work/mobileTopic.htm", "mobileZanPeople", CircleHandlers::zanPeople);
        s.route("work/mobileTopic.htm", "unReadStatistics", CircleHandlers::unread);
        s.route("topic/genTopic.htm", "myTopicCount", CircleHandlers::topicCount);
        s.route("work/mobileUserInfo.htm", "topicAndReport", CircleHandlers::userTopics);
        s.route("work/mobileUserInfo.htm", "userInfo", CircleHandlers::userInfo);
        s.route("work/mobileNotifies.htm", "notifyListByRead", CircleHandlers::notifies);
    }

    /** One page (pageNo from 1) of the topics the caller may see, newest first, as topics[Topics]. */
    static Object feed(Call c) {
        JSONObject answer = Call.ok();
        answer.put("topics", page(c, visible(c, null, 0)));
        return answer;
    }

    /** Stores a share (type 1) or report (type 2) under the app's prepared topicId. */
    static Object newTopic(Call c) {
        JSONObject user = c.user();
        JSONObject topic = new JSONObject(true);
        topic.put("id", c.param("topicId"));
        topic.put("userId", user.getString("id"));
        topic.put("type", Integer.parseInt(c.param("type")));
        topic.put("title", c.param("reportTitle"));
        topic.put("content", c.param("content"));
        topic.put("sendScope", c.param("subscribes"));
        topic.put("deviceName", c.param("deviceName"));
        topic.put("gmtCreate", Call.now());
        topic.put("replyDate", Call.now());
        topic.put("readCount", 0);
        topic.put("atUserIds", c.param("atUserIds"));
        topic.put("zanUsers", new JSONArray());
        topic.put("replyList", new JSONArray());
        JSONArray attachment = new JSONArray();
        String sent = c.param("attachment");
        if (sent != null && !sent.isEmpty()) {
            for (Object item : JSON.parseArray("[" + sent + "]")) {
                String id = ((JSONObject) item).getString("id");
                JSONObject upload = c.state.find("uploads", id);
                attachment.add(upload != null ? upload : item);
            }
        }
        topic.put("attachment", attachment);
        String tables = c.param("tableInfo");
        topic.put("tableInfo", tables == null ? new JSONArray() : JSON.parseArray(tables));
        c.state.list("topics").add(0, topic);
        for (String id : ids(c.param("atUserIds"), "U")) {
            notify(c, id, NOTIFY_MENTION, topic, user.getString("workNick") + " 在分享中提到了你");
        }
        JSONObject answer = Call.ok();
        answer.put("id", topic.getString("id"));
        return answer;
    }

    /** Keeps an uploaded image under its attachmentId, served at its url; answers the url and id. */
    static Object upload(Call c) {
        JSONObject file = new JSONObject(true);
        String name = c.param("fileName");
        String path = "topic/" + c.param("topicId") + "/" + name;
        file.put("id", c.param("attachmentId"));
        file.put("topicId", c.param("topicId"));
        file.put("images", TOPIC_FILES + path);
        file.put("filename", name);
        file.put("filesize", String.valueOf(c.param("fileBase64").length() * 3 / 4));
        file.put("suffix", name.substring(name.lastIndexOf('.') + 1));
        c.state.list("uploads").add(file);
        c.keepFile(path);
        JSONObject answer = Call.ok();
        answer.put("type", c.param("type"));
        answer.put("url", file.getString("images"));
        answer.put("id", file.getString("id"));
        return answer;
    }

    /** zanType "1" likes, "0" takes the like back. */
    static Object zan(Call c) {
        JSONObject topic = c.state.find("topics", c.param("topicId"));
        String me = c.user().getString("id");
        JSONArray zans = topic.getJSONArray("zanUsers");
        zans.removeIf(zan -> me.equals(((JSONObject) zan).getString("userId")));
        if ("1".equals(c.param("zanType"))) {
            JSONObject zan = new JSONObject(true);
            zan.put("userId", me);
            zan.put("gmtCreate", Call.now());
            zans.add(zan);
            notify(c, topic.getString("userId"), NOTIFY_ZAN, topic, c.user().getString("workNick") + " 赞了你的分享");
        }
        JSONObject answer = Call.ok();
        answer.put("like", zans.size());
        return answer;
    }

    /** A comment; "回复@<nick> ..." answers that user's comment and tells him too. */
    static Object reply(Call c) {
        JSONObject topic = c.state.find("topics", c.param("topicId"));
        JSONObject user = c.user();
        JSONObject reply = new JSONObject(true);
        reply.put("id", c.state.newId());
        reply.put("userId", user.getString("id"));
        reply.put("content", c.param("content"));
        reply.put("replyDate", Call.now());
        topic.getJSONArray("replyList").add(reply);
        topic.put("replyDate", reply.getString("replyDate"));
        String info = user.getString("workNick") + " 评论了：" + reply.getString("content");
        notify(c, topic.getString("userId"), NOTIFY_REPLY, topic, info);
        for (Object item : c.state.list("users")) {
            JSONObject other = (JSONObject) item;
            if (reply.getString("content").startsWith("回复@" + other.getString("workNick") + " ")) {
                notify(c, other.getString("id"), NOTIFY_REPLY, topic, info);
            }
        }
        JSONObject answer = Call.ok();
        answer.put("id", reply.getString("id"));
        return answer;
    }

    /** One topic with all its replies and likes; a topic gone answers result "error". */
    static Object detail(Call c) {
        JSONObject topic = c.state.find("topics", c.param("topicId"));
        if (topic == null) {
            JSONObject answer = Call.error("001", "此分享已被作者删除");
            answer.put("result", "error");
            return answer;
        }
        topic.put("readCount", topic.getIntValue("readCount") + 1);
        JSONObject answer = Call.ok();
        answer.put("topic", view(c, topic));
        return answer;
    }

    static Object zanPeople(Call c) {
        JSONArray list = new JSONArray();
        for (Object item : c.state.find("topics", c.param("topicId")).getJSONArray("zanUsers")) {
            JSONObject zan = (JSONObject) item;
            JSONObject user = c.state.find("users", zan.getString("userId"));
            JSONObject people = new JSONObject(true);
            people.put("userName", user.getString("workNick"));
            people.put("userId", user.getLongValue("id"));
            people.put("userFlag", user.getString("userFlag"));
            people.put("gmtCreate", zan.getString("gmtCreate"));
            list.add(people);
        }
        JSONObject answer = Call.ok();
        answer.put("zanUserMapList", list);
        return answer;
    }

    /** The caller's unread notifies by kind: replyCount, mentionCount, zanCount. */
    static Object unread(Call c) {
        int[] counts = new int[4];
        for (JSONObject notify : unreadNotifies(c)) {
            counts[notify.getIntValue("notifyType")]++;
        }
        JSONObject answer = Call.ok();
        answer.put("replyCount", counts[NOTIFY_REPLY]);
        answer.put("mentionCount", counts[NOTIFY_MENTION]);
        answer.put("zanCount", counts[NOTIFY_ZAN]);
        return answer;
    }

    /** unReadTopicCount: topics the caller may see, not his own, newer than lastTopicId. */
    static Object topicCount(Call c) {
        long last = Long.parseLong(c.param("lastTopicId"));
        String me = c.user().getString("id");
        int count = 0;
        for (JSONObject topic : visible(c, null, 0)) {
            if (topic.getLongValue("id") > last && !me.equals(topic.getString("userId"))) {
                count++;
            }
        }
        JSONObject answer = Call.ok();
        answer.put("unReadTopicCount", String.valueOf(count));
        return answer;
    }

    /**
     * otherUserId's shares (type 1) or reports (type 2) that the caller may see, as topicOrReportList.
     * Attachment images are answered relative to TOPIC_FILES, which the app puts in front.
     */
    static Object userTopics(Call c) {
        List<JSONObject> topics = visible(c, c.param("otherUserId"), Integer.parseInt(c.param("type")));
        JSONArray list = page(c, topics);
        for (Object topic : list) {
            JSONArray attachment = new JSONArray();
            for (Object item : ((JSONObject) topic).getJSONArray("attachment")) {
                JSONObject file = new JSONObject(true);
                file.putAll((JSONObject) item);
                if (file.getString("images") != null) {
                    file.put("images", file.getString("images").replace(TOPIC_FILES, ""));
                }
                attachment.add(file);
            }
            ((JSONObject) topic).put("attachment", attachment);
        }
        JSONObject answer = Call.ok();
        answer.put("topicOrReportList", list);
        return answer;
    }

    /** The caller's card with his departments and their other members. */
    static Object userInfo(Call c) {
        JSONObject user = c.user();
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("id"));
        info.put("email", user.getString("email"));
        info.put("userIcon", user.getString("userIcon"));
        info.put("companyName", c.state.company().getString("name"));
        info.put("workPosition", user.getString("workPosition"));
        info.put("workNick", user.getString("workNick"));
        info.put("mobile", user.getString("mobile"));
        JSONArray depts = new JSONArray();
        for (String deptId : user.getString("section").split(",")) {
            JSONObject dept = new JSONObject(true);
            dept.put("deptName", c.state.find("departments", deptId).getString("orgName"));
            JSONArray others = new JSONArray();
            for (Object item : c.state.list("users")) {
                JSONObject other = (JSONObject) item;
                if (other != user && Arrays.asList(other.getString("section").split(",")).contains(deptId)) {
                    JSONObject member = new JSONObject(true);
                    member.put("id", other.getString("id"));
                    member.put("userIcon", other.getString("userIcon"));
                    member.put("workNick", other.getString("workNick"));
                    others.add(member);
                }
            }
            dept.put("deptOtherUserList", others);
            depts.add(dept);
        }
        info.put("deptList", depts);
        JSONObject answer = Call.ok();
        answer.put("userInfo", info);
        return answer;
    }

    /** The caller's unread notifies (readFlag 0), newest first; listing them marks them read. */
    static Object notifies(Call c) {
        JSONArray list = new JSONArray();
        for (JSONObject notify : unreadNotifies(c)) {
            notify.put("read", true);
            list.add(0, notify);
        }
        JSONObject answer = Call.ok();
        answer.put("worksysNotifyInfoMapList", list);
        return answer;
    }

    private static List<JSONObject> unreadNotifies(Call c) {
        String me = c.user().getString("id");
        List<JSONObject> out = new ArrayList<>();
        for (Object item : c.state.list("notifies")) {
            JSONObject notify = (JSONObject) item;
            if (me.equals(notify.getString("userId")) && !notify.getBooleanValue("read")) {
                out.add(notify);
            }
        }
        return out;
    }

    private static void notify(Call c, String userId, int type, JSONObject topic, String info) {
        if (userId.equals(c.user().getString("id"))) {
            return;
        }
        JSONObject notify = new JSONObject(true);
        notify.put("id", c.state.newId());
        notify.put("userId", userId);
        notify.put("notifyType", type);
        notify.put("taskId", topic.getLongValue("id"));
        notify.put("notifyInfo", info);
        notify.put("gmtCreate", Call.now());
        c.state.list("notifies").add(notify);
    }

    /** Stored topics (newest first) the caller may see; of one author and type when given. */
    private static List<JSONObject> visible(Call c, String authorId, int type) {
        JSONObject me = c.user();
        List<String> scopes = new ArrayList<>();
        scopes.add("U" + me.getString("id"));
        for (String dept : me.getString("section").split(",")) {
            scopes.add("O" + dept);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object item : c.state.list("topics")) {
            JSONObject topic = (JSONObject) item;
            List<String> scope = Arrays.asList(topic.getString("sendScope").split(","));
            boolean mine = me.getString("id").equals(topic.getString("userId"));
            if ((scope.contains("A0") || mine || scope.stream().anyMatch(scopes::contains))
                    && (authorId == null || authorId.equals(topic.getString("userId")))
                    && (type == 0 || type == topic.getIntValue("type"))) {
                out.add(topic);
            }
        }
        return out;
    }

    private static JSONArray page(Call c, List<JSONObject> topics) {
        JSONArray out = new JSONArray();
        for (JSONObject topic : c.page(topics)) {
            out.add(view(c, topic));
        }
        return out;
    }

    /**
     * A stored topic as the app's Topics: author, counts, the caller's zanFlag, replies newest first,
     * the scope as names.
     */
    static JSONObject view(Call c, JSONObject topic) {
        JSONObject out = new JSONObject(true);
        out.putAll(topic);
        out.remove("atUserIds");
        out.put("sendScope", scopeNames(c, topic.getString("sendScope")));
        String id = topic.getString("id");
        JSONObject author = c.state.find("users", topic.getString("userId"));
        out.put("nick", author.getString("workNick"));
        out.put("avatar", author.getString("userIcon"));
        out.put("sign", author.getString("id"));
        out.put("comId", c.state.company().getLongValue("id"));
        JSONArray zans = new JSONArray();
        String zanFlag = "0";
        for (Object item : topic.getJSONArray("zanUsers")) {
            JSONObject zan = withUser(c, (JSONObject) item, id);
            zanFlag = zan.getString("userId").equals(c.user().getString("id")) ? "1" : zanFlag;
            zans.add(zan);
        }
        JSONArray replies = new JSONArray();
        for (Object item : topic.getJSONArray("replyList")) {
            replies.add(0, withUser(c, (JSONObject) item, id));
        }
        out.put("zanUsers", zans);
        out.put("replyList", replies);
        out.put("like", zans.size());
        out.put("replyCount", replies.size());
        out.put("zanFlag", zanFlag);
        return out;
    }

    private static JSONObject withUser(Call c, JSONObject item, String topicId) {
        JSONObject user = c.state.find("users", item.getString("userId"));
        JSONObject out = new JSONObject(true);
        out.putAll(item);
        out.put("topicId", topicId);
        out.put("nick", user.getString("workNick"));
        out.put("avatar", user.getString("userIcon"));
        out.put("sign", user.getString("id"));
        return out;
    }

    /**
     * The stored scope ids ("A0", "O2,U10002") as the detail shows them: 所有人, [部门] and the
     * department's name, the user's nick; joined by 、, each once.
     */
    private static String scopeNames(Call c, String scope) {
        Set<String> names = new LinkedHashSet<>();
        for (String id : scope.split(",")) {
            if (id.equals("A0")) {
                names.add("所有人");
            } else if (id.startsWith("O")) {
                names.add("[部门]" + c.state.find("departments", id.substring(1)).getString("orgName"));
            } else if (id.startsWith("U")) {
                names.add(c.state.find("users", id.substring(1)).getString("workNick"));
            }
        }
        return String.join("、", names);
    }

    /** The ids in a list like "U5,U7" or "U12,O3," that carry the prefix. */
    private static List<String> ids(String list, String prefix) {
        List<String> out = new ArrayList<>();
        for (String id : list == null ? new String[0] : list.split(",")) {
            if (id.startsWith(prefix)) {
                out.add(id.substring(prefix.length()));
            }
        }
        return out;
    }

}
