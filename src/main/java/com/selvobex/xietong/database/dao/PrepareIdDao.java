/*
 * Stores PrepareId records, each a single text id, in the PREPARE_ID table, where that id is also
 * the primary key. The same string serves as the entity's only field, its key and its only column.
 * bindValues writes it, readKey and readEntity read it from the cursor, and getKey and
 * updateKeyAfterInsert return it unchanged instead of using SQLite's row id.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.PrepareId;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PREPARE_ID".
 */
public class PrepareIdDao extends AbstractDao<PrepareId, String> {

    public static final String TABLENAME = "PREPARE_ID";

    /**
     * Properties of entity PrepareId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks this column as the primary key; index 0 matches the cursor offset used when
         * reading.
         */
        public final static Property PrepareId = new Property(0, String.class, "prepareId", true, "PREPARE_ID");
    }

    public PrepareIdDao(DaoConfig config) {
        super(config);
    }
    
    public PrepareIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is declared TEXT PRIMARY KEY NOT NULL, so inserting a null id or an id already in
        // the table fails on these constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"PREPARE_ID\" (" + //
                "\"PREPARE_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: prepareId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREPARE_ID\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrepareId entity) {
        // Clearing the reused statement keeps a previous id from being reused; a null id is left
        // unbound, which the NOT NULL column then rejects.
        stmt.clearBindings();
 
        String prepareId = entity.getPrepareId();
        if (prepareId != null) {
            stmt.bindString(1, prepareId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the same column as the entity, so key and entity field always agree.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrepareId readEntity(Cursor cursor, int offset) {
        PrepareId entity = new PrepareId( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // prepareId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrepareId entity, int offset) {
        entity.setPrepareId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrepareId entity, long rowId) {
        // The SQLite row id is ignored because the key is the text id the entity already carries.
        return entity.getPrepareId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrepareId entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPrepareId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
