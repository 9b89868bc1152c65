/*
 * Records start and end clock-in times for each day and lists them newest first. onCreate loads a
 * map from date to record via FileSaveTemp. Each button click updates today's entry, writes the
 * whole map back, and rebuilds the list text through showRecords. The ArrayAdapter wraps
 * recordTexts directly, so showRecords refills that list and notifies the adapter rather than
 * making a new one.
 */
package com.selvobex.xietong.app.me.attendanceRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 考勤记录：上班/下班打卡，记录按日期保存在本地文件中（FileSaveTemp），并按日期倒序列出
 */
public class AttendanceRecordActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView tv_today;
    private Button btn_timeOfStart, btn_timeOfEnd;
    private ListView lv_attendanceRecord;
    /**
     * Keyed by the yyyy-MM-dd date string, so it holds at most one record per day.
     */
    private Map<String, AttendanceRecordInfo> attendanceInfoMap;
    private List<String> recordTexts = new ArrayList<String>();
    private ArrayAdapter<String> recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_record);
        setActionBarTitle("考勤记录", "我");
        tv_today = (TextView) findViewById(R.id.tv_today);
        btn_timeOfStart = (Button) findViewById(R.id.btn_timeOfStart);
        btn_timeOfEnd = (Button) findViewById(R.id.btn_timeOfEnd);
        lv_attendanceRecord = (ListView) findViewById(R.id.lv_attendanceRecord);
        btn_timeOfStart.setOnClickListener(this);
        btn_timeOfEnd.setOnClickListener(this);
        recordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recordTexts);
        lv_attendanceRecord.setAdapter(recordAdapter);

        attendanceInfoMap = FileSaveTemp.getAttendanceInfo(this);
        // When nothing is saved the map starts empty, so the screen starts with an empty list.
        if (attendanceInfoMap == null) {
            attendanceInfoMap = new HashMap<String, AttendanceRecordInfo>();
        }
        // 文件中日期只作为键保存
        for (String date : attendanceInfoMap.keySet()) {
            attendanceInfoMap.get(date).setAttendanceDate(date);
        }
        tv_today.setText(getToday());
        showRecords();
    }

    @Override
    public void onClick(View v) {
        String today = getToday();
        // Uses 24-hour time, so 5:30 pm is stored as 17:30.
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        AttendanceRecordInfo todayInfo = attendanceInfoMap.get(today);
        switch (v.getId()) {
            case R.id.btn_timeOfStart:
                // A second start click on the same day is refused, so the first start time is
                // kept.
                if (todayInfo != null && !TextUtils.isEmpty(todayInfo.getTimeOfStart())) {
                    ToastUtil.showMessage("今天已经签到过了");
                    return;
                }
                // A new record replaces today's entry, so an entry loaded without a start time
                // loses its end time here.
                todayInfo = new AttendanceRecordInfo();
                todayInfo.setAttendanceDate(today);
                todayInfo.setTimeOfStart(now);
                attendanceInfoMap.put(today, todayInfo);
                break;
            case R.id.btn_timeOfEnd:
                // Ending needs today's entry, and only the start button creates one.
                if (todayInfo == null) {
                    ToastUtil.showMessage("今天还没有签到");
                    return;
                }
                // 多次签退以最后一次为准
                todayInfo.setTimeOfEnd(now);
                break;
            default:
                return;
        }
        // Every click rewrites the whole map; on failure the change stays in memory and only a
        // toast is shown.
        if (!FileSaveTemp.saveInfo(this, attendanceInfoMap)) {
            ToastUtil.showMessage("考勤记录保存失败");
        }
        // todayInfo is non-null here, since both cases either created it or checked it.
        LogD.output("AttendanceRecordActivity " + today + " " + todayInfo.getTimeOfStart() + "-" + todayInfo.getTimeOfEnd());
        showRecords();
    }

    private void showRecords() {
        List<String> dates = new ArrayList<String>(attendanceInfoMap.keySet());
        // Zero-padded yyyy-MM-dd strings sort in calendar order, so reverse string order puts the
        // newest day first.
        Collections.sort(dates, Collections.<String>reverseOrder());
        recordTexts.clear();
        for (String date : dates) {
            AttendanceRecordInfo info = attendanceInfoMap.get(date);
            // A day with start 08:55 and no end reads as the date, then 上班 08:55, then 下班 --.
            recordTexts.add(date + "    上班 " + info.getTimeOfStart() + "    下班 "
                    + (TextUtils.isEmpty(info.getTimeOfEnd()) ? "--" : info.getTimeOfEnd()));
        }
        recordAdapter.notifyDataSetChanged();
    }

    private String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 一天的考勤：日期、上班时间、下班时间
     */
    public static class AttendanceRecordInfo {
        private String attendanceDate;
        private String timeOfStart;
        private String timeOfEnd;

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
}
