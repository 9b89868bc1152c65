/*
 * Builds three pairs of a heading TextView and an EditText, keeps them in two parallel lists, and
 * relabels the headings by report period. A single watcher saves all three texts to the
 * SaveDraftFile whenever any field changes. It only saves once setSaveDraftFile has been called.
 * resumeDraftFile fills the fields back from a draft. getFormatedContentForSend joins each
 * heading's text to its field's text.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.app.workcircle.newshare.model.ReportTimeTag;
import com.selvobex.xietong.util.SaveDraftFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告编辑区: three headed text fields (work content, experience, plan). Every change is written
 * to the report draft. The content is sent as
 * "<heading>：!!wjb!!<text>##wjb##<heading>：!!wjb!!<text>##wjb##<heading>：!!wjb!!<text>".
 */
public class SendReportTextViews extends LinearLayout {

    /**
     * Index i of both lists belongs to the same section: 0 is work content, 1 experience, 2 plan.
     */
    private List<TextView> tvReportTagList = new ArrayList<TextView>();
    private List<EditText> etReportContentList = new ArrayList<EditText>();
    /**
     * Stays null until setSaveDraftFile is called, so edits made before then are not saved.
     */
    private SaveDraftFile saveDraftFile;

    public SendReportTextViews(Context context) {
        super(context);
        init(context);
    }

    public SendReportTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // One watcher is shared by all three fields. It ignores which field changed and saves the
        // three texts together.
        TextWatcher draftWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (saveDraftFile != null) {
                    saveDraftFile.saveReportWorkContent(getText(0), getText(1), getText(2), false);
                }
            }
        };
        // The count is fixed at three. getText, getFormatedContentForSend and resumeDraftFile all
        // index 0 to 2 on that assumption.
        for (int i = 0; i < 3; i++) {
            TextView tvTag = new TextView(context);
            EditText etContent = new EditText(context);
            etContent.addTextChangedListener(draftWatcher);
            addView(tvTag);
            addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tvReportTagList.add(tvTag);
            etReportContentList.add(etContent);
        }
        // Set here so the headings are never empty before a caller picks a period.
        setReportTagHint(ReportTimeTag.TODAY);
    }

    private String getText(int index) {
        return etReportContentList.get(index).getText().toString();
    }

    public void setSaveDraftFile(SaveDraftFile saveDraftFile) {
        this.saveDraftFile = saveDraftFile;
    }

    /**
     * 按报告时间改标题: TODAY gives 今日工作内容 / 今日工作心得 / 明日工作计划.
     */
    public void setReportTagHint(ReportTimeTag timeTag) {
        String tag = timeTag.getTimeTagString();
        tvReportTagList.get(0).setText(tag + "工作内容：");
        tvReportTagList.get(1).setText(tag + "工作心得：");
        tvReportTagList.get(2).setText(ReportTimeTag.getNextTimeTag(timeTag).getTimeTagString() + "工作计划：");
    }

    /**
     * When no field has focus the first one is returned, so a caller always gets a field to insert
     * into.
     */
    public EditText getCurrentEditText() {
        for (EditText editText : etReportContentList) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        return etReportContentList.get(0);
    }

    public List<EditText> getEtReportContentList() {
        return etReportContentList;
    }

    /**
     * 三段内容连在一起，用于判空和表情检查
     */
    public String getContentSummary() {
        return getText(0) + getText(1) + getText(2);
    }

    public String getFormatedContentForSend() {
        String content = "";
        // The separator goes only between sections. With TODAY labels and texts "a", "b", "c" the
        // result is "今日工作内容：!!wjb!!a##wjb##今日工作心得：!!wjb!!b##wjb##明日工作计划：!!wjb!!c".
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                content += "##wjb##";
            }
            content += tvReportTagList.get(i).getText() + "!!wjb!!" + getText(i);
        }
        return content;
    }

    public void resumeDraftFile(String[] lastReportDraft) {
        // The array needs at least three entries, and any beyond three are ignored. Each setText
        // fires the shared watcher, so with a SaveDraftFile set the draft is saved after every
        // field, with fields not yet restored still holding their current text.
        for (int i = 0; i < 3; i++) {
            etReportContentList.get(i).setText(lastReportDraft[i]);
        }
    }
}
