/*
 * Maps BNTableInfo objects to rows of BNTABLE_INFO through greenDAO. Properties gives the column
 * order and names, and createTable and dropTable manage the table. bindValues writes an entity
 * into a prepared statement, and the two readEntity methods turn a cursor row back into one. The
 * key is the text ID column, so keys come from the entity and never from SQLite's rowid.
 * _queryTopics_TableInfo serves Topics.getTableInfo by looking up rows whose ID equals a topic's
 * tableId. All these methods must agree on one column order: ordinal, bind index minus one and
 * cursor offset.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.BNTableInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "BNTABLE_INFO".
 */
public class BNTableInfoDao extends AbstractDao<BNTableInfo, String> {

    /**
     * A topic finds its table rows through its tableId, which is matched against ID here.
     */
    public static final String TABLENAME = "BNTABLE_INFO";

    /**
     * Properties of entity BNTableInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key. Each ordinal is also the cursor offset
         * read in readEntity and one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CreateUserId = new Property(1, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property ProjectTitle = new Property(4, String.class, "projectTitle", false, "PROJECT_TITLE");
        public final static Property Sign = new Property(5, String.class, "sign", false, "SIGN");
        /**
         * Goal and CurrentSum are the only Double columns and are stored as REAL; every other
         * column is TEXT.
         */
        public final static Property Goal = new Property(6, Double.class, "goal", false, "GOAL");
        public final static Property CurrentSum = new Property(7, Double.class, "currentSum", false, "CURRENT_SUM");
        public final static Property TargetName = new Property(8, String.class, "targetName", false, "TARGET_NAME");
        public final static Property Target = new Property(9, String.class, "target", false, "TARGET");
        public final static Property SellerId = new Property(10, String.class, "sellerId", false, "SELLER_ID");
        public final static Property SellerNick = new Property(11, String.class, "sellerNick", false, "SELLER_NICK");
        public final static Property StartDate = new Property(12, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(13, String.class, "endDate", false, "END_DATE");
        public final static Property TitleFullPinyin = new Property(14, String.class, "titleFullPinyin", false, "TITLE_FULL_PINYIN");
        public final static Property TitleShortPinyin = new Property(15, String.class, "titleShortPinyin", false, "TITLE_SHORT_PINYIN");
        public final static Property ProjectTitleFullPinyin = new Property(16, String.class, "projectTitleFullPinyin", false, "PROJECT_TITLE_FULL_PINYIN");
        /**
         * Ordinal 17 is the last column, so a row has 18 values. A new property must be added to
         * createTable, bindValues and both readEntity methods in the same position.
         */
        public final static Property ProjectTitleShortPinyin = new Property(17, String.class, "projectTitleShortPinyin", false, "PROJECT_TITLE_SHORT_PINYIN");
    }

    /**
     * Built once on first use and then shared; its creation is guarded by synchronized(this).
     */
    private Query<BNTableInfo> topics_TableInfoQuery;

    /**
     * Config-only form, which builds the DAO without a session.
     */
    public BNTableInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session form, which hands the session to AbstractDao so that this DAO is tied to it.
     */
    public BNTableInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For true, the statement begins CREATE TABLE IF NOT EXISTS "BNTABLE_INFO" ( and does
        // nothing when the table exists. For false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so it is not an alias of the rowid, and a row cannot be
        // stored without an id.
        db.execSQL("CREATE TABLE " + constraint + "\"BNTABLE_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATE_USER_ID\" TEXT," + // 1: createUserId
                "\"TITLE\" TEXT," + // 2: title
                "\"PROJECT_ID\" TEXT," + // 3: projectId
                "\"PROJECT_TITLE\" TEXT," + // 4: projectTitle
                "\"SIGN\" TEXT," + // 5: sign
                "\"GOAL\" REAL," + // 6: goal
                "\"CURRENT_SUM\" REAL," + // 7: currentSum
                "\"TARGET_NAME\" TEXT," + // 8: targetName
                "\"TARGET\" TEXT," + // 9: target
                "\"SELLER_ID\" TEXT," + // 10: sellerId
                "\"SELLER_NICK\" TEXT," + // 11: sellerNick
                "\"START_DATE\" TEXT," + // 12: startDate
                "\"END_DATE\" TEXT," + // 13: endDate
                "\"TITLE_FULL_PINYIN\" TEXT," + // 14: titleFullPinyin
                "\"TITLE_SHORT_PINYIN\" TEXT," + // 15: titleShortPinyin
                "\"PROJECT_TITLE_FULL_PINYIN\" TEXT," + // 16: projectTitleFullPinyin
                "\"PROJECT_TITLE_SHORT_PINYIN\" TEXT);"); // 17: projectTitleShortPinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "BNTABLE_INFO", which succeeds
        // even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BNTABLE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BNTableInfo entity) {
        // The statement is reused from one entity to the next. Without clearing, a null field
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // SQLite parameters start at 1, so each index is the property ordinal plus one: id is at 1
        // and projectTitleShortPinyin at 18.
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, and the NOT NULL key then makes the insert
            // fail.
            stmt.bindString(1, id);
        }
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(2, createUserId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(4, projectId);
        }
 
        String projectTitle = entity.getProjectTitle();
        if (projectTitle != null) {
            stmt.bindString(5, projectTitle);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }
 
        // The null check comes before bindDouble because unboxing a null Double would throw.
        Double goal = entity.getGoal();
        if (goal != null) {
            stmt.bindDouble(7, goal);
        }
 
        Double currentSum = entity.getCurrentSum();
        if (currentSum != null) {
            stmt.bindDouble(8, currentSum);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(9, targetName);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(10, target);
        }
 
        String sellerId = entity.getSellerId();
        if (sellerId != null) {
            stmt.bindString(11, sellerId);
        }
 
        String sellerNick = entity.getSellerNick();
        if (sellerNick != null) {
            stmt.bindString(12, sellerNick);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(13, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(14, endDate);
        }
 
        String titleFullPinyin = entity.getTitleFullPinyin();
        if (titleFullPinyin != null) {
            stmt.bindString(15, titleFullPinyin);
        }
 
        String titleShortPinyin = entity.getTitleShortPinyin();
        if (titleShortPinyin != null) {
            stmt.bindString(16, titleShortPinyin);
        }
 
        String projectTitleFullPinyin = entity.getProjectTitleFullPinyin();
        if (projectTitleFullPinyin != null) {
            stmt.bindString(17, projectTitleFullPinyin);
        }
 
        String projectTitleShortPinyin = entity.getProjectTitleShortPinyin();
        if (projectTitleShortPinyin != null) {
            stmt.bindString(18, projectTitleShortPinyin);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a cursor can carry other
        // columns before them; the key is column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BNTableInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Each isNull check turns a NULL column
        // into null, so a missing goal stays null and does not become a number.
        BNTableInfo entity = new BNTableInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projectTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sign
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // goal
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // currentSum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // targetName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // target
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sellerId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sellerNick
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // titleFullPinyin
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // titleShortPinyin
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // projectTitleFullPinyin
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // projectTitleShortPinyin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BNTableInfo entity, int offset) {
        // Refills an existing object in place with the same column mapping, overwriting every
        // field; a NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSign(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoal(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setCurrentSum(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTargetName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTarget(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSellerId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSellerNick(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitleFullPinyin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTitleShortPinyin(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProjectTitleFullPinyin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProjectTitleShortPinyin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BNTableInfo entity, long rowId) {
        // rowId is ignored because the key is the ID text already held by the entity.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BNTableInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows update calls, which match rows by ID.
        return true;
    }
    
    /** Internal query to resolve the "tableInfo" to-many relationship of Topics. */
    public List<BNTableInfo> _queryTopics_TableInfo(String id) {
        synchronized (this) {
            // eq(null) only creates parameter 0 as a placeholder; its value is set on each call
            // below.
            if (topics_TableInfoQuery == null) {
                QueryBuilder<BNTableInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Id.eq(null));
                topics_TableInfoQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting the parameter here is safe.
        Query<BNTableInfo> query = topics_TableInfoQuery.forCurrentThread();
        // Index 0 is that placeholder, the query's only parameter.
        query.setParameter(0, id);
        // ID is the primary key, so the list has at most one row. For example, tableId "t1" gives
        // the row with ID "t1", or an empty list if there is none.
        return query.list();
    }
}
