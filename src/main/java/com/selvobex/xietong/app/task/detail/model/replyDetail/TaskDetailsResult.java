/*
 * Holds the parsed task-detail data as five lists, each with a plain getter and setter: Tasks
 * rows, read records, replies, user id and name pairs, and attachments. The nested ReadListEntity
 * and AttachListEntity types each carry a replyId, which a caller can use to place them under the
 * matching TaskReplyDetail. TaskReplyDetail reuses both types for its own read, unread and
 * attachment lists. No list is created here, so every getter returns null until its setter has
 * run.
 */
package com.selvobex.xietong.app.task.detail.model.replyDetail;

import com.selvobex.xietong.database.bean.Tasks;

import java.io.Serializable;
import java.util.List;

public class TaskDetailsResult {
    /**
     * Despite its name this is a List of Tasks rows, not a map.
     */
    private List<Tasks> taskMap;
    private List<ReadListEntity> readList;
    /**
     * One TaskReplyDetail per reply. Each reply can also carry its own read and attachment lists,
     * which are separate from the top-level readList and attachList held here.
     */
    private List<TaskReplyDetail> replyMapList;
    private List<UserExtractedInfoMapListEntity> userExtractedInfoMapList;
    private List<AttachListEntity> attachList;
    public void setTaskMap(List<Tasks> taskMap) {
        this.taskMap = taskMap;
    }

    public void setReadList(List<ReadListEntity> readList) {
        this.readList = readList;
    }

    public void setReplyMapList(List<TaskReplyDetail> replyMapList) {
        this.replyMapList = replyMapList;
    }

    public void setUserExtractedInfoMapList(List<UserExtractedInfoMapListEntity> userExtractedInfoMapList) {
        this.userExtractedInfoMapList = userExtractedInfoMapList;
    }

    public void setAttachList(List<AttachListEntity> attachList) {
        this.attachList = attachList;
    }

    public List<Tasks> getTaskMap() {
        return taskMap;
    }

    public List<ReadListEntity> getReadList() {
        return readList;
    }

    public List<TaskReplyDetail> getReplyMapList() {
        return replyMapList;
    }

    public List<UserExtractedInfoMapListEntity> getUserExtractedInfoMapList() {
        return userExtractedInfoMapList;
    }

    public List<AttachListEntity> getAttachList() {
        return attachList;
    }

    /**
     * One person's read record. It is a static nested class and holds no reference to an outer
     * instance, so it is Serializable on its own even though TaskDetailsResult is not.
     */
    public static class ReadListEntity implements Serializable{
        /**
         * Kept as a String, while TaskReplyDetail stores its replyId as a long, so matching the
         * two needs a conversion, e.g. String.valueOf(reply.getReplyId()).
         */
        private String replyId;
        private String readTime;

        private String userId;
        private String userIcon;
        /**
         * Primitive int, so it reads 0 rather than null when it was never set.
         */
        private int relatedPeopleRead;

        private String workNick;

        public void setWorkNick(String workNick) {
            this.workNick = workNick;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setRelatedPeopleRead(int relatedPeopleRead) {
            this.relatedPeopleRead = relatedPeopleRead;
        }


        public String getReadTime() {
            return readTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getRelatedPeopleRead() {
            return relatedPeopleRead;
        }
        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getWorkNick() {
            return workNick;
        }
    }



    /**
     * One attached file. fileSize is a String, so any arithmetic on sizes needs the caller to
     * parse it first.
     */
    public static class AttachListEntity {
        private String id;
        private String fileSize;
        private String fileName;

        private String replyId;
        private String suffix;
        private String url;

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }


        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileSize() {
            return fileSize;
        }


        public String getFileName() {
            return fileName;
        }

        public String getReplyId() {
            return replyId;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Pairs a user id with a username. Nothing here keeps ids unique across the list.
     */
    public static class UserExtractedInfoMapListEntity {
        private String userId;
        private String username;


        public void setUsername(String username) {
            this.username = username;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public String getUserId() {
            return userId;
        }
    }
}
