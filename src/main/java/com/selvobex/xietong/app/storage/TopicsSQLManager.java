/*
 * Caches topics in the local database together with their likes, replies, attachments and table
 * rows, and rebuilds them for display. List saves queue the topics first and then each child list,
 * stamping likes, replies and attachments with their topic so they can be found later. Page loads
 * sort topics newest first and fill in likes, table info and replies with follow-up queries per
 * topic. Deletes remove likes and replies before the topics themselves, and run synchronously,
 * unlike the queued list saves.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.app.workcircle.topicShare.model.TopicParam;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.database.dao.TopicReplyDao;
import com.selvobex.xietong.database.dao.TopicZanUsersDao;
import com.selvobex.xietong.database.dao.TopicsDao;
import com.selvobex.xietong.util.LogD;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 朋友圈本地缓存
 * Table:
 * 1.TOPICS, 2.TOPIC_ZAN_USERS, 3.TOPIC_REPLY, 4.TOPIC_ATTACHMENT,
 */
public class TopicsSQLManager {
    /**
     * Lazily created under the class lock in getInstance.
     */
    private static TopicsSQLManager instance;

    /**
     * All three DAOs are fetched once here and reused for the life of the singleton.
     */
    private final TopicsDao topicsDao;
    private final TopicReplyDao topicReplyDao;
    private final TopicZanUsersDao topictopicZanUsersDao;

    private TopicsSQLManager() {
        topicsDao = DBDaoController.getTopicsDao();
        topicReplyDao = DBDaoController.getTopicReplyDao();
        topictopicZanUsersDao = DBDaoController.getTopicZanUsersDao();
    }

    public static synchronized TopicsSQLManager getInstance() {
        if (instance == null) {
            instance = new TopicsSQLManager();
        }
        return instance;
    }

    /**
     * 存储朋友圈
     */
    public void insertTopicsList(List<Topics> topicsList) {
        // A null or empty list returns before anything is queued.
        if (topicsList == null || topicsList.size() == 0) {
            return;
        }
        //朋友圈列表
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(Topics.class, topicsList);

        // Children are handled per topic after the whole topic list has been queued; each helper
        // skips a null or empty child list.
        for (int i = 0; i < topicsList.size(); i++) {
            Topics topic = topicsList.get(i);

            //赞人列表
            insertTopicsZanUsersInTopics(topic);

            //朋友圈评论
            insertTopicsReplyList(topic);

            // 朋友圈附件
            insertTopicsAttachment(topic);

            // 表格内容
            insertTableInfo(topic);
        }
    }

    /**
     * 插入朋友圈
     */
    public void insertTopic(Topics topic) {
        if (topic == null) {
            return;
        }

        // Queued like the list version, so the topic may not be stored yet when this returns.
        DBDaoController.getDaoAsyncSession().insertOrReplace(topic);

        //赞人列表
        insertTopicsZanUsersInTopics(topic);

        //朋友圈评论
        insertTopicsReplyList(topic);

        // 朋友圈附件
        insertTopicsAttachment(topic);

        // 表格内容
        insertTableInfo(topic);
    }

    /**
     * 存储朋友圈中点赞用户
     */
    private void insertTopicsZanUsersInTopics(Topics topic) {
        List<TopicZanUsers> zanUsersList = topic.getZanUsers();
        if (zanUsersList != null && zanUsersList.size() != 0) {
            for (int i = 0; i < zanUsersList.size(); i++) {
                TopicZanUsers topicZanUser = zanUsersList.get(i);
                // Stamps the parent's id on every like so getZanUsersByTopicId and deleteZanUsers
                // can match it; all likes are then queued in one transaction.
                topicZanUser.setTopicId(topic.getId());
            }
            DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(TopicZanUsers.class, zanUsersList);
        }
    }

    /**
     * 插入动态附件
     */
    private void insertTopicsAttachment(Topics topic) {
        List<TopicAttachment> attachmentList = topic.getAttachment();
        if (attachmentList != null && attachmentList.size() != 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                TopicAttachment topicAttachment = attachmentList.get(i);
                // Links the attachment to its topic object, then queues each attachment as its own
                // operation rather than one transaction.
                topicAttachment.setTopics(topic);
                LogD.output("Topics sql inset TopicAttachment topicID = " + topic.getId());
                DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(topicAttachment);
            }
        }
    }

    private void insertTableInfo(Topics topic) {
        List<BNTableInfo> tableInfoList = topic.getTableInfo();
        if (tableInfoList != null && tableInfoList.size() != 0) {
            for (int i = 0; i < tableInfoList.size(); i++) {
                BNTableInfo bnTableInfo = tableInfoList.get(i);
                // Table rows get no link to the topic; loading matches them back through the
                // topic's tableId.
                DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(bnTableInfo);
            }
        }
    }

    /**
     * 查询全部topics
     */
    public List<Topics> loadTopicsList() {
        // Returns every topic unsorted, with only table info attached; likes and replies are not
        // loaded here.
        List<Topics> topicsList = topicsDao.loadAll();

        for (int i = 0; i < topicsList.size(); i++) {
            Topics topic = topicsList.get(i);
            String tableId = topic.getTableId();
            // A null or empty tableId leaves the topic's table info as loaded.
            if (tableId != null && tableId.isEmpty() == false) {
                List<BNTableInfo> bnTableInfoList = BNTableSQLManager.getInstance().getBNTableById(tableId);
                topic.setTableInfo(bnTableInfoList);
            }
        }
        return topicsList;
    }

    /**
     * 分页查询topics
     */
    public List<Topics> loadTopicsListByPage(TopicParam topicParam) {
        int pageNo = topicParam.getPageNo();
        int pageSize = topicParam.getPageSize();
        // pageNo is 1-based: pageNo 2 with pageSize 10 skips 10 rows and returns the 11th to 20th
        // newest topics by GmtCreate.
        Query<Topics> topicsQuery = topicsDao.queryBuilder().orderDesc(TopicsDao.Properties.GmtCreate)
                .limit(pageSize).offset((pageNo - 1) * pageSize).build();
        List<Topics> queryResultList = topicsQuery.list();

        for (Topics topics : queryResultList) {
            // Likes are reloaded newest first and replace whatever list the topic held.
            List<TopicZanUsers> zanUsersList = getZanUsersByTopicId(topics.getId());
            topics.setZanUsers(zanUsersList);
            String tableId = topics.getTableId();
            if (tableId != null && tableId.isEmpty() == false) {
                List<BNTableInfo> bnTableInfoList = BNTableSQLManager.getInstance().getBNTableById(tableId);
                topics.setTableInfo(bnTableInfoList);
            }
            // Replies are cleared and reloaded for every topic, so a cached reply list never
            // outlives a reply added or removed since.
            topics.resetReplyList();
            // Replies come back oldest first by ReplyDate.
            List<TopicReply> topicReplyList = getTopicReplyByTopicId(topics.getId());
            topics.setReplyList(topicReplyList);
        }

        return queryResultList;
    }


    /**
     * 删除topics
     */
    public void deleteTopicList(List<Topics> topicsList) {
        // 删除子项点赞、评论
        deleteTopicZanUsers(topicsList);
        // Replies are deleted from each topic's in-memory reply list, while likes are re-queried
        // from the database; a reply that is stored but missing from that list stays.
        deleteTopicReply(topicsList);

        //删除topics
        topicsDao.deleteInTx(topicsList);
    }

    /**
     * 更新topics
     */
    public void updateTopics(Topics updateTopics) {
        // Runs synchronously and rewrites the row whose key matches this entity.
        topicsDao.update(updateTopics);
    }

    /**
     * 保存点赞用户
     */
    public void insertTopicZanUsers(TopicZanUsers zanUsers) {
        DBDaoController.getDaoAsyncSession().insertOrReplace(zanUsers);
    }

    /**
     * 点赞/取消操作
     *
     * @param isZanOrCancel ture为点赞，false为取消点赞
     */
    public void toZanOrCancel(TopicZanUsers zanUsers, boolean isZanOrCancel) {
        // true queues an insert-or-replace; false deletes synchronously by topic and user.
        if (isZanOrCancel) {  //点赞
            insertTopicZanUsers(zanUsers);
        } else { //取消赞
            deleteZanUsers(zanUsers);
        }
    }

    /**
     * 删除点赞用户
     */
    public void deleteZanUsers(TopicZanUsers zanUsers) {
        QueryBuilder<TopicZanUsers> qb = topictopicZanUsersDao.queryBuilder();
        // Matches on TopicId and UserId rather than the primary key, so only those two fields must
        // be set, and every row with that pair is removed.
        DeleteQuery<TopicZanUsers> bd = qb.where(
                qb.and(
                        TopicZanUsersDao.Properties.TopicId.eq(zanUsers.getTopicId()),
                        TopicZanUsersDao.Properties.UserId.eq(zanUsers.getUserId()))
        ).buildDelete();
        // The SQL delete runs without detaching the matching entities from greenDAO's identity
        // scope, so instances already cached there are not evicted by this call.
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据topicid查询出所有出所有点赞人
     */
    public List<TopicZanUsers> getZanUsersByTopicId(String topicId) {
        Query<TopicZanUsers> topicReplyQuery = topictopicZanUsersDao.queryBuilder()
                .where(TopicZanUsersDao.Properties.TopicId.eq(topicId)).orderDesc(TopicZanUsersDao.Properties.GmtCreate).build();
        // Newest like first by GmtCreate.
        return topicReplyQuery.list();
    }

    /**
     * 根据topicid查询出所有出所的回复
     */
    public List<TopicReply> getTopicReplyByTopicId(String topicId) {
        Query<TopicReply> topicReplyQuery = topicReplyDao.queryBuilder()
                .where(TopicReplyDao.Properties.TopicId.eq(topicId)).orderAsc(TopicReplyDao.Properties.ReplyDate).build();
        return topicReplyQuery.list();
    }

    /**
     * 存储朋友圈中对应评论
     */
    private void insertTopicsReplyList(Topics topic) {
        List<TopicReply> topicReplyList = topic.getReplyList();
        if (topicReplyList != null && topicReplyList.size() != 0) {
            for (int i = 0; i < topicReplyList.size(); i++) {
                TopicReply topicReply = topicReplyList.get(i);
                // Each reply is linked to its topic object and queued separately, like
                // attachments.
                topicReply.setTopics(topic);
                LogD.output("Topics sql inset TopicReply topicID = " + topic.getId());
                DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(topicReply);
            }
        }
    }

    /**
     * 删除朋友圈中回复
     */
    public void deleteTopicReply(List<Topics> topicsList) {
        for (Topics topics : topicsList) {
            // Uses whatever reply list each Topics object holds at call time.
            topicReplyDao.deleteInTx(topics.getReplyList());
        }
    }

    /**
     * 删除topics中点赞人
     */
    private void deleteTopicZanUsers(List<Topics> topicsList) {
        for (Topics topics : topicsList) {
            // Each topic's likes are read from the database, then removed one pair-matched delete
            // at a time.
            List<TopicZanUsers> zanUsersListToDelete = getZanUsersByTopicId(topics.getId());
            for (TopicZanUsers zanUsers : zanUsersListToDelete) {
                deleteZanUsers(zanUsers);
            }
        }
    }

    public void insertTopicReply(TopicReply topicReply) {
        // A plain synchronous insert, not insert-or-replace, so a reply whose key already exists
        // makes the insert fail.
        topicReplyDao.insert(topicReply);
    }
}
