/*
 * Persists RequestParamsInSQL rows and lets callers fetch them by priority code or by request
 * unique id, then delete a fetched list. The single write is queued on the async session, while
 * lookups and deletes run synchronously on the DAO.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.RequestParamsInSQL;
import com.selvobex.xietong.database.dao.RequestParamsInSQLDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class RequestParamsSQLManager {
    private static RequestParamsSQLManager requestParamsSQLManager;

    private RequestParamsSQLManager() {

    }

    public static RequestParamsSQLManager getInstanse() {
        if (requestParamsSQLManager == null) {
            requestParamsSQLManager = new RequestParamsSQLManager();
        }

        return requestParamsSQLManager;
    }

    /**
     * 插入请求
     *
     * @param prepareIdList 请求
     */
    public void insertPrepareIdList(RequestParamsInSQL prepareIdList) {
        // The single entity is passed as the varargs list, so the insert-or-replace runs as a
        // one-row transaction queued for later.
        DBDaoController.getDaoAsyncSession().insertOrReplaceInTx(RequestParamsInSQL.class, prepareIdList);
    }

    /**
     * 获取相同优先级的请求
     *
     * @param priorityCode 优先级
     */
    public List<RequestParamsInSQL> getRequestParamsByPriorityCode(int priorityCode) {
        // Returns every row with this exact priority code, in no stated order, or an empty list
        // when none match.
        Query<RequestParamsInSQL> requestParamsIdQuery = DBDaoController.getRequestParamsDao().queryBuilder().where(RequestParamsInSQLDao.Properties.PriorityCode.eq(priorityCode)).build();

        return requestParamsIdQuery.list();
    }

    /**
     * 获取一类请求列表
     *
     * @param uniqueId uniqueId
     * @return 请求列表
     */
    public List<RequestParamsInSQL> getRequestParamsByUniqueId(long uniqueId) {
        Query<RequestParamsInSQL> requestParamsIdQuery = DBDaoController.getRequestParamsDao().queryBuilder().where(RequestParamsInSQLDao.Properties.RequestUniqueId.eq(uniqueId)).build();

        return requestParamsIdQuery.list();
    }

    /**
     * 删除请求
     */
    public void deleteRequestList(List<RequestParamsInSQL> requestParamsInSQLList) {
        // deleteInTx removes all given rows in one transaction, by their keys.
        DBDaoController.getRequestParamsDao().deleteInTx(requestParamsInSQLList);
    }
}
