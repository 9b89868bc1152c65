package com.selvobex.xietong.app.workcircle.topicShare.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;
import com.selvobex.xietong.app.workcircle.topicShare.adapter.ListAdapter;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.SendTopicShareCommentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表基类: a pull-to-refresh list of topics with the comment bar below it. Subclasses load a
 * page in requestData and hand it to setTopicListData; scrolling to the end loads the next page.
 */
public abstract class BaseTopicListFragment extends BaseFragment {

    protected TextView tv_noData;
    protected SwipeRefreshLayout autorefresh_listviewlayout;
    protected ListView lv_topic;
    protected SendTopicShareCommentLayout layout_sendTopicShareComment;
    protected ListAdapter mAdapter;
    protected List<Topics> mTopicList = new ArrayList<Topics>();
    protected int mPageIndex = 1;
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_topic_list;
    }

    @Override
    protected void initView(View rootView) {
        tv_noData = (TextView) rootView.findViewById(R.id.tv_noData);
        autorefresh_listviewlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.autorefresh_listviewlayout);
        lv_topic = (ListView) rootView.findViewById(R.id.lv_topic);
        layout_sendTopicShareComment = (SendTopicShareCommentLayout) rootView.findViewById(R.id.layout_sendTopicShareComment);
        layout_sendTopicShareComment.setVisibility(View.GONE);

        mAdapter = new ListAdapter(this, getActivity(), mTopicList);
        lv_topic.setAdapter(mAdapter);

        autorefresh_listviewlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                requestData(true, mPageIndex);
            }
        });

        lv_topic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row came into view: load the next page once.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && hasMore
                        && !autorefresh_listviewlayout.isRefreshing()) {
                    isLoading = true;
                    requestData(false, mPageIndex + 1);
                }
            }
        });

        lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = ActivityActionHelper.getIntent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topic", mTopicList.get(position));
                startActivityForResult(intent, TopicDetailActivity.RESULT_CODE_TOPICDETAIL_BACK);
            }
        });

        layout_sendTopicShareComment.setSendTopicCommentResultListener(new SendTopicShareCommentLayout.GetSendTopicCommentResult() {
            @Override
            public void sendCommnetResult(boolean isSuccess, TopicReply reply, int topicListPosition) {
                if (isSuccess && topicListPosition < mTopicList.size()) {
                    Topics topic = mTopicList.get(topicListPosition);
                    topic.getReplyList().add(reply);
                    topic.setReplyCount(topic.getReplyCount() + 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载一页话题
     *
     * @param isRefresh true: the first page, replacing the list
     * @param pageIndex page number, from 1
     */
    protected void requestData(boolean isRefresh, int pageIndex) {
        // A subclass that loads through the old form gets the refresh and next-page loads too.
        requestData(isRefresh, pageIndex, 10);
    }

    /**
     * Old form with the page size: shows the refresh spinner; the subclass sends the request.
     */
    protected void requestData(boolean isRefresh, int pageIndex, int endRow) {
        autorefresh_listviewlayout.setRefreshing(isRefresh);
    }

    /**
     * 显示一页话题: a refresh replaces the list, otherwise the page is appended and the page index
     * moves on when it brought anything.
     */
    protected void setTopicListData(boolean isRefresh, List<Topics> topics) {
        if (isRefresh) {
            mTopicList.clear();
            mPageIndex = 1;
            hasMore = true;
        } else if (topics != null && topics.size() > 0) {
            mPageIndex++;
        } else {
            hasMore = false;
        }
        if (topics != null) {
            mTopicList.addAll(topics);
        }
        LogD.output("BaseTopicListFragment setTopicListData size = " + mTopicList.size());
        mAdapter.notifyDataSetChanged();
        tv_noData.setVisibility(mTopicList.size() == 0 ? View.VISIBLE : View.GONE);
        isLoading = false;
    }

    protected void hideRefreshLayout(boolean isRefresh) {
        // Posted like the spinner's start in TopicFragment, so an answer that comes before the first
        // layout does not leave the spinner turning.
        autorefresh_listviewlayout.post(new Runnable() {
            @Override
            public void run() {
                autorefresh_listviewlayout.setRefreshing(false);
            }
        });
        isLoading = false;
    }

    protected void hideProgressDialog(boolean isRefresh) {
        hideRefreshLayout(isRefresh);
    }

    /**
     * The row whose comment button was tapped is scrolled to the top of the list, viewHeight
     * pixels past the edge, so the rest of it stays in view above the comment bar.
     */
    public void setOnClickInfo(int position, int viewHeight) {
        LogD.output("BaseTopicListFragment setOnClickInfo position = " + position + " viewHeight = " + viewHeight);
        lv_topic.setSelectionFromTop(position, -viewHeight);
    }

    public SendTopicShareCommentLayout getLayout_sendTopicShareComment() {
        return layout_sendTopicShareComment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen hands back the topic with its current replies and likes.
        if (resultCode == TopicDetailActivity.RESULT_CODE_TOPICDETAIL_BACK && data != null) {
            Topics topic = (Topics) data.getSerializableExtra("mTopicInfo");
            for (int i = 0; i < mTopicList.size(); i++) {
                if (mTopicList.get(i).getId().equals(topic.getId())) {
                    mTopicList.set(i, topic);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
