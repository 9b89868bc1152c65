/*
 * Maps Department objects to rows of a SQLite table through greenDAO's AbstractDao, keyed by a
 * text id that the caller supplies. createTable and dropTable manage the schema. bindValues copies
 * an entity's fields into a prepared insert or update statement, and readKey and the two
 * readEntity methods rebuild values from a cursor row. Every step relies on one column order: a
 * Property's ordinal is its cursor offset from the row start, and that ordinal plus one is its
 * bind index in the statement.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.Department;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEPARTMENT".
 */
public class DepartmentDao extends AbstractDao<Department, String> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and it must agree with the order in
         * createTable, the bind index minus one in bindValues and the cursor offset in readEntity.
         * If any one of these drifts, values are stored in or read from the wrong column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property OrgName = new Property(2, String.class, "orgName", false, "ORG_NAME");
        public final static Property FullNamePinyin = new Property(3, String.class, "fullNamePinyin", false, "FULL_NAME_PINYIN");
        public final static Property ShortNamePinyin = new Property(4, String.class, "shortNamePinyin", false, "SHORT_NAME_PINYIN");
        /**
         * This is the only numeric column in the table. A null count is stored as SQL NULL rather
         * than zero, and comes back as null.
         */
        public final static Property NemberOfPeople = new Property(5, Integer.class, "nemberOfPeople", false, "NEMBER_OF_PEOPLE");
    }


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor attaches the DAO to a DaoSession, while the one above builds it from the
     * config alone.
     */
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because the ID column is NOT NULL, a Department with a null id cannot be inserted:
        // bindValues leaves that parameter unbound, SQLite reads it as NULL, and the constraint
        // rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"ORG_NAME\" TEXT," + // 2: orgName
                "\"FULL_NAME_PINYIN\" TEXT," + // 3: fullNamePinyin
                "\"SHORT_NAME_PINYIN\" TEXT," + // 4: shortNamePinyin
                "\"NEMBER_OF_PEOPLE\" INTEGER);"); // 5: nemberOfPeople
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // The statement is reused from one entity to the next, so bindings are cleared first.
        // Without this, a field that is null now but was set on the previous entity would keep
        // that entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        // A null field is skipped rather than bound, and SQLite stores an unbound parameter as
        // NULL. For example, a Department with orgName null gets a NULL ORG_NAME.
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(3, orgName);
        }
 
        String fullNamePinyin = entity.getFullNamePinyin();
        if (fullNamePinyin != null) {
            stmt.bindString(4, fullNamePinyin);
        }
 
        String shortNamePinyin = entity.getShortNamePinyin();
        if (shortNamePinyin != null) {
            stmt.bindString(5, shortNamePinyin);
        }
 
        Integer nemberOfPeople = entity.getNemberOfPeople();
        if (nemberOfPeople != null) {
            stmt.bindLong(6, nemberOfPeople);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which may not be zero
        // when the query selects other columns first. The key therefore sits at offset + 0, and
        // isNull is checked before getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the six consecutive columns that start at offset. Each isNull
        // check turns SQL NULL into a Java null, which matters most for nemberOfPeople, since
        // getInt alone cannot return null.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullNamePinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shortNamePinyin
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // nemberOfPeople
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Overwrites every field of an existing object, the id included, with the row at offset,
        // so one instance can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullNamePinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShortNamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNemberOfPeople(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Department entity, long rowId) {
        // The key is the text id the caller already set, so the SQLite rowId is ignored and the
        // entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Department entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao call updateKeyAfterInsert on each entity after inserting
        // it.
        return true;
    }
    
}
