/*
 * Singleton over Wjbtribe entities: add, update and bulk insert are queued on DBHelper's async
 * session, while the existence check and the name search read synchronously through the DAO.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.Wjbtribe;
import com.selvobex.xietong.database.dao.WjbtribeDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class WJBTribeSQLManager {
    private static WJBTribeSQLManager instance = null;

    public synchronized static WJBTribeSQLManager getInstance() {
        if (instance == null) {
            instance = new WJBTribeSQLManager();
        }
        return instance;
    }

    public boolean add(Wjbtribe wjbtribe) {
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(wjbtribe);
        // Returns true as soon as the insert is queued, before it runs and whatever its outcome.
        return true;
    }

    public void insertWjbtribeList(List<Wjbtribe> wjbtribeList) {
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(Wjbtribe.class, wjbtribeList);
    }

    public boolean isTribeExist(String openIMID) {
        // Loads by primary key, so the OpenIM id passed in must be the key value; a null result
        // means no such tribe.
        return DBDaoController.getWjbtribeDao().load(openIMID) != null;
    }

    public boolean update(Wjbtribe wjbtribe) {
        DBHelper.getInstance().getDaoAsyncSession().update(wjbtribe);
        return true;
    }


    public List<Wjbtribe> searchTribeByName(String tribeInfo) {
        // The name matches anywhere, and either pinyin form matches only as a prefix; input "ab"
        // finds name "xaby" and any pinyin starting with "ab".
        Query<Wjbtribe> query = DBDaoController.getWjbtribeDao().queryBuilder()
                .whereOr(
                        WjbtribeDao.Properties.TribeName.like("%" + tribeInfo + "%"),
                        WjbtribeDao.Properties.TribeFirstPingYing.like(tribeInfo + "%"),
                        WjbtribeDao.Properties.TribeFullPingYing.like(tribeInfo + "%")
                )
                .build();
        return query.list();
    }
}
