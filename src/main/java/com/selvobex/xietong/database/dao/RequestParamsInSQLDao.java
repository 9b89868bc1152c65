/*
 * Stores RequestParamsInSQL records in a SQLite table via greenDAO's AbstractDao. Each record
 * holds a parameter map as text, a URL, an integer priority code and a long requestUniqueId, and
 * is keyed by a numeric _id. On insert, bindValues fills the statement; when the id is null SQLite
 * generates one, and updateKeyAfterInsert copies it into the entity. readKey and the readEntity
 * methods map cursor columns back by offset. The five columns keep one order shared by the
 * Properties ordinals, the DDL, the bind indexes (ordinal plus one) and the cursor offsets.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.RequestParamsInSQL;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUEST_PARAMS_IN_SQL".
 */
public class RequestParamsInSQLDao extends AbstractDao<RequestParamsInSQL, Long> {

    /**
     * The key is a local row id, given by SQLite on insert and written back to the entity.
     */
    public static final String TABLENAME = "REQUEST_PARAMS_IN_SQL";

    /**
     * Properties of entity RequestParamsInSQL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, and queries and the DDL must use that exact
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestParamMap = new Property(1, String.class, "requestParamMap", false, "REQUEST_PARAM_MAP");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property PriorityCode = new Property(3, Integer.class, "priorityCode", false, "PRIORITY_CODE");
        /**
         * An ordinary INTEGER column with no constraint in createTable. Only _id is the primary
         * key.
         */
        public final static Property RequestUniqueId = new Property(4, Long.class, "requestUniqueId", false, "REQUEST_UNIQUE_ID");
    }


    public RequestParamsInSQLDao(DaoConfig config) {
        super(config);
    }
    
    public RequestParamsInSQLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick a value larger than any _id the table has ever used, so
        // ids of deleted rows are never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_PARAMS_IN_SQL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST_PARAM_MAP\" TEXT," + // 1: requestParamMap
                "\"URL\" TEXT," + // 2: url
                "\"PRIORITY_CODE\" INTEGER," + // 3: priorityCode
                "\"REQUEST_UNIQUE_ID\" INTEGER);"); // 4: requestUniqueId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_PARAMS_IN_SQL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestParamsInSQL entity) {
        // The statement is reused, so old bindings are cleared. A field that is null now is then
        // stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound so SQLite assigns the key. A set id is bound and stored as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String requestParamMap = entity.getRequestParamMap();
        if (requestParamMap != null) {
            stmt.bindString(2, requestParamMap);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Integer priorityCode = entity.getPriorityCode();
        if (priorityCode != null) {
            stmt.bindLong(4, priorityCode);
        }
 
        Long requestUniqueId = entity.getRequestUniqueId();
        if (requestUniqueId != null) {
            stmt.bindLong(5, requestUniqueId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the numeric key at the entity's first column, offset, and returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestParamsInSQL readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset through offset + 4, in DDL order, with
        // NULL mapped to null.
        RequestParamsInSQL entity = new RequestParamsInSQL( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // requestParamMap
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // priorityCode
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // requestUniqueId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestParamsInSQL entity, int offset) {
        // Overwrites every field of an existing object, including its id, with the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestParamMap(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriorityCode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRequestUniqueId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RequestParamsInSQL entity, long rowId) {
        // Copies the generated key into the entity so later updates and deletes can find the row.
        // For example, inserting with a null id into a table whose highest _id ever was 7 gives
        // rowId 8, and the entity's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RequestParamsInSQL entity) {
        // Returns null for a null entity, and also for an entity that has not been inserted and
        // still has a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true makes AbstractDao call updateKeyAfterInsert, which is how the generated
        // _id reaches the entity.
        return true;
    }
    
}
