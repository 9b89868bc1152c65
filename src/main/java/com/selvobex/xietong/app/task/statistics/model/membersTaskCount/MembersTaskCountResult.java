/*
 * Response of the per-member task statistics call: the result and hasCart strings, plus one
 * TaskMapListEntity per list row in taskMapList. MembersTaskStatisticsListViewHolder reads each
 * entity's user id, workNick, totalTask, finishCount and its days, hours and minutes fields to
 * fill a row.
 */
package com.selvobex.xietong.app.task.statistics.model.membersTaskCount;

import java.util.List;

public class MembersTaskCountResult {

    private String result;
    private String hasCart;
    /**
     * This stays null until setTaskMapList runs, and the getter returns the same list object
     * rather than a copy.
     */
    private List<TaskMapListEntity> taskMapList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setHasCart(String hasCart) {
        this.hasCart = hasCart;
    }

    public void setTaskMapList(List<TaskMapListEntity> taskMapList) {
        this.taskMapList = taskMapList;
    }

    public String getResult() {
        return result;
    }

    public String getHasCart() {
        return hasCart;
    }

    public List<TaskMapListEntity> getTaskMapList() {
        return taskMapList;
    }

    public static class TaskMapListEntity {

        /**
         * This is a long, so the holder turns it into a decimal string before the avatar lookup.
         */
        private long currentOperatorUserId;
        private String workNick;
        /**
         * The holder shows totalTask minus finishCount as in progress, and nothing here keeps
         * finishCount at or below totalTask; with a totalTask of 3 and a finishCount of 5 the row
         * shows -2.
         */
        private int totalTask;
        private int finishCount;
        /**
         * totalMinutes is held beside the days, hours and minutes split, and nothing here derives
         * one from the other.
         */
        private int totalMinutes;
        /**
         * The holder prints days, hours and minutes as given, without normalizing them, and treats
         * all three being zero as a special case.
         */
        private int days;
        private int hours;
        private int minutes;
        private int seconds;
        /**
         * Unlike the other counts, these two values are strings rather than numbers.
         */
        private String currOperaCartTotalHours;
        private String currOperaCartFinishHours;

        public void setCurrOperaCartTotalHours(String currOperaCartTotalHours) {
            this.currOperaCartTotalHours = currOperaCartTotalHours;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }

        public void setCurrentOperatorUserId(long currentOperatorUserId) {
            this.currentOperatorUserId = currentOperatorUserId;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public void setCurrOperaCartFinishHours(String currOperaCartFinishHours) {
            this.currOperaCartFinishHours = currOperaCartFinishHours;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        public void setTotalTask(int totalTask) {
            this.totalTask = totalTask;
        }

        public void setWorkNick(String workNick) {
            this.workNick = workNick;
        }

        public String getCurrOperaCartTotalHours() {
            return currOperaCartTotalHours;
        }

        public int getTotalMinutes() {
            return totalMinutes;
        }

        public long getCurrentOperatorUserId() {
            return currentOperatorUserId;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getDays() {
            return days;
        }

        public int getSeconds() {
            return seconds;
        }

        public int getHours() {
            return hours;
        }

        public String getCurrOperaCartFinishHours() {
            return currOperaCartFinishHours;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public int getTotalTask() {
            return totalTask;
        }

        public String getWorkNick() {
            return workNick;
        }

        @Override
        public String toString() {
            return "TaskMapListEntity{" +
                    "workNick='" + workNick + '\'' +
                    '}';
        }
    }
}
