/*
 * Saves, lists and clears Tasks rows: the save is a queued insert-or-replace, while the full read
 * and the delete-all run synchronously on the tasks DAO.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.Tasks;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class TasksSQLManager {
    private static TasksSQLManager instance;

    private TasksSQLManager() {
    }

    public static synchronized TasksSQLManager getInstance() {
        if (instance == null) {
            instance = new TasksSQLManager();
        }
        return instance;
    }

    /**
     * 存储task列表
     */
    public void insertTasksList(List<Tasks> tasksList) {
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(Tasks.class, tasksList);
    }

    /**
     * 删除全部task
     */
    public void deleteAllTasks() {
        DBDaoController.getTasksDao().deleteAll();
    }
    /**
     * 查询全部task
     */
    public List<Tasks> getAllTasks(){
        // No filter or ordering, so this is every stored task in the order the database returns
        // them.
        Query<Tasks> query = DBDaoController.getTasksDao().queryBuilder().build();
        return query.list();
    }
}
