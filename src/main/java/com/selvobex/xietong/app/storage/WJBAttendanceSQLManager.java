/*
 * Singleton for attendance records held in the userAttendance table, whose column names repeat the
 * ones the schema builder uses. The add and update methods copy fields from an
 * AttendanceRecordInfo into ContentValues, log, and return count > 0 with count set to 0, so both
 * return false. Reads go through queryAttendanceBySelection, which appends a caller-supplied
 * clause to a select over the table. It maps each cursor row back to an AttendanceRecordInfo, and
 * with the cursor left null it returns null.
 */
package com.selvobex.xietong.app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.selvobex.xietong.app.me.attendanceRecord.AttendanceRecordActivity;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class WJBAttendanceSQLManager {
	
    private static WJBAttendanceSQLManager instance = null;
    static final String TABLE_NAME_USER_ATTENDANCE = "userAttendance";
    
    private WJBAttendanceSQLManager(){
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static WJBAttendanceSQLManager getInstance() {
        if (instance == null) {
            instance = new WJBAttendanceSQLManager();
        }
        return instance;
    }

    /**
     * Not synchronized; the next getInstance call after this builds a new instance.
     */
    public static void clearInstanceObj() {
        instance = null;
    }
    
    public boolean addAttendanceRecord(AttendanceRecordActivity.AttendanceRecordInfo attendanceRecordInfo) {

    	String attendanceDate = attendanceRecordInfo.getAttendanceDate();
    	// A null or empty start or end time is stored as "", so these columns get an empty string
    	// instead of SQL NULL.
    	String timeOfStart = TextUtils.isEmpty(attendanceRecordInfo.getTimeOfStart()) ? "" : attendanceRecordInfo.getTimeOfStart();
    	String timeOfEnd = TextUtils.isEmpty(attendanceRecordInfo.getTimeOfEnd()) ? "" : attendanceRecordInfo.getTimeOfEnd();
    	
        ContentValues values = new ContentValues();
        // 创建值
        values.put(UserAttendanceColumn.ATTENDANCE_DATE, attendanceDate);
        values.put(UserAttendanceColumn.TIME_OF_START, timeOfStart);
        values.put(UserAttendanceColumn.TIME_OF_END, timeOfEnd);
        long count  = 0;
        LogD.output("WJBAttendanceSQLManager addAttendanceRecord:" + count + ";timeOfStart:" + timeOfStart);
        return count > 0;
    }
    
    /**
     * 更新考勤的下班时间
     */
    public boolean updateAttendanceRecord(AttendanceRecordActivity.AttendanceRecordInfo attendanceRecordInfo) {

    	// Only the end time goes into the values; the date is read but is not put into the values.
    	String attendanceDate = attendanceRecordInfo.getAttendanceDate();
    	String timeOfEnd = TextUtils.isEmpty(attendanceRecordInfo.getTimeOfEnd()) ? "" : attendanceRecordInfo.getTimeOfEnd();
    	
        ContentValues values = new ContentValues();
        // 创建值
        values.put(UserAttendanceColumn.TIME_OF_END, timeOfEnd);
    	int count = 0 ;
    	LogD.output("WJBAttendanceSQLManager updateAttendanceRecord:" + count + ";timeOfEnd:" + timeOfEnd);
        return count > 0;
    }
    
    private List<AttendanceRecordActivity.AttendanceRecordInfo> queryAttendanceBySelection(String selection){
    	List<AttendanceRecordActivity.AttendanceRecordInfo> attendanceRecordInfoList = null;
    	StringBuilder querySQL = new StringBuilder();
        // The clause is appended after "select * from userAttendance ", so it must carry its own
        // keyword; "where attendanceDate = 'X'" gives "select * from userAttendance where
        // attendanceDate = 'X'".
        querySQL.append("select * from ").append(TABLE_NAME_USER_ATTENDANCE).append(" ");
        if (!TextUtils.isEmpty(selection)){
            querySQL.append(selection);
        }
        LogD.output("WJBAttendanceSQLManager query:" + querySQL.toString());
        
        Cursor cursor = null;
        
        AttendanceRecordActivity.AttendanceRecordInfo attendanceRecordInfo;
        
        // The list is created only when there is at least one row, so callers get null rather than
        // an empty list when nothing matches.
        if (cursor != null && cursor.getCount() > 0){
        	attendanceRecordInfoList = new ArrayList<>();
            while(cursor.moveToNext()){
            	attendanceRecordInfo = new AttendanceRecordActivity.AttendanceRecordInfo();
            	// Columns are looked up by name, so these names must match the columns created by
            	// the schema builder.
            	attendanceRecordInfo.setAttendanceDate(cursor.getString(cursor.getColumnIndex(UserAttendanceColumn.ATTENDANCE_DATE)));
            	attendanceRecordInfo.setTimeOfStart(cursor.getString(cursor.getColumnIndex(UserAttendanceColumn.TIME_OF_START)));
            	attendanceRecordInfo.setTimeOfEnd(cursor.getString(cursor.getColumnIndex(UserAttendanceColumn.TIME_OF_END)));
            	attendanceRecordInfoList.add(attendanceRecordInfo);
            }
        } 
        // Closed whether or not rows were read, releasing the cursor's window.
        if (cursor != null) {
            cursor.close();
        }
        return attendanceRecordInfoList;
    }
    
    public List<AttendanceRecordActivity.AttendanceRecordInfo> queryAttendanceAll() {
        return queryAttendanceBySelection(null);
    }

    public AttendanceRecordActivity.AttendanceRecordInfo queryAttendanceByData(String attendanceDate) {
    	// The date is placed inside single quotes in the WHERE clause.
    	String selection = "where attendanceDate = '" + attendanceDate+ "'";
    	List<AttendanceRecordActivity.AttendanceRecordInfo> attendanceRecordInfoList = queryAttendanceBySelection(selection);
        // Only the first matching row is returned; null means no row for that date.
        if (attendanceRecordInfoList != null && attendanceRecordInfoList.size() > 0) {
        	return attendanceRecordInfoList.get(0);
        } else {
        	return null;
        }
    }

	/**
	 * Duplicates the attendance column names from the schema builder's constants; both sets must
	 * be kept equal or the lookups above will not find their columns.
	 */
	public class UserAttendanceColumn {
		public static final String ID = "id";
		public static final String ATTENDANCE_DATE = "attendanceDate";
		public static final String TIME_OF_START = "timeOfStart";
		public static final String TIME_OF_END = "timeOfEnd";
	}
}
