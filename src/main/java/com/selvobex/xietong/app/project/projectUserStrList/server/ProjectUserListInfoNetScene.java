/*
 * Requests a project's user list and acts as its own response data handler. The handler swaps each
 * returned User for the local record with the same id, then returns the same result object.
 */
package com.selvobex.xietong.app.project.projectUserStrList.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.project.projectUserStrList.model.ProjectUserListInfoParam;
import com.selvobex.xietong.app.project.projectUserStrList.model.ProjectUserListInfoResult;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;

import java.util.List;

public class ProjectUserListInfoNetScene extends BaseNetScene<ProjectUserListInfoParam, ProjectUserListInfoResult> implements BaseNetScene.NetworkResponseDataHandler<ProjectUserListInfoResult> {

    @Override
    public void dataHandle(ProjectUserListInfoParam projectInfoParam, ResponseListener<ProjectUserListInfoResult> projectInfoResponseListener) {
        requestNetWork(projectInfoParam, projectInfoResponseListener, this);
    }

    @Override
    public ProjectUserListInfoResult onResponseDataHandler(ProjectUserListInfoResult result) {
        // Entries are replaced by index, so the list keeps its size and order, and each entry
        // becomes whatever findUserByUserId returns for that id. A null list is skipped, and the
        // log line then shows null.
        List<User> userList = result.getUserList();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                User tempUser = userList.get(i);
                userList.set(i, WJBUserSQLManager.getInstance().findUserByUserId(tempUser.getId()));
            }
        }
        LogD.output("userList = " + userList);
        return result;
    }
}
