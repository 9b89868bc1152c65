/*
 * Screen for writing a report share, built on BaseNewShareActivity by filling its hooks: request
 * type 2, a title from the report-type menu, and summary and send text from a SendReportTextViews
 * with three edit fields. The action bar title is replaced by a custom label-and-arrow view.
 * Tapping the title toggles a SelectReportTypeView inflated into the top view stub, and that
 * menu's listeners rotate the arrow and rewrite the label and field hints when the type changes.
 * Drafts store the three fields, subscription and @ data, and a table list through the inherited
 * saveDraftFile. resumeDraftFile reloads cached images and the table, and also the fields and
 * their subscription and @ data when any field has text.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.newshare.adapter.DraftImageCacheHelper;
import com.selvobex.xietong.app.workcircle.newshare.model.ReportTimeTag;
import com.selvobex.xietong.app.workcircle.newshare.ui.customview.SelectReportTypeView;
import com.selvobex.xietong.app.workcircle.newshare.ui.customview.SendReportTextViews;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NewReportActivity extends BaseNewShareActivity {

    /**
     * Both are created in getReportActionBarTitleView and later updated by the menu listeners.
     */
    private TextView tv_actionbarReportType;
    private ImageView iv_actionbarReportTypeArrow;

    private SelectReportTypeView viewSelectReportTypeMenu;
    private SendReportTextViews viewSendReportTextViews;

    @Override
    protected int getRequestType() {
        // Report shares return 2, while NewTopicActivity returns 1.
        return 2;         // 上传 报告
    }

    @Override
    protected String getShareTitle() {
        // Delegates to the type menu inflated in initReportTypeViewMenu, which must have run
        // first.
        return viewSelectReportTypeMenu.getReportTitle();
    }

    @Override
    public EditText getCurrentEditText() {
        return viewSendReportTextViews.getCurrentEditText();
    }

    /**
     * 获取内容提要，用于发送分享时的摘要。
     */

    @Override
    protected String getShareContentSummary() {
        return viewSendReportTextViews.getContentSummary();
    }

    @Override
    protected String getFormatedContentForSend() {
        return viewSendReportTextViews.getFormatedContentForSend();
    }

    @Override
    protected void saveContentToDraft() {
        isSaveDraft = true;
        // Assumes the view exposes at least three fields; indices 0, 1 and 2 are saved in that
        // order.
        List<EditText> contentEditTextList = viewSendReportTextViews.getEtReportContentList();

        saveDraftFile.saveReportWorkContent(contentEditTextList.get(0).getText().toString(),
                contentEditTextList.get(1).getText().toString(),
                contentEditTextList.get(2).getText().toString(),isSaveDraft);

        String atIDs = "";
        String atNicks = "";
        // Joins the @ map into parallel comma-terminated lists in the map's iteration order, e.g.
        // entries 5→A and 9→B give "5,9," and "A,B,"; a null or empty map saves empty strings.
        if (atUserMap != null && atUserMap.size() != 0) {
                for (Map.Entry<Long, String> atUserEntry : atUserMap.entrySet()) {
                    atIDs += atUserEntry.getKey().toString() + ",";
                    atNicks += atUserEntry.getValue() + ",";
                }
        }
        // subscriptionsIDs and subscriptionsNicks are inherited fields, stored as they are.
        saveDraftFile.saveReportSubscriptionAndAt(subscriptionsIDs, subscriptionsNicks,
                atIDs, atNicks);
    }

    @Override
    protected void cleanContentFromDraft() {
        // Clears the fields, the subscription and @ lists, and the table; the false flag marks
        // that no draft is kept.
        isSaveDraft = false;

            saveDraftFile.saveReportWorkContent("", "", "", isSaveDraft);
            saveDraftFile.saveReportSubscriptionAndAt("", "", "", "");
     saveDraftFile.cleanBnTable();
    }

    @Override
    protected void resumeDraftFile() {
        // Each cached image is added with the false flag, and the adapter is refreshed once after
        // the loop rather than per image.
        File[] draftImageFiles = DraftImageCacheHelper.getInstanse(mContext).getAllCacheImages();
        for (File img : draftImageFiles) {
            LogD.output("DraftImageFile: " + img.getPath());
            shareImageAdapter.toAddImage(Uri.parse(img.getPath()), false);
        }
        shareImageAdapter.notifyDataSetChanged();

        List<BNTableInfo> tableList = saveDraftFile.getBnTable();
        // A null table leaves shareTableList as it was.
        if (tableList != null){

            this.shareTableList = tableList;
            toAddShareTable();
        }
        String[] lastReportDraft = saveDraftFile.getReportContentArr();
        // The fields are restored only if at least one of the three saved strings has text, and
        // only then is the subscription and @ data restored too; with all fields empty it stays
        // unrestored even if it was saved.
        if (lastReportDraft != null &&
                (!TextUtils.isEmpty(lastReportDraft[0])
                        || !TextUtils.isEmpty(lastReportDraft[1])
                        || !TextUtils.isEmpty(lastReportDraft[2]))) {
            viewSendReportTextViews.resumeDraftFile(lastReportDraft);

                Map<String,String> subscriptionAndAtInfo = saveDraftFile.getReportSubscriptionAndAt();
                // Report keys, distinct from the SHARE_ keys read by NewTopicActivity.
                String subscriptionsIDs = subscriptionAndAtInfo.get("REPORT_SUBSCRIPTION_IDS");
                String subscriptionsNicks = subscriptionAndAtInfo.get("REPORT_SUBSCRIPTION_NICKS");
                String atIDs = subscriptionAndAtInfo.get("REPORT_AT_IDS");
                String atNicks = subscriptionAndAtInfo.get("REPORT_AT_NICKS");
                resumeSubscriptionAndAtInfo(subscriptionsIDs,subscriptionsNicks,atIDs,atNicks);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title views must exist before any menu callback fires, since the listeners write to
        // them, and the menu must be inflated before its listeners are attached.
        setActionBarView();
        initReportTypeViewMenu();
        initReportTypeViewMenuListener();
    }

    @Override
    public void initEditView() {
        // The stub's layout must be set before inflate, and a ViewStub can only be inflated once.
        viewStubShareEditView.setLayoutResource(R.layout.layout_view_new_report_editview);
        viewSendReportTextViews = (SendReportTextViews)
                viewStubShareEditView.inflate().findViewById(R.id.view_SendReportTextViews);

        // Gives the fields the same draft store this activity saves to.
        viewSendReportTextViews.setSaveDraftFile(saveDraftFile);
    }

    private void initReportTypeViewMenu() {
        viewStubTopMenu.setLayoutResource(R.layout.layout_view_report_type_menu);
        viewSelectReportTypeMenu = (SelectReportTypeView)
                viewStubTopMenu.inflate().findViewById(R.id.view_SelectReportTypeMenu);
    }

    @Override
    protected void actionBarTitleClick() {
        viewSelectReportTypeMenu.toggleSelectReportType();
        hideInput();
    }

    private void initReportTypeViewMenuListener() {
        viewSelectReportTypeMenu.setViewSwitchListener(new SelectReportTypeView.ViewSwitchListener() {
            Animation arrowRotateToUpAni;
            Animation arrowRotateToDownAni;
            {
                    arrowRotateToUpAni = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_to_up);
                    arrowRotateToDownAni = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_to_down);
            }

            // openView and closeView each swap the arrow image and play the matching rotation,
            // keeping the arrow in step with the menu's state.
            @Override
            public void openView() {
                    iv_actionbarReportTypeArrow.setImageResource(R.drawable.up_arrow_selector);
                    iv_actionbarReportTypeArrow.startAnimation(arrowRotateToUpAni);

            }

            @Override
            public void closeView() {
                    iv_actionbarReportTypeArrow.setImageResource(R.drawable.down_arrow_selector);
                    iv_actionbarReportTypeArrow.startAnimation(arrowRotateToDownAni);

            }
        });

        viewSelectReportTypeMenu.setTypeChangedListener(new SelectReportTypeView.ReportTypeChangedListener() {
            @Override
            public void onTypeChanged(ReportTimeTag timeTag) {
                String timeTagString = timeTag.getTimeTagString();
                // The label becomes the tag string followed by "报告", e.g. tag "X" gives "X报告", and
                // the field hints follow the same tag.
                tv_actionbarReportType.setText(timeTagString + "报告");
                viewSendReportTextViews.setReportTagHint(timeTag);
            }
        });
    }

    private void setActionBarView() {
        LinearLayout layout_actionBarSendReport = getReportActionBarTitleView();
        // The plain title call supplies the cancel text; the custom label-and-arrow view is then
        // passed in as the title view.
        setActionBarTitle("`", "取消");
        setActionBarCustomerTitileView(layout_actionBarSendReport);
    }



    private LinearLayout getReportActionBarTitleView() {
        // Builds a centered horizontal row holding the report-type label and the arrow image.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);

        tv_actionbarReportType = new TextView(mContext);
        // Default label, shown until the menu reports a type change.
        tv_actionbarReportType.setText("今日报告");
        tv_actionbarReportType.setTextColor(getResources()
                .getColorStateList(R.color.btn_action_back_selector));
        tv_actionbarReportType.setTextSize(18f);

        LinearLayout.LayoutParams tvPrams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A -20 dp left margin, converted to pixels by DipUtil, shifts the label left; the arrow
        // sits 2 dp after it.
        tvPrams.leftMargin =  DipUtil.dip2px(mContext, -20);

        tv_actionbarReportType.setLayoutParams(tvPrams);

        iv_actionbarReportTypeArrow = new ImageView(mContext);
        iv_actionbarReportTypeArrow.setImageResource(R.drawable.down_arrow_selector);
        LinearLayout.LayoutParams imagePrams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imagePrams.leftMargin = DipUtil.dip2px(mContext,2);


        iv_actionbarReportTypeArrow.setLayoutParams(imagePrams);

        layout.addView(tv_actionbarReportType);
        layout.addView(iv_actionbarReportTypeArrow);

        return layout;
    }

}
