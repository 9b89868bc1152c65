package com.selvobex.xietong.app.workcircle.topicShare.ui;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicParam;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicsInfo;
import com.selvobex.xietong.app.workcircle.topicShare.server.TopicNetScene;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;

import java.util.List;

/**
 * 工作圈 话题列表: all topics, the stored page first and then the server's page (TopicNetScene).
 */
public class TopicFragment extends BaseTopicListFragment {

    private static final int PAGE_SIZE = 10;

    /**
     * The feed's text cache (held by the list adapter); cleared on logout.
     */
    private static List<SpannableString> mTopicTextContents;

    public static List<SpannableString> getmTopicTextContents() {
        return mTopicTextContents;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTopicTextContents = mAdapter.mTopicTextContents;
        tv_noData.setText("还没有人分享～");
        autorefresh_listviewlayout.post(new Runnable() {
            @Override
            public void run() {
                autorefresh_listviewlayout.setRefreshing(true);
            }
        });
        requestData(true, mPageIndex);
    }

    @Override
    protected void requestData(final boolean isRefresh, int pageIndex) {
        TopicParam param = new TopicParam();
        param.setPageNo(pageIndex);
        param.setPageSize(PAGE_SIZE);

        ResponseListener<TopicsInfo> listener = new ResponseListener<TopicsInfo>() {
            @Override
            public void onStorageHandle(TopicsInfo storageData) {
                // The stored page is shown at once on a refresh; a next page waits for the server,
                // so it is not added twice.
                if (isRefresh) {
                    setTopicListData(true, storageData.getTopics());
                }
            }

            @Override
            public void onResponseSuccess(TopicsInfo responseData) {
                setTopicListData(isRefresh, responseData.getTopics());
                // The newest topic seen: WorkCircleNewSharePollingService counts new shares after it.
                if (isRefresh && !responseData.getTopics().isEmpty()) {
                    AppGlobal.getInstance().getSharedPreferences("isNewTopicShare", Context.MODE_PRIVATE).edit()
                            .putLong("lastFristTopicId", Long.parseLong(responseData.getTopics().get(0).getId())).apply();
                }
                hideRefreshLayout(isRefresh);
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("TopicFragment 话题列表 失败 " + errorModel.getErrorMsg());
                hideRefreshLayout(isRefresh);
            }
        };
        new TopicNetScene().dataHandle(param, listener);
    }
}
