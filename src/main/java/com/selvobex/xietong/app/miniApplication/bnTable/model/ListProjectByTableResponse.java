package com.selvobex.xietong.app.miniApplication.bnTable.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: 列表项目表格返回结果
 */
public class ListProjectByTableResponse {

    /**
     * result stays the raw server string; projectList is null until set.
     */
    private String result;
    private List<ProjectInfo> projectList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setProjectList(List<ProjectInfo> projectList) {
        this.projectList = projectList;
    }

    public String getResult() {
        return result;
    }

    public List<ProjectInfo> getProjectList() {
        return projectList;
    }

    /**
     * Prints each ProjectInfo through its own toString, which lists id, title and md5Sign.
     */
    @Override
    public String toString() {
        return "ListProjectByTableResponse{" +
                "result='" + result + '\'' +
                ", projectList=" + projectList +
                '}';
    }

    /**
     * Serializable with only String fields, so no custom serialization is needed.
     */
    public static class ProjectInfo implements Serializable{

        private String id;
        private String title;
        private String md5Sign;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMd5Sign(String md5Sign) {
            this.md5Sign = md5Sign;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMd5Sign() {
            return md5Sign;
        }

        @Override
        public String toString() {
            return "ProjectInfo{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", md5Sign='" + md5Sign + '\'' +
                    '}';
        }
    }


}
