/*
 * Callback for adding or editing a task, reporting success or failure with the task's local id.
 */
package com.selvobex.xietong.common;

/**
 * 添加和修改任务    结果的回调接口
 */
public interface  IAddTaskCallBack {
    public void  requestSuccess(long taskLocalId);
    public void requestFaield(long taskLocalId, String errno, String message);
}
