package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.Wjbtribe;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WJBTRIBE".
 */
public class WjbtribeDao extends AbstractDao<Wjbtribe, String> {

    public static final String TABLENAME = "WJBTRIBE";

    /**
     * Properties of entity Wjbtribe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TribeId = new Property(0, String.class, "tribeId", true, "TRIBE_ID");
        public final static Property TribeName = new Property(1, String.class, "tribeName", false, "TRIBE_NAME");
        public final static Property TribeIcon = new Property(2, String.class, "tribeIcon", false, "TRIBE_ICON");
        public final static Property MasterId = new Property(3, String.class, "masterId", false, "MASTER_ID");
        public final static Property TribeFullPingYing = new Property(4, String.class, "tribeFullPingYing", false, "TRIBE_FULL_PING_YING");
        public final static Property TribeFirstPingYing = new Property(5, String.class, "tribeFirstPingYing", false, "TRIBE_FIRST_PING_YING");
    }


    public WjbtribeDao(DaoConfig config) {
        super(config);
    }
    
    public WjbtribeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WJBTRIBE\" (" + //
                "\"TRIBE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tribeId
                "\"TRIBE_NAME\" TEXT," + // 1: tribeName
                "\"TRIBE_ICON\" TEXT," + // 2: tribeIcon
                "\"MASTER_ID\" TEXT," + // 3: masterId
                "\"TRIBE_FULL_PING_YING\" TEXT," + // 4: tribeFullPingYing
                "\"TRIBE_FIRST_PING_YING\" TEXT);"); // 5: tribeFirstPingYing
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WJBTRIBE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wjbtribe entity) {
        stmt.clearBindings();
 
        String tribeId = entity.getTribeId();
        if (tribeId != null) {
            stmt.bindString(1, tribeId);
        }
 
        String tribeName = entity.getTribeName();
        if (tribeName != null) {
            stmt.bindString(2, tribeName);
        }
 
        String tribeIcon = entity.getTribeIcon();
        if (tribeIcon != null) {
            stmt.bindString(3, tribeIcon);
        }
 
        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(4, masterId);
        }
 
        String tribeFullPingYing = entity.getTribeFullPingYing();
        if (tribeFullPingYing != null) {
            stmt.bindString(5, tribeFullPingYing);
        }
 
        String tribeFirstPingYing = entity.getTribeFirstPingYing();
        if (tribeFirstPingYing != null) {
            stmt.bindString(6, tribeFirstPingYing);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Wjbtribe readEntity(Cursor cursor, int offset) {
        Wjbtribe entity = new Wjbtribe( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tribeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tribeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tribeIcon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // masterId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tribeFullPingYing
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tribeFirstPingYing
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wjbtribe entity, int offset) {
        entity.setTribeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTribeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTribeIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMasterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTribeFullPingYing(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTribeFirstPingYing(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Wjbtribe entity, long rowId) {
        return entity.getTribeId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Wjbtribe entity) {
        if(entity != null) {
            return entity.getTribeId();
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
