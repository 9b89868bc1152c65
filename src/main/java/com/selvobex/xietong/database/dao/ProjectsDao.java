/*
 * Persists Projects objects in a SQLite table keyed by a caller-supplied text id, using greenDAO's
 * AbstractDao. bindValues turns an entity into bound parameters, and readKey and the readEntity
 * pair turn a cursor row back into fields. createTable and dropTable manage the schema. The nine
 * columns follow one fixed order shared by the Properties ordinals, the DDL, the bind indexes
 * (ordinal plus one) and the cursor offsets. The star flag is the only value whose type changes on
 * the way in and out: it is a Boolean in Java and an integer in SQLite.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.Projects;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROJECTS".
 */
public class ProjectsDao extends AbstractDao<Projects, String> {

    public static final String TABLENAME = "PROJECTS";

    /**
     * Properties of entity Projects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must equal the column's place in createTable, its bind index minus one and
         * its cursor offset. Reordering one of them without the others shifts values into the
         * wrong fields.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ProjectUserId = new Property(1, String.class, "projectUserId", false, "PROJECT_USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property OpenimId = new Property(3, String.class, "openimId", false, "OPENIM_ID");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        /**
         * A Boolean in Java but an INTEGER column in SQLite. bindValues writes 1 or 0, and the
         * readers turn the number back into a Boolean.
         */
        public final static Property Star = new Property(5, Boolean.class, "star", false, "STAR");
        public final static Property Md5Sign = new Property(6, String.class, "md5Sign", false, "MD5_SIGN");
        public final static Property CompanyId = new Property(7, String.class, "companyId", false, "COMPANY_ID");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
    }


    public ProjectsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Ties the DAO to a DaoSession, unlike the config-only constructor above.
     */
    public ProjectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS form lets this run on a database that already holds the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity must carry a non-null id before insert. A
        // null id is left unbound, becomes NULL and is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECTS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROJECT_USER_ID\" TEXT," + // 1: projectUserId
                "\"TITLE\" TEXT," + // 2: title
                "\"OPENIM_ID\" TEXT," + // 3: openimId
                "\"COLOR\" TEXT," + // 4: color
                "\"STAR\" INTEGER," + // 5: star
                "\"MD5_SIGN\" TEXT," + // 6: md5Sign
                "\"COMPANY_ID\" TEXT," + // 7: companyId
                "\"TYPE\" INTEGER);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Projects entity) {
        // Clears values left from the previous entity bound to this reused statement, so a field
        // that is null now is stored as NULL instead of inheriting the old value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each field follows the same pattern: bind it when non-null, or leave it unbound so
        // SQLite stores NULL.
        String projectUserId = entity.getProjectUserId();
        if (projectUserId != null) {
            stmt.bindString(2, projectUserId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String openimId = entity.getOpenimId();
        if (openimId != null) {
            stmt.bindString(4, openimId);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Boolean star = entity.getStar();
        if (star != null) {
            // true is written as 1 and false as 0. A null star stays unbound and is stored as
            // NULL, so all three states survive a round trip.
            stmt.bindLong(6, star ? 1L: 0L);
        }
 
        String md5Sign = entity.getMd5Sign();
        if (md5Sign != null) {
            stmt.bindString(7, md5Sign);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(8, companyId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for bindLong, which loses nothing.
            stmt.bindLong(9, type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at the entity's first column. offset is where this entity's columns
        // begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Projects readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the nine columns at offset through offset + 8, in the same
        // order as createTable. Each isNull check maps SQL NULL to a Java null.
        Projects entity = new Projects( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // openimId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // star
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // md5Sign
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // companyId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Projects entity, int offset) {
        // Refills an existing object from the row, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenimId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero value reads as true, so 1 or 2 gives true, 0 gives false and NULL gives
        // null. This must stay the same as the decoding in the constructor-based readEntity above.
        entity.setStar(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setMd5Sign(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompanyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Projects entity, long rowId) {
        // The text id is set by the caller, so the SQLite rowId plays no part and the id is
        // returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Projects entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updateKeyAfterInsert after each insert.
        return true;
    }
    
}
