/*
 * Reads and writes BNTableInfo rows through greenDAO. Writes are handed to the async session and
 * return before the rows are stored, while queries and the delete-all run synchronously on the
 * DAO. Queries filter by creator, by id, or by a text match over titles and their pinyin forms.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.dao.BNTableInfoDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class BNTableSQLManager {
    //单例实例
    private static BNTableSQLManager instance;

    /**
     * 获取实例
     */
    public static synchronized BNTableSQLManager getInstance() {
        // Lazily creates the single instance; the method lock keeps two threads from each building
        // one.
        if (instance == null) {
            instance = new BNTableSQLManager();
        }
        return instance;
    }

    public boolean insert(BNTableInfo tableInfo) {
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(tableInfo);

        // True only means the insert-or-replace was queued; a write that later fails is not
        // reported here.
        return true;
    }

    public void insertBNTableList(List<BNTableInfo> bnTableInfoList) {
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(BNTableInfo.class, bnTableInfoList);
    }

    public List<BNTableInfo> getBNTableByCreateUserId(String userId) {
        Query<BNTableInfo> query = DBDaoController.getBNTableInfoDao().queryBuilder()
                .where(BNTableInfoDao.Properties.CreateUserId.eq(userId)).build();

        return query.list();
    }

    public List<BNTableInfo> getBNTableById(String tableId) {
        Query<BNTableInfo> query = DBDaoController.getBNTableInfoDao().queryBuilder()
                .where(BNTableInfoDao.Properties.Id.eq(tableId)).build();

        return query.list();
    }

    /**
     * 根据文字查询表格
     */
    public List<BNTableInfo> searchTableByName(String tableName) {
        // Titles and project titles match the text anywhere, but pinyin fields only from the
        // start: for input "ab", a Title of "cab" matches while a TitleFullPinyin of "cab" does
        // not.
        Query<BNTableInfo> query = DBDaoController.getBNTableInfoDao().queryBuilder().
                whereOr(BNTableInfoDao.Properties.Title.like("%" + tableName + "%"),
                        BNTableInfoDao.Properties.ProjectTitle.like("%" + tableName + "%"),
                        BNTableInfoDao.Properties.TitleFullPinyin.like(tableName + "%"),
                        BNTableInfoDao.Properties.TitleShortPinyin.like(tableName + "%"),
                        BNTableInfoDao.Properties.ProjectTitleFullPinyin.like(tableName + "%"),
                        BNTableInfoDao.Properties.ProjectTitleShortPinyin.like(tableName + "%")).build();
        return query.list();
    }

    public void deleteAllTable() {
        DBHelper.getInstance().getDaoSession().getBNTableInfoDao().deleteAll();
    }

}
