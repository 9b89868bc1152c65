/*
 * Drop-down menu of task filters: a dimming mask plus a panel of six radio buttons, shown and
 * hidden with slide and fade animations. The layout is inflated in the constructor but bound in
 * onFinishInflate, so binding depends on the view being inflated from XML. toggleSelectReportType
 * switches between shown and hidden and notifies the view switch listener. Choosing a new button
 * maps its id to a TaskType, closes the menu and reports the type, while tapping the mask or the
 * already checked button only toggles the menu.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selvobex.xietong.R;
import com.selvobex.xietong.util.LogD;

public class SelectTaskTypeMenu extends RelativeLayout {

	@Bind(R.id.layout_selecTaskTypeMask)
	LinearLayout layoutSelecTaskTypeMask;
	@Bind(R.id.rb_taskInProgress)
	RadioButton rbTaskInProgress;
	@Bind(R.id.rb_taskComplete)
	RadioButton rbTaskComplete;
	@Bind(R.id.rb_taskInCharge)
	RadioButton rbTaskInCharge;
	@Bind(R.id.rb_taskAssign)
	RadioButton rbTaskAssign;
	@Bind(R.id.rb_taskAll)
	RadioButton rbTaskAll;
	@Bind(R.id.rb_taskUnread)
	RadioButton rbTaskUnread;
	@Bind(R.id.radiogroup_selectTaskType)
	RadioGroup radiogroupSelectTaskType;

	@Bind(R.id.layout_selectTaskType)
	LinearLayout layoutSelectTaskType;
	private Context mContext;

	/**
	 * Loaded afresh on each toggle. pushOutTopAni is kept after closing so onClickTaskTypeMenu can
	 * recognise a close that is already under way; it stays null until the first close.
	 */
	Animation alphaOutAni;
	Animation pushOutTopAni;
	Animation alphaInAni;
	Animation pushInTopAni;

	private ViewSwitchListener viewSwitchListener;
	private OnTaskTypeChangedListener taskTypeChangedListener;

	public SelectTaskTypeMenu(Context context) {
		super(context);
		init(context);
	}

	public SelectTaskTypeMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SelectTaskTypeMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/*
	 * XML文件解析完毕后执行的函数
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every bound field stays null until this runs, so other methods must not be called before
		// it.
		ButterKnife.bind(this);
	}

	/**
	 *
	 * @param hideRadioGroupPosition 需要隐藏的子任务项的位置，对齐下标0
     */
	public void setUpHideRadioButton(int [] hideRadioGroupPosition) {
		// Does nothing before binding has happened or when no positions are given.
		if(hideRadioGroupPosition == null || radiogroupSelectTaskType == null)
			return;
		LogD.output("radiogroupSelectTaskType childCount = " + radiogroupSelectTaskType.getChildCount());
		// Children alternate button, spacer, button and so on, so position p is child 2p and its
		// preceding spacer is child 2p-1; position 0 has no spacer. Example: position 2 hides
		// children 3 and 4. Each position must be below the button count, since an out-of-range
		// child is null.
		for(int i = 0 ; i < hideRadioGroupPosition.length ; i++) {
			// 加上RadioButton和中间空白的View
			if(hideRadioGroupPosition[i] > 0)
				radiogroupSelectTaskType.getChildAt(hideRadioGroupPosition[i] * 2 - 1).setVisibility(GONE);
			radiogroupSelectTaskType.getChildAt(hideRadioGroupPosition[i] * 2).setVisibility(GONE);
		}
	}

	private void init(Context context) {
		mContext = context;
		initView();
	}

	public void setViewSwitchListener(ViewSwitchListener viewSwitchListener) {
		this.viewSwitchListener = viewSwitchListener;
	}

	public void setTaskTypeChangedListener(OnTaskTypeChangedListener taskTypeChangedListener) {
		this.taskTypeChangedListener = taskTypeChangedListener;
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_select_task_type_menu, this, true);
	}

	public void toggleSelectReportType() {
		if (getVisibility() != View.VISIBLE) {
			pushInTopAni = AnimationUtils.loadAnimation(mContext, R.anim.push_top_in);
			alphaInAni = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
			this.setVisibility(View.VISIBLE);

			// The mask gets setAnimation, which takes effect on its next draw, while the panel's
			// animation is started explicitly.
			layoutSelecTaskTypeMask.setAnimation(alphaInAni);
			layoutSelectTaskType.startAnimation(pushInTopAni);
			if (viewSwitchListener != null) {
				// Listeners are told at once, not when the animation finishes.
				viewSwitchListener.openView();
			}
		} else {
			pushOutTopAni = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
			alphaOutAni = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);

			// Both durations are set to 400 ms after loading, so the mask and the panel end
			// together whatever the animation resources declare.
			pushOutTopAni.setDuration(400);
			alphaOutAni.setDuration(400);

			layoutSelectTaskType.startAnimation(pushOutTopAni);
			layoutSelecTaskTypeMask.setAnimation(alphaOutAni);
			if (viewSwitchListener != null) {
				viewSwitchListener.closeView();
			}

			// The view stays VISIBLE until the slide ends, so a toggle during that time takes this
			// branch again and restarts the close with newly loaded animations.
			pushOutTopAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					SelectTaskTypeMenu.this.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	public interface ViewSwitchListener {

		void openView();

		void closeView();

	}

	@OnClick(R.id.layout_selecTaskTypeMask)
	public void onClickMask() {
		toggleSelectReportType();
	}

	@OnCheckedChanged({R.id.rb_taskInProgress, R.id.rb_taskComplete, R.id.rb_taskInCharge, R.id.rb_taskAssign, R.id.rb_taskAll, R.id.rb_taskUnread})
	public void onTaskTypeChanged(CompoundButton buttonView, boolean isChecked) {
		LogD.output("Listener checkedId = " + buttonView.getId() + isChecked);
		// Skips the call for the button being unchecked, so each selection change is reported
		// once.
		if(isChecked) {
			TaskType taskType = null;
			switch (buttonView.getId()) {
				case R.id.rb_taskInProgress:
					taskType = TaskType.TASK_IN_PROGRESS;
					break;
				case R.id.rb_taskComplete:
					taskType = TaskType.TASK_COMPLETE;
					break;
				case R.id.rb_taskInCharge:
					taskType = TaskType.TASK_IN_CHARGE;
					break;
				case R.id.rb_taskAssign:
					taskType = TaskType.TASK_ASSIGN;
					break;
				case R.id.rb_taskAll:
					taskType = TaskType.TASK_ALL;
					break;
				case R.id.rb_taskUnread:
					taskType = TaskType.TASK_UNREAD;
					break;
				// Only reached for an id outside the six above, which would report null to the
				// listener.
				default:
					break;
			}


			// Closes the menu before notifying; if the menu were hidden, this call would open it
			// instead.
			toggleSelectReportType();
			if(taskTypeChangedListener != null) {
				taskTypeChangedListener.onChanged(taskType);
			}
		}
	}

	@OnClick({R.id.rb_taskInProgress, R.id.rb_taskComplete, R.id.rb_taskInCharge, R.id.rb_taskAssign, R.id.rb_taskAll, R.id.rb_taskUnread})
	public void onClickTaskTypeMenu(View v) {
		int currentSelectId = radiogroupSelectTaskType.getCheckedRadioButtonId();
		// Example: with in-progress already checked, tapping it again changes no state, so only
		// this handler runs and the menu closes. Tapping a different button first runs
		// onTaskTypeChanged, which starts pushOutTopAni on the panel; the animation check then
		// stops a second toggle from reopening the menu.
		if(v.getId() == currentSelectId
				&& (pushOutTopAni == null || layoutSelectTaskType.getAnimation() != pushOutTopAni)) {
			toggleSelectReportType();
		}
	}

	public interface OnTaskTypeChangedListener{
		void onChanged(TaskType taskType);
	}

	/**
	 * Holds two request codes and a display label for each filter; TASK_COLLECTIONS has no radio
	 * button mapped to it here.
	 */
	public enum TaskType{
		TASK_COLLECTIONS(-1, -2, "星标任务"),
		TASK_IN_PROGRESS(4, 3, "进行中的"),
		TASK_COMPLETE(3, 4, "已完成的"),
		TASK_IN_CHARGE(1, 0, "我负责的"),
		TASK_ASSIGN(2, 2, "我指派的"),
		TASK_ALL(5, -1, "所有的"),
		TASK_UNREAD(0, 5, "未读的");

		private final int taskTypeRequestCode;
		private final String taskTypeName;
		private final int tribeTaskTypeRequestCode;

		TaskType(int taskTypeRequestCode, int tribeTaskTypeRequestCode, String taskTypeName) {
			this.taskTypeRequestCode = taskTypeRequestCode;
			this.taskTypeName = taskTypeName;
			this.tribeTaskTypeRequestCode = tribeTaskTypeRequestCode;
		}

		public int getTaskTypeRequestCode() {
			return taskTypeRequestCode;
		}

		public String getTaskTypeName() {
			return taskTypeName;
		}

		public int getTribeTaskTypeRequestCode() {
			return tribeTaskTypeRequestCode;
		}
	}
}
