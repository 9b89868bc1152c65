/*
 * Fetches the user's project list over the network and shows each project as a row with a fixed
 * avatar and its title. A tap opens TribeCenterActivity on its chat tab for that project. The list
 * starts empty, so the adapter shows nothing until the response arrives. The host activity must be
 * a BaseToolBarActivity, because the progress dialog is shown and hidden through it.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListParam;
import com.selvobex.xietong.app.task.myProjectList.model.MyProjectListResult;
import com.selvobex.xietong.app.task.myProjectList.service.MyProjectListNetScene;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.util.ArrayList;
import java.util.List;

public class MineTribeFragment extends Fragment {

    private Context mContext;
    private ListView lv_mineAllTribe;
    private MineTribeListAdapter mMineTribeListAdapter;
    private List<Projects> mMineTribeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_tribe, container, false);
        mContext = getActivity();
        // The empty list keeps getCount working before the request completes.
        mMineTribeList = new ArrayList<>();
        initView(view);
        initProjectListData();
        initListener();
        return view;
    }

    private void initView(View view) {
        lv_mineAllTribe = (ListView) view.findViewById(R.id.lv_mineAllTribe);

        mMineTribeListAdapter = new MineTribeListAdapter(mContext);
        lv_mineAllTribe.setAdapter(mMineTribeListAdapter);
    }

    private void initProjectListData() {
        ((BaseToolBarActivity) getActivity()).showProgressDialog("");
        ResponseListener<MyProjectListResult> responseListener = new ResponseListener<MyProjectListResult>() {
            @Override
            public void onStorageHandle(MyProjectListResult storageData) {

            }

            @Override
            public void onResponseSuccess(MyProjectListResult responseData) {
                // The adapter reads mMineTribeList on every call, so swapping the reference and
                // notifying is enough to redraw the list.
                mMineTribeList = responseData.getProjectList();
                mMineTribeListAdapter.notifyDataSetChanged();
                // The activity is checked because the fragment may have been detached by the time
                // the response arrives.
                if (getActivity() != null) {
                    ((BaseToolBarActivity) getActivity()).hideProgressDialog();
                }
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                if (getActivity() != null) {
                    ((BaseToolBarActivity) getActivity()).hideProgressDialog();
                }
            }
        };

        // The request is sent with the parameter object in its default state.
        MyProjectListParam requestCondition = new MyProjectListParam();
        MyProjectListNetScene mMyProjectListNetScene = new MyProjectListNetScene();
        mMyProjectListNetScene.dataHandle(requestCondition, responseListener);
    }

    private void initListener() {
        lv_mineAllTribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes the list as of the last response.
                Projects tribe = mMineTribeList.get(position);

                Intent intent = ActivityActionHelper
                        .getIntent(mContext, TribeCenterActivity.class);
                intent.putExtra("project", tribe);
                intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_CHAT);
                startActivity(intent);
            }
        });
    }

    public class MineTribeListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MineTribeListAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mMineTribeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMineTribeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Rows reuse the item_praise_list layout, and its name field shows the project
                // title.
                convertView = mInflater.inflate(R.layout.item_praise_list, parent, false);
                viewHolder.iv_avatar = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.tv_tribeName = (TextView) convertView.findViewById(R.id.tv_praise_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Projects tribe = mMineTribeList.get(position);

            // Every row gets the same avatar image, whatever the project.
            viewHolder.iv_avatar.setImageResource(R.mipmap.tribe_avatar);
            viewHolder.tv_tribeName.setText(tribe.getTitle());
            return convertView;
        }

        public class ViewHolder {
            CVCirclePictureView iv_avatar;
            TextView tv_tribeName;
        }
    }
}
