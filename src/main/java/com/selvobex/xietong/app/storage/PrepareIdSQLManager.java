package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.PrepareId;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class PrepareIdSQLManager {
    private static PrepareIdSQLManager prepareIdSQLManager;

    private PrepareIdSQLManager() {

    }

    public static PrepareIdSQLManager getInstanse() {
        if (prepareIdSQLManager == null) {
            prepareIdSQLManager = new PrepareIdSQLManager();
        }

        return prepareIdSQLManager;
    }

    /**
     * 插入prepareId
     *
     * @param prepareIdList prepareId
     */
    public void insertPrepareIdList(List<PrepareId> prepareIdList) {
        DBDaoController.getDaoAsyncSession().insertOrReplaceInTx(PrepareId.class, prepareIdList);
    }

    /**
     * 弹出PrepareId，并且删除此prepareId
     */
    public PrepareId popPrepareId() {
        // 查询prepareId
        Query<PrepareId> prepareIdQuery = DBDaoController.getPrepareIdDao().queryBuilder().limit(1).build();
        // limit(1) keeps unique() from throwing on several rows; an empty table yields null, which
        // is returned without a delete.
        PrepareId prepareId = prepareIdQuery.unique();
        if (prepareId == null) {
            return null;
        }
        // 删除prepareid
        deletePrepareId(prepareId);

        // The row is deleted synchronously before returning, so a later pop does not hand out the
        // same id.
        return prepareId;
    }

    /**
     * 删除prepareid
     *
     * @param prepareId prepareid
     */
    public void deletePrepareId(PrepareId prepareId) {
        DBDaoController.getPrepareIdDao().delete(prepareId);
    }

    /**
     * 获取prepareId数量
     *
     * @return 数量
     */
    public long getPrepareIdCount() {
        // Counts every row in the table, with no filter.
        return DBDaoController.getPrepareIdDao().queryBuilder().count();
    }
}
