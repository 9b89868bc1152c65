/*
 * Keeps per-topic user entries in TOPIC_ZAN_USERS as TopicZanUsers objects for greenDAO, keyed by
 * a numeric _id that SQLite generates when none is given. Every method that writes or reads a row
 * follows the column order set in Properties. updateKeyAfterInsert feeds the assigned id back into
 * the entity. _queryTopics_ZanUsers lists one topic's entries by GMT_CREATE in descending text
 * order, reusing a query built once and copied per thread.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.TopicZanUsers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TOPIC_ZAN_USERS".
 */
public class TopicZanUsersDao extends AbstractDao<TopicZanUsers, Long> {

    public static final String TABLENAME = "TOPIC_ZAN_USERS";

    /**
     * Properties of entity TopicZanUsers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match createTable's column order, bindValues' positions (ordinal + 1) and
         * readEntity's offsets; changing one alone misplaces every later field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property GmtCreate = new Property(5, String.class, "gmtCreate", false, "GMT_CREATE");
    }

    /**
     * Shared, lazily built query; it stays null until the first relationship lookup and is set
     * only under the DAO's lock.
     */
    private Query<TopicZanUsers> topics_ZanUsersQuery;

    public TopicZanUsersDao(DaoConfig config) {
        super(config);
    }
    
    public TopicZanUsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema holds no foreign key, so the link to a topic is only the TOPIC_ID text that
        // the relationship query filters on.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_ZAN_USERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" TEXT," + // 1: topicId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NICK\" TEXT," + // 3: nick
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"GMT_CREATE\" TEXT);"); // 5: gmtCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_ZAN_USERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopicZanUsers entity) {
        // Without clearing, a null field skipped below would keep whatever the reused statement
        // held from the last entity instead of being stored as NULL.
        stmt.clearBindings();
 
        // Leaving _id unbound when the id is null lets SQLite assign it; a set id is stored as
        // given.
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
 
        String gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindString(6, gmtCreate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a missing key, since getLong alone would yield a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopicZanUsers readEntity(Cursor cursor, int offset) {
        TopicZanUsers entity = new TopicZanUsers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // gmtCreate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicZanUsers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGmtCreate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopicZanUsers entity, long rowId) {
        // An entity inserted with no id, for example one stored as row 12, gets 12 set here, so
        // getKey can find that row for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopicZanUsers entity) {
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
    
    /** Internal query to resolve the "zanUsers" to-many relationship of Topics. */
    public List<TopicZanUsers> _queryTopics_ZanUsers(String topicId) {
        // Only the first caller builds the query; the lock keeps two threads from building it at
        // once.
        synchronized (this) {
            if (topics_ZanUsersQuery == null) {
                QueryBuilder<TopicZanUsers> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TopicId.eq(null));
                // Text comparison puts the lexically greatest GMT_CREATE first, which is newest
                // first only when all values share one sortable format; rows with equal text have
                // no fixed order between them.
                queryBuilder.orderRaw("T.\"GMT_CREATE\" DESC");
                topics_ZanUsersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting the parameter here is safe.
        Query<TopicZanUsers> query = topics_ZanUsersQuery.forCurrentThread();
        // Parameter 0 replaces the eq(null) placeholder; passing null returns an empty list, since
        // TOPIC_ID = NULL matches no row in SQL.
        query.setParameter(0, topicId);
        return query.list();
    }
}
