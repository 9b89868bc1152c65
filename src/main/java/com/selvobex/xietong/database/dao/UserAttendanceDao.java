package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.UserAttendance;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_ATTENDANCE".
 */
public class UserAttendanceDao extends AbstractDao<UserAttendance, Long> {

    public static final String TABLENAME = "USER_ATTENDANCE";

    /**
     * Properties of entity UserAttendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AttendanceDate = new Property(1, String.class, "attendanceDate", false, "ATTENDANCE_DATE");
        public final static Property TimeOfStart = new Property(2, String.class, "timeOfStart", false, "TIME_OF_START");
        public final static Property TimeOfEnd = new Property(3, String.class, "timeOfEnd", false, "TIME_OF_END");
    }


    public UserAttendanceDao(DaoConfig config) {
        super(config);
    }
    
    public UserAttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ATTENDANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ATTENDANCE_DATE\" TEXT," + // 1: attendanceDate
                "\"TIME_OF_START\" TEXT," + // 2: timeOfStart
                "\"TIME_OF_END\" TEXT);"); // 3: timeOfEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ATTENDANCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserAttendance entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String attendanceDate = entity.getAttendanceDate();
        if (attendanceDate != null) {
            stmt.bindString(2, attendanceDate);
        }
 
        String timeOfStart = entity.getTimeOfStart();
        if (timeOfStart != null) {
            stmt.bindString(3, timeOfStart);
        }
 
        String timeOfEnd = entity.getTimeOfEnd();
        if (timeOfEnd != null) {
            stmt.bindString(4, timeOfEnd);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAttendance readEntity(Cursor cursor, int offset) {
        UserAttendance entity = new UserAttendance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attendanceDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timeOfStart
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // timeOfEnd
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAttendance entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttendanceDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeOfStart(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeOfEnd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserAttendance entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAttendance entity) {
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
    
}
