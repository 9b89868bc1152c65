/*
 * Gives static access to the greenDAO session's DAOs and its async session, resolving each one
 * through DBHelper on every call rather than caching it. Callers that need a DAO repeatedly, such
 * as ProjectsSQLManager and TopicsSQLManager, fetch it once and keep the reference.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.dao.BNTableInfoDao;
import com.selvobex.xietong.database.dao.DepartmentDao;
import com.selvobex.xietong.database.dao.DeptUserDao;
import com.selvobex.xietong.database.dao.PrepareIdDao;
import com.selvobex.xietong.database.dao.ProjectsDao;
import com.selvobex.xietong.database.dao.RequestParamsInSQLDao;
import com.selvobex.xietong.database.dao.TasksDao;
import com.selvobex.xietong.database.dao.TopicAttachmentDao;
import com.selvobex.xietong.database.dao.TopicReplyDao;
import com.selvobex.xietong.database.dao.TopicZanUsersDao;
import com.selvobex.xietong.database.dao.TopicsDao;
import com.selvobex.xietong.database.dao.UserAttendanceDao;
import com.selvobex.xietong.database.dao.UserDao;
import com.selvobex.xietong.database.dao.WjbtribeDao;

import de.greenrobot.dao.async.AsyncSession;

/**
 * 数据库操作的总入口，数据库的数据修改操作都需要从这儿获取的Dao进行处理
 */
public class DBDaoController {

    ////////////AsyncSession/////////////
    public static AsyncSession getDaoAsyncSession() {
        // Operations queued here run asynchronously; callers in this package use it for
        // insert-or-replace writes and use the DAOs below for synchronous reads and deletes.
        return DBHelper.getInstance().getDaoAsyncSession();
    }

    /////////////departments///////////////////
    // 部门数据库入口控制
    public static DepartmentDao getDepartmentDao() {
        return DBHelper.getInstance().getDaoSession().getDepartmentDao();
    }
    ////////////////user/////////////////////

    // 用户数据库入口控制
    public static UserDao getUserDao() {
        return DBHelper.getInstance().getDaoSession().getUserDao();
    }

    ///////////////////DeptUserDao///////////////////
    public static DeptUserDao getDeptUserDao() {
        return DBHelper.getInstance().getDaoSession().getDeptUserDao();
    }

    ////////////////wjb_tribe/////////////////////
    public static WjbtribeDao getWjbtribeDao() {
        return DBHelper.getInstance().getDaoSession().getWjbtribeDao();
    }

    ////////////////UserAttendance/////////////////////
    public static UserAttendanceDao getUserAttendanceDao() {
        return DBHelper.getInstance().getDaoSession().getUserAttendanceDao();
    }

    ////////////////BNTableInfo/////////////////////
    public static BNTableInfoDao getBNTableInfoDao() {
        // BNTableSQLManager builds its creator, id and text-search queries on this DAO.
        return DBHelper.getInstance().getDaoSession().getBNTableInfoDao();
    }

    ////////////////Tasks/////////////////////
    public static TasksDao getTasksDao() {
        return DBHelper.getInstance().getDaoSession().getTasksDao();
    }

    // TOPIC //
    ////Topics
    public static TopicsDao getTopicsDao() {
        // TopicsSQLManager reads this DAO, along with the reply and like DAOs, once in its
        // constructor.
        return DBHelper.getInstance().getDaoSession().getTopicsDao();
    }

    ////TopicZanUsers
    public static TopicZanUsersDao getTopicZanUsersDao() {
        return DBHelper.getInstance().getDaoSession().getTopicZanUsersDao();
    }

    ////TopicReply
    public static TopicReplyDao getTopicReplyDao() {
        return DBHelper.getInstance().getDaoSession().getTopicReplyDao();
    }

    ////TopicAttachment
    public static TopicAttachmentDao getTopicAttachmentDao() {
        return DBHelper.getInstance().getDaoSession().getTopicAttachmentDao();
    }

    // PREPAREID //
    ////PrepareId
    public static PrepareIdDao getPrepareIdDao() {
        // PrepareIdSQLManager pops one row at a time from this DAO by a limit(1) query followed by
        // a delete.
        return DBHelper.getInstance().getDaoSession().getPrepareIdDao();
    }

    // RequestParamsInSQL //
    public static RequestParamsInSQLDao getRequestParamsDao() {
        // Backs RequestParamsSQLManager, which looks rows up by priority code or request unique id
        // and deletes them in one transaction.
        return DBHelper.getInstance().getDaoSession().getRequestParamsInSQLDao();
    }

    // Projects//
    public static ProjectsDao getProjectsDao() {
        // ProjectsSQLManager keeps the instance returned at its construction for all later
        // queries.
        return DBHelper.getInstance().getDaoSession().getProjectsDao();
    }
}
