/*
 * Shows the signed-in user's tribes in a list and routes taps on them. A tap opens the tribe's
 * chat screen from the IM kit; a long press opens AddTribeMemberActivity with the tribe id under
 * "mTribeID". onCreate builds the list and adapter, attaches the listeners, then loads the data.
 * The adapter reads the activity's mTribes directly, so every change to that list must be followed
 * by notifyDataSetChanged. Loading shows the local tribe list at once and replaces it with the
 * refreshed local list when the server fetch reports success.
 */
package com.selvobex.xietong.app.openIM.tribe.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActivity;
import com.selvobex.xietong.app.openIM.login.LoginSampleHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class AllTribeActivity extends BaseActivity {

    private ListView mLVTribe;
    /**
     * Shared by the click listeners and the adapter; a row's position is its index in this list.
     */
    private List<YWTribe> mTribes = new ArrayList<YWTribe>();
    private TribeLVAdapter mTribeLVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltribe);
        mContext = this;
        // init must come before initData, because both the immediate fill and the server callbacks
        // call notifyDataSetChanged on the adapter it creates.
        init();
        initListener();
        initData();
    }

    private void init() {
        mLVTribe = (ListView) findViewById(R.id.lv_tribe);
        mTribeLVAdapter = new TribeLVAdapter(mContext);
        mLVTribe.setAdapter(mTribeLVAdapter);
    }

    private void initListener() {
        mLVTribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mTribes directly, which holds because getCount and getView read
                // the same list.
                Intent intent =
                        LoginSampleHelper.getInstance().getIMKit().getTribeChattingActivityIntent(mTribes.get(position).getTribeId());
                startActivity(intent);
            }
        });
        mLVTribe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = ActivityActionHelper.getIntent(AllTribeActivity.this, AddTribeMemberActivity.class);
                intent.putExtra("mTribeID", mTribes.get(position).getTribeId());
                startActivity(intent);
                // Returning true marks the long press as consumed.
                return true;
            }
        });
    }

    private void initData() {
        final IYWTribeService tribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The list is reloaded from the refreshed local copy when the server reply arrives.
                mTribes.clear();
                mTribes.addAll(tribeService.getAllTribes());
                mTribeLVAdapter.notifyDataSetChanged();
                LogD.output("更新联系人成功");
                Toast.makeText(mContext, "更新联系人成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, String s) {
                // On failure the local list already shown stays as it is; only a log line and a
                // toast report the error.
                LogD.output("更新联系人失败");
                Toast.makeText(mContext, "更新联系人失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int i) {
            }
        };
        // 从服务器获取群数据，然后读取本地的群列表
        tribeService.getAllTribesFromServer(callBack);
        // The server request returns before it finishes, so this first shows the local tribe list
        // as it was before the fetch.
        mTribes.addAll(tribeService.getAllTribes());
        mTribeLVAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each YWTribe as a row holding a name and an id, and reuses recycled rows through a
     * ViewHolder kept in the view's tag.
     */
    private class TribeLVAdapter extends BaseAdapter {
        private Context context;

        public TribeLVAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports 0 rows rather than failing if the list reference is null.
            return mTribes != null ? mTribes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTribes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when none is recycled; a recycled row reuses the holder
            // from its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.lv_tribe_item, null);
                viewHolder.tvTribeName = (TextView) convertView.findViewById(R.id.tv_tribeName);
                // This second text view, found by tv_tribeNotice, is filled with the numeric tribe
                // id in getView.
                viewHolder.tvTribeID = (TextView) convertView.findViewById(R.id.tv_tribeNotice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            YWTribe ywTribe = mTribes.get(position);
            viewHolder.tvTribeName.setText(ywTribe.getTribeName());
            viewHolder.tvTribeID.setText(String.valueOf(ywTribe.getTribeId()));
            return convertView;
        }
    }

    /**
     * Caches a row's two text views; being static, it holds no reference to the activity.
     */
    private static class ViewHolder {
        TextView tvTribeName;
        TextView tvTribeID;
    }
}
