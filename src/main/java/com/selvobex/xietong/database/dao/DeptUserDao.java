/*
 * Maps DeptUser pairs of a department id and a user id onto the DEPT_USER table, which has two
 * nullable text columns and no primary key. The column order, DEPT_ID first and USER_ID second, is
 * shared by the Properties constants, the CREATE statement, bindValues and both readEntity
 * methods, so they must change together. With Void as the key type, each key method returns null.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.DeptUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEPT_USER".
 */
public class DeptUserDao extends AbstractDao<DeptUser, Void> {

    public static final String TABLENAME = "DEPT_USER";

    /**
     * Properties of entity DeptUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index matching the cursor offsets used in
         * readEntity; false marks the column as not a primary key.
         */
        public final static Property DeptId = new Property(0, String.class, "deptId", false, "DEPT_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    }

    public DeptUserDao(DaoConfig config) {
        super(config);
    }
    
    public DeptUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPT_USER\" (" + //
                "\"DEPT_ID\" TEXT," + // 0: deptId
                "\"USER_ID\" TEXT);"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPT_USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeptUser entity) {
        // The statement is reused across inserts, so clearing first keeps a null field from
        // carrying over the previous entity's value; a null field is left unbound and stored as
        // SQL NULL. Bind positions start at 1, so DEPT_ID is 1 and USER_ID is 2.
        stmt.clearBindings();
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(1, deptId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DeptUser readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0, column 0
        // gives deptId and column 1 gives userId, and SQL NULL becomes Java null.
        DeptUser entity = new DeptUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deptId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeptUser entity, int offset) {
        // Overwrites both fields of an existing instance from the same columns as the constructor
        // form above.
        entity.setDeptId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DeptUser entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DeptUser entity) {
        // No key column exists, so each entity reports a null key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets existing DeptUser instances be refilled in place through the readEntity overload
        // above.
        return true;
    }

}
