/*
 * Shows everyone who liked a topic in a scrolling list, built from the serialized list passed in
 * the launching intent under "zanPeopleInfoList". onCreate runs initData, initView and
 * initListener in that order, because the view needs the list for the title count and the adapter,
 * and the listener needs the ListView found in initView. Each row shows the avatar, the nickname
 * and a relative like time, and tapping a row opens that user's profile. The close action pops two
 * activities from the application's activity manager.
 */
package com.selvobex.xietong.app.workcircle.topicDetail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.util.List;

/**
 * 类说明：点击“赞”条目，进入该Activity查看全部点过“赞”的人
 */
public class PraiseMoreDetailsAcitivity extends BaseToolBarActivity {

    private ListView lv_praiseInfo;

    public List<TopicZanUsers> zanPeopleInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_more_details);

        setActionBarTitle("赞", "详情");
        setActionMenuClose("关闭");

        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Assigned here because the adapter's constructor, run later in initView, builds its
        // inflater from mContext.
        mContext = this;
        // The extra must be present, since a null list would fail at size() in initView.
        zanPeopleInfoList = (List<TopicZanUsers>)getIntent().getSerializableExtra("zanPeopleInfoList");
    }

    private void initView() {
        // Replaces the title set in onCreate with one that includes the count; for example, three
        // likers give "赞(3)".
        setActionBarTitle("赞(" + zanPeopleInfoList.size() + ")", "详情");
        lv_praiseInfo = (ListView)findViewById(R.id.lv_praiseInfo);
        lv_praiseInfo.setAdapter(new PraiseInfoLVAdapter());
    }

    private void initListener() {
        lv_praiseInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // userId is stored as a string and parsed to long here, so a non-numeric id throws
                // NumberFormatException.
                ActivityActionHelper.startPersonalProfileActivity(mContext, Long.parseLong(zanPeopleInfoList.get(position).getUserId()));
            }
        });
    }

    /**
     * 功能说明：点赞人员列表 适配器
     */
    private class PraiseInfoLVAdapter extends BaseAdapter {
        private final LayoutInflater         mInflater;
        /**
         * Holds the row currently being bound: getView sets it right before calling
         * fillDataToListView, which reads it, so those two steps must stay in that order.
         */
        private ViewHolder holder = null;

        PraiseInfoLVAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return zanPeopleInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its child views in a holder stored as the
            // tag; a recycled row reuses that tag instead of looking the views up again.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_praise_list, parent, false);
                holder.iv_avatar = (CVCirclePictureView)convertView.findViewById(R.id.iv_avatar);
                holder.tv_praise_name = (TextView)convertView.findViewById(R.id.tv_praise_name);
                holder.tv_praise_time = (TextView)convertView.findViewById(R.id.tv_praise_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            TopicZanUsers praiseInfo = zanPeopleInfoList.get(position);

            fillDataToListView(praiseInfo);
            return convertView;
        }

        /**
         * 将数据填充至ListView中
         */
        private void fillDataToListView(TopicZanUsers praiseInfo) {
            ImageLoaderHelper.displayImageAvatar(praiseInfo.getAvatar(), holder.iv_avatar);
            holder.tv_praise_name.setText(praiseInfo.getNick());
            // gmtCreate is shown relative to the current time through
            // FormatUtil.dateToRelativeTime.
            holder.tv_praise_time.setText(FormatUtil.dateToRelativeTime(praiseInfo.getGmtCreate()));
        }

        private class ViewHolder {
            private CVCirclePictureView iv_avatar;
            private TextView            tv_praise_name;
            private TextView            tv_praise_time;
        }
    }


    @Override
    protected void actionBarCloseClick() {
        // Called twice, so closing removes two entries from the activity manager.
        mApplication.getActManager().popActivity();
        mApplication.getActManager().popActivity();
    }
}
