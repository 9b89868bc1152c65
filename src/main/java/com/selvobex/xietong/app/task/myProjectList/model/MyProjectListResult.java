/*
 * Carries the Projects list to the ResponseListener; MyProjectListNetScene fills it from local
 * storage both before and after the server call.
 */
package com.selvobex.xietong.app.task.myProjectList.model;

import com.selvobex.xietong.database.bean.Projects;

import java.util.List;

public class MyProjectListResult {
    private List<Projects> projectList;

    public void setProjectList(List<Projects> projectList) {
        this.projectList = projectList;
    }

    public List<Projects> getProjectList() {
        return projectList;
    }
}
