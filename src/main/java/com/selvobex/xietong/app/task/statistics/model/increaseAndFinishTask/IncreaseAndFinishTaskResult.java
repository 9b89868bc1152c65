/*
 * Data holder for the response of the increase-and-finish statistics call; it exposes its lists
 * through plain getters and setters. finishMap and increMap each pair an int count with a date
 * string, statusCount carries several status counts per gmtCreate as strings, and dateList is a
 * list of strings. Nothing is computed here, and each field stays null until its setter assigns
 * it.
 */
package com.selvobex.xietong.app.task.statistics.model.increaseAndFinishTask;

import java.util.List;

public class IncreaseAndFinishTaskResult {

    private List<FinishMapEntity> finishMap;
    private List<IncreMapEntity> increMap;
    /**
     * Unlike finishMap and increMap, the counts in these entries are strings, so callers must
     * parse them before doing arithmetic.
     */
    private List<StatusCountEntity> statusCount;
    /**
     * Dates are strings both here and in the entities, and nothing in this class parses them.
     */
    private List<String> dateList;

    public void setFinishMap(List<FinishMapEntity> finishMap) {
        this.finishMap = finishMap;
    }

    public void setIncreMap(List<IncreMapEntity> increMap) {
        this.increMap = increMap;
    }

    public void setStatusCount(List<StatusCountEntity> statusCount) {
        this.statusCount = statusCount;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<FinishMapEntity> getFinishMap() {
        return finishMap;
    }

    public List<IncreMapEntity> getIncreMap() {
        return increMap;
    }

    public List<StatusCountEntity> getStatusCount() {
        return statusCount;
    }

    public List<String> getDateList() {
        return dateList;
    }

    /**
     * An entry whose count is never set reads as 0, not null, because count is a primitive int;
     * finishDate stays null.
     */
    public static class FinishMapEntity {
        private int count;
        private String finishDate;

        public void setCount(int count) {
            this.count = count;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public int getCount() {
            return count;
        }

        public String getFinishDate() {
            return finishDate;
        }
    }

    /**
     * Same shape as FinishMapEntity, but the date comes from gmtCreate instead of finishDate.
     */
    public static class IncreMapEntity {
        private int count;
        private String gmtCreate;

        public void setCount(int count) {
            this.count = count;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getCount() {
            return count;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }
    }

    /**
     * Each count is a String, so a value that is never set reads as null rather than 0, and
     * Integer.parseInt on null throws NumberFormatException.
     */
    public static class StatusCountEntity {
        private String gmtCreate;
        private String waitDealCount;
        private String dealingCount;
        private String pauseingCount;
        private String processingCount;

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setWaitDealCount(String waitDealCount) {
            this.waitDealCount = waitDealCount;
        }

        public void setDealingCount(String dealingCount) {
            this.dealingCount = dealingCount;
        }

        public void setPauseingCount(String pauseingCount) {
            this.pauseingCount = pauseingCount;
        }

        public void setProcessingCount(String processingCount) {
            this.processingCount = processingCount;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getWaitDealCount() {
            return waitDealCount;
        }

        public String getDealingCount() {
            return dealingCount;
        }

        public String getPauseingCount() {
            return pauseingCount;
        }

        public String getProcessingCount() {
            return processingCount;
        }
    }

    /**
     * Holds the same count and gmtCreate pair as IncreMapEntity, and is the only entity here with
     * a toString.
     */
    public static class InProcessMapEntity {
        private int count;
        private String gmtCreate;

        public void setCount(int count) {
            this.count = count;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getCount() {
            return count;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        @Override
        public String toString() {
            return "InProcessMapEntity{" +
                    "count=" + count +
                    ", gmtCreate='" + gmtCreate + '\'' +
                    '}';
        }
    }
}
