package com.selvobex.xietong.app.task.alertTaskStarStatus.model;

/**
 * 星标/取消星标的结果. The caller reads nothing from it.
 */
public class AlertTaskStarStatusResult {
}
