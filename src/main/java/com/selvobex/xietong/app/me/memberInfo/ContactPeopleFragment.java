/*
 * Builds the contacts home screen: a company row, the user's own department row, a tribe row and a
 * list of frequent contacts read from the local database. Three flags fixed at construction set
 * how the list behaves: multi-choice reports toggled users to the host activity, single-choice
 * returns one user as the activity result and finishes, and otherwise a tap opens that user's
 * profile. The rows ask the host activity to switch to the structure, department or tribe
 * fragment. Every cast of getActivity() is to ContactPeopleActivity, so any other host throws
 * ClassCastException.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ContactPeopleFragment extends Fragment {
    private Context mContext;

    private RelativeLayout layout_memberStructure, layout_mineDepartments, layout_mineTribe;
    private ListView lv_commonlyUsedContact;
    private TextView tv_companyName, tv_mineDepartmentsName;
    private CommonlyUsedContactAdapter commonlyUsedContactAdapter;

    private List<YWTribe> mMineTribeList;
    private List<Department> mineDeptList;
    private List<User> commonlyContactList;
    private boolean isSelectedMode;
    private boolean isRadio;
    private boolean isStartChat;

    /**
     * isSelectedMode turns on picking, isRadio makes the pick single-choice, and isStartChat keeps
     * the tribe row visible during multi-choice picking; see initView.
     */
    @SuppressLint("ValidFragment")
    public ContactPeopleFragment(boolean isSelectedMode, boolean isRadio, boolean isStartChat) {
        this.isRadio = isRadio;
        this.isSelectedMode = isSelectedMode;
        this.isStartChat = isStartChat;
    }

    /**
     * With this constructor every flag stays false, so the list runs in browse mode and a tap
     * opens the tapped user's profile.
     */
    public ContactPeopleFragment() {
    }

    public interface ContactFragmentSwitchListener {
        public void switchFragment(int activtyType, int layerIndex, Bundle args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_people, container, false);


        // Order matters: initData must fill commonlyContactList before fillDataToView creates the
        // adapter that reads it, and initView must find the views and set mContext before
        // fillDataToView and initListener use them. Each step is timed and its duration written to
        // the debug log.
        long start = System.currentTimeMillis();
        initData();
        LogD.output("Time Fragment initData = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initView(view);
        LogD.output("Time Fragment initView = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        fillDataToView();
        LogD.output("Time Fragment fillDataToView = " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        initListener();
        LogD.output("Time Fragment initListener = " + (System.currentTimeMillis() - start));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The list is reloaded only when the fragment is shown again in single-choice selection
        // mode after the list has been loaded. The adapter reads the field on every call, so
        // reassigning it and notifying is enough.
        if (!hidden) {
            if (isSelectedMode && isRadio) {
                // commonlyContactList is null only before initData has run, so this check skips a
                // fragment whose adapter does not exist yet.
                if (commonlyContactList != null) {
                    List<User> contacts = getFrequentContacts();
                    // A null query result is replaced by an empty list so the adapter's getCount
                    // still has a list to size.
                    commonlyContactList = contacts != null ? contacts : new ArrayList<User>();
                    commonlyUsedContactAdapter.notifyDataSetChanged();
                    LogD.output("~ContactPeopleFragment = onResume() = notifyDataSetChanged()");
                }
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        long start = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads the departments for the logged-in user's id, converted to a string, into
                // mineDeptList; the department row later passes this list on to the department
                // fragment.
                mineDeptList = WJBDeptSQLManager.getDepartmentInfoById(String.valueOf(LoginResponse.instance().getId()));
            }
        }).run();
        LogD.output("Time Fragment initData() mineDeptList = " + (System.currentTimeMillis() - start));


        start = System.currentTimeMillis();
        commonlyContactList = getFrequentContacts();
        // Null and empty results both end as a fresh empty list, so the adapter never receives
        // null.
        if (commonlyContactList == null || commonlyContactList.size() == 0) {
            commonlyContactList = new ArrayList<>();
        }
        LogD.output("Time Fragment initData() commonlyContactList = " + (System.currentTimeMillis() - start));
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        mContext = getActivity();
        layout_memberStructure = (RelativeLayout) view.findViewById(R.id.layout_memberStructure);
        layout_mineDepartments = (RelativeLayout) view.findViewById(R.id.layout_mineDepartments);
        layout_mineTribe = (RelativeLayout) view.findViewById(R.id.layout_mineTribe);
        lv_commonlyUsedContact = (ListView) view.findViewById(R.id.lv_commonlyUsedContact);
        tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
        tv_mineDepartmentsName = (TextView) view.findViewById(R.id.tv_mineDepartmentsName);

        View view_cover_commonlyUsed = view.findViewById(R.id.view_cover_commonlyUsed);

        // The tribe row and the list cover are hidden in single-choice mode, or in multi-choice
        // picking not started from a chat; for example isSelectedMode=true, isStartChat=false,
        // isRadio=false hides them, while the all-false defaults leave them shown.
        if ((!isStartChat && isSelectedMode) || isRadio) {
            layout_mineTribe.setVisibility(View.GONE);
            view_cover_commonlyUsed.setVisibility(View.GONE);
        }
    }

    /**
     * 填充数据到视图
     */
    private void fillDataToView() {
        tv_companyName.setText(LoginResponse.instance().getCompanyName());

        String deptName = LoginResponse.instance().getDeptName();
        if (TextUtils.isEmpty(deptName)) {
            // An empty or null department name from the login data is shown as a fixed placeholder
            // label.
            deptName = "（未归类部门）";
        }
        tv_mineDepartmentsName.setText(deptName);

        // The adapter is created only here; later reloads reassign the field and notify this same
        // adapter.
        commonlyUsedContactAdapter = new CommonlyUsedContactAdapter();
        lv_commonlyUsedContact.setAdapter(commonlyUsedContactAdapter);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        lv_commonlyUsedContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multi-choice: the tapped row's checkbox is flipped, and the user, wrapped in a
                // SelectListItem, is reported to the host together with the new checked state.
                if (isSelectedMode && !isRadio) {
                    CheckBox cbx_selected = (CheckBox) view.findViewById(R.id.cbx_selected);
                    cbx_selected.setChecked(!cbx_selected.isChecked());

                    SelectListItem item = new SelectListItem();
                    item.setUser(commonlyContactList.get(position));
                    ((ContactPeopleActivity) getActivity()).updateSelectedPeopleInfo(item, cbx_selected.isChecked());
                } else if (isSelectedMode && isRadio) {
                    // Single-choice: the one user is recorded as a frequent contact, returned in a
                    // one-element list under "allUsers" with the activity's result code, and the
                    // activity finishes.
                    Intent intent = new Intent();
                    List<User> selectedPeploeList = new ArrayList<>();
                    selectedPeploeList.add(commonlyContactList.get(position));
                    ((ContactPeopleActivity) getActivity()).addFrequentContact(selectedPeploeList);
                    intent.putExtra("allUsers", (Serializable) selectedPeploeList);
                    getActivity().setResult(ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
                    getActivity().finish();
                } else {
                    // Browse mode parses the user's string id with Long.valueOf, which throws
                    // NumberFormatException if the id is not numeric.
                    ActivityActionHelper.startPersonalProfileActivity(mContext, Long.valueOf(commonlyContactList.get(position).getId()));
                }
            }
        });


        // One listener instance serves all three rows and tells them apart by view id.
        FragmentOnClickListener onClickListener = new FragmentOnClickListener();
        layout_memberStructure.setOnClickListener(onClickListener);
        layout_mineDepartments.setOnClickListener(onClickListener);
        layout_mineTribe.setOnClickListener(onClickListener);
    }


    private class FragmentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case asks the host to switch from the contact-people fragment to a target
            // fragment, passing a stored list in a Bundle where the target needs one.
            int id = v.getId();
            switch (id) {
                case R.id.layout_memberStructure://组织架构
                    LogD.output("点击了 组织架构");
                    ((ContactPeopleActivity) getActivity()).switchFragment(ContactPeopleActivity.CONTACT_PEOPLE_FRAGMENT, ContactPeopleActivity.MEMBER_STRUCTURE_FRAGMENT, null);
                    break;
                case R.id.layout_mineDepartments://我的部门
                    Bundle bundle = new Bundle();
                    // The cast requires the list object itself to implement Serializable; a null
                    // list passes the cast unchanged.
                    bundle.putSerializable("mineDeptList", (Serializable) mineDeptList);
                    ((ContactPeopleActivity) getActivity()).switchFragment(ContactPeopleActivity.CONTACT_PEOPLE_FRAGMENT, ContactPeopleActivity.MINE_DEPARMENT_FRAGMENT, bundle);
                    break;
                case R.id.layout_mineTribe://我的部落
                    Bundle bundleTribe = new Bundle();
                    bundleTribe.putSerializable("mineTribeList", (Serializable) mMineTribeList);
                    ((ContactPeopleActivity) getActivity()).switchFragment(ContactPeopleActivity.CONTACT_PEOPLE_FRAGMENT, ContactPeopleActivity.MINE_TRIBE_FRAGMENT, bundleTribe);
                    break;
            }
        }
    }

    /**
     * 获取最常用联系人列表
     */
    private List<User> getFrequentContacts() {
        // The result may be null; both callers replace a null result with an empty list.
        List<User> contacts = WJBUserSQLManager.getFrequentContacts();
        return contacts;
    }

    /**
     * Holds a row's child views so recycled rows skip repeated findViewById lookups; it is
     * attached to the row with setTag.
     */
    private class ViewHolder {
        public CheckBox cbx_selected;
        private CVCirclePictureView iv_headIcon;
        private TextView tv_userName, tv_userDepartment;
        private View view_divider;
    }

    private class CommonlyUsedContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads commonlyContactList on every call rather than keeping its own
            // copy, so reassigning the field and calling notifyDataSetChanged is enough to show a
            // new list; the field must not be null.
            return commonlyContactList.size();
        }

        @Override
        public Object getItem(int position) {
            return commonlyContactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its holder built only when there is no view to recycle;
            // otherwise the holder comes back from the recycled view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commonlyused_contact, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.cbx_selected = (CheckBox) convertView.findViewById(R.id.cbx_selected);
                viewHolder.iv_headIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_headIcon);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.tv_userDepartment = (TextView) convertView.findViewById(R.id.tv_userDepartment);
                viewHolder.view_divider = convertView.findViewById(R.id.view_divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            initItemData(position, viewHolder);
            return convertView;
        }

        private void initItemData(int position, ViewHolder viewHolder) {
            User userData = commonlyContactList.get(position);

            // Rows are recycled, so the checkbox is cleared first and set only on a match;
            // otherwise a recycled row could keep the previous user's check.
            if (isSelectedMode && !isRadio) {
                viewHolder.cbx_selected.setVisibility(View.VISIBLE);
                viewHolder.cbx_selected.setChecked(false);
                breakpoint:
                for (SelectListItem userSelect : ((ContactPeopleActivity) getActivity()).getSelectedPeploeList()) {
                    if (userSelect.getUser() == null)
                        break breakpoint;

                    if (TextUtils.equals(userData.getId(), userSelect.getUser().getId())) {
                        viewHolder.cbx_selected.setChecked(true);
                        break;
                    } else {
                        viewHolder.cbx_selected.setChecked(false);
                    }
                }
            }
            String userIcon = userData.getUserIcon();
            ImageLoaderHelper.displayImageAvatar(userIcon, viewHolder.iv_headIcon);
            viewHolder.tv_userName.setText(userData.getWorkNick());

            String deptName = userData.getDeptName();
            // Users without a department name are shown under a fixed fallback label.
            if (TextUtils.isEmpty(deptName)) {
                deptName = "其他";
            }
            viewHolder.tv_userDepartment.setText(deptName);
        }
    }
}
