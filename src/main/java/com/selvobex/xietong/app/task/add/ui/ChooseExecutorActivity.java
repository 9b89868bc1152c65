/*
 * Shows a pickable list of task executors built from the member IDs passed in the "tribeMember"
 * extra. Each ID is looked up in the local user store for a nickname and icon. Tapping a row
 * returns that person's name and ID to the caller with result code 26 and closes the screen.
 * onCreate runs the steps in a fixed order: the data is built first, then the list and its
 * adapter, then the click listener.
 */
package com.selvobex.xietong.app.task.add.ui;

import android.content.Intent;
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
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListResponse;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.util.ArrayList;
import java.util.List;

public class ChooseExecutorActivity extends BaseToolBarActivity {
    private ListView lv_choose_task_exector;

    /**
     * Holds only the members found in the local user store, so list positions index this list
     * rather than tribeMemberIDs.
     */
    private List<GetLikedPeopleListResponse.ZanPeopleInfo> tribeMembers;
    private ArrayList<Long> tribeMemberIDs;
    private WJBUserSQLManager wjbUserSQLManager;
    private ListAdapter chooseExectorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_task_exector);
        setActionBarTitle("选择执行人", "取消");
        // initData must run before initView, because the adapter's getCount reads tribeMembers.
        // initListenter comes last because it needs the ListView that initView finds.
        initData();
        initView();
        initListenter();
    }

    private void initData(){
        wjbUserSQLManager = WJBUserSQLManager.getInstance();
        // Unchecked cast: the extra has to be a serialized ArrayList of Long.
        tribeMemberIDs = (ArrayList<Long>)getIntent().getSerializableExtra("tribeMember");
        tribeMembers = new ArrayList<>();
        for (int i = 0; i < tribeMemberIDs.size(); i++) {
            long tribeMemberID = tribeMemberIDs.get(i);
            LogD.output("tribeMemberID=" + tribeMemberID);
            GetLikedPeopleListResponse.ZanPeopleInfo tribeMember = new GetLikedPeopleListResponse.ZanPeopleInfo();
            if(wjbUserSQLManager == null){
                wjbUserSQLManager = WJBUserSQLManager.getInstance();
            }
            // Lookup uses the ID as text, so 1001 is searched as "1001".
            User user = wjbUserSQLManager.findUserByUserId(String.valueOf(tribeMemberID));
            // IDs with no local user are dropped. With IDs [5, 7, 9] and 7 unknown, the list has
            // two rows, and row 1 is user 9.
            if (user != null) {
                String userName = user.getWorkNick();
                String userIcon = user.getUserIcon();
                LogD.output("getUserIcon=" + userIcon);
                // The icon is stored in the userFlag field, which fillListViewData later passes to
                // the image loader.
                tribeMember.setUserFlag(userIcon);
                tribeMember.setUserId(tribeMemberIDs.get(i));
                tribeMember.setUserName(userName);
                LogD.output("tribeMemberIDs.get(i)" + tribeMember.getUserId());
                tribeMembers.add(tribeMember);
            }
        }


    }
    private void initListenter(){

        lv_choose_task_exector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads tribeMembers by position, because the adapter's getItem returns null.
                intent.putExtra("exectorName",tribeMembers.get(position).getUserName());
                // The ID is sent as a string, so the receiver must read it with a string getter.
                intent.putExtra("exectorId",tribeMembers.get(position).getUserId()+"");
                // The caller has to check for result code 26 to pick up these extras.
                setResult(26, intent);
                finish();

            }
        });
    }
    private void initView(){

        lv_choose_task_exector = (ListView) findViewById(R.id.lv_choose_task_exector);

        chooseExectorAdapter = new ListAdapter();
        lv_choose_task_exector.setAdapter(chooseExectorAdapter);



    }

    public class ViewHolder {
        CVCirclePictureView iv_avatar;
        TextView tv_user_intribe_name;
    }

    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Shared across rows. getView points it at the current row's holder before
         * fillListViewData reads it, so both calls must stay in that order.
         */
        private ViewHolder holder;

        private ListAdapter(){
            this.inflater = LayoutInflater.from(ChooseExecutorActivity.this);
        }

        @Override
        public int getCount() {
            return tribeMembers.size();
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
            if (convertView == null) {
                holder = new ViewHolder();
                // Reuses the praise-list row layout, so the name view is looked up by
                // tv_praise_name.
                convertView = inflater.inflate(R.layout.item_praise_list, parent,
                        false);
                holder.iv_avatar = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
                holder.tv_user_intribe_name = (TextView) convertView.findViewById(R.id.tv_praise_name);
                // The tag stores the holder so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetLikedPeopleListResponse.ZanPeopleInfo tribeMember = tribeMembers.get(position);

            fillListViewData(tribeMember);

            return convertView;
        }

        private void fillListViewData(GetLikedPeopleListResponse.ZanPeopleInfo user) {

            ImageLoaderHelper.displayImageAvatar(user.getUserFlag(), holder.iv_avatar);
            holder.tv_user_intribe_name.setText(user.getUserName());

        }
    }

}
