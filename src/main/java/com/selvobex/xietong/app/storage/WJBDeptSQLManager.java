/*
 * Department storage on greenDAO. Writes are queued on DBHelper's async session, and reads run
 * synchronously through the DAOs from DBDaoController. Users and departments are linked through
 * DeptUser rows, which are read in both directions. From a user id the code collects department
 * ids and loads those departments. From a department id it collects user ids and hands them to
 * WJBUserSQLManager.
 */
package com.selvobex.xietong.app.storage;

import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.DeptUser;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.database.dao.DepartmentDao;
import com.selvobex.xietong.database.dao.DeptUserDao;
import com.selvobex.xietong.util.LogD;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class WJBDeptSQLManager {

    private static WJBDeptSQLManager instance = null;

    private WJBDeptSQLManager() {

    }

    public synchronized static WJBDeptSQLManager getInstance() {
        if (instance == null) {
            instance = new WJBDeptSQLManager();
        }
        return instance;
    }

    public void insertDepartmentList(List<Department> departmentList) {
        // Queued on the async session, so the method returns before the rows are written, and a
        // read right after may not see them yet.
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplaceInTx(Department.class, departmentList);

        Department department_HeZuo = new Department();

        // A fixed id of "-1" lets insertOrReplace overwrite this extra department on each call
        // instead of adding another copy.
        department_HeZuo.setId("-1");
        department_HeZuo.setOrgName("其它");
        department_HeZuo.setFullNamePinyin("qita");
        department_HeZuo.setShortNamePinyin("qt");
        department_HeZuo.setParentId("125");
        DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(department_HeZuo);
    }

    public static List<DeptUser> isUserInDeptExist(String userID) {
        Query<DeptUser> query = DBDaoController.getDeptUserDao().queryBuilder()
                .where(DeptUserDao.Properties.UserId.eq(userID))
                .build();
        // An empty list means the user has no department link.
        return query.list();
    }

    public static List<Department> getAllDepartment() {
        return DBDaoController.getDepartmentDao().loadAll();
    }

    public static List<Department> getDepartmentName(List<String> departmentIDList) {
        Query<Department> query = DBDaoController.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.Id.in(departmentIDList))
                .build();
        return query.list();
    }

    public static List<Department> getDepartmentInfoById(String UserId) {
        List<Department> departments = new ArrayList<>();
        try {
            Query<DeptUser> query = DBDaoController.getDeptUserDao().queryBuilder()
                    .where(DeptUserDao.Properties.UserId.eq(Long.valueOf(UserId)))
                    .build();
            List<DeptUser> deptUserList = query.list();

            List<String> deptIDList = new ArrayList<>();
            for (int i = 0, size = deptUserList.size(); i < size; i++) {
                DeptUser deptUser = deptUserList.get(i);
                deptIDList.add(deptUser.getDeptId());
            }
            departments = getDepartmentName(deptIDList);
        } catch (Exception e) {
        }
        return departments;
    }

    public static List<User> getUserFromDept(String deptID) {
        Query<DeptUser> query = DBDaoController.getDeptUserDao().queryBuilder()
                .where(DeptUserDao.Properties.DeptId.in(deptID))
                .build();
        List<DeptUser> deptUserList = query.list();
        LogD.output("test cache: deptUserList = " + deptUserList);

        List<String> userIDList = new ArrayList<>();
        for (int i = 0, size = deptUserList.size(); i < size; i++) {
            DeptUser deptUser = deptUserList.get(i);
            userIDList.add(deptUser.getUserId());
        }

            List<User> userList;

            // Users are fetched in one IN query over the collected ids; ids with no user row are
            // dropped.
            userList = WJBUserSQLManager.getInstance().findUsersByUserId(userIDList);

        return userList;
    }

    /**
     * 获取当前部门的人数
     * @param deptId 部门id
     * @return 当前部门的人数
     */
    public static int getDeptPeopleNum(String deptId) {
        // The count comes back as a long and goes through a string into an Integer, so a count
        // above Integer.MAX_VALUE would throw NumberFormatException.
        long i = DBDaoController.getDeptUserDao().queryBuilder().where(DeptUserDao.Properties.DeptId.eq(deptId)).count();
        return Integer.valueOf(i +"");
    }
}
