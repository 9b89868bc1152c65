package com.selvobex.xietong.app.task.model;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared singleton. Each parse replaces taskList, so readers see only the latest response.
 */
public class TaskResponseParam extends BaseResponseDataParse {
    private static TaskResponseParam instance;
    List<Tasks> taskList = null;
    int total;

    public List<Tasks> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Tasks> taskList) {
        this.taskList = taskList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static synchronized TaskResponseParam getInstance() {
        if (instance == null) {
            instance = new TaskResponseParam();
        }
        return instance;
    }

    @Override
    public void initData() {
        this.taskList = new ArrayList<Tasks>();
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean isSuccess = false;
        // taskList is reset first, so a failed parse leaves an empty list rather than the previous
        // one.
        this.initData();
        LogD.output("TaskResponseParam parseJsonObj  =  " + response.toString());

        try {
            // fastjson maps the response onto a fresh instance, and only its taskList is copied
            // here.
            TaskResponseParam result = JSON.parseObject(response.toString(), TaskResponseParam.class);
            taskList = result.getTaskList();
        } catch (Exception ex) {
            return isSuccess;
        }
        isSuccess = true;
        return isSuccess;
    }
}
