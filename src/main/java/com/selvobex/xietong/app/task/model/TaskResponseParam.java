/*
 * Parses a task-list JSON response into two views of the same array, plus the total. One view is
 * Tasks database beans, taken through a fastjson mapping of the whole response. The other is
 * TaskEnty objects, parsed straight from the raw taskList array. One shared instance is handed out
 * by getInstance, and each parseJsonObj call first resets both lists through initData, so callers
 * read only the results of the most recent parse.
 */
package com.selvobex.xietong.app.task.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskResponseParam extends BaseResponseDataParse {
    /**
     * Created lazily under the class lock in getInstance and then shared, so every caller sees and
     * overwrites the same parsed lists.
     */
    private static TaskResponseParam instance;
    List<Tasks> taskList = null;
    List<TaskEnty> taskEntyList = null;
    int total;

    public List<Tasks> getTaskList() {
        return taskList;
    }

    public List<TaskEnty> getTaskEntyList() {
        return taskEntyList;
    }

    public void setTaskList(List<Tasks> taskList) {
        this.taskList = taskList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static synchronized TaskResponseParam getInstance() {
        if (instance == null) {
            instance = new TaskResponseParam();
        }
        return instance;
    }

    @Override
    public void initData() {
        // Fresh lists each time, so a list returned before a parse keeps its old contents while
        // the getters switch to the new ones.
        this.taskList = new ArrayList<Tasks>();
        this.taskEntyList = new ArrayList<TaskEnty>();
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean isSuccess = false;
        this.initData();
        LogD.output("TaskResponseParam parseJsonObj  =  " + response.toString());

        try {
            // fastjson maps the response onto a fresh instance, and only its taskList and total are
            // copied here.
            TaskResponseParam result = JSON.parseObject(response.toString(), TaskResponseParam.class);
            // Overwrites the empty list from initData with the list fastjson built.
            taskList = result.getTaskList();
            total = result.getTotal();
            // When the key is absent, taskEntyList stays the empty list from initData rather than
            // null.
            if (response.has("taskList")) {
                taskEntyList = JSON.parseArray(response.optJSONArray("taskList").toString(), TaskEnty.class);
            }
        } catch (Exception ex) {
            // Any exception from either fastjson step returns false, and initData has already run
            // by then. If the first step fails, both lists are empty and total keeps its previous
            // value. If only the array step fails, taskList and total hold the new values while
            // taskEntyList stays empty.
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * A task as older screens and IM task cards carry it (fastjson bean, put in Intents).
     */
    public static class TaskEnty implements Serializable {
        /**
         * The only field equals and hashCode look at, so two TaskEnty objects with the same taskId
         * count as equal even if every other field differs.
         */
        private long taskId;
        private String title;
        private long designateUserId;
        private String designateUserNick;
        private long operatorUserId;
        private String operatorUserNick;
        private String dueDate;
        private int read;
        private int receipt;
        private long projectId;
        private int projectType;
        private int taskType;
        private String replyAbstract;

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getDesignateUserId() {
            return designateUserId;
        }

        public void setDesignateUserId(long designateUserId) {
            this.designateUserId = designateUserId;
        }

        public String getDesignateUserNick() {
            return designateUserNick;
        }

        public void setDesignateUserNick(String designateUserNick) {
            this.designateUserNick = designateUserNick;
        }

        public long getOperatorUserId() {
            return operatorUserId;
        }

        public void setOperatorUserId(long operatorUserId) {
            this.operatorUserId = operatorUserId;
        }

        public String getOperatorUserNick() {
            return operatorUserNick;
        }

        public void setOperatorUserNick(String operatorUserNick) {
            this.operatorUserNick = operatorUserNick;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getReceipt() {
            return receipt;
        }

        public void setReceipt(int receipt) {
            this.receipt = receipt;
        }

        public long getProjectId() {
            return projectId;
        }

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public int getProjectType() {
            return projectType;
        }

        public void setProjectType(int projectType) {
            this.projectType = projectType;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getReplyAbstract() {
            return replyAbstract;
        }

        public void setReplyAbstract(String replyAbstract) {
            this.replyAbstract = replyAbstract;
        }

        /** The same task: TaskFragment skips a page whose tasks it already holds. */
        @Override
        public boolean equals(Object o) {
            return o instanceof TaskEnty && ((TaskEnty) o).taskId == taskId;
        }

        @Override
        public int hashCode() {
            // Folds the high 32 bits into the low 32 as Long.hashCode does; for example, taskId
            // 0x100000002 gives 1 ^ 2 = 3. Equal taskIds always give equal hashes.
            return (int) (taskId ^ (taskId >>> 32));
        }
    }
}
