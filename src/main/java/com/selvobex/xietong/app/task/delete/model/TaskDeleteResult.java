package com.selvobex.xietong.app.task.delete.model;

/**
 * 删除任务的结果; result is "ok" when the task was deleted.
 */
public class TaskDeleteResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
