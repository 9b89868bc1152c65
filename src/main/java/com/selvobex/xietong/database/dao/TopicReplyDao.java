/*
 * Stores topic replies in TOPIC_REPLY as TopicReply objects, keyed by a numeric _id that SQLite
 * can generate. Properties, createTable, bindValues and both readEntity methods share one column
 * order, which ties the write path to the read path. After an insert, updateKeyAfterInsert copies
 * the row id back into the entity, so later updates and deletes through getKey reach that row.
 * _queryTopics_ReplyList returns one topic's replies sorted by REPLY_DATE, using a query built
 * once and copied for each calling thread.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.TopicReply;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TOPIC_REPLY".
 */
public class TopicReplyDao extends AbstractDao<TopicReply, Long> {

    /**
     * A reply parsed with an id keeps it; a reply without one gets a local row id on insert.
     */
    public static final String TABLENAME = "TOPIC_REPLY";

    /**
     * Properties of entity TopicReply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These column names are what QueryBuilder conditions and the raw ordering in
         * _queryTopics_ReplyList refer to. The ordinals must stay in step with createTable, the
         * 1-based bind positions and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property ReplyDate = new Property(6, String.class, "replyDate", false, "REPLY_DATE");
    }

    /**
     * Built on the first call to _queryTopics_ReplyList and reused afterwards; it is assigned only
     * inside the synchronized block.
     */
    private Query<TopicReply> topics_ReplyListQuery;

    public TopicReplyDao(DaoConfig config) {
        super(config);
    }
    
    public TopicReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, and AUTOINCREMENT stops SQLite from
        // handing out ids that deleted rows once had.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_REPLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" TEXT," + // 1: topicId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NICK\" TEXT," + // 3: nick
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"CONTENT\" TEXT," + // 5: content
                "\"REPLY_DATE\" TEXT);"); // 6: replyDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_REPLY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopicReply entity) {
        // Resets every position to NULL, so a field skipped below does not keep the value bound
        // for the entity before.
        stmt.clearBindings();
 
        // With a null id, column 1 stays NULL and SQLite picks the next row id. With an id such as
        // 42, the row is stored as 42, and a plain insert that clashes with an existing _id is
        // rejected by the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(2, topicId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String replyDate = entity.getReplyDate();
        if (replyDate != null) {
            stmt.bindString(7, replyDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong has no way to express a missing value, so the isNull check is what lets an
        // absent key come back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopicReply readEntity(Cursor cursor, int offset) {
        TopicReply entity = new TopicReply( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // replyDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicReply entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopicReply entity, long rowId) {
        // rowId is the id SQLite stored. Writing it back means an entity inserted with a null id
        // that landed in row 7 now reports 7 from getKey, which update and delete rely on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopicReply entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "replyList" to-many relationship of Topics. */
    public List<TopicReply> _queryTopics_ReplyList(String topicId) {
        // The query is built at most once under the DAO's lock, so concurrent first calls cannot
        // each build and assign one.
        synchronized (this) {
            if (topics_ReplyListQuery == null) {
                QueryBuilder<TopicReply> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TopicId.eq(null));
                // REPLY_DATE is TEXT, so sorting compares strings character by character. Replies
                // come out oldest first only when every date has the same fixed-width format;
                // otherwise "9" sorts after "10". T is the alias the query builder gives the
                // queried table.
                queryBuilder.orderRaw("T.\"REPLY_DATE\" ASC");
                topics_ReplyListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting the parameter here is safe.
        Query<TopicReply> query = topics_ReplyListQuery.forCurrentThread();
        // Fills the placeholder set by eq(null). A null topicId matches nothing, because TOPIC_ID
        // = NULL is never true in SQL.
        query.setParameter(0, topicId);
        return query.list();
    }
}
