/*
 * Singleton over User entities, read synchronously through DBDaoController and mostly written
 * through DBHelper's async session. Each user has a usage counter: addCommonlyUsedCount raises it,
 * and getFrequentContacts returns up to five users with the highest counts. insertUserList copies
 * those five counters onto the incoming users before replacing every row, so a bulk refresh keeps
 * them. The remaining methods look users up by id, nickname, pinyin, department name, or a
 * nickname found in free text.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.database.dao.UserDao;
import com.selvobex.xietong.util.LogD;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class WJBUserSQLManager{

    private static WJBUserSQLManager instance = null;
    /**
     * Scratch fields that hold the pair being compared in insertUserList's loop; they carry no
     * meaning between calls.
     */
    private User frequentUser;
    private User newOfUser;

    private WJBUserSQLManager() {

    }

    public synchronized static WJBUserSQLManager getInstance() {
        if (instance == null) {
            instance = new WJBUserSQLManager();
        }
        return instance;
    }

    public void insertUserList(List<User> userList) {

        // Counters are read before the replace, since insertOrReplace writes whatever count the
        // incoming objects carry; only the top five are kept this way.
        List<User> frequentUserList = getFrequentContacts();

        for (int i = 0; i< frequentUserList.size(); i++){
            for (int j = 0; j< userList.size(); j++){
                this.frequentUser = frequentUserList.get(i);
                newOfUser = userList.get(j);

                // On the first id match the stored count is copied and the inner loop ends; a
                // frequent user with id "7" and count 3 gives the incoming user "7" a count of 3.
                if (frequentUser.getId().equals(newOfUser.getId())){
                    newOfUser.setCommonlyUsedCount(frequentUser.getCommonlyUsedCount());
                    break;
                }
            }
        }
        // Queued, so the new rows and copied counters may not be readable right after this
        // returns.
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(User.class , userList);
    }

    public List<User> getAllUserInCompany() {
        return DBDaoController.getUserDao().loadAll();
    }

    public User findUserByUserId(final String userId) {

        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.Id.eq(userId))
                .build();

        // unique() returns null when nothing matches and throws when more than one row matches.
        return query.unique();
    }

    public void addCommonlyUsedCount(final String userId) {

        User selectedUser = findUserByUserId(userId);

        // A user never picked has a null count, treated as 0: null becomes 1 and 4 becomes 5.
        Integer commonlyUserdCount = selectedUser.getCommonlyUsedCount();
        if (commonlyUserdCount == null) {
            commonlyUserdCount = 0;
        }

        selectedUser.setCommonlyUsedCount(commonlyUserdCount + 1);

        LogD.output("CommonlyUsedCount add User: " + selectedUser.getId() + "commonlyUserdCount = " + selectedUser.getCommonlyUsedCount());

        // Written synchronously through the DAO, unlike the queued bulk insert.
        DBDaoController.getUserDao().update(selectedUser);
    }

    public static List<User> getFrequentContacts() {

        // Only users with a positive count, highest first, at most five rows.
        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.CommonlyUsedCount.gt(0))
                .orderDesc(UserDao.Properties.CommonlyUsedCount)
                .limit(5)
                .build();

        return query.list();
    }

    public static List<String> getUsersWorkNickByUserId(List<Long> UserIdlist) {
        List<String> nicklist = new ArrayList<>();
        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.Id.in(UserIdlist))
                .build();

        List<User> userList1 = query.list();
        // Nicknames follow the query's row order, not the order of the input ids, and ids with no
        // user add nothing.
        for (int i = 0, size = userList1.size(); i < size; i++) {
            User user = userList1.get(i);
            nicklist.add(user.getWorkNick());
        }
        return nicklist;
    }

    public String getUsersIconByUserID(long useIDNum) {

        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.Id.eq(useIDNum))
                .build();
        User user = query.unique();


        return user.getUserIcon();
    }

    public List<User> findUsersByUserId(final List<String> userIdList) {

        LogD.output("test cache: userIdList = " + userIdList);

        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.Id.in(userIdList))
                .build();
        return query.list();
    }

    public List<User> searchUsersByUserName(String userInfo) {

        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .whereOr(
                        UserDao.Properties.WorkNick.like("%" + userInfo + "%"),
                        UserDao.Properties.FullNamePinyin.like(userInfo + "%"),
                        UserDao.Properties.ShortNamePinyin.like(userInfo + "%")
                )
                .build();
        return query.list();
    }

    public List<User> searchDepartmentUserByName(String deptInfo) {

        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(
                        UserDao.Properties.DeptName.like("%" + deptInfo + "%")
                )
                .build();
        return query.list();
    }

    public User searchUserByRecord(String recordinfomation) {
        List<User> userList = DBDaoController.getUserDao().loadAll();
        User match_user;
        String nick;
        for (int i = 0, size = userList.size(); i < size; i++) {
            User user = userList.get(i);
            nick = user.getWorkNick();
            // Returns the first user in loadAll order whose nickname appears anywhere in the text;
            // text "xaby" matches a user with nickname "ab". Null means no nickname matched.
            if (recordinfomation.contains(nick)) {
                match_user = user;

                return match_user;
            } else {
                continue;
            }
        }
        return null;
    }

    public String getAvatorUrl(String userId) {
        Query<User> query = DBDaoController.getUserDao().queryBuilder()
                .where(UserDao.Properties.Id.like(userId))
                .build();

        User user = query.unique();
        return user == null ? "" : user.getUserIcon();
    }



}
