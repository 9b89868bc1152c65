/*
 * Builds one greenDAO session over a single SQLiteDatabase, holding a DAO for each of fourteen
 * entity tables, each DAO backed by its own copy of a shared table configuration. The constructor
 * clones each table's DaoConfig from the supplied map and gives the clone an identity scope of the
 * requested type. It then builds each DAO on its clone with this session and registers it under
 * its entity class, so the base session can send generic entity calls to the right DAO. clear()
 * empties each table's identity scope, and the getters hand out the DAOs built in the constructor.
 */
package com.selvobex.xietong.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.DeptUser;
import com.selvobex.xietong.database.bean.PrepareId;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.RequestParamsInSQL;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.database.bean.UserAttendance;
import com.selvobex.xietong.database.bean.Wjbtribe;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configurations, kept apart from the DAOs because they hold
     * the identity scopes that clear() empties.
     */
    private final DaoConfig prepareIdDaoConfig;

    private final DaoConfig departmentDaoConfig;

    private final DaoConfig userDaoConfig;

    private final DaoConfig deptUserDaoConfig;

    private final DaoConfig wjbtribeDaoConfig;

    private final DaoConfig userAttendanceDaoConfig;

    private final DaoConfig bNTableInfoDaoConfig;

    private final DaoConfig tasksDaoConfig;

    private final DaoConfig requestParamsInSQLDaoConfig;

    private final DaoConfig topicsDaoConfig;

    private final DaoConfig topicReplyDaoConfig;

    private final DaoConfig topicAttachmentDaoConfig;

    private final DaoConfig topicZanUsersDaoConfig;
    private final DaoConfig projectsDaoConfig;

    /**
     * DAOs created once in the constructor; the final fields mean each getter returns the same
     * instance for the life of the session.
     */
    private final PrepareIdDao prepareIdDao;

    private final DepartmentDao departmentDao;

    private final UserDao userDao;

    private final DeptUserDao deptUserDao;

    private final WjbtribeDao wjbtribeDao;

    private final UserAttendanceDao userAttendanceDao;

    private final BNTableInfoDao bNTableInfoDao;

    private final TasksDao tasksDao;

    private final RequestParamsInSQLDao requestParamsInSQLDao;

    private final TopicsDao topicsDao;

    private final TopicReplyDao topicReplyDao;

    private final TopicAttachmentDao topicAttachmentDao;

    private final TopicZanUsersDao topicZanUsersDao;
    private final ProjectsDao projectsDao;

    /**
     * daoConfigMap must hold an entry for each of the fourteen DAO classes used below; a missing
     * entry makes get return null, and the clone call on it then throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,
            ?>>, DaoConfig> daoConfigMap) {
        // Binds the session to the database that every DAO built below will use.
        super(db);

        // Cloning lets the identity scope hang off this session's copy rather than the shared map
        // entry, so two sessions built from the same map keep separate entity caches.
        prepareIdDaoConfig = daoConfigMap.get(PrepareIdDao.class).clone();
        prepareIdDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        deptUserDaoConfig = daoConfigMap.get(DeptUserDao.class).clone();
        deptUserDaoConfig.initIdentityScope(type);

        wjbtribeDaoConfig = daoConfigMap.get(WjbtribeDao.class).clone();
        wjbtribeDaoConfig.initIdentityScope(type);

        userAttendanceDaoConfig = daoConfigMap.get(UserAttendanceDao.class).clone();
        userAttendanceDaoConfig.initIdentityScope(type);

        bNTableInfoDaoConfig = daoConfigMap.get(BNTableInfoDao.class).clone();
        bNTableInfoDaoConfig.initIdentityScope(type);

        tasksDaoConfig = daoConfigMap.get(TasksDao.class).clone();
        tasksDaoConfig.initIdentityScope(type);

        requestParamsInSQLDaoConfig = daoConfigMap.get(RequestParamsInSQLDao.class).clone();
        requestParamsInSQLDaoConfig.initIdentityScope(type);

        topicsDaoConfig = daoConfigMap.get(TopicsDao.class).clone();
        topicsDaoConfig.initIdentityScope(type);

        topicReplyDaoConfig = daoConfigMap.get(TopicReplyDao.class).clone();
        topicReplyDaoConfig.initIdentityScope(type);

        topicAttachmentDaoConfig = daoConfigMap.get(TopicAttachmentDao.class).clone();
        topicAttachmentDaoConfig.initIdentityScope(type);

        topicZanUsersDaoConfig = daoConfigMap.get(TopicZanUsersDao.class).clone();
        topicZanUsersDaoConfig.initIdentityScope(type);

        projectsDaoConfig = daoConfigMap.get(ProjectsDao.class).clone();
        projectsDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each receives
        // this session as its owner.
        prepareIdDao = new PrepareIdDao(prepareIdDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        deptUserDao = new DeptUserDao(deptUserDaoConfig, this);
        wjbtribeDao = new WjbtribeDao(wjbtribeDaoConfig, this);
        userAttendanceDao = new UserAttendanceDao(userAttendanceDaoConfig, this);
        bNTableInfoDao = new BNTableInfoDao(bNTableInfoDaoConfig, this);
        tasksDao = new TasksDao(tasksDaoConfig, this);
        requestParamsInSQLDao = new RequestParamsInSQLDao(requestParamsInSQLDaoConfig, this);
        topicsDao = new TopicsDao(topicsDaoConfig, this);
        topicReplyDao = new TopicReplyDao(topicReplyDaoConfig, this);
        topicAttachmentDao = new TopicAttachmentDao(topicAttachmentDaoConfig, this);
        topicZanUsersDao = new TopicZanUsersDao(topicZanUsersDaoConfig, this);
        projectsDao = new ProjectsDao(projectsDaoConfig, this);

        // Maps each entity class to its DAO so the generic methods of AbstractDaoSession can find
        // the DAO from an entity's class; an entity type left out here cannot go through those
        // methods.
        registerDao(PrepareId.class, prepareIdDao);
        registerDao(Department.class, departmentDao);
        registerDao(User.class, userDao);
        registerDao(DeptUser.class, deptUserDao);
        registerDao(Wjbtribe.class, wjbtribeDao);
        registerDao(UserAttendance.class, userAttendanceDao);
        registerDao(BNTableInfo.class, bNTableInfoDao);
        registerDao(Tasks.class, tasksDao);
        registerDao(RequestParamsInSQL.class, requestParamsInSQLDao);
        registerDao(Topics.class, topicsDao);
        registerDao(TopicReply.class, topicReplyDao);
        registerDao(TopicAttachment.class, topicAttachmentDao);
        registerDao(TopicZanUsers.class, topicZanUsersDao);
        registerDao(Projects.class, projectsDao);
    }

    /**
     * Drops the cached entities of every table so later loads build objects from the database
     * again; the rows in the database are not touched.
     */
    public void clear() {
        prepareIdDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        deptUserDaoConfig.getIdentityScope().clear();
        wjbtribeDaoConfig.getIdentityScope().clear();
        userAttendanceDaoConfig.getIdentityScope().clear();
        bNTableInfoDaoConfig.getIdentityScope().clear();
        tasksDaoConfig.getIdentityScope().clear();
        requestParamsInSQLDaoConfig.getIdentityScope().clear();
        topicsDaoConfig.getIdentityScope().clear();
        topicReplyDaoConfig.getIdentityScope().clear();
        topicAttachmentDaoConfig.getIdentityScope().clear();
        topicZanUsersDaoConfig.getIdentityScope().clear();
        projectsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the DAOs built in the constructor.
     */
    public PrepareIdDao getPrepareIdDao() {
        return prepareIdDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DeptUserDao getDeptUserDao() {
        return deptUserDao;
    }

    public WjbtribeDao getWjbtribeDao() {
        return wjbtribeDao;
    }

    public UserAttendanceDao getUserAttendanceDao() {
        return userAttendanceDao;
    }

    public BNTableInfoDao getBNTableInfoDao() {
        return bNTableInfoDao;
    }

    public TasksDao getTasksDao() {
        return tasksDao;
    }

    public RequestParamsInSQLDao getRequestParamsInSQLDao() {
        return requestParamsInSQLDao;
    }

    public TopicsDao getTopicsDao() {
        return topicsDao;
    }

    public TopicReplyDao getTopicReplyDao() {
        return topicReplyDao;
    }

    public TopicAttachmentDao getTopicAttachmentDao() {
        return topicAttachmentDao;
    }

    public TopicZanUsersDao getTopicZanUsersDao() {
        return topicZanUsersDao;
    }

    public ProjectsDao getProjectsDao() {
        return projectsDao;
    }
}
