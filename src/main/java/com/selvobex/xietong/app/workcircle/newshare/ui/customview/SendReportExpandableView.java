/*
 * Builds a four-section accordion for composing a report: three text sections, each with a header
 * and a tall EditText, and a fourth attachment section with a rotating arrow. One
 * ExpandStateChangeListener on every ExpandableLayout collapses the section recorded in
 * currentOpenLayoutIndex before another opens, then records the newly opened one. The keyboard,
 * next-button and header-styling code all read that index. Entering edit mode hides the other
 * sections and shows the bar passed to setLayoutShareAttachInfo, and leaving it brings them back.
 * Any text change in the three editors saves all three texts through the SaveDraftFile given to
 * setSaveDraftFile.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.SaveDraftFile;
import com.selvobex.xietong.util.SoftKeyboardStateHelper;

public class SendReportExpandableView extends FrameLayout {

    /**
     * Obtained once in init and used only to show or hide the soft keyboard.
     */
    private InputMethodManager imm;
    private Context mContext;

    /**
     * Header titles, indexed like mExpandableLayoutArray; setReportDateChange rewrites the first
     * three entries in place, so every later header reset shows the updated titles.
     */
    private final String[] mTitleArray = new String[] {
            "今日工作内容", "今日工作心得", "明日工作计划", "图片、表格"};
    /**
     * Fixed order: 0 content, 1 experience, 2 plan, 3 attachment; loops that stop at length - 1
     * cover only the three text sections.
     */
    private ExpandableLayout[] mExpandableLayoutArray;

    /**
     * When true, the next afterOpen enters edit mode even if the opened section already has text;
     * afterOpen clears it once used.
     */
    private boolean isForceEnterEditMode = false;

    ExpandableLayout el_content;
    ExpandableLayout el_experience;
    ExpandableLayout el_plan;
    ExpandableLayout el_attachment;
    private TextView tv_sendReportNext;
    private LinearLayout layout_shareAttachInfo;

    /**
     * -1 means no section is open, otherwise 0 to 3; set only in afterOpen, so during beforeOpen
     * it still names the section that is closing.
     */
    private int currentOpenLayoutIndex = -1;

    private ImageView iv_hideKeyboard;

    Handler handler = new Handler();
    /**
     * One-shot flag read by the keyboard-closed callback to reopen the keyboard instead of leaving
     * edit mode; isNotHideKeyborad is checked first and wins when both are set.
     */
    private boolean isReShowKeyboard;
    private boolean isNotHideKeyborad;
    private SaveDraftFile saveDraftFile;

    public SendReportExpandableView(Context context) {
        super(context);
        init(context);
    }

    public SendReportExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendReportExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: initView fills mExpandableLayoutArray, which both listener setups read
     * through the lookup helpers.
     */
    private void init(Context context) {
        mContext = context;
        imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        initView();
        initExpandableLayoutListener();
        initContentEditTextChangedListener();
    }

    public void setIsForceEnterEditMode(boolean isForceEnterEditMode){
        this.isForceEnterEditMode = isForceEnterEditMode;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_send_report_expandable_view, this, true);

        el_content = (ExpandableLayout)findViewById(R.id.el_content);
        el_experience = (ExpandableLayout)findViewById(R.id.el_experience);
        el_plan = (ExpandableLayout)findViewById(R.id.el_plan);
        el_attachment = (ExpandableLayout)findViewById(R.id.el_attachment);

        initExpandableLayout();
    }

    /**
     * One watcher instance serves all three editors, so any edit saves all three texts;
     * saveDraftFile must be set before the first text change, including the setText calls in
     * setLastReportDraft.
     */
    private void initContentEditTextChangedListener() {
        EditText et_content = getContentEditText(0);
        EditText et_exprience = getContentEditText(1);
        EditText et_plan = getContentEditText(2);

        EditTextWatcherListener editTextWatcherListener = new EditTextWatcherListener(et_content, et_exprience, et_plan);
        et_content.addTextChangedListener(editTextWatcherListener);
        et_exprience.addTextChangedListener(editTextWatcherListener);
        et_plan.addTextChangedListener(editTextWatcherListener);
    }

    public void setSaveDraftFile(SaveDraftFile saveDraftFile) {
        this.saveDraftFile = saveDraftFile;
    }

    //填充草稿内容
    public void setLastReportDraft(String content, String exprience, String plan){
        TextView tv_content = getHeaderTextView(0);
        TextView tv_exprience = getHeaderTextView(1);
        TextView tv_plan = getHeaderTextView(2);

        EditText et_content = getContentEditText(0);
        EditText et_exprience = getContentEditText(1);
        EditText et_plan = getContentEditText(2);

        // A non-empty draft is appended to its header after ':', e.g. a content draft "abc" makes
        // the header the title plus ":abc"; an empty or null draft leaves the header unchanged.
        tv_content.setText(tv_content.getText() + (TextUtils.isEmpty(content) ? "" : (":" + content)));
        tv_exprience.setText(tv_exprience.getText() + (TextUtils.isEmpty(exprience) ? "" : (":" + exprience)));
        tv_plan.setText(tv_plan.getText() + (TextUtils.isEmpty(plan) ? "" : (":" + plan)));

        et_content.setText(content);
        et_exprience.setText(exprience);
        et_plan.setText(plan);

        // The first section with text, checked from 0 to 2, is styled as open (small grey plain
        // title, arrow hidden) and expanded; the early return leaves later sections collapsed with
        // their preview headers.
        for (int i = 0; i < mExpandableLayoutArray.length - 1; i++) {
            if (!TextUtils.isEmpty(getContentEditText(i).getText())) {
                getHeaderTextView(i).setTextColor(Color.parseColor("#cccccc"));
                getHeaderTextView(i).setTextSize(12);
                getHeaderTextView(i).setText(mTitleArray[i]);
                getHeaderArrow(i).setVisibility(View.GONE);

                mExpandableLayoutArray[i].show();
                return;
            }
        }
    }

    /**
     * On keyboard close: a pending isNotHideKeyborad skip is consumed first, otherwise a pending
     * reshow reopens the keyboard, otherwise edit mode ends through hideKeyboardClick. Each flag
     * is reset when used, so it affects only one close.
     */
    private void initKeyboardStateListener() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.layout_expandable));
        softKeyboardStateHelper.addSoftKeyboardStateListener (new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened ( int keyboardHeightInPx){
                LogD.output("键盘打开啦");
            }

            @Override
            public void onSoftKeyboardClosed () {
                LogD.output("进入 editMode onSoftKeyboardClosed");
                if (isNotHideKeyborad) {
                    isNotHideKeyborad = false;
                } else if (isReShowKeyboard) {
                    isReShowKeyboard = false;
                    showKeyboard();
                } else {
                    hideKeyboardClick();
                }
            }
        });
    }

    /**
     * Takes the bar shown under the editor during edit mode, makes its next and hide-keyboard
     * controls visible and wires them, then starts keyboard tracking. Must run before
     * enterEditMode, exitEditMode or hideKeyboardClick, which use layout_shareAttachInfo and
     * tv_sendReportNext.
     */
    public void setLayoutShareAttachInfo(LinearLayout layoutShareAttachInfo) {
        this.layout_shareAttachInfo = layoutShareAttachInfo;

        tv_sendReportNext = (TextView)layout_shareAttachInfo.findViewById(R.id.tv_sendReportNext);
        iv_hideKeyboard = (ImageView)layout_shareAttachInfo.findViewById(R.id.iv_hideKeyboard);
        tv_sendReportNext.setVisibility(View.VISIBLE);
        iv_hideKeyboard.setVisibility(View.VISIBLE);

        LayoutOnClickListener onClickListener = new LayoutOnClickListener();
        tv_sendReportNext.setOnClickListener(onClickListener);
        iv_hideKeyboard.setOnClickListener(onClickListener);

        initKeyboardStateListener();
    }

    private class LayoutOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_sendReportNext:
                    toNextEditor();
                    break;

                case R.id.iv_hideKeyboard:
                    hideKeyboardClick();
                    break;
            }
        }

        /**
         * At the plan section (2) editing just ends. Otherwise the following section is shown with
         * forced edit mode, e.g. from 0 the experience section 1 opens and enters editing even if
         * it already has text.
         */
        private void toNextEditor() {
            if (currentOpenLayoutIndex == 2) {
                hideKeyboardClick();
            } else {
                isForceEnterEditMode = true;
                mExpandableLayoutArray[currentOpenLayoutIndex + 1].show();
                hideKeyboardClick();
            }
        }
    }

    /**
     * Collects the four found views into the array, sets the text-section titles and sizes each of
     * the three editors to one computed height.
     */
    private void initExpandableLayout() {
        mExpandableLayoutArray = (new ExpandableLayout[] {
                el_content,
                el_experience,
                el_plan,
                el_attachment
        });

        EditTextFocusChangeListener onEditTextFocusChangeListener = new EditTextFocusChangeListener();
        for (int i = 0; i < mExpandableLayoutArray.length - 1; i++) {
            TextView tv_headerText = getHeaderTextView(i);
            EditText et_contentText = getContentEditText(i);

            tv_headerText.setText(mTitleArray[i]);

            // Status bar height comes from the system dimen resource; 25dp is used when the
            // resource is missing or reports zero.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            if (statusBarHeight == 0) {
                statusBarHeight = DipUtil.dip2px(mContext, 25);
            }

            // Fills the screen minus five 44dp rows and the status bar: with dip2px giving 132 for
            // 44dp and a 72px status bar, a 1920px screen yields 1920 - 5 * 132 - 72 = 1188px.
            int height = DipUtil.getScreenHeight(mContext) - DipUtil.dip2px(mContext, 44) * 5 - statusBarHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

            et_contentText.setLayoutParams(params);
            // A tap on an editor, not a focus change, is what enters edit mode.
            et_contentText.setOnClickListener(onEditTextFocusChangeListener);
        }
        // The attachment section gets only its title and a visible arrow; it has no editor wiring.
        getHeaderTextView(3).setText(mTitleArray[3]);
        getHeaderArrow(3).setVisibility(View.VISIBLE);
    }

    private void initExpandableLayoutListener() {
        ExpandStateChangeListener listener = new ExpandStateChangeListener();

        el_content.setExpandableLayoutOpenListener(listener);
        el_experience.setExpandableLayoutOpenListener(listener);
        el_plan.setExpandableLayoutOpenListener(listener);
        el_attachment.setExpandableLayoutOpenListener(listener);
    }

    /**
     * Shared by all four sections; the only state it keeps across sections is
     * currentOpenLayoutIndex plus the last loaded animation.
     */
    private class ExpandStateChangeListener implements ExpandableLayout.ExpandableLayoutOpenListener {

        Animation animationToDown;

        @Override
        public void beforeOpen() {
            LogD.output("SendReportExpandableView beforeOpen currentOpenLayoutIndex = " + currentOpenLayoutIndex);
            // Hides the section that was open so that only one stays expanded.
            collapseOpenLayout();

            //过度动画
            if (currentOpenLayoutIndex != -1 && currentOpenLayoutIndex != 3) {
                // For a closing text section, after 350 ms the header returns to the large dark
                // title plus ':' and its text, with the arrow shown only when text exists.
                // closingIndex is captured because currentOpenLayoutIndex changes in afterOpen
                // before the delayed code runs.
                final TextView tv_header = getHeaderTextView(currentOpenLayoutIndex);
                final EditText et_content = getContentEditText(currentOpenLayoutIndex);
                final int closingIndex = currentOpenLayoutIndex;
                et_content.clearFocus();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_header.setTextColor(Color.parseColor("#666666"));
                        tv_header.setTextSize(15);
                        tv_header.setText(mTitleArray[closingIndex]);
                        if (!TextUtils.isEmpty(et_content.getText())) {
                            tv_header.setText(tv_header.getText() + ":" + et_content.getText());

                            getHeaderArrow(closingIndex).setVisibility(View.VISIBLE);
                        }
                    }
                }, 350);
            }
        }

        @Override
        public void startOpen(FrameLayout headerLayout) {
            if (currentOpenLayoutIndex != -1) {


            }
        }

        @Override
        public void afterOpen() {
            // Records the opened section by scanning for the first layout reporting isOpened.
            currentOpenLayoutIndex = getOpenLayout();

            // Opening the attachment section rotates its arrow down; collapseOpenLayout rotates it
            // back up when the section closes.
            if (currentOpenLayoutIndex == 3) {
                ImageView imageView = getHeaderArrow(currentOpenLayoutIndex);
                animationToDown = AnimationUtils.loadAnimation(mContext, R.anim.rotate_90_to_down);
                imageView.startAnimation(animationToDown);
            }  else {
                // Editing starts automatically only for an empty section or when forced; a section
                // with text opens to show it without raising the keyboard.
                if (TextUtils.isEmpty(getContentEditText(currentOpenLayoutIndex).getText())
                        || isForceEnterEditMode) {
                    enterEditMode(getContentEditText(currentOpenLayoutIndex));
                    isForceEnterEditMode = false;
                }
                // The open section's header shrinks to a small grey plain title, since its text is
                // visible in the editor below.
                getHeaderTextView(currentOpenLayoutIndex).setTextSize(12);
                getHeaderTextView(currentOpenLayoutIndex).setTextColor(Color.parseColor("#cccccc"));
                getHeaderTextView(currentOpenLayoutIndex).setText(mTitleArray[currentOpenLayoutIndex]);
                getHeaderArrow(currentOpenLayoutIndex).setVisibility(View.GONE);
            }
        }
    }

    private TextView getHeaderTextView(int position) {
        // Each lookup searches inside one section's header or content view, so the same ids
        // resolve per section.
        return (TextView) mExpandableLayoutArray[position].getHeaderLayout().findViewById(R.id.tv_headerText);
    }

    public EditText getContentEditText(int position) {
        return (EditText) mExpandableLayoutArray[position].getContentLayout().findViewById(R.id.et_contentText);
    }

    private ImageView getHeaderArrow(int position) {
        return (ImageView) mExpandableLayoutArray[position].getHeaderLayout().findViewById(R.id.iv_headerArrow);
    }

    /**
     * Returns the open section's editor; it is meaningful only while a text section, 0 to 2, is
     * open.
     */
    public EditText getCurrentEditText(){
        return getContentEditText(currentOpenLayoutIndex);
    }

    /**
     * Returns the first open section in array order, or -1 when none is open.
     */
    private int getOpenLayout() {
        for (int i = 0; i < mExpandableLayoutArray.length; i++) {
            if (mExpandableLayoutArray[i].isOpened()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only hides the section; currentOpenLayoutIndex is left for afterOpen to update.
     */
    private void collapseOpenLayout() {
        LogD.output("-collapseOpenLayout() currentOpenLayoutIndex = " + currentOpenLayoutIndex);
        if (currentOpenLayoutIndex != -1) {

            if (currentOpenLayoutIndex == 3) {
                ImageView imageView = getHeaderArrow(currentOpenLayoutIndex);
                Animation animationToUp = AnimationUtils.loadAnimation(mContext, R.anim.rotate_90_to_up);
                imageView.startAnimation(animationToUp);
            }
            mExpandableLayoutArray[currentOpenLayoutIndex].hide();
        }
    }

    /**
     * With GONE every section except the open one is hidden. With VISIBLE the others are shown
     * again. For example, with section 1 open and VISIBLE, sections 0, 2 and 3 become visible and
     * exitEditMode(1) runs.
     */
    private void showOrHideOtherExpandableLayout(int isVisable) {
        for (int i = 0; i < mExpandableLayoutArray.length; i++) {
            // getOpenLayout is read on every pass. The open section is never hidden here. With
            // VISIBLE, when edit mode ends, it is passed to exitEditMode instead.
            if(i == getOpenLayout() && isVisable == View.VISIBLE){
                exitEditMode(i);
            }else if(i != getOpenLayout()){
                mExpandableLayoutArray[i].setVisibility(isVisable);
            }
        }
    }

    /**
     * Hides the keyboard and the bar. A section with text stays open. An empty one loses focus,
     * gets its large dark header back and collapses, and then the first section with text, if any,
     * reopens in the compact style as setLastReportDraft does.
     */
    public void exitEditMode(int currentIndex) {
        hideKeyboard(getHeaderTextView(currentIndex));
        layout_shareAttachInfo.setVisibility(GONE);

        final TextView tv_header = getHeaderTextView(currentIndex);
        EditText et_content = getContentEditText(currentIndex);

        if (TextUtils.isEmpty(et_content.getText())) {
            et_content.clearFocus();
            tv_header.setTextColor(Color.parseColor("#666666"));
            tv_header.setTextSize(15);
            mExpandableLayoutArray[currentIndex].hide();

            for (int i = 0; i < mExpandableLayoutArray.length - 1; i++) {
                if (!TextUtils.isEmpty(getContentEditText(i).getText())) {
                    getHeaderTextView(i).setTextColor(Color.parseColor("#cccccc"));
                    getHeaderTextView(i).setTextSize(12);
                    getHeaderTextView(i).setText(mTitleArray[i]);
                    getHeaderArrow(i).setVisibility(View.GONE);

                    mExpandableLayoutArray[i].show();
                    return;
                }
            }
        }
    }


    public void enterEditMode(View view) {

        // Focus is re-enabled here because hideKeyboardClick turns it off; without this, a second
        // tap could not focus the editor.
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();

        // Hides every other section and toggles the keyboard, then labels the next button by open
        // index: indices 0 and 1 point to the following section and 2 finishes. With index 3 or -1
        // the label is left as it was.
        showOrHideOtherExpandableLayout(View.GONE);
        showKeyboard();

        switch (currentOpenLayoutIndex){
            case 0:
                tv_sendReportNext.setText("写心得");
                break;
            case 1:
                tv_sendReportNext.setText("写计划");
                break;
            case 2:
                tv_sendReportNext.setText("完成");
                break;
        }

        layout_shareAttachInfo.setVisibility(VISIBLE);
    }

    private class EditTextFocusChangeListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            enterEditMode(view);
        }
    }

    public void hideKeyboardClick() {
        // Does nothing when no section or the attachment section is open. Otherwise the editor
        // stops being focusable until enterEditMode turns focus back on, and the other sections
        // return.
        if(currentOpenLayoutIndex != 3 && currentOpenLayoutIndex != -1) {

            getContentEditText(currentOpenLayoutIndex).setFocusable(false);
            getContentEditText(currentOpenLayoutIndex).setFocusableInTouchMode(false);

            showOrHideOtherExpandableLayout(View.VISIBLE);
            layout_shareAttachInfo.setVisibility(GONE);
        }
    }

    private void hideKeyboard(View editView) {
        // Uses the given view's window token, so the view must be attached to a window for the
        // hide to take effect.
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

    public void showKeyboard() {
        // toggleSoftInput flips the keyboard rather than explicitly showing it, so the result
        // depends on whether the keyboard is already up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void setIsReshowKeyboard(boolean isReShowKeyboard) {
        this.isReShowKeyboard = isReShowKeyboard;
    }

    //设置报告日期改变
    public void setReportDateChange(String reportDate) {
        // Replaces the first two characters of each text title with reportDate. For the plan title
        // (index 2) the switch first moves reportDate to the following period. Because index 2 is
        // the last pass, the change reaches no other title, and a value matching no case is used
        // unchanged.
        for (int i = 0; i < mTitleArray.length - 1; i++) {
            String headerStringBefore = getHeaderTextView(i).getText().toString();
            String defaultTitle = mTitleArray[i].substring(2, mTitleArray[i].length());

            if (i == 2) {
                switch (reportDate){
                    case "昨日":
                        reportDate = "今日";
                        break;
                    case "今日":
                        reportDate = "明日";
                        break;
                    case "上周":
                        reportDate = "本周";
                        break;
                    case "本周":
                        reportDate = "下周";
                        break;
                    case "上月":
                        reportDate = "本月";
                        break;
                    case "本月":
                        reportDate = "下月";
                        break;
                }
            }

            mTitleArray[i] = reportDate + defaultTitle;

            // Keeps any preview text from the first ':' on, e.g. a header "T:abc" becomes the new
            // title plus ":abc"; a header without ':' just gets the new title.
            int headerHasContent = headerStringBefore.indexOf(":");
            if (headerHasContent == -1) {
                getHeaderTextView(i).setText(mTitleArray[i]);
            } else {
                headerStringBefore = headerStringBefore.substring(headerHasContent, headerStringBefore.length());
                LogD.output("修改后内容：" + mTitleArray[i] + headerStringBefore);
                getHeaderTextView(i).setText(mTitleArray[i] + headerStringBefore);
            }
        }
    }

    public void setIsNotHideKeyborad(boolean isNotHideKeyborad){
        this.isNotHideKeyborad = isNotHideKeyborad;
    }

    /**
     * Fires for edits in any of the three editors and always saves all of them together.
     */
    private class EditTextWatcherListener implements TextWatcher {

        private EditText et_content;
        private EditText et_exprience;
        private EditText et_plan;

        public EditTextWatcherListener(EditText et_content, EditText et_exprience, EditText et_plan) {
            this.et_content = et_content;
            this.et_exprience = et_exprience;
            this.et_plan = et_plan;
        }

        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
         *
         */
        @Override
        public void afterTextChanged(Editable s) {

            // Reads all three editors, not only the changed one, so each saved draft holds the
            // current text of every section; appending "" turns each Editable into a String.
            String content = et_content.getText() + "";
            String exprience = et_exprience.getText() + "";
            String plan = et_plan.getText() + "";

            saveDraftFile.saveReportWorkContent(content, exprience, plan, false);
        }
    }
}
