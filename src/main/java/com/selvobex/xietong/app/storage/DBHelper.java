package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.database.dao.DaoMaster;
import com.selvobex.xietong.database.dao.DaoSession;
import com.selvobex.xietong.util.LogD;

import de.greenrobot.dao.async.AsyncSession;

/**
 * 本地数据库入口：每个登录用户一个数据库文件
 */
public class DBHelper {
    private static final String DATABASE_NAME = "xietong.db";

    private static DBHelper instance;

    private final DaoSession daoSession;
    /**
     * One queue for all writes, so they run one after another in the order they were queued.
     */
    private final AsyncSession daoAsyncSession;

    /**
     * The file is "<userId>_xietong.db", with the user id saved at login, so each account keeps
     * its own contacts, topics and requests.
     */
    private DBHelper() {
        AppGlobal app = AppGlobal.getInstance();
        String dbName = app.getLoginUserInfo().getUserId() + "_" + DATABASE_NAME;
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(app, dbName, null);
        daoSession = new DaoMaster(openHelper.getWritableDatabase()).newSession();
        daoAsyncSession = daoSession.startAsyncSession();
        LogD.output("DBHelper open database " + dbName);
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public AsyncSession getDaoAsyncSession() {
        return daoAsyncSession;
    }

    /**
     * 退出登录时调用，下次使用时按新登录用户打开数据库。
     * The old database is left open: TopicsSQLManager and ProjectsSQLManager keep the DAOs they
     * took, and closing it would make their next call throw.
     */
    public static synchronized void cleanDBHelperInstance() {
        instance = null;
    }
}
