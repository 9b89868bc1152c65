/*
 * Looks up the project tied to a group chat: the chat's openIM id is wrapped in a request param
 * and passed, with the caller's listener, to WJBControl.getProjectIDByTribeID. The current time in
 * milliseconds serves as the request id.
 */
package com.selvobex.xietong.app.openIM.tribeAndProject.server;

import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.control.WJBControl;

import java.util.Calendar;

public class FindProjectInfoServer {



    public static void updateLocalTribeInfo(long tribeID,IRequestResultListener listener) {
        ProjectIDAndSignRequestParam param = new ProjectIDAndSignRequestParam();
        param.setOpenimId(tribeID);
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        WJBControl.getProjectIDByTribeID(uniqueID, listener, param);

    }

}
