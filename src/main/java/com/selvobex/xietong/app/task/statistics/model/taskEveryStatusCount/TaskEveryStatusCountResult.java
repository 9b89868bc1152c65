/*
 * Holds the parsed reply to the per-status count request: a list in which each entry pairs a task
 * status code with the number of tasks in that status.
 */
package com.selvobex.xietong.app.task.statistics.model.taskEveryStatusCount;

import java.util.List;

/*
* 任务统计页面，任务分状态统计 数据bean
* */
public class TaskEveryStatusCountResult {

    /**
     * Stays null until setStaticTaskCount is called. Its status codes use the same 0 to 3 scheme
     * as BaseTaskListFragment.TaskStatusEnum.
     */
    private List<StaticTaskCountEntity> staticTaskCount;

    public void setStaticTaskCount(List<StaticTaskCountEntity> staticTaskCount) {
        this.staticTaskCount = staticTaskCount;
    }

    public List<StaticTaskCountEntity> getStaticTaskCount() {
        return staticTaskCount;
    }

    public static class StaticTaskCountEntity {
        private int count;//该状态下的任务数量
        private int status;//任务状态 (0、未处理 1、已完成 2、处理中 3、暂停中)

        public void setCount(int count) {
            this.count = count;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }
    }
}
