/*
 * Maps rows of TOPICS to Topics objects for greenDAO, keyed by a text ID that the entity must
 * already carry. Properties fixes the order of 18 columns, and bindValues, both readEntity methods
 * and createTable all follow it. Three counters are primitive ints in NOT NULL columns and are
 * bound and read without null checks; every other field may be NULL. This DAO also keeps the
 * DaoSession passed to its constructor and hands it to each entity in attachEntity, so a Topics
 * object can reach the other DAOs of the same session.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.Topics;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPICS".
 */
public class TopicsDao extends AbstractDao<Topics, String> {

    public static final String TABLENAME = "TOPICS";

    /**
     * Properties of entity Topics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's createTable position and cursor offset, and one less
         * than its bind position. Inserting a column in the middle means shifting all three.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * userId and comId are Long, not String as in the child tables, and are stored in INTEGER
         * columns, where null stays NULL.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property ComId = new Property(4, Long.class, "comId", false, "COM_ID");
        /**
         * type is a boxed Integer, so it can be null, unlike the int counters below.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Sign = new Property(8, String.class, "sign", false, "SIGN");
        public final static Property SendScope = new Property(9, String.class, "sendScope", false, "SEND_SCOPE");
        public final static Property DeviceName = new Property(10, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property GmtCreate = new Property(11, String.class, "gmtCreate", false, "GMT_CREATE");
        public final static Property ReplyDate = new Property(12, String.class, "replyDate", false, "REPLY_DATE");
        /**
         * int.class marks these three as non-nullable primitives, matching NOT NULL in
         * createTable; they read back as numbers and never as null.
         */
        public final static Property ReadCount = new Property(13, int.class, "readCount", false, "READ_COUNT");
        public final static Property ReplyCount = new Property(14, int.class, "replyCount", false, "REPLY_COUNT");
        public final static Property Like = new Property(15, int.class, "like", false, "LIKE");
        public final static Property ZanFlag = new Property(16, String.class, "zanFlag", false, "ZAN_FLAG");
        public final static Property TableId = new Property(17, String.class, "tableId", false, "TABLE_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public TopicsDao(DaoConfig config) {
        super(config);
    }
    
    public TopicsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which also lets the LIKE column share its name with an SQL
        // keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPICS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"NICK\" TEXT," + // 2: nick
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"COM_ID\" INTEGER," + // 4: comId
                "\"TYPE\" INTEGER," + // 5: type
                "\"TITLE\" TEXT," + // 6: title
                "\"CONTENT\" TEXT," + // 7: content
                "\"SIGN\" TEXT," + // 8: sign
                "\"SEND_SCOPE\" TEXT," + // 9: sendScope
                "\"DEVICE_NAME\" TEXT," + // 10: deviceName
                "\"GMT_CREATE\" TEXT," + // 11: gmtCreate
                "\"REPLY_DATE\" TEXT," + // 12: replyDate
                "\"READ_COUNT\" INTEGER NOT NULL," + // 13: readCount
                "\"REPLY_COUNT\" INTEGER NOT NULL," + // 14: replyCount
                "\"LIKE\" INTEGER NOT NULL," + // 15: like
                "\"ZAN_FLAG\" TEXT," + // 16: zanFlag
                "\"TABLE_ID\" TEXT);"); // 17: tableId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPICS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Topics entity) {
        // Reset so that null fields skipped below end up as NULL rather than the values from the
        // previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // With a null id, column 1 stays unbound and the NOT NULL primary key rejects the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        Long comId = entity.getComId();
        if (comId != null) {
            stmt.bindLong(5, comId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened for bindLong, so a type of 3 is stored as the integer 3 in an
            // INTEGER column.
            stmt.bindLong(6, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        String sendScope = entity.getSendScope();
        if (sendScope != null) {
            stmt.bindString(10, sendScope);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(11, deviceName);
        }
 
        String gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindString(12, gmtCreate);
        }
 
        String replyDate = entity.getReplyDate();
        if (replyDate != null) {
            stmt.bindString(13, replyDate);
        }
 
        // The primitive getters always supply a value, so these three columns are always bound and
        // never receive NULL, satisfying their NOT NULL constraint.
        stmt.bindLong(14, entity.getReadCount());
 
        stmt.bindLong(15, entity.getReplyCount());
 
        stmt.bindLong(16, entity.getLike());
 
        String zanFlag = entity.getZanFlag();
        if (zanFlag != null) {
            stmt.bindString(17, zanFlag);
        }
 
        String tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindString(18, tableId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset, and comes back null
        // when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Topics readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, so a change to the Topics constructor has
        // to keep this argument list in the same order.
        Topics entity = new Topics( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // comId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sendScope
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gmtCreate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // replyDate
            cursor.getInt(offset + 13), // readCount
            cursor.getInt(offset + 14), // replyCount
            cursor.getInt(offset + 15), // like
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // zanFlag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // tableId
        );
        // The new object is returned without a session; the base class is what calls attachEntity
        // on it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Topics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendScope(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGmtCreate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReplyDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // No isNull check here, because the columns are NOT NULL and a primitive setter could not
        // take null anyway.
        entity.setReadCount(cursor.getInt(offset + 13));
        entity.setReplyCount(cursor.getInt(offset + 14));
        entity.setLike(cursor.getInt(offset + 15));
        entity.setZanFlag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTableId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Topics entity, long rowId) {
        // rowId is ignored because the primary key is the text ID already on the entity; nothing
        // is written back.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Topics entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true for every Topics entity, with no per-entity condition.
        return true;
    }
    
    /** Gives each loaded or inserted topic the session, so its lists can be loaded lazily. */
    @Override
    protected void attachEntity(Topics entity) {
        // The base class's own attach handling runs first, then the stored session is set on the
        // entity; if the one-argument constructor was used, that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
}
