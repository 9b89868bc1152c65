/*
 * Represents one reply on a task: its ids, creator, timestamps, a reply type, a deleted flag and
 * an ordered list of content pieces. It also holds per-reply lists of people who read it, people
 * who did not, and attachments, all built from TaskDetailsResult's entity types. ContentEntity
 * describes one piece of content. Its setters store raw values, but getImageLink and getFile pass
 * the stored value through getTrueUrl, so reads return a rewritten address rather than what was
 * set.
 */
package com.selvobex.xietong.app.task.detail.model.replyDetail;

import android.text.TextUtils;

import com.selvobex.xietong.util.LogD;

import java.util.List;

public class TaskReplyDetail {
    /**
     * Long here, while ReadListEntity and AttachListEntity keep replyId as a String, so comparing
     * them needs a conversion.
     */
    private long replyId;
    private String gmtCreate;

    private int createByUserId;
    private String userIcon;
    private int replyType;



    private List<ContentEntity> content;

    private String gmtModified;

    private String createUsername;

    private long task_id;

    /**
     * Primitive, so a reply built without calling setDeleted_flag reads as 0.
     */
    private int deleted_flag;
    private List<TaskDetailsResult.ReadListEntity> readPeople;

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }




    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }


    public void setCreateByUserId(int createByUserId) {
        this.createByUserId = createByUserId;
    }



    public void setDeleted_flag(int deleted_flag) {
        this.deleted_flag = deleted_flag;
    }



    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }




    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }



    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }



    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }


    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }




    public String getGmtModified() {
        return gmtModified;
    }

    public int getReplyType() {
        return replyType;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public int getCreateByUserId() {
        return createByUserId;
    }

    public int getDeleted_flag() {
        return deleted_flag;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getTask_id() {
        return task_id;
    }

    public String getCreateUsername() {
        return createUsername;
    }

    public long getReplyId() {
        return replyId;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public List<TaskDetailsResult.ReadListEntity> getReadPeople() {
        return readPeople;
    }

    public void setReadPeople(List<TaskDetailsResult.ReadListEntity> readPeople) {
        this.readPeople = readPeople;
    }
    /**
     * Holds the same entity type as readPeople. The two lists are set separately, and nothing here
     * keeps one person out of both.
     */
    private List<TaskDetailsResult.ReadListEntity> notReadPeople;

    public List<TaskDetailsResult.ReadListEntity> getNotReadPeople() {
        return notReadPeople;
    }

    public void setNotReadPeople(List<TaskDetailsResult.ReadListEntity> notReadPeople) {
        this.notReadPeople = notReadPeople;
    }

    /**
     * One piece of reply content. Every field is a String, including the image size and the play
     * length, so any numeric use needs the caller to parse it.
     */
    public static class ContentEntity {
        private String text;
        private String type;
        private String imageWidth;
        private String imageHeight;
        private String imageLink;
        private String file;
        private String palyLength;

        public String getPalyLength() {
            return palyLength;
        }

        public void setPalyLength(String palyLength) {
            this.palyLength = palyLength;
        }





        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        /**
         * Returns the rewritten form, so this getter never hands back the raw value given to
         * setImageLink. A null or empty link comes back as an empty string, never null.
         */
        public String getImageLink() {
            return getTrueUrl(imageLink);

        }

        public void setImageLink(String imageLink) {
            this.imageLink = imageLink;
        }

        /**
         * Uses the same rewrite as getImageLink, so getFile never returns null and never includes
         * a query string.
         */
        public String getFile() {
            return getTrueUrl(file);
        }

        public void setFile(String file) {
            this.file = file;
        }

        // Maps the file host to the storage host and strips any query string
        private String getTrueUrl(String audioLink) {
            String trueUrl = "";
            // Null or empty input leaves trueUrl as the empty string.
            if(TextUtils.isEmpty(audioLink)){
            }else{
                trueUrl = audioLink.replace("http://files.example/","http://storage.example/");
                // Cuts at the first "?", so everything from the query string on is dropped,
                // including any fragment after it.
                int index = trueUrl.indexOf("?");
                if(index != -1){
                    trueUrl = trueUrl.substring(0, index);
                }
                LogD.output("getTrueUrl " + trueUrl);
            }
            return trueUrl;
        }
    }


    /**
     * Package-private, unlike the other fields, so classes in this package can read or assign it
     * directly without the accessors.
     */
    List<TaskDetailsResult.AttachListEntity> attachListEntityList;

    public List<TaskDetailsResult.AttachListEntity> getAttachListEntityList() {
        return attachListEntityList;
    }

    public void setAttachListEntityList(List<TaskDetailsResult.AttachListEntity> attachListEntityList) {
        this.attachListEntityList = attachListEntityList;
    }


}
