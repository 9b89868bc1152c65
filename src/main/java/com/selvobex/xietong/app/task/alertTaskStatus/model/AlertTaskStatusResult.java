package com.selvobex.xietong.app.task.alertTaskStatus.model;

/**
 * 修改任务状态的结果. The caller reads nothing from it.
 */
public class AlertTaskStatusResult {
}
