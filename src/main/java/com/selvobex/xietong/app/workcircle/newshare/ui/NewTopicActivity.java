/*
 * Screen for writing a plain work share with a single text field, built on BaseNewShareActivity
 * with request type 1 and a fixed title. The field's whole text serves as both summary and send
 * content. A TextWatcher writes the text to the draft store after every edit, and
 * saveContentToDraft writes it again with the draft flag set, adding the subscription and @ lists.
 * resumeDraftFile reloads cached images, the table, the text, and the subscription and @ data from
 * the inherited saveDraftFile.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.workcircle.newshare.adapter.DraftImageCacheHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NewTopicActivity extends BaseNewShareActivity {

    /**
     * Assigned in initEditView; the listener setup and the getters dereference it, so initEditView
     * must have run before them.
     */
    EditText etShareTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarView();
        initEditViewListener();
    }

    private void initEditViewListener() {
        etShareTopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves on every change with the flag false, so the text is kept without an
                // explicit save; within this class only saveContentToDraft passes true.
                saveDraftFile.saveSharedContent(s + "", false);
            }
        });
    }

    @Override
    public void initEditView() {
        viewStubShareEditView.setLayoutResource(R.layout.layout_view_new_topic_editview);
        etShareTopic = (EditText) viewStubShareEditView.inflate().findViewById(R.id.et_shareTopic);

    }



    private void setActionBarView() {
        setActionBarTitle("发分享", "取消");
    }



    @Override
    public EditText getCurrentEditText() {
        return etShareTopic;
    }

    @Override
    protected int getRequestType() {
        return 1;
    }

    @Override
    protected String getShareTitle() {
        return "工作分享";
    }

    @Override
    protected String getShareContentSummary() {
        // Summary and send content are both the whole text, whereas reports build them from
        // several fields.
        return etShareTopic.getText().toString();
    }

    @Override
    protected String getFormatedContentForSend() {
        return etShareTopic.getText().toString();
    }

    @Override
    protected void resumeDraftFile() {
        File[] draftImageFiles = DraftImageCacheHelper.getInstanse(mContext).getAllCacheImages();
        // Images are added with the false flag, and the adapter is refreshed once after the loop.
        for (File img : draftImageFiles) {
            LogD.output("DraftImageFile: " + img.getPath());
            shareImageAdapter.toAddImage(Uri.parse(img.getPath()), false);
        }

        shareImageAdapter.notifyDataSetChanged();

        List<BNTableInfo> tableList = saveDraftFile.getBnTable();
        if (tableList != null){

            this.shareTableList = tableList;
            toAddShareTable();
        }
        String lastShareContent = saveDraftFile.getSharedContent();

        // A null or empty draft leaves the field alone; otherwise the cursor is moved to the end
        // of the restored text.
        if (!TextUtils.isEmpty(lastShareContent)) {
            etShareTopic.setText(lastShareContent);
            etShareTopic.setSelection(lastShareContent.length());
        }
        // Unlike reports, subscription and @ data are restored whether or not any text was saved.
        Map<String, String> subscriptionAndAtInfo = saveDraftFile.getSharedSubscriptionAndAt();
        String subscriptionsIDs = subscriptionAndAtInfo.get("SHARE_SUBSCRIPTION_IDS");
        String subscriptionsNicks = subscriptionAndAtInfo.get("SHARE_SUBSCRIPTION_NICKS");
        String atIDs = subscriptionAndAtInfo.get("SHARE_AT_IDS");
        String atNicks = subscriptionAndAtInfo.get("SHARE_AT_NICKS");
        resumeSubscriptionAndAtInfo(subscriptionsIDs, subscriptionsNicks, atIDs, atNicks);
    }

    @Override
    protected void saveContentToDraft() {
        isSaveDraft = true;
        saveDraftFile.saveSharedContent(getShareContentSummary(), isSaveDraft);

        String atIDs = "";
        String atNicks = "";
        // Same joining as reports, e.g. entries 5→A and 9→B give "5,9," and "A,B,".
        if (atUserMap != null && atUserMap.size() != 0) {
                for (Map.Entry<Long, String> atUserEntry : atUserMap.entrySet()) {
                    atIDs += atUserEntry.getKey().toString() + ",";
                    atNicks += atUserEntry.getValue() + ",";
                }
        }

        saveDraftFile.saveSharedSubscriptionAndAt(subscriptionsIDs, subscriptionsNicks,
                atIDs, atNicks);

    }

    @Override
    protected void cleanContentFromDraft() {
        // Empties the text, the table, and the subscription and @ lists, with the flag false.
        isSaveDraft = false;
        saveDraftFile.saveSharedContent("", isSaveDraft);
        saveDraftFile.cleanBnTable();
        saveDraftFile.saveSharedSubscriptionAndAt("", "", "", "");
    }
}
