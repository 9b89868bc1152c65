/*
 * Parses a task-delete reply into one shared instance: parseJsonObj first resets result to an
 * empty string through initData, then copies the JSON "result" value and returns true only when
 * that key is present.
 */
package com.selvobex.xietong.app.task.delete.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;

import org.json.JSONObject;

/**
 * 删除任务接口返回参数.
 */
@Deprecated
public class TaskDeleteResponseParam extends BaseResponseDataParse {

    /**
     * Created lazily by getInstance and shared by every caller, so each parse overwrites the
     * result the others see.
     */
    private static TaskDeleteResponseParam instance;
    private String result;

    /**
     * 获得单例类对象.
     *
     * @return TaskDeleteResponseParam 返回对象
     */
    public synchronized static TaskDeleteResponseParam getInstance() {
        if (instance == null) {
            instance = new TaskDeleteResponseParam();
        }
        return instance;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void initData() {
        result = "";
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObj) {
        boolean flag = false;
        // Clearing first means a reply without a result key never leaves the previous reply's
        // value behind.
        initData();
        if (jsonObj != null && jsonObj.has("result")) {
            result = jsonObj.optString("result");
            flag = true;
        }
        return flag;
    }
}
