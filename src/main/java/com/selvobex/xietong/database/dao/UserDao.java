package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property WorkNick = new Property(1, String.class, "workNick", false, "WORK_NICK");
        public final static Property UserIcon = new Property(2, String.class, "userIcon", false, "USER_ICON");
        public final static Property Section = new Property(3, String.class, "section", false, "SECTION");
        public final static Property DeptName = new Property(4, String.class, "deptName", false, "DEPT_NAME");
        public final static Property FullNamePinyin = new Property(5, String.class, "fullNamePinyin", false, "FULL_NAME_PINYIN");
        public final static Property ShortNamePinyin = new Property(6, String.class, "shortNamePinyin", false, "SHORT_NAME_PINYIN");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property CompanyId = new Property(9, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CommonlyUsedCount = new Property(10, Integer.class, "commonlyUsedCount", false, "COMMONLY_USED_COUNT");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"WORK_NICK\" TEXT," + // 1: workNick
                "\"USER_ICON\" TEXT," + // 2: userIcon
                "\"SECTION\" TEXT," + // 3: section
                "\"DEPT_NAME\" TEXT," + // 4: deptName
                "\"FULL_NAME_PINYIN\" TEXT," + // 5: fullNamePinyin
                "\"SHORT_NAME_PINYIN\" TEXT," + // 6: shortNamePinyin
                "\"EMAIL\" TEXT," + // 7: email
                "\"MOBILE\" TEXT," + // 8: mobile
                "\"COMPANY_ID\" TEXT," + // 9: companyId
                "\"COMMONLY_USED_COUNT\" INTEGER);"); // 10: commonlyUsedCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String workNick = entity.getWorkNick();
        if (workNick != null) {
            stmt.bindString(2, workNick);
        }
 
        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(3, userIcon);
        }
 
        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(4, section);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }
 
        String fullNamePinyin = entity.getFullNamePinyin();
        if (fullNamePinyin != null) {
            stmt.bindString(6, fullNamePinyin);
        }
 
        String shortNamePinyin = entity.getShortNamePinyin();
        if (shortNamePinyin != null) {
            stmt.bindString(7, shortNamePinyin);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(10, companyId);
        }
 
        Integer commonlyUsedCount = entity.getCommonlyUsedCount();
        if (commonlyUsedCount != null) {
            stmt.bindLong(11, commonlyUsedCount);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // workNick
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userIcon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // section
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deptName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fullNamePinyin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortNamePinyin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // companyId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // commonlyUsedCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWorkNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSection(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeptName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullNamePinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortNamePinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompanyId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCommonlyUsedCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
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
