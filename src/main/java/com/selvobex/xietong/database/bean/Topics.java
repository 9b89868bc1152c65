package com.selvobex.xietong.database.bean;

import com.selvobex.xietong.database.dao.BNTableInfoDao;
import com.selvobex.xietong.database.dao.DaoSession;
import com.selvobex.xietong.database.dao.TopicAttachmentDao;
import com.selvobex.xietong.database.dao.TopicReplyDao;
import com.selvobex.xietong.database.dao.TopicZanUsersDao;

import java.io.Serializable;
import java.util.List;

/**
 * One topic of the work circle, filled by fastjson from the topic lists and kept in TOPICS.
 * Its likes, replies and attachments are rows of their own tables, found by TOPIC_ID; its table
 * rows are found by tableId.
 */
public class Topics implements Serializable {
    private String id;
    private Long userId;
    private String nick;
    private String avatar;
    private Long comId;
    private Integer type;
    private String title;
    private String content;
    private String sign;
    private String sendScope;
    private String deviceName;
    private String gmtCreate;
    private String replyDate;
    private int readCount;
    private int replyCount;
    private int like;
    private String zanFlag;
    private String tableId;

    /** Used to resolve relations. Not serialized, so a topic passed in an Intent comes back detached. */
    private transient DaoSession daoSession;

    private List<TopicZanUsers> zanUsers;
    private List<TopicReply> replyList;
    private List<TopicAttachment> attachment;
    private List<BNTableInfo> tableInfo;

    public Topics() {
    }

    public Topics(String id) {
        this.id = id;
    }

    public Topics(String id, Long userId, String nick, String avatar, Long comId, Integer type, String title, String content, String sign, String sendScope, String deviceName, String gmtCreate, String replyDate, int readCount, int replyCount, int like, String zanFlag, String tableId) {
        this.id = id;
        this.userId = userId;
        this.nick = nick;
        this.avatar = avatar;
        this.comId = comId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.sign = sign;
        this.sendScope = sendScope;
        this.deviceName = deviceName;
        this.gmtCreate = gmtCreate;
        this.replyDate = replyDate;
        this.readCount = readCount;
        this.replyCount = replyCount;
        this.like = like;
        this.zanFlag = zanFlag;
        this.tableId = tableId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getComId() {
        return comId;
    }

    public void setComId(Long comId) {
        this.comId = comId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSendScope() {
        return sendScope;
    }

    public void setSendScope(String sendScope) {
        this.sendScope = sendScope;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getZanFlag() {
        return zanFlag;
    }

    public void setZanFlag(String zanFlag) {
        this.zanFlag = zanFlag;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Loaded from the database on first use when the topic came from the database. A topic built
     * in memory or parsed from JSON has no session, and its list is returned as it was set.
     */
    public List<TopicZanUsers> getZanUsers() {
        if (zanUsers == null && daoSession != null) {
            TopicZanUsersDao targetDao = daoSession.getTopicZanUsersDao();
            List<TopicZanUsers> zanUsersNew = targetDao._queryTopics_ZanUsers(id);
            synchronized (this) {
                if (zanUsers == null) {
                    zanUsers = zanUsersNew;
                }
            }
        }
        return zanUsers;
    }

    public void setZanUsers(List<TopicZanUsers> zanUsers) {
        this.zanUsers = zanUsers;
    }

    /**
     * Loaded from the database on first use when the topic came from the database. A topic built
     * in memory or parsed from JSON has no session, and its list is returned as it was set.
     */
    public List<TopicReply> getReplyList() {
        if (replyList == null && daoSession != null) {
            TopicReplyDao targetDao = daoSession.getTopicReplyDao();
            List<TopicReply> replyListNew = targetDao._queryTopics_ReplyList(id);
            synchronized (this) {
                if (replyList == null) {
                    replyList = replyListNew;
                }
            }
        }
        return replyList;
    }

    public void setReplyList(List<TopicReply> replyList) {
        this.replyList = replyList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetReplyList() {
        replyList = null;
    }

    /**
     * Loaded from the database on first use when the topic came from the database. A topic built
     * in memory or parsed from JSON has no session, and its list is returned as it was set.
     */
    public List<TopicAttachment> getAttachment() {
        if (attachment == null && daoSession != null) {
            TopicAttachmentDao targetDao = daoSession.getTopicAttachmentDao();
            List<TopicAttachment> attachmentNew = targetDao._queryTopics_Attachment(id);
            synchronized (this) {
                if (attachment == null) {
                    attachment = attachmentNew;
                }
            }
        }
        return attachment;
    }

    public void setAttachment(List<TopicAttachment> attachment) {
        this.attachment = attachment;
    }

    /**
     * Loaded from the database on first use when the topic came from the database. A topic built
     * in memory or parsed from JSON has no session, and its list is returned as it was set; so is
     * the list of a topic with no table.
     */
    public List<BNTableInfo> getTableInfo() {
        if (tableInfo == null && daoSession != null && tableId != null) {
            BNTableInfoDao targetDao = daoSession.getBNTableInfoDao();
            List<BNTableInfo> tableInfoNew = targetDao._queryTopics_TableInfo(tableId);
            synchronized (this) {
                if (tableInfo == null) {
                    tableInfo = tableInfoNew;
                }
            }
        }
        return tableInfo;
    }

    public void setTableInfo(List<BNTableInfo> tableInfo) {
        this.tableInfo = tableInfo;
    }
}
