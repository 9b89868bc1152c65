/*
 * Provides a drop-down panel for choosing a report period (daily, weekly or monthly) and whether
 * it covers the current or the previous period. Construction fills six date strings once, inflates
 * the layout, checks the first option in each radio group, hides the panel, and only then attaches
 * listeners. Type clicks go through SelectReportTypeListener, which relabels the two date rows and
 * sets the current ReportTimeTag. Clicks on the date rows move that tag forward or back through
 * SelectReportOnClickListener. Each tag change is pushed to the ReportTypeChangedListener, and
 * opening or closing the panel is reported to the ViewSwitchListener.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.newshare.model.ReportTimeTag;
import com.selvobex.xietong.util.LogD;

import java.util.Calendar;
import java.util.Map;

public class SelectReportTypeView extends RelativeLayout {

	@Deprecated
	public String currentReportTitle = "";

	/**
	 * Index into reportTypeArray (0 daily, 1 weekly, 2 monthly); it also selects the pair of
	 * entries read from reportDateArray.
	 */
	public int currentReportType = 0;

	private Context mContext;

	private LinearLayout layout_selectReportType;

	private LinearLayout layout_selectReportType_mask;

	private RadioGroup radiogroup_selectReportType;
	private RadioButton rb_setDailyReport;
	private RadioButton rb_setWeeklyReport;
	private RadioButton rb_setMonthlyReport;

	private RadioGroup radiogroup_selectReportType_arrow;
	private RadioButton rb_setDailyReport_arrow;
	private RadioButton rb_setWeeklyReport_arrow;
	private RadioButton rb_setMonthlyReport_arrow;

	private RadioGroup radiogroup_reportDate;
	private RadioButton rb_today;
	private RadioButton rb_yesterday;

	private TextView tv_dateOfReporToday;
	private TextView tv_dateOfReporYesterday;

	private View view_selectDateOfReportToday;
	private View view_selectDateOfReportYesterday;

	private ViewSwitchListener viewSwitchListener;
	private ReportTypeChangedListener typeChangedListener;
	/**
	 * Starts as TODAY and changes only through setCurrentReportTimeTag, so every change reaches
	 * typeChangedListener.
	 */
	private ReportTimeTag currentReportTimeTag;

	public interface ReportTypeChangedListener {
		public void onTypeChanged(ReportTimeTag type);
	}

	public interface ViewSwitchListener {
		// 打开view时的操作
		public void openView();

		// 关闭view时的操作
		public void closeView();
	}

	/**
	 * reportDateArray holds the current/previous pairs for day, week and month at indices 0-1, 2-3
	 * and 4-5, so type i uses 2*i and 2*i+1. It is built once at construction, so its text
	 * reflects that moment.
	 */
	private String[] reportTypeArray;
	private String[] reportDateArray;

	public SelectReportTypeView(Context context) {
		super(context);
		init(context);
	}

	public SelectReportTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectReportTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Order matters: initDefaultViewState reads reportDateArray and the inflated views, and
	 * listeners are attached last so the default toggles do not trigger selectReportType.
	 */
	private void init(Context context) {
		this.mContext = context;
		initReportData();
		initView();
		initDefaultViewState();
		initListener();
	}

	public void setViewSwitchListener(ViewSwitchListener viewSwitchListener) {
		this.viewSwitchListener = viewSwitchListener;
	}

	public void setTypeChangedListener(ReportTypeChangedListener typeChangedListener) {
		this.typeChangedListener = typeChangedListener;
	}

	/**
	 * 初始化两个数组，方便后面操作
	 */
	private void initReportData() {
		reportTypeArray = new String[] { "日报", "周报", "月报" };
		reportDateArray = new String[] { getDetailStringOfDate(false), getDetailStringOfDate(true),
				getDetailStringOfWeek(false), getDetailStringOfWeek(true), getDetailStringOfMonth(false),
				getDetailStringOfMonth(true) };

	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_select_report_type, this, true);
		layout_selectReportType = (LinearLayout) findViewById(R.id.layout_selectReportType);
		layout_selectReportType_mask = (LinearLayout) findViewById(R.id.layout_selectReportType_mask);

		radiogroup_selectReportType = (RadioGroup) findViewById(R.id.radiogroup_selectReportType);
		rb_setDailyReport = (RadioButton) findViewById(R.id.rb_setDailyReport);
		rb_setWeeklyReport = (RadioButton) findViewById(R.id.rb_setWeeklyReport);
		rb_setMonthlyReport = (RadioButton) findViewById(R.id.rb_setMonthlyReport);

		radiogroup_selectReportType_arrow = (RadioGroup) findViewById(R.id.radiogroup_selectReportType_arrow);
		rb_setDailyReport_arrow = (RadioButton) findViewById(R.id.rb_setDailyReport_arrow);
		rb_setWeeklyReport_arrow = (RadioButton) findViewById(R.id.rb_setWeeklyReport_arrow);
		rb_setMonthlyReport_arrow = (RadioButton) findViewById(R.id.rb_setMonthlyReport_arrow);

		radiogroup_reportDate = (RadioGroup) findViewById(R.id.radiogroup_home);
		rb_today = (RadioButton) findViewById(R.id.today_radio);
		rb_yesterday = (RadioButton) findViewById(R.id.yestoday_radio);
		tv_dateOfReporToday = (TextView) findViewById(R.id.tv_dateOfReporToday);
		tv_dateOfReporYesterday = (TextView) findViewById(R.id.tv_dateOfReporYesterday);

		view_selectDateOfReportToday = findViewById(R.id.view_selectDateOfReportToday);
		view_selectDateOfReportYesterday = findViewById(R.id.view_selectDateOfReportYesterday);

	}

	private void initDefaultViewState() {

		// Defaults to the daily pair: today's date, then yesterday's.
		tv_dateOfReporToday.setText(reportDateArray[0]);
		tv_dateOfReporYesterday.setText(reportDateArray[1]);
		((RadioButton) radiogroup_selectReportType.getChildAt(0)).toggle();
		((RadioButton) radiogroup_selectReportType_arrow.getChildAt(0)).toggle();
		((RadioButton) radiogroup_reportDate.getChildAt(0)).toggle();

		currentReportType = 0;
		// Derived from the default state; type changes made later do not recompute this field.
		currentReportTitle = getReportTitle();

		currentReportTimeTag = ReportTimeTag.TODAY;

		// Hidden until the first toggleSelectReportType call.
		this.setVisibility(View.GONE);

	}

	private void initListener() {
		SelectReportTypeListener reportTypeListener = new SelectReportTypeListener();
		radiogroup_selectReportType.setOnCheckedChangeListener(reportTypeListener);
		radiogroup_selectReportType_arrow.setOnCheckedChangeListener(reportTypeListener);
		SelectReportOnClickListener selectReportOnClickListener = new SelectReportOnClickListener();
		layout_selectReportType_mask.setOnClickListener(selectReportOnClickListener);
		view_selectDateOfReportToday.setOnClickListener(selectReportOnClickListener);
		view_selectDateOfReportYesterday.setOnClickListener(selectReportOnClickListener);
	}

	/**
	 * Opening shows the view before animating and then notifies the listener. Closing notifies the
	 * listener first and keeps the view visible until the slide-out ends, so the animation can be
	 * seen.
	 */
	public void toggleSelectReportType() {
		Animation pushInTopAni = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
		Animation pushOutTopAni = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
		Animation alphaInAni = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
		Animation alphaOutAni = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
			layout_selectReportType_mask.setAnimation(alphaInAni);
			layout_selectReportType.startAnimation(pushInTopAni);
			if (viewSwitchListener != null) {
				viewSwitchListener.openView();
			}
		} else {
			if (viewSwitchListener != null) {
				viewSwitchListener.closeView();
			}
			layout_selectReportType_mask.setAnimation(alphaOutAni);
			layout_selectReportType.startAnimation(pushOutTopAni);
			pushOutTopAni.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding is deferred to the end of the slide-out; hiding earlier would cut the
					// animation off.
					SelectReportTypeView.this.setVisibility(View.GONE);

				}
			});
		}
	}

	public Map<String, String> getReportType() {

		return null;
	}

	public String getCurrentReportTitle() {

		return currentReportTitle;
	}

	/**
	 * 获得当前选择时间（今天或昨天）
	 * */
	public String getCurrentReportTime() {
		// Returns the label of whichever date button is checked; selectReportType rewrites these
		// labels from the ReportTimeTag strings.
		return rb_today.isChecked() ? rb_today.getText().toString() : rb_yesterday.getText().toString();
	}

	/**
	 * 获得详细日期字符串
	 * 
	 * @param isYesterday
	 *            是否为昨日
	 * @return eg：4月24日 周二
	 */
	public String getDetailStringOfDate(boolean isYesterday) {
		Calendar mCalendar = Calendar.getInstance();
		if (isYesterday)
			mCalendar.add(Calendar.DATE, -1);

		// Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs 1 (Sunday) to 7, so the -1
		// maps it onto weekDays, which starts with Sunday.
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int date = mCalendar.get(Calendar.DAY_OF_MONTH);
		int week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		if (week < 0) {
			week = 0;
		}
		return month + "月" + date + "日 " + weekDays[week];
	}

	/**
	 * 获得详细周日期字符串
	 * 
	 * @param isLastWeek
	 *            是否为上周
	 * @return 周一至周日的日期范围
	 */
	public String getDetailStringOfWeek(boolean isLastWeek) {
		Calendar mCalendar = Calendar.getInstance();
		// With Monday as the first day, setting DAY_OF_WEEK below lands on the Monday of the
		// current week. For example, a Wednesday the 24th gives Monday the 22nd.
		mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
		mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// 设置DAY_OF_WEEK 到星期一
		mCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		if (isLastWeek) {
			mCalendar.add(Calendar.DATE, -7);
		}
		int monthStart = mCalendar.get(Calendar.MONTH) + 1;
		int dateStart = mCalendar.get(Calendar.DAY_OF_MONTH);

		// The end is Monday plus 6 days and its month is read separately, so a week can span two
		// months: Monday 4/29 gives "4月29日 - 5月5日".
		mCalendar.add(Calendar.DAY_OF_MONTH, 6);
		int monthEnd = mCalendar.get(Calendar.MONTH) + 1;
		int dateEnd = mCalendar.get(Calendar.DAY_OF_MONTH);
		return monthStart + "月" + dateStart + "日" + " - " + monthEnd + "月" + dateEnd + "日";
	}

	/**
	 * 获得详细月字符串
	 * 
	 * @param isLastMouth
	 *            是否为上月
	 * @return 年月字符串
	 */
	public String getDetailStringOfMonth(boolean isLastMouth) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// 设置天数为最小值
		mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		if (isLastMouth) {
			mCalendar.add(Calendar.MONTH, -1);
		}
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		return year + "年" + month + "月";
	}

	/**
	 * 返回现在报告的标题
	 */
	public String getReportTitle() {
		String res = "";
		if (rb_yesterday.isChecked()) {
			res = tv_dateOfReporYesterday.getText().toString();
		} else {
			res = tv_dateOfReporToday.getText().toString();
		}
		// Only the day string contains 周. Cutting at its index minus one drops the weekday and the
		// space before it, so "4月24日 周二" becomes "4月24日". Week and month strings pass through
		// unchanged.
		if (res.indexOf("周") != -1) {
			res = res.substring(0, res.indexOf("周") - 1);
		}
		// The type label follows after a space, e.g. "4月24日 日报".
		res += " " + reportTypeArray[currentReportType];
		LogD.output("getReportTitle" + res);
		return res;
	}

	private void setCurrentReportTimeTag(ReportTimeTag reportTimeTag) {
		this.currentReportTimeTag = reportTimeTag;
		if (typeChangedListener != null) {
			typeChangedListener.onTypeChanged(reportTimeTag);
		}
	}

	public ReportTimeTag getCurrentReportTimeTag() {
		return this.currentReportTimeTag;
	}

	private class SelectReportTypeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the three ids of the first group are handled. Ids from the arrow group fall
			// through with no effect, so the toggles made inside selectReportType do not re-enter
			// it.
			switch (checkedId) {
			case R.id.rb_setDailyReport:
				selectReportType(0);
				break;
			case R.id.rb_setWeeklyReport:
				selectReportType(1);
				break;
			case R.id.rb_setMonthlyReport:
				selectReportType(2);
				break;
			}
		}

		private void selectReportType(int selectTypeIndex) {
			currentReportType = selectTypeIndex;

			// Picks ReportTimeTag entries by ordinal 1, 4 or 7 for types 0, 1 or 2. The tag for
			// the previous period comes from getLastTimeTag.
			ReportTimeTag reportTimeTag = ReportTimeTag.values()[1 + 3 * currentReportType];
			rb_today.setText(reportTimeTag.getTimeTagString());
			rb_yesterday.setText(ReportTimeTag.getLastTimeTag(reportTimeTag).getTimeTagString());
			tv_dateOfReporToday.setText(reportDateArray[2 * selectTypeIndex]);
			tv_dateOfReporYesterday.setText(reportDateArray[2 * selectTypeIndex + 1]);
			((RadioButton) radiogroup_selectReportType.getChildAt(selectTypeIndex)).toggle();
			((RadioButton) radiogroup_selectReportType_arrow.getChildAt(selectTypeIndex)).toggle();

			// The date choice (current or previous) is kept when the type changes, and only the
			// tag is swapped to the new type.
			if (rb_today.isChecked()) {
				setCurrentReportTimeTag(reportTimeTag);
			} else {
				setCurrentReportTimeTag(ReportTimeTag.getLastTimeTag(reportTimeTag));
			}
		}
	}

	private class SelectReportOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_selectDateOfReportToday:
				// Acts only when the other row is checked, so repeated taps do not keep stepping
				// the tag. The listener is notified before the button is checked.
				if (rb_yesterday.isChecked()) {
					MobclickAgent.onEvent(mContext, "WorkCircle_Share_Report_CurrentReport");
					// Steps from the previous-period tag to the next one, which undoes the
					// getLastTimeTag step made when the second row was chosen.
					setCurrentReportTimeTag(ReportTimeTag.getNextTimeTag(currentReportTimeTag));
					rb_today.setChecked(true);
				}

				break;
			case R.id.view_selectDateOfReportYesterday:
				if (rb_today.isChecked()) {
					MobclickAgent.onEvent(mContext, "WorkCircle_Share_Report_PreCurrentReport");
					setCurrentReportTimeTag(ReportTimeTag.getLastTimeTag(currentReportTimeTag));
					rb_yesterday.setChecked(true);
				}
				break;
			case R.id.layout_selectReportType_mask:
				// The mask is only reachable while the panel is visible, so this toggle closes it.
				toggleSelectReportType();
				break;
			default:
				break;
			}

		}
	}

}
