/*
 * Slide-in overlay menu for choosing a task type. The constructors inflate the layout into this
 * frame and hide it, and onFinishInflate binds the views. enterAnim shows the menu and sets
 * isMenuOpen; a label tap or backdrop tap runs exitAnim, which hides the view when its fade-out
 * ends. selectTaskType moves the highlight, records the type and notifies the listener. The label
 * list is indexed by TaskType ordinal, so the enum order and the binding order must agree.
 */
package com.selvobex.xietong.app.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvobex.xietong.R;

import java.util.List;

public class TaskTypeMenu extends FrameLayout {

    private Context mContext;

    @Bind(R.id.view_menuBehindCover)
    View viewMenuBehindCover;
    @Bind(R.id.layout_menuContent)
    LinearLayout layoutMenuContent;
    @Bind(R.id.layout_taskTypeMenu)
    FrameLayout layoutTaskTypeMenu;

    @Bind({R.id.tv_taskCollections, R.id.tv_taskInProgress, R.id.tv_taskComplete, R.id.tv_taskInCharge, R.id.tv_taskAssign,
            R.id.tv_taskAll})
    List<TextView> tvTaskTypes;

    private LayoutInflater layoutInflater;

    private final int MILLIS_OF_TEXTVIEW_ANIM_OFFSET = 50;

    /**
     * Also decides which slide animation getSlideAnimation loads, so it changes only after a
     * transition's animations have been created.
     */
    private boolean isMenuOpen;
    private TaskType currentTaskType;
    private SelectedTypeChangedListener selectedTypeChangedListener;

    /**
     * Each type carries a request code for personal lists, one for tribe lists, and a label;
     * declaration order must match tvTaskTypes.
     */
    public enum TaskType {
        TASK_COLLECTIONS(-1, -2, "星标任务"),
        TASK_IN_PROGRESS(4, 3, "进行中"),
        TASK_COMPLETE(3, 4, "已完成"),
        TASK_IN_CHARGE(1, 0, "我负责的"),
        TASK_ASSIGN(2, 2, "我指派的"),
        TASK_ALL(5, -1, "所有的");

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

    public TaskTypeMenu(Context context) {
        super(context);
        initTaskTypeMenu(context);
    }

    public TaskTypeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTaskTypeMenu(context);
    }

    public TaskTypeMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTaskTypeMenu(context);
    }


    private void initTaskTypeMenu(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);

        currentTaskType = TaskType.TASK_ALL;
        initView();
    }

    private void initView() {
        // Passing this with true attaches the layout's children inside this FrameLayout; the menu
        // then stays invisible until enterAnim.
        layoutInflater.inflate(R.layout.layout_task_type_menu, this, true);
        setVisibility(View.INVISIBLE);
    }

    public boolean isMenuOpen() {
        return isMenuOpen;
    }


    @OnClick({R.id.tv_taskAll, R.id.tv_taskAssign, R.id.tv_taskInProgress, R.id.tv_taskInCharge, R.id.tv_taskComplete,
            R.id.tv_taskCollections})
    public void onClickTaskTypeTextView(TextView view) {
        switch (view.getId()) {
            case R.id.tv_taskCollections:
                selectTaskType(TaskType.TASK_COLLECTIONS);
                break;
            case R.id.tv_taskInProgress:
                selectTaskType(TaskType.TASK_IN_PROGRESS);
                break;
            case R.id.tv_taskComplete:
                selectTaskType(TaskType.TASK_COMPLETE);
                break;
            case R.id.tv_taskInCharge:
                selectTaskType(TaskType.TASK_IN_CHARGE);
                break;
            case R.id.tv_taskAssign:
                selectTaskType(TaskType.TASK_ASSIGN);
                break;
            case R.id.tv_taskAll:
                selectTaskType(TaskType.TASK_ALL);
                break;
        }
        exitAnim();
    }

    @OnClick(R.id.view_menuBehindCover)
    public void onClickBehindCover(){
        exitAnim();
    }

    public void selectTaskType(TaskType selectedType) {
        // Clears the old label before highlighting the new one, so reselecting the same type still
        // ends with the selected background.
        tvTaskTypes.get(currentTaskType.ordinal()).setBackgroundResource(R.drawable.bg_task_type_normal);
        tvTaskTypes.get(selectedType.ordinal()).setBackgroundResource(R.drawable.bg_task_type_selected);
        currentTaskType = selectedType;
        // The listener fires even when the type did not change.
        if (selectedTypeChangedListener != null)
            selectedTypeChangedListener.onTaskTypeChanged(currentTaskType);
    }

    public void setTaskTypeVisible(TaskType taskType, boolean isVisible) {
        // GONE removes the label from layout, but it stays in tvTaskTypes and is still animated.
        tvTaskTypes.get(taskType.ordinal()).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        // Android calls this only when the menu is inflated from XML, so a menu built with new
        // keeps the bound fields null.
        super.onFinishInflate();

        //给TaskTypeMenu里面的控件绑定注解
        ButterKnife.bind(this);
    }

    public void enterAnim() {
        setVisibility(View.VISIBLE);
        Animation animSlideToShow = getSlideAnimation();
        layoutMenuContent.startAnimation(animSlideToShow); //进入动画。实现从屏幕右边滑入

        Animation alphaIn = getAnimation(R.anim.alpha_in);
        viewMenuBehindCover.startAnimation(alphaIn);  //让TaskTypeMenu后面的封面伴随者整体滑入的动画进行透明度变化

        startTaskTypeTextviewAnim();
        // Set last, so the animations above were loaded as slide-in versions.
        isMenuOpen = true;
    }

    public void exitAnim() {
        // Runs while isMenuOpen is still true, so labels and content get the slide-out animation.
        startTaskTypeTextviewAnim();
        Animation alphaOut = getAnimation(R.anim.alpha_out);
        viewMenuBehindCover.startAnimation(alphaOut);

        Animation animSlideToHide = getSlideAnimation();
        layoutMenuContent.startAnimation(animSlideToHide);
        // Only the fade-out ends the close. Until then isMenuOpen stays true, and a second
        // exitAnim replays the slide-out.
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.INVISIBLE);
                isMenuOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void startTaskTypeTextviewAnim() {
        //由选中的tv_taskType上级tv_taskType播放滑动动画
        for (int i = currentTaskType.ordinal(); i >= 0; i--) {
            Animation textviewAnim = getSlideAnimation();
            textviewAnim.setStartOffset((currentTaskType.ordinal() - i) * MILLIS_OF_TEXTVIEW_ANIM_OFFSET);
            tvTaskTypes.get(i).startAnimation(textviewAnim);
        }

        //由选中的tv_taskType下级tv_taskType播放滑动动画
        for (int i = currentTaskType.ordinal(); i < tvTaskTypes.size(); i++) {
            Animation textviewAnim = getSlideAnimation();
            textviewAnim.setStartOffset((i - currentTaskType.ordinal()) * MILLIS_OF_TEXTVIEW_ANIM_OFFSET);
            tvTaskTypes.get(i).startAnimation(textviewAnim);
        }
    }

    private Animation getSlideAnimation() {
        Animation slideAnimation;
        if (isMenuOpen) {
            slideAnimation = getAnimation(R.anim.anim_slide_out_to_right);
        } else {
            slideAnimation = getAnimation(R.anim.anim_slide_in_from_right);
        }
        return slideAnimation;
    }

    /**
     * Each call loads a new instance, so every label keeps its own start offset.
     */
    private Animation getAnimation(int animID) {
        return AnimationUtils.loadAnimation(mContext, animID);
    }

    public void setSelectedTypeChangedListener(SelectedTypeChangedListener selectedTypeChangedListener) {
        this.selectedTypeChangedListener = selectedTypeChangedListener;
    }

    public interface SelectedTypeChangedListener {
        void onTaskTypeChanged(TaskType selectedTaskType);
    }
}
