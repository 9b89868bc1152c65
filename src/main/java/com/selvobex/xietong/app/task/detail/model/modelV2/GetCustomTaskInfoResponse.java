/*
 * Parses a server JSON reply describing a custom work order's columns and their values, and keeps
 * the result in one shared singleton. parseJsonObj first clears the header and rejects a null
 * reply. If checkRespCode fails, it stores a HeaderInfoResponse built from the reply and returns
 * false; otherwise fastjson maps the whole reply onto CustomTaskInfo, which holds the column
 * definitions and the value entries. Callers use instance(), call parseJsonObj, then read
 * getHeaderInfo or getCustomTaskInfo depending on the boolean returned. Each parse overwrites the
 * same fields, so every holder of instance() sees the latest result.
 */
package com.selvobex.xietong.app.task.detail.model.modelV2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import java.util.List;

import org.json.JSONObject;

public class GetCustomTaskInfoResponse extends BaseResponseDataParse {
    /**
     * Created lazily by instance() and kept for the life of the process; every caller shares this
     * object and its parsed fields.
     */
    private static GetCustomTaskInfoResponse instance = null;

    private HeaderInfoResponse headerInfo = null;// 总 头（引用）
    private CustomTaskInfo customTaskInfo;

    private GetCustomTaskInfoResponse() {
    }

    /**
     * Synchronized so that two threads calling this for the first time together still create just
     * one object.
     */
    public static synchronized GetCustomTaskInfoResponse instance() {
        if (null == instance) {
            instance = new GetCustomTaskInfoResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        // Only the header is reset here; customTaskInfo is not, so after a failed parse
        // getCustomTaskInfo still returns whatever an earlier successful parse stored.
        setHeaderInfo(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        initData();

        if (null == response) {
            LogD.output("Exception: response is null");
            return false;
        }
        // On a rejected response code the same reply is read as a header so the caller can show
        // its error through getHeaderInfo; the method returns false without touching
        // customTaskInfo.
        if (!checkRespCode(response)) {
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(response);
            setHeaderInfo(headerInfo);
            return false;
        }

        try {
             // The org.json object is turned back into text so fastjson can bind it by property
             // name through the setters below; any binding error is caught and reported as false,
             // leaving the previous customTaskInfo in place.
             customTaskInfo = JSON.parseObject(response.toString(), CustomTaskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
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

    public void setCustomTaskInfo(CustomTaskInfo customTaskInfo) {
        this.customTaskInfo = customTaskInfo;
    }

    public static class CartStrContentEntity {
        private String itemNo;
        private int num;
        private String taskHour;// 时间
        private String title;// 任务名称

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTaskHour(String taskHour) {
            this.taskHour = taskHour;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getItemNo() {
            return itemNo;
        }

        public int getNum() {
            return num;
        }

        public String getTaskHour() {
            return taskHour;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class IdValueStrContentEntity {
        private String id;
        private String value;

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Definition of one column of the custom work order; isDisplay, isDefault and isRequire arrive
     * as ints rather than booleans, and sortNo gives its position.
     */
    public static class TaskColListEntity {
        private String id;// 自定义工单的段的id
        private int isDisplay;
        private String title;// 栏位名称
        private String dataType;
        private int isDefault;
        private String description;
        private int sortNo;// 排序字段
        private int isRequire;// 是否必填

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

        public void setIsRequire(int isRequire){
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

        public int getIsRequire(){return isRequire;}
    }

    /**
     * Value of one column for one task; besides the typed field, each typed setter also fills
     * strContent so a single string form is always at hand.
     */
    public static class CustomEntity {
        private String taskId;// 任务ID
        private String dataType;
        private int sortNo;// 排序字段
        private String projectId;// 工程（客户）ID
        private String colId;// 栏位(标题)ID
        private String contentId;// 栏位(标题)ID

        private String dateContent;// 时间内容
        private String intContent;// int型
        private Double floatContent;//  float型
        private String strContent;// string 型内容

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setColId(String colId) {
            this.colId = colId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getDataType() {
            return dataType;
        }

        public int getSortNo() {
            return sortNo;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getColId() {
            return colId;
        }

        public String getContentId() {
            return contentId;
        }

        public String getDateContent() {
            return dateContent;
        }

        /**
         * Also overwrites strContent, so if several typed setters run, the last one decides the
         * string form.
         */
        public void setDateContent(String dateContent) {
            this.dateContent = dateContent;

            this.strContent = dateContent;
        }

        public String getIntContent() {
            return intContent;
        }

        /**
         * Like setDateContent, this copies the value into strContent as well, even when it is
         * null.
         */
        public void setIntContent(String intContent) {
            this.intContent = intContent;

            this.strContent = intContent;
        }

        /**
         * Unboxes the Double, so calling this before any float value was set, or after it was set
         * to null, throws NullPointerException.
         */
        public double getFloatContent() {
            return floatContent;
        }

        public void setFloatContent(Double floatContent) {
            this.floatContent = floatContent;
            // The null check keeps strContent from becoming the text "null"; a non-null value is
            // written with Double's default text form, e.g. 3.5 gives "3.5" and 2 gives "2.0".
            if (floatContent != null)
                this.strContent = floatContent + "";// 重点：是+""不是转换
        }

        public String getStrContent() {
            return strContent;
        }

        /**
         * TextUtils.isEmpty is true for null and "", so an empty strContent from the reply never
         * wipes a string already derived from a date, int or float value.
         */
        public void setStrContent(String strContent) {
            if (!TextUtils.isEmpty(strContent))
                this.strContent = strContent;
        }
    }

    /**
     * 自定义工单的信息
     */
    public static class CustomTaskInfo {

        /**
         * 自定义工单的栏位列表
         */
        private List<TaskColListEntity> taskColList;

        /**
         * taskColList 各栏位的具体值
         */
        private List<CustomEntity> custom;

        public void setTaskColList(List<TaskColListEntity> taskColList) {
            this.taskColList = taskColList;
        }

        public void setCustom(List<CustomEntity> custom) {
            this.custom = custom;
        }

        public List<TaskColListEntity> getTaskColList() {
            return taskColList;
        }

        public List<CustomEntity> getCustom() {
            return custom;
        }
    }

}
