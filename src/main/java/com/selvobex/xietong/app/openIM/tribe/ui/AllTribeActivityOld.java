/*
 * Lists the user's tribes and opens a tribe chat on tap or the member invite screen on long press.
 * onCreate binds the adapter first, then the listeners, then runs initData. initData fills mTribes
 * from the locally stored tribes straight away and also asks the server for the full list. The
 * adapter reads mTribes directly, so each change to it is followed by notifyDataSetChanged.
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
import com.selvobex.xietong.app.base.BaseActivityOld;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

public class AllTribeActivityOld extends BaseActivityOld {

    /**
     * Shared by the adapter, the click listeners and the server callback; list indexes are the
     * adapter positions the listeners receive.
     */
    private List<YWTribe> mTribes = new ArrayList<YWTribe>();
    private ListView mLVTribe;
    private TribeLVAdapter mTribeLVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltribe);
        mContext = this;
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position, used as an index into mTribes.
                Intent intent = OpenIMLoginHelper.getInstance().getIMKit()
                        .getTribeChattingActivityIntent(mTribes.get(arg2).getTribeId());
                startActivity(intent);
            }
        });
        mLVTribe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = ActivityActionHelper.getIntent(AllTribeActivityOld.this, AddTribeMemberActivityOld.class);
                // Uses the "mTribeID" key that AddTribeMemberActivityOld reads.
                intent.putExtra("mTribeID", mTribes.get(arg2).getTribeId());
                startActivity(intent);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }
   
    private void initData() {
        // 获取TribService
        IYWTribeService tribeService = OpenIMLoginHelper.getInstance().getIMKit().getTribeService();
        // On success the list is reloaded from the refreshed local copy; on error only a toast is shown.
        IWxCallback callBack = new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                LogD.output("更新联系人成功");
                mTribes.clear();
                mTribes.addAll(OpenIMLoginHelper.getInstance().getIMKit().getTribeService().getAllTribes());
                mTribeLVAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "更新联系人成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                LogD.output("更新联系人失败");
                Toast.makeText(mContext, "更新联系人失败", Toast.LENGTH_SHORT).show();
            }
        };
        // The refresh is started before the local list is loaded below; its success callback
        // clears mTribes first, so the refreshed list replaces the local entries rather than
        // duplicating them.
        tribeService.getAllTribesFromServer(callBack);

        // Shows the locally stored tribes without waiting for the server.
        mTribes.addAll(tribeService.getAllTribes());
        mTribeLVAdapter.notifyDataSetChanged();


    }

    private class TribeLVAdapter extends BaseAdapter {

        private Context context;

        public TribeLVAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Guards a null list, which gives an empty view.
            return mTribes != null ? mTribes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mTribes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is offered; the holder kept in the tag
            // saves the findViewById calls on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.lv_tribe_item, null);
                viewHolder.tvTribeName = (TextView) convertView.findViewById(R.id.tv_tribeName);
                // The tribe id text is shown in the view with id tv_tribeNotice.
                viewHolder.tvTribeID = (TextView) convertView.findViewById(R.id.tv_tribeNotice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            YWTribe tribe = mTribes.get(position);
            viewHolder.tvTribeName.setText(tribe.getTribeName());
            // The long id is turned into text because setText takes a CharSequence.
            viewHolder.tvTribeID.setText(String.valueOf(tribe.getTribeId()));
            return convertView;
        }

    }

    /**
     * Static, so it holds no reference to the activity; it caches a row's two text views.
     */
    private static class ViewHolder {
        TextView tvTribeName;// 群名称
        TextView tvTribeID;// 群ID

    }

}
