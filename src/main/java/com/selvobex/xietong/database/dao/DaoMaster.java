/*
 * Opens and builds the app's greenDAO database. The static methods create or drop all fourteen
 * tables, OpenHelper creates them on first open, and DevOpenHelper rebuilds them when the stored
 * version is older. A DaoMaster built on an open database registers each DAO class and hands out
 * DaoSession objects that share its configs. The calls go in this order: open a helper, wrap its
 * database in a DaoMaster, then call newSession.
 */
package com.selvobex.xietong.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvobex.xietong.util.LogD;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * A change here runs DevOpenHelper.onUpgrade on the next open, which drops every table and
     * its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are left as they are and only missing
        // ones are made.
        PrepareIdDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        DeptUserDao.createTable(db, ifNotExists);
        WjbtribeDao.createTable(db, ifNotExists);
        UserAttendanceDao.createTable(db, ifNotExists);
        BNTableInfoDao.createTable(db, ifNotExists);
        TasksDao.createTable(db, ifNotExists);
        RequestParamsInSQLDao.createTable(db, ifNotExists);
        TopicsDao.createTable(db, ifNotExists);
        TopicReplyDao.createTable(db, ifNotExists);
        TopicAttachmentDao.createTable(db, ifNotExists);
        TopicZanUsersDao.createTable(db, ifNotExists);
        ProjectsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the first missing table throws, and the tables after it are not
        // dropped.
        PrepareIdDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        DeptUserDao.dropTable(db, ifExists);
        WjbtribeDao.dropTable(db, ifExists);
        UserAttendanceDao.dropTable(db, ifExists);
        BNTableInfoDao.dropTable(db, ifExists);
        TasksDao.dropTable(db, ifExists);
        RequestParamsInSQLDao.dropTable(db, ifExists);
        TopicsDao.dropTable(db, ifExists);
        TopicReplyDao.dropTable(db, ifExists);
        TopicAttachmentDao.dropTable(db, ifExists);
        TopicZanUsersDao.dropTable(db, ifExists);
        ProjectsDao.dropTable(db, ifExists);
    }

    /**
     * Leaves onUpgrade to subclasses, since SQLiteOpenHelper declares it abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION is compared with the version stored in the database file to choose
            // between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogD.output("greenDAO Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs on a database with no tables yet, so a table that
            // already exists would be an error.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Everything stored here is a cache of server data, so it is simply fetched again.
            LogD.output("greenDAO Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so that a table missing from an older file does not stop the drop.
            dropAllTables(db, true);
            // Rebuilds empty tables with the current definitions.
            onCreate(db);
        }
    }

    /**
     * Registers all fourteen DAO classes; DaoSession takes a config for each of them from
     * daoConfigMap.
     */
    public DaoMaster(SQLiteDatabase db) {
        // The database must already be open, and every session made here uses it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(PrepareIdDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(DeptUserDao.class);
        registerDaoClass(WjbtribeDao.class);
        registerDaoClass(UserAttendanceDao.class);
        registerDaoClass(BNTableInfoDao.class);
        registerDaoClass(TasksDao.class);
        registerDaoClass(RequestParamsInSQLDao.class);
        registerDaoClass(TopicsDao.class);
        registerDaoClass(TopicReplyDao.class);
        registerDaoClass(TopicAttachmentDao.class);
        registerDaoClass(TopicZanUsersDao.class);
        registerDaoClass(ProjectsDao.class);
    }

    /**
     * Session scope keeps one object per key within the session, so two loads of the same row
     * return the same instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick another scope, such as IdentityScopeType.None, which builds a new
     * object on each load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
