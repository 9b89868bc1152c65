/*
 * Stores and looks up Projects rows. Lists are saved by a queued insert-or-replace, and reads run
 * synchronously on a DAO captured when the singleton is built. Lookups go by project id or by
 * OpenimId.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.dao.ProjectsDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class ProjectsSQLManager {
    private volatile static ProjectsSQLManager instance;
    private ProjectsDao projectsDao;

    private ProjectsSQLManager() {
        super();
        projectsDao = DBDaoController.getProjectsDao();
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static ProjectsSQLManager getInstance() {
        if (instance == null) {
            synchronized (ProjectsSQLManager.class) {
                if (instance == null) {
                    instance = new ProjectsSQLManager();
                }
            }
        }
        return instance;
    }


    /**
     * 存储项目群列表
     */
    public void insertProjectsList(List<Projects> projectsList) {
        DBDaoController.getDaoAsyncSession().insertOrReplaceInTx(Projects.class, projectsList);
    }

    /**
     * 加载所有项目群列表
     *
     * @return 查询结果
     */
    public List<Projects> loadAllProjectsList() {
        // Orders by Star descending, so rows with the highest Star value come first.
        Query<Projects> projectsListQuery = projectsDao.queryBuilder().orderDesc(ProjectsDao.Properties.Star).build();
        return projectsListQuery.list();
    }

    /**
     * 查询某个项目的项目详细信息
     */
    public Projects queryProjectByProjectId(String projectid) {
        Query<Projects> projectsQuery = projectsDao.queryBuilder().where(ProjectsDao.Properties.Id.eq(projectid)).build();
        // unique() returns null when no row has this id and throws if more than one does.
        Projects queryResult = projectsQuery.unique();
        return queryResult;
    }

    /**
     * 根据项目群对应openImId，查询对应项目
     */
    public Projects queryProjectByOpenImId(String openImId) {
        Query<Projects> projectsQuery = projectsDao.queryBuilder().where(ProjectsDao.Properties.OpenimId.eq(openImId)).
                build();
        // Same null-or-throw rule as the id lookup, applied to OpenimId.
        Projects queryResult = projectsQuery.unique();
        return queryResult;
    }
}
