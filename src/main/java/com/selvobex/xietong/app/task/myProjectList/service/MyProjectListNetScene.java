/*
 * Fetches the project list with local storage first. dataHandle reads every stored project and
 * hands the list to onStorageHandle before it starts the network request. When the server reply
 * reaches onResponseDataHandler, its list is written to local storage and then replaced by a fresh
 * full read. Callers therefore receive the complete stored set rather than only the projects the
 * server sent.
 */
package com.selvobex.xietong.app.task.myProjectList.service;

import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListParam;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListResult;
import com.selvobex.xietong.database.bean.Projects;

import java.util.List;

public class MyProjectListNetScene extends BaseNetScene<MyProjectListParam,MyProjectListResult>
        implements BaseNetScene.NetworkResponseDataHandler<MyProjectListResult>{
    @Override
    public void dataHandle(MyProjectListParam requestParam, ResponseListener<MyProjectListResult> responseListener) {
        //先回调本地存储好的项目列表，再请求网络
        List<Projects> projectsList = ProjectsSQLManager.getInstance().loadAllProjectsList();
        MyProjectListResult result = new MyProjectListResult();
        result.setProjectList(projectsList);
        responseListener.onStorageHandle(result);

        // Passing this registers onResponseDataHandler as the NetworkResponseDataHandler for the
        // reply.
        requestNetWork(requestParam,responseListener,this);
    }

    @Override
    public MyProjectListResult onResponseDataHandler(MyProjectListResult responseData) {
        //将服务器返回的项目列表存入本地，再重新读取全部项目
        ProjectsSQLManager.getInstance().insertProjectsList(responseData.getProjectList());

        List<Projects> projectsList = ProjectsSQLManager.getInstance().loadAllProjectsList();
        responseData.setProjectList(projectsList);
        return responseData;
    }
}
