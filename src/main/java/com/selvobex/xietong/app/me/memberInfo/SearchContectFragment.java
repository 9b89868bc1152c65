/*
 * Runs the contact search screen that a host ContactPeopleActivity drives: with an empty query it
 * shows saved search history, otherwise a mixed result list. setSearchedText queries users,
 * departments and, when enabled, tribes on a background thread. It packs the lists into a Bundle
 * and posts it to searchHandler. The handler rebuilds the shared searchResultList and switches
 * between the tip, result and not-found layouts. SearchResultAdapter renders that list by
 * position, and item clicks either update the host's selection, return a result and finish the
 * host, or open a profile or tribe chat and save the name to history. Every cast of getActivity()
 * assumes the fragment sits in a ContactPeopleActivity.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.storage.WJBTribeSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.database.bean.Wjbtribe;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.LineWrapLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mode flags arrive through a custom constructor rather than an arguments Bundle, so the lint
 * check requiring a no-argument fragment constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class SearchContectFragment extends Fragment {

    private Context mContext;

    private TextView tv_searchTips;//搜索提示语
    private LinearLayout layout_tip_search;//搜索提示语父布局
    private TextView tv_titleSearchHistory;//历史搜索标题
    private LinearLayout layout_searchHistory;//历史搜索按钮布局
    private LineWrapLayout layout_searchHistory_text; //历史搜索文字
    private TextView tv_cleanSearchHistory; //清除历史搜索按钮
    private ListView lv_search_result;//搜索列表ListView
    private LinearLayout layout_not_found;//空白布局
    private TextView tv_tip_notFound;//没有找到提示

    private SearchResultItemClickListener searchListViewClickListener; //列表项点击监听事件
    private SearchResultAdapter searchResultListAdapter; //适配器

    /**
     * When true, user rows show checkboxes and a tap selects the user instead of opening their
     * profile.
     */
    private boolean isSelectedMode;

    /**
     * Flattened rows: each String is a section title and is followed by that section's User or
     * Wjbtribe objects. The adapter and click listener index into it by position, and only
     * searchHandler rewrites it.
     */
    List<Object> searchResultList;

    private PreferencesService preference; //偏好设置
    private List<String> searchTextList; //保存的历史搜索

    /**
     * Starts true and may be cleared by the constructor; it decides whether tribes are queried,
     * read back and listed, and which tip text is shown.
     */
    private boolean isShowResultTribe = true;
    /**
     * Single-choice selection: tapping a user returns it at once and finishes the host activity.
     */
    private boolean isRadio;
    private boolean isStartChat;

    @SuppressLint("ValidFragment")
    public SearchContectFragment(boolean isSelectedMode, boolean isRadio, boolean isStartChat) {
        super();
        this.isSelectedMode = isSelectedMode;
        this.isRadio = isRadio;
        this.isStartChat = isStartChat;
        // Because && binds tighter than ||, this reads (!isStartChat && isSelectedMode) ||
        // isRadio. For example, selected mode with isStartChat true and isRadio false keeps
        // tribes, while isRadio true hides them whatever the other flags are.
        if (!isStartChat && isSelectedMode || isRadio) {
            isShowResultTribe = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_layout, null);
        mContext = getActivity();
        // Order matters: initData creates preference and searchResultList, which the adapter built
        // in initView and refreshSearchHistory both use. Listeners are attached only after the
        // views exist.
        initData();
        initView(view);
        refreshSearchHistory();
        initListener();
        return view;
    }

    private void initData() {
        preference = new PreferencesService(getActivity());
        searchResultList = new ArrayList<Object>();
    }

    private void initView(View view) {

        //提示语
        tv_searchTips = (TextView) view.findViewById(R.id.tv_searchTips);
        //搜索提示父布局
        layout_tip_search = (LinearLayout) view
                .findViewById(R.id.layout_tip_search);
        //历史搜索标题
        tv_titleSearchHistory = (TextView) view
                .findViewById(R.id.tv_titleSearchHistory);
        //历史搜索按钮布局
        layout_searchHistory = (LinearLayout) view
                .findViewById(R.id.layout_searchHistory);
        //历史搜索文字
        layout_searchHistory_text = (LineWrapLayout) view
                .findViewById(R.id.layout_searchHistory_text);
        //清除历史搜索按钮
        tv_cleanSearchHistory = (TextView) view
                .findViewById(R.id.tv_cleanSearchHistory);

        //搜索结果列表
        lv_search_result = (ListView) view.findViewById(R.id.lv_search_result);
        layout_not_found =  (LinearLayout) view.findViewById(R.id.layout_not_found);
        tv_tip_notFound = (TextView) view.findViewById(R.id.tv_tip_notFound);

        searchResultListAdapter = new SearchResultAdapter();
        lv_search_result.setAdapter(searchResultListAdapter);

        if (isShowResultTribe) {
            // Without tribes the layout's own tip text stays.
            tv_searchTips.setText("搜索名字、部门、群");
        }

    }

    private void initListener() {
        searchListViewClickListener = new SearchResultItemClickListener();
        lv_search_result.setOnItemClickListener(searchListViewClickListener);

        layout_searchHistory_text
                .setOnItemClickListener(new LineWrapLayout.OnItemClickListener() {

                    @Override
                    public void onClick(View view) {
                        ((ContactPeopleActivity) getActivity()).searchSomething(((TextView) view).getText().toString());
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(),
                                0); // 强制隐藏键盘
                    }

                });

        tv_cleanSearchHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //清除保存
                preference.removeAllSearchHistroy();
                //更新界面
                refreshSearchHistory();
            }
        });

        layout_tip_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ContactPeopleActivity) getActivity()).onCloseSearch();
            }
        });
    }

    /**
     * Also called from searchHandler whenever the query is empty. The list returned by
     * getSearchHistroy is read with size(), so it must not be null.
     */
    public void refreshSearchHistory() {
        searchTextList = preference.getSearchHistroy();
        if (searchTextList.size() == 0) {
            layout_searchHistory.setVisibility(View.GONE);
        } else {
            layout_searchHistory.setVisibility(View.VISIBLE);
            layout_searchHistory_text.setData(searchTextList);
        }
    }

    /**
     * 搜索结果列表适配器
     */
    private class SearchResultAdapter extends BaseAdapter {

        /**
         * Row type codes returned by getItemViewType; 0 marks any other object.
         */
        public static final int SEARCH_RESULT_TYPE_TITLE = 1;
        public static final int SEARCH_RESULT_TYPE_USER = 2;
        public static final int SEARCH_RESULT_TYPE_TRIBE = 3;

        private LayoutInflater layoutInflater;
        /**
         * Only one holder per type is kept as a field: getView sets it from the current row, and
         * fillViewByType reads it straight after. The two calls must therefore run as a pair for
         * the same position.
         */
        private ViewHolderTitle viewHolderTitle;
        private ViewHolderUser viewHolderUser;
        private ViewHolderTribe viewHolderTribe;

        public SearchResultAdapter() {
            super();
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getViewTypeCount() {
            // Four types cover the codes 0 to 3, since ListView needs every value from
            // getItemViewType to be below this count.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {

            Object result = searchResultList.get(position);

            if (result instanceof String) {
                return SEARCH_RESULT_TYPE_TITLE;
            } else if (result instanceof User) {
                return SEARCH_RESULT_TYPE_USER;
            } else if (result instanceof Wjbtribe) {
                return SEARCH_RESULT_TYPE_TRIBE;
            } else {
                // Any other object gets type 0, which the switches below leave untouched.
                return 0;
            }
        }

        @Override
        public int getCount() {
            return searchResultList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; the click listener reads searchResultList directly instead of going
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated when none is recycled. A recycled view should match the row
            // type because types are reported, but if its tag holds a different holder class the
            // cast throws. The catch then inflates a new view instead.
            if (null == convertView) {
                convertView = getNewViewByType(position, convertView, parent);
            } else {

                try {
                    setViewHolderByType(position, convertView);
                } catch (Exception e) {

                    convertView = getNewViewByType(position, convertView,
                            parent);
                }
            }

            // Fills whichever holder field was just set above for this position.
            fillViewByType(position);

            return convertView;
        }

        /**
         * Inflates the layout for the row type, looks up its child views once and stores the
         * holder in the view tag for reuse. Tribe rows reuse the praise-list layout, with
         * tv_praise_name showing the tribe name.
         */
        private View getNewViewByType(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case SEARCH_RESULT_TYPE_TITLE:
                    convertView = layoutInflater.inflate( R.layout.search_result_title_item, parent, false);
                    viewHolderTitle = new ViewHolderTitle();
                    viewHolderTitle.tv_resultTitle = (TextView) convertView.findViewById(R.id.tv_resultTitle);
                    convertView.setTag(viewHolderTitle);
                    break;
                case SEARCH_RESULT_TYPE_USER:
                    convertView = layoutInflater.inflate(R.layout.item_commonlyused_contact, parent, false);
                    viewHolderUser = new ViewHolderUser();
                    viewHolderUser.cbx_selected = (CheckBox) convertView
                            .findViewById(R.id.cbx_selected);
                    viewHolderUser.iv_headIcon = (CVCirclePictureView) convertView
                            .findViewById(R.id.iv_headIcon);
                    viewHolderUser.tv_userName = (TextView) convertView
                            .findViewById(R.id.tv_userName);
                    viewHolderUser.tv_userDepartment = (TextView) convertView
                            .findViewById(R.id.tv_userDepartment);
                    convertView.setTag(viewHolderUser);
                    break;
                case SEARCH_RESULT_TYPE_TRIBE:
                    convertView = layoutInflater.inflate(R.layout.item_praise_list, parent, false);
                    viewHolderTribe = new ViewHolderTribe();
                    viewHolderTribe.iv_avatar = (CVCirclePictureView) convertView
                            .findViewById(R.id.iv_avatar);
                    viewHolderTribe.tv_tribeName = (TextView) convertView
                            .findViewById(R.id.tv_praise_name);
                    convertView.setTag(viewHolderTribe);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        private void setViewHolderByType(int position, View convertView) {
            switch (getItemViewType(position)) {
                case SEARCH_RESULT_TYPE_TITLE:
                    viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                    break;
                case SEARCH_RESULT_TYPE_USER:
                    viewHolderUser = (ViewHolderUser) convertView.getTag();
                    break;
                case SEARCH_RESULT_TYPE_TRIBE:
                    viewHolderTribe = (ViewHolderTribe) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        /**
         * Title rows show the stored string itself, such as "联系人".
         */
        private void fillViewByType(int position) {
            switch (getItemViewType(position)) {
                case SEARCH_RESULT_TYPE_TITLE:
                    String title = (String) searchResultList.get(position);
                    viewHolderTitle.tv_resultTitle.setText(title);
                    break;

                case SEARCH_RESULT_TYPE_USER:
                    User user = (User) searchResultList.get(position);
                    fillItemDataUser(user);
                    break;

                case SEARCH_RESULT_TYPE_TRIBE:
                    Wjbtribe tribe = (Wjbtribe) searchResultList.get(position);
                    // Every tribe row shows the same bundled avatar; only the name comes from the
                    // data.
                    viewHolderTribe.iv_avatar.setImageResource(R.mipmap.tribe_avatar);
                    viewHolderTribe.tv_tribeName.setText(tribe.getTribeName());
                    break;
                default:
                    break;
            }
        }

        /**
         * 填充item数据
         *
         * @param userData
         */
        private void fillItemDataUser(User userData) {
            // 选择模式下显示复选框
            if (isSelectedMode) {
                viewHolderUser.cbx_selected
                        .setVisibility(View.VISIBLE);

                // Unchecked first because a recycled row keeps the previous user's state. The loop
                // then checks the box only if this user's id is in the host's selected list. For
                // example, with selections [A, B] and row B, A leaves it unchecked, B checks it
                // and the loop breaks.
                viewHolderUser.cbx_selected.setChecked(false);
                for (SelectListItem userSelect : ((ContactPeopleActivity) getActivity())
                        .getSelectedPeploeList()) {
                    // Scanning stops at the first selection entry without a user, so entries after
                    // it are never compared.
                    if (userSelect.getUser() == null) {
                        break;
                    }
                    if (TextUtils.equals(userData.getId(), userSelect.getUser().getId())) {
                        viewHolderUser.cbx_selected.setChecked(true);
                        break;
                    } else {
                        viewHolderUser.cbx_selected
                                .setChecked(false);
                    }

                }

            }

            String userIcon = userData.getUserIcon();
            ImageLoaderHelper.displayImageAvatar(userIcon, viewHolderUser.iv_headIcon);

            viewHolderUser.tv_userName.setText(userData.getWorkNick());

            String deptName = userData.getDeptName();
            // A null or empty department name shows as "无部门".
            if (TextUtils.isEmpty(deptName)) {
                deptName = "无部门";
            }
            viewHolderUser.tv_userDepartment.setText(deptName);
        }

        private class ViewHolderTitle {
            private TextView tv_resultTitle;
        }

        private class ViewHolderUser {
            public CheckBox cbx_selected;
            private CVCirclePictureView iv_headIcon;
            private TextView tv_userName;
            private TextView tv_userDepartment;
        }

        public class ViewHolderTribe {
            CVCirclePictureView iv_avatar;
            TextView tv_tribeName;
        }

    }

    /**
     * Dispatches taps by row type; title rows and type 0 rows do nothing.
     */
    private class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int itemViewType = searchResultListAdapter.getItemViewType(position);
            switch (itemViewType) {
                case SearchResultAdapter.SEARCH_RESULT_TYPE_TRIBE:
                    toClickTribe(position);
                    break;
                case SearchResultAdapter.SEARCH_RESULT_TYPE_USER:
                    toClickUser(view, position);
                    break;
            }
        }

        /**
         * Three outcomes: single-choice returns the user, multi-choice toggles selection, and
         * otherwise the user's profile opens.
         */
        private void toClickUser(View view, int position) {
            User user = (User) searchResultList.get(position);
            if (isSelectedMode) {
                if (isRadio) {
                    // Single-choice wraps the one user in a list, records it as a frequent contact
                    // and returns it under "allUsers" with the activity's result code. It then
                    // finishes the host.
                    Intent intent = new Intent();
                    List<User> list = new ArrayList<User>();
                    list.add(user);
                    ((ContactPeopleActivity) getActivity()).addFrequentContact(list);
                    intent.putExtra("allUsers", (Serializable) list);

                    getActivity().setResult(ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
                    getActivity().finish();
                } else {
                    // Flips the checkbox in the tapped row and reports the new state to the host.
                    // The next bind recomputes the box from the host's selected list, so both must
                    // stay in step.
                    CheckBox cbx_selected = (CheckBox) view
                            .findViewById(R.id.cbx_selected);
                    cbx_selected.setChecked(!cbx_selected.isChecked());

                    SelectListItem item = new SelectListItem();
                    item.setUser(user);

                    ((ContactPeopleActivity) getActivity())
                            .updateSelectedPeopleInfo(item,
                                    cbx_selected.isChecked());
                }
            } else {
                // 保存搜索历史
                preference.saveSearchHistroy(user.getWorkNick());

                // The user id string must parse as a long here, or Long.valueOf throws
                // NumberFormatException.
                ActivityActionHelper.startPersonalProfileActivity(mContext,
                        Long.valueOf(user.getId()));

            }
        }

        private void toClickTribe(int position) {
            Wjbtribe tribe = (Wjbtribe) searchResultList.get(position);
            // Opens the tribe chat using the tribe id parsed as a long, then saves the tribe name
            // to search history.
            Intent intent = TribeHelper.getTribeChattingActivityIntent(Long.parseLong(tribe.getTribeId()));
            startActivity(intent);
            preference.saveSearchHistroy(tribe.getTribeName());
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * fragment. It reads the Bundle keys written by setSearchedText and rebuilds the list and
     * layout state.
     */
    Handler searchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String searchedText = bundle.getString("searchedText");

            List<User> userResultList = (List<User>) bundle
                    .getSerializable("userResultList");
            List<User> departmentResultList = (List<User>) bundle
                    .getSerializable("departmentResultList");
            List<Wjbtribe> tribeResultList = null;
            // Tribe results are read only when tribes are enabled, matching what the worker thread
            // puts in the Bundle.
            if (isShowResultTribe) {
                tribeResultList = (List<Wjbtribe>) bundle.getSerializable("tribeResultList");
            }
            // Cleared in both branches. In the empty-query branch the list view is hidden, so no
            // old rows show.
            searchResultList.clear();
            // A null or empty query returns to the history view and scrolls the hidden list back
            // to the top.
            if (TextUtils.isEmpty(searchedText)) {
                //更新历史搜索
                refreshSearchHistory();

                //显示搜索历史布局
                layout_tip_search.setVisibility(View.VISIBLE);
                lv_search_result.setVisibility(View.GONE);
                layout_not_found.setVisibility(View.GONE);
                lv_search_result.scrollTo(0,0);
            } else {

                layout_tip_search.setVisibility(View.GONE);
                lv_search_result.setVisibility(View.VISIBLE);
                layout_not_found.setVisibility(View.GONE);

                // Sections are added in the order contacts, departments, tribes, each with a title
                // only when it has results. For example, 2 users, 0 department matches and 1 tribe
                // give ["联系人", u1, u2, "我的群", t1], which is 5 rows. Department matches are User
                // objects, so they render and click like contacts.
                if (null != userResultList && userResultList.size() != 0) {
                    searchResultList.add("联系人");
                    for (int i = 0; i < userResultList.size(); i++) {
                        searchResultList.add(userResultList.get(i));
                    }
                }
                if (null != departmentResultList && departmentResultList.size() != 0) {
                    searchResultList.add("部门");
                    for (int i = 0; i < departmentResultList.size(); i++) {
                        searchResultList.add(departmentResultList.get(i));
                    }
                }
                if (null != tribeResultList && tribeResultList.size() != 0) {
                    searchResultList.add("我的群");
                    for (int i = 0; i < tribeResultList.size(); i++) {
                        searchResultList.add(tribeResultList.get(i));
                    }
                }

                searchResultListAdapter.notifyDataSetChanged();

                // With no section added, the not-found layout replaces the list. The query is
                // inserted as is into HTML so Html.fromHtml can colour it.
                if (searchResultList.size() == 0) {
                    layout_tip_search.setVisibility(View.GONE);
                    lv_search_result.setVisibility(View.GONE);
                    layout_not_found.setVisibility(View.VISIBLE);
                    String tipNotFound =  "未搜到\"<font color='#f58021'>" + searchedText + "</font>\"相关结果";
                    tv_tip_notFound.setText(Html.fromHtml(tipNotFound));
                    lv_search_result.scrollTo(0,0);
                }
            }

        }
    };

    /**
     * Each call starts its own worker thread that runs the database searches off the UI thread.
     * Only the Message is passed back, so views are touched on the handler's thread.
     */
    public void setSearchedText(final String searchedText) {
        //搜索功能
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("searchedText", searchedText);

                List<User> userResultList = WJBUserSQLManager
                        .getInstance().searchUsersByUserName(searchedText);
                List<User> departmentResultList = WJBUserSQLManager
                        .getInstance().searchDepartmentUserByName(
                                searchedText);
                // The tribe search runs only when tribes are enabled; otherwise the key is absent
                // and the handler leaves tribeResultList null.
                if (isShowResultTribe) {
                    List<Wjbtribe> tribeResultList = WJBTribeSQLManager.getInstance().searchTribeByName(searchedText);
                    bundle.putSerializable("tribeResultList", (Serializable)tribeResultList);
                }

                // The casts need the returned lists to implement Serializable, or they throw
                // before the message is sent.
                bundle.putSerializable("userResultList", (Serializable) userResultList);
                bundle.putSerializable("departmentResultList",
                        (Serializable) departmentResultList);
                msg.setData(bundle);

                // Hands the results to searchHandler, which updates the views.
                searchHandler.sendMessage(msg);
            }
        }).start();
    }

}
