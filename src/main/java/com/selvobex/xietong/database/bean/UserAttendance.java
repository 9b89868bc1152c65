/*
 * Holds one day's start and end times as text, keyed by a local Long id. Unlike the other beans
 * here, it is not Serializable.
 */
package com.selvobex.xietong.database.bean;

/**
 * One day's attendance times. The id is a local row id.
 */
public class UserAttendance {
    /**
     * Boxed, so it can be null before the row is inserted.
     */
    private Long id;
    /**
     * The date is kept as text, and the start and end times are separate strings.
     */
    private String attendanceDate;
    private String timeOfStart;
    private String timeOfEnd;

    public UserAttendance() {
    }

    public UserAttendance(Long id) {
        this.id = id;
    }

    public UserAttendance(Long id, String attendanceDate, String timeOfStart, String timeOfEnd) {
        this.id = id;
        this.attendanceDate = attendanceDate;
        this.timeOfStart = timeOfStart;
        this.timeOfEnd = timeOfEnd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getTimeOfStart() {
        return timeOfStart;
    }

    public void setTimeOfStart(String timeOfStart) {
        this.timeOfStart = timeOfStart;
    }

    public String getTimeOfEnd() {
        return timeOfEnd;
    }

    public void setTimeOfEnd(String timeOfEnd) {
        this.timeOfEnd = timeOfEnd;
    }
}
