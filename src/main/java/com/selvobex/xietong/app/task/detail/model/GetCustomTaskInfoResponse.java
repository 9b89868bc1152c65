/*
 * Parses a custom task reply into one shared object holding its column definitions and content
 * entries. parseJsonObj clears the error header, then either stores a new header when the code
 * check fails or lets fastjson map the whole reply text onto CustomTaskInfo. The nested entity
 * classes are the shapes fastjson fills through their setters, and readers take the result from
 * getCustomTaskInfo after a true return.
 */
package com.selvobex.xietong.app.task.detail.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询自定义的任务json文件
 */
public class GetCustomTaskInfoResponse extends BaseResponseDataParse {
    /**
     * Created by the first instance() call and shared by every parse and reader.
     */
    private static GetCustomTaskInfoResponse instance = null;
    private HeaderInfoResponse headerInfo = null;
    private CustomTaskInfo customTaskInfo;

    private  GetCustomTaskInfoResponse(){
    }

    /**
     * Synchronized so two threads asking at once still get the same object.
     */
    public synchronized static GetCustomTaskInfoResponse instance(){
        if(null == instance){
            instance = new GetCustomTaskInfoResponse();
        }
        return instance;
    }
    /**
     * Only the header is reset, so customTaskInfo keeps the last successfully mapped value when a
     * later parse fails.
     */
    @Override
    public void initData() {
        setHeaderInfo(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        initData();
        boolean result = false;
        do {
            if (null == response) {
                LogD.output("Exception: response is null");
                break;
            }
            // The header is created only here, so after a null reply it stays null.
            if(!checkRespCode(response)){
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(response);
                setHeaderInfo(headerInfo);
                break;
            }
            // Any exception from the mapping is swallowed, which leaves result false and
            // customTaskInfo unchanged, since the assignment happens only when parseObject
            // returns.
            try {
                // The reply is turned back into text and mapped by property name; a list absent
                // from the reply stays null.
                customTaskInfo = JSON.parseObject(response.toString(), CustomTaskInfo.class);
                result = true;
            }catch (Exception e){
            }
        } while (false);
        return result;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public CustomTaskInfo getCustomTaskInfo() {
        return customTaskInfo;
    }

    /**
     * Lets a caller replace or clear the shared result outside a parse.
     */
    public void setCustomTaskInfo(CustomTaskInfo customTaskInfo) {
        this.customTaskInfo = customTaskInfo;
    }

    /**
     * Root of the mapped reply, with one list for each top-level reply key of the same name.
     */
    public static class CustomTaskInfo{
        /**
         * taskColList : [{"id":"","isDisplay":123,"title":"","dataType":"","isDefault":123,"description":"","sortNo":123,"isRequire":123}]
         * taskContentList : [{"taskId":"","id":"","dataType":"","projectId":"","colId":123,"strContent":"he"}]
         */

        private List<TaskColListEntity> taskColList;

        private List<TaskContentListEntity> taskContentList;

        public void setTaskColList(List<TaskColListEntity> taskColList) {
            this.taskColList = taskColList;
        }

        public void setTaskContentList(List<TaskContentListEntity> taskContentList) {
            this.taskContentList = taskContentList;
        }

        public List<TaskColListEntity> getTaskColList() {
            return taskColList;
        }

        public List<TaskContentListEntity> getTaskContentList() {
            return taskContentList;
        }

        /**
         * Prints both lists through their elements' toString, for logging.
         */
        @Override
        public String toString() {
            return "CustomTaskInfo{" +
                    "taskColList=" + taskColList +
                    ", taskContentList=" + taskContentList +
                    '}';
        }
    }

    /**
     * One content value of a task, filled by fastjson from an element of taskContentList.
     */
    public static class TaskContentListEntity {
        /**
         * taskId :
         * id :
         * dataType :
         * projectId :
         * colId : 123
         * strContent : he
         */

        private String taskId;
        private String id;
        private String dataType;
        private String projectId;
        /**
         * Held as an int, so a colId that is absent from the element stays 0.
         */
        private int colId;
        private String strContent;

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setColId(int colId) {
            this.colId = colId;
        }

        public void setStrContent(String strContent) {
            this.strContent = strContent;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getId() {
            return id;
        }

        public String getDataType() {
            return dataType;
        }

        public String getProjectId() {
            return projectId;
        }

        public int getColId() {
            return colId;
        }

        public String getStrContent() {
            return strContent;
        }

        /**
         * Quotes the text fields and prints colId bare, so a null text field shows as 'null' in
         * quotes.
         */
        @Override
        public String toString() {
            return "TaskContentListEntity{" +
                    "taskId='" + taskId + '\'' +
                    ", id='" + id + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", projectId='" + projectId + '\'' +
                    ", colId=" + colId +
                    ", strContent='" + strContent + '\'' +
                    '}';
        }
    }

    /**
     * One column definition, filled by fastjson from an element of taskColList; its four int
     * fields stay 0 when the element omits them.
     */
    public static class TaskColListEntity {
        /**
         * id :
         * isDisplay : 123
         * title :
         * dataType :
         * isDefault : 123
         * description :
         * sortNo : 123
         * isRequire : 123
         */

        private String id;
        private int isDisplay;
        private String title;
        private String dataType;
        private int isDefault;
        private String description;
        /**
         * sortNo is a plain int; the list keeps the order of the reply, and nothing here sorts it.
         */
        private int sortNo;
        private int isRequire;

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setIsRequire(int isRequire) {
            this.isRequire = isRequire;
        }

        public String getId() {
            return id;
        }

        public int getIsDisplay() {
            return isDisplay;
        }

        public String getTitle() {
            return title;
        }

        public String getDataType() {
            return dataType;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getDescription() {
            return description;
        }

        public int getSortNo() {
            return sortNo;
        }

        public int getIsRequire() {
            return isRequire;
        }

        /**
         * Same layout as the content entity's toString, with the int fields unquoted.
         */
        @Override
        public String toString() {
            return "TaskColListEntity{" +
                    "id='" + id + '\'' +
                    ", isDisplay=" + isDisplay +
                    ", title='" + title + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", isDefault=" + isDefault +
                    ", description='" + description + '\'' +
                    ", sortNo=" + sortNo +
                    ", isRequire=" + isRequire +
                    '}';
        }
    }
}
