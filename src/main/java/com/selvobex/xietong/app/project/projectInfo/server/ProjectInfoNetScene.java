/*
 * Runs the project info request through requestNetWork. It passes null where
 * ProjectUserListInfoNetScene passes itself as the response data handler.
 */
package com.selvobex.xietong.app.project.projectInfo.server;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectInfoParam;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectInfoResult;

public class ProjectInfoNetScene extends BaseNetScene<ProjectInfoParam, ProjectInfoResult> {
    @Override
    public void dataHandle(ProjectInfoParam projectInfoParam, ResponseListener<ProjectInfoResult> projectInfoResponseListener) {
        requestNetWork(projectInfoParam, projectInfoResponseListener, null);
    }
}
