/*
 * Parses the company-wide member response and writes its departments, users and user-department
 * links into the local database. parseJsonObj first clears both lists. If checkRespCode fails, it
 * keeps a HeaderInfoResponse with the error details. Otherwise it parses allDeptList and
 * allUserList with fastjson and inserts each list. insertUserInfoToDB iterates allUserList, so it
 * runs only after that list has been set.
 */
package com.selvobex.xietong.app.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.storage.DBDaoController;
import com.selvobex.xietong.app.storage.DBHelper;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.DeptUser;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberResponseParam extends BaseResponseDataParse implements Serializable {
    private HeaderInfoResponse headerInfoResponse;
    List<Department> allDeptList;
    List<com.selvobex.xietong.database.bean.User> allUserList;

    private static MemberResponseParam instance = null;

    /**
     * Lazily creates one shared instance and returns it. The method is synchronized so that two
     * threads making the first call at the same time don't each create one.
     */
    public static synchronized MemberResponseParam getInstance() {
        if (instance == null) {
            instance = new MemberResponseParam();
        }
        return instance;
    }


    private List<Department> getAllDeptList() {
        return allDeptList;
    }

    private void setAllDeptList(List<Department> allDeptList) {
        this.allDeptList = allDeptList;
    }

    private List<com.selvobex.xietong.database.bean.User> getAllUserList() {
        return allUserList;
    }

    private void setAllUserList(List<com.selvobex.xietong.database.bean.User> allUserList) {
        this.allUserList = allUserList;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }


    public void initData() {
        allDeptList = null;
        allUserList = null;
    }


    @Override
    public boolean parseJsonObj(JSONObject jsonObject) {
        boolean bRet = false;

        // Clearing the lists keeps values from an earlier parse from carrying over when a key is
        // missing this time.
        initData();

        if (null != jsonObject) {
            // On a failed error code the header details are kept and bRet stays false.
            if (!(checkRespCode(jsonObject))) {
                headerInfoResponse = new HeaderInfoResponse();
                headerInfoResponse.parseJsonObj(jsonObject);
                setHeaderInfoResponse(headerInfoResponse);
            } else {
                if (jsonObject.has("allDeptList")) {
                    JSONArray strJsonArray = jsonObject.optJSONArray("allDeptList");
                    allDeptList = JSON.parseArray(strJsonArray.toString(), Department.class);
                    insertDeptInfoToDB();
                }

                if (jsonObject.has("allUserList")) {
                    JSONArray strJsonArray = jsonObject.optJSONArray("allUserList");
                    allUserList = JSON.parseArray(strJsonArray.toString(), com.selvobex.xietong.database.bean.User.class);
                    insertUserInfoToDB();
                }

                bRet = true;
            }
        }
        return bRet;
    }

    private void insertDeptInfoToDB() {
        WJBDeptSQLManager.getInstance().insertDepartmentList(allDeptList);
    }

    private void insertUserInfoToDB() {

        WJBUserSQLManager.getInstance().insertUserList(allUserList);
        // Every existing dept-user row is deleted before re-adding, so the table holds only links
        // for the users in this response.
        DBDaoController.getDeptUserDao().deleteAll();
        for (com.selvobex.xietong.database.bean.User user : allUserList) {
            putDataToUser_DeptTable(user);
        }
    }


    private void putDataToUser_DeptTable(com.selvobex.xietong.database.bean.User user) {
        // section is a comma-separated list of department ids, and each id becomes one DeptUser
        // row. For example, "3, 7," splits to ["3", " 7"], because trailing empty strings are
        // dropped; after trimming this gives the rows (3, id) and (7, id).
        String[] sessionArray = user.getSection().split(",");
        String deptId;
        if (sessionArray == null) {
            return;
        }
        // A section made only of commas, such as ",", splits to an empty array, so no rows are
        // written for that user.
        if (sessionArray.length == 0) {
            return;
        }
        for (int i = 0; i < sessionArray.length; i++) {
            LogD.output("test cache :" + sessionArray[i]);
            deptId = sessionArray[i].trim();
            if (TextUtils.isEmpty(deptId)) {
                // Blank ids are stored as "-1". For example, ",5" gives the rows ("-1", id) and
                // ("5", id).
                deptId = "-1";
            }
            DeptUser deptUser = new DeptUser(deptId, user.getId());
            // Rows go through the async session, using insert-or-replace, so a repeated department
            // id for the same user does not add a second row.
            DBHelper.getInstance().getDaoAsyncSession().insertOrReplace(deptUser);
        }
    }

}
