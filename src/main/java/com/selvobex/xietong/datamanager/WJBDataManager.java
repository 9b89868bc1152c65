/*
 * Gathers static access points to the app's shared data. Most methods forward to a response
 * class's own static instance accessor, so callers reach that data without naming each class. The
 * two map builders read company users and departments from local storage and index them by id.
 * Each map is built anew per call, so later database changes show up on the next call, and callers
 * may change the returned map freely.
 */
package com.selvobex.xietong.datamanager;

import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.model.MemberResponseParam;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailResponse;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListResponse;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListResponse;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.app.workcircle.userDetail.model.ContactListResponseParam;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileResponse;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WJBDataManager {
    /**
     * 获取登录返回数据
     */
    public static LoginResponse getLoginResponseInfo() {
        return LoginResponse.instance();
    }

    /**
     * 获取任务详情返回数据
     */
    public static GetTaskDetailResponse getTaskDetailResponseInfo() {
        return GetTaskDetailResponse.instance();
    }

    /**
     * 获取话题列表返回数据
     */
    public static TopicResponse getTopicResponseInfo() {
        return TopicResponse.instance();
    }

    /**
     * 获取话题点赞人返回数据
     */
    public static GetLikedPeopleListResponse getZanPeopleResponseInfo() {
        return GetLikedPeopleListResponse.instance();
    }

    /**
     * 获取话题评论列表返回数据
     */
    public static GetCommentListResponse getCommentResponseInfo() {
        return GetCommentListResponse.instance();
    }

    /**
     * 获取通讯录列表返回数据
     */
    public static ContactListResponseParam getContactListResponseInfo() {
        return ContactListResponseParam.getInstance();
    }

    /**
     * 获取用户详情返回数据
     */
    public static PersonalProfileResponse getPersonalProfile() {
        return PersonalProfileResponse.getInstance();
    }

    /**
     * 获取任务列表返回数据
     */
    public static TaskResponseParam getTask() {
        return TaskResponseParam.getInstance();
    }

    /**
     * 获取添加成员列表返回数据
     */
    public static MemberResponseParam getMembers() {
        return MemberResponseParam.getInstance();
    }

    /**
     * 获取单位人员列表
     */
    public static Map<String, User> getUserInfo() {
        // Keys are the id rendered with String.valueOf, so id 42 becomes "42". If two users share
        // an id, the later one in the list replaces the earlier, and an empty list yields an empty
        // map.
        Map<String, User> map = new HashMap<>();
        List<User> userList = WJBUserSQLManager.getInstance().getAllUserInCompany();
        for (User user : userList) {
            map.put(String.valueOf(user.getId()), user);
        }

        return map;
    }

    /**
     * 获取单位部门列表
     */
    public static Map<String, Department> getDeptsInfo() {
        // Built the same way as the user map: a new map keyed by the decimal text of each
        // department id, with a later duplicate id overwriting an earlier entry.
        Map<String, Department> map = new HashMap<>();
        List<Department> deptList = WJBDeptSQLManager.getAllDepartment();
        for (Department dept : deptList) {
            map.put(String.valueOf(dept.getId()), dept);
        }

        return map;
    }
}
