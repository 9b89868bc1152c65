/*
 * Builds a group workspace screen whose tabs for tasks, tables and chat are pages of a ViewPager,
 * in the declaration order of TabsInfoEnum. onCreate reads the project and starting tab from the
 * intent, creates one fragment per enum constant, links the pager to the TabLayout, asks the
 * server for the project's member list and then selects the starting tab. Each tab change, by
 * swipe or on start, goes through selectTab, which moves the pager, swaps tab icons and sets the
 * toolbar button. That button opens task creation or group settings based on currentTab, and their
 * results update the title or refresh the task list.
 */
package com.selvobex.xietong.app.openIM.tribeCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.TribeTableListFragment;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.app.openIM.tribe.ui.TribeDetailActivity;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectInfoParam;
import com.selvobex.xietong.app.project.projectInfo.model.ProjectInfoResult;
import com.selvobex.xietong.app.project.projectInfo.server.ProjectInfoNetScene;
import com.selvobex.xietong.app.task.add.ui.NewCustomTaskActivity;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.ui.ProjectTaskListFragment;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TribeCenterActivity extends BaseToolBarActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabsInfoEnum[] tabsInfos;
    /**
     * Read from the intent, then kept in step with the visible page by selectTab;
     * actionBarMenuButtonClick switches on it to decide what the toolbar button does.
     */
    private TabsInfoEnum currentTab;  // 当前所在的tab页
    /**
     * Codes let onActivityResult tell which screen returned; both task codes lead to the same task
     * list refresh.
     */
    private static final int REQUEST_CODE_ADD_NORMAL_TASK = 0;    // 添加普通项目任务的requestCode
    private static final int REQUEST_CODE_ADD_CUSTOM_TASK = 1;    // 添加自定义项目任务的requestCode
    private static final int REQUEST_CODE_TRIBE_SETTING = 3;    // 群设置的requestCode

    /**
     * Replaced wholesale when group settings return a project, and its user list is overwritten
     * when requestProjectInfo succeeds.
     */
    private Projects mProject;  // 传递进来的群信息
    private ImageButton ivToolbarMenu;  // toolbar上的菜单按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must be inflated before initView looks up the pager and tab layout by id.
        setViewStub_inAppBarLayout(R.layout.layout_tablayout_tribe_center);
        setContentView(R.layout.layout_viewpager_tribe_center);

        setSwipeBackEnable(false);

        // Order matters: initData supplies mProject and the adapter used by the toolbar and pager
        // setup, and initView must find the views before initViewPagerAndTabs wires them.
        initData();
        initToolbarView();
        initView();

        initViewPagerAndTabs();

        // Until the success callback arrives, getMemberIdList works from whatever user list came
        // with the intent's project, or none.
        requestProjectInfo();

        // 根据传过来的tab类型  刷新底部tab的显示  刷新ViewPager当前的显示页面
        selectTab(currentTab);
    }

    private void initData() {
        Intent intent = getIntent();
        mProject = (Projects) intent.getSerializableExtra("project");
        currentTab = (TabsInfoEnum) intent.getSerializableExtra("currentTab");

        if (mProject == null) {
            // A default project stands in when none is passed; the add-task methods separately
            // refuse a project whose id is "0".
            mProject = new Projects().getDefaultInstance();
        }

        // Enum order is the page order, so ordinal() is used everywhere as the pager index.
        tabsInfos = TabsInfoEnum.values();
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
    }

    /**
     * 设置Toolbar视图
     */
    private void initToolbarView() {
        // 设置标题
        setActionBarTitle(mProject.getTitle(), "返回");

        // Kept as a field so setToolbarOptionMenu can show or hide the same button when tabs
        // change.
        ivToolbarMenu = setActionMenuImage(R.drawable.icon_add_plus_white);
        ivToolbarMenu.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void actionBarMenuButtonClick() {
        // TAB_TABLE has no case and does nothing; its button is hidden by setToolbarOptionMenu
        // anyway.
        switch (currentTab) {
            case TAB_TASK:
                toAddTask();
                break;
            case TAB_CHAT:
                // 打开群设置页面
                toTribeSetting();
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    /**
     * 初始化ViewPager和Tabs
     */
    private void initViewPagerAndTabs() {
        for (int i = 0; i < tabsInfos.length; i++) {
            TabsInfoEnum tabsInfo = tabsInfos[i];
            try {
                // Created by reflection, so each bound fragment class needs an accessible
                // no-argument constructor; adding in enum order keeps page index equal to ordinal.
                Fragment tabFragment = (Fragment) tabsInfo.getBindFragment().newInstance();
                pagerAdapter.addFragment(tabFragment, tabsInfos[i].getTabTitle());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // setupWithViewPager builds its tabs from this adapter, so the adapter must be set first.
        viewPager.setAdapter(pagerAdapter);
        // 建立ViewPager与TabLayout的联系
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 判断tabsInfo是否是IM的ChatFragment
     */
    private boolean isIMChatFragment(TabsInfoEnum tabsInfo) {
        return (tabsInfo == TabsInfoEnum.TAB_CHAT);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position maps straight back to the enum because pages were added in ordinal order.
            TabsInfoEnum tabType = tabsInfos[position];
            selectTab(tabType);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * ViewPager页面切换、底部TabLayout特定Tab项选择、toolbar菜单按钮更改
     *
     * @param tabType 选择的Tab类型
     */
    private void selectTab(TabsInfoEnum tabType) {
        // If the page actually changes, the listener calls selectTab again; that nested
        // setCurrentItem targets the page already shown, so the calls stop there.
        viewPager.setCurrentItem(tabType.ordinal());
        currentTab = tabType;

        refreahIconOfTabLayout(tabType);
        setToolbarOptionMenu(tabType);
    }

    /**
     * 刷新底部TabLayout指定的Tab样式
     *
     * @param tabType 需要选择的Tab项
     */
    private void refreahIconOfTabLayout(TabsInfoEnum tabType) {
        //不同的tab切换时刷新底部tab的图标显示
        for (int i = 0; i < tabsInfos.length; i++) {
            // Tabs exist only after setupWithViewPager, so this must run after
            // initViewPagerAndTabs; e.g. selecting TAB_CHAT gives tab 2 its selected icon and tabs
            // 0 and 1 their normal icons.
            TabLayout.Tab tabCurrent = tabLayout.getTabAt(i);
            if (i == tabType.ordinal()) {
                LogD.output("onPageSelected tabCurrent = " + i);
                tabCurrent.setIcon(tabsInfos[i].getTabIconSelect());
            } else {
                tabCurrent.setIcon(tabsInfos[i].getTabIconNormal());
            }
        }
    }

    /**
     * 请求服务器,获取当前群详细信息
     */
    private void requestProjectInfo() {
        // Queries by the project's id; only the member list from the result is used, the storage
        // callback is ignored and failures are only logged.
        ProjectInfoParam infoParam = new ProjectInfoParam();
        infoParam.setProjectId(mProject.getId());

        ResponseListener<ProjectInfoResult> infoListener = new ResponseListener<ProjectInfoResult>() {
            @Override
            public void onStorageHandle(ProjectInfoResult storageData) {

            }

            @Override
            public void onResponseSuccess(ProjectInfoResult responseData) {
                LogD.output("请求群信息成功");
                //更新群成员信息
                mProject.setUserList(responseData.getUserList());
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("请求群信息失败 errCode=" + errorModel.getErrorCode() + "errMsg=" + errorModel.getErrorMsg());
            }
        };

        ProjectInfoNetScene netScene = new ProjectInfoNetScene();
        netScene.dataHandle(infoParam, infoListener);
    }

    /**
     * 设置Toolbar上的option_menu菜单
     */
    protected void setToolbarOptionMenu(TabsInfoEnum tabType) {
        // 设置toolbar上的按钮
        switch (tabType) {
            case TAB_TASK:
                ivToolbarMenu.setVisibility(View.VISIBLE);
                // The toolbar button's icon follows the tab: a plus for adding tasks, a settings
                // icon for the chat tab.
                setActionMenuImage(R.drawable.icon_add_plus_white);
                break;
            case TAB_CHAT:
                ivToolbarMenu.setVisibility(View.VISIBLE);
                setActionMenuImage(R.drawable.icon_set_white);
                break;
            default:
                // Reached for TAB_TABLE, which has no toolbar action.
                ivToolbarMenu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 转向群设置页面
     */
    private void toTribeSetting() {
        Intent intent = ActivityActionHelper.getIntent(mContext, TribeDetailActivity.class);
        // The settings screen is expected to send a project back under the same "project" key,
        // read in onActivityResult.
        intent.putExtra("project", mProject);
        startActivityForResult(intent, REQUEST_CODE_TRIBE_SETTING);
    }

    /**
     * 转向添加项目任务页面,并按类型区分
     */
    private void toAddTask() {
        // Type 1 means a custom-task project; any other type uses the normal task screen.
        boolean isAdvancedProject = mProject.getType() == 1;
        if (isAdvancedProject) {
            toAddCustomTask();
        } else {
            toAddNormalTask();
        }
    }

    // 创建自定义任务
    private void toAddCustomTask() {
        String mProjectId = mProject.getId();
        if ("0".equals(mProjectId)) {
            ToastUtil.showMessage("无法获得群相关信息！");
        } else {
            Intent intent = ActivityActionHelper.getIntent(mContext, NewCustomTaskActivity.class);
            // The string id is parsed as a long, so a non-numeric id throws NumberFormatException
            // here.
            intent.putExtra("projectId", Long.valueOf(mProjectId));
            intent.putExtra("sign", mProject.getMd5Sign());
            startActivityForResult(intent, REQUEST_CODE_ADD_CUSTOM_TASK);

        }
    }

    private void toAddNormalTask() {
        String mProjectId = mProject.getId();
        if ("0".equals(mProjectId)) {
            ToastUtil.showMessage("无法获得群相关信息！");
        } else {
            Intent intent = ActivityActionHelper.getIntent(mContext, NewTaskActivity.class);
            intent.putExtra("function", "add");
            // The OpenIM group id is parsed the same way and must be numeric.
            intent.putExtra("openImTribeID", Long.valueOf(mProject.getOpenimId()));
            intent.putExtra("projectId", Long.valueOf(mProjectId));
            // The cast picks the Serializable overload of putExtra; the returned ArrayList is
            // serializable.
            intent.putExtra("tribeMember", (Serializable) getMemberIdList());
            intent.putExtra("isFromIM", true); // 表明是从IM创建的项目任务
            startActivityForResult(intent, REQUEST_CODE_ADD_NORMAL_TASK);
        }
    }

    // 获得IM群成员ID列表
    @NonNull
    private List<Long> getMemberIdList() {
        // May be null before requestProjectInfo succeeds, in which case an empty list is returned;
        // users with ids "12" and "15" give [12, 15].
        List<User> userList = mProject.getUserList();

        List<Long> memberIdList = new ArrayList<>();
        if (userList != null) {
            for (User member : userList) {
                memberIdList.add(Long.valueOf(member.getId()));
            }
        }
        return memberIdList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored entirely; resultCode is not checked.
        if (data != null) {
            if (requestCode == REQUEST_CODE_TRIBE_SETTING) {
                mProject = (Projects) data.getSerializableExtra("project");
                //更新Toolbar的标题
                setActionBarTitle(mProject.getTitle(), "返回");
            }

            // The task fragment is taken from fragmentList, which instantiateItem keeps pointing
            // at the live instance; isAdded avoids refreshing a fragment not attached to the
            // activity.
            if (requestCode == REQUEST_CODE_ADD_CUSTOM_TASK
                    || requestCode == REQUEST_CODE_ADD_NORMAL_TASK) {
                // 刷新项目任务Fragment的数据
                Fragment taskFragment = pagerAdapter.fragmentList.get(TabsInfoEnum.TAB_TASK.ordinal());
                if (taskFragment.isAdded()) {
                    ((ProjectTaskListFragment) taskFragment).onRefresh();
                }
            }
        }
    }

    public enum TabsInfoEnum {
        TAB_TASK("任务", R.mipmap.tab_task_normal, R.mipmap.tab_task_select,
                ProjectTaskListFragment.class),   //任务
        TAB_TABLE("表格", R.mipmap.tab_table_normal, R.mipmap.tab_table_select,
                TribeTableListFragment.class),            //表格
        /**
         * The chat fragment class is fetched from the IM kit when the enum is first loaded, so the
         * IM login helper must already hold a kit at that point.
         */
        TAB_CHAT("聊天", R.mipmap.tab_chat_normal, R.mipmap.tab_chat_select,
                OpenIMLoginHelper.getInstance().getIMKit().getChattingFragmentClass());//聊天

        private final String tabTitle;
        private final int tabIconNormal;
        private final int tabIconSelect;
        private final Class bindFragment;

        TabsInfoEnum(String tabTitle, int tabIconNormal, int tabIconSelect, Class bindFragment) {
            this.tabTitle = tabTitle;
            this.tabIconNormal = tabIconNormal;
            this.tabIconSelect = tabIconSelect;
            this.bindFragment = bindFragment;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public int getTabIconNormal() {
            return tabIconNormal;
        }

        public int getTabIconSelect() {
            return tabIconSelect;
        }

        public Class getBindFragment() {
            return bindFragment;
        }
    }

    /**
     * 用于填充FragmentPager的Adapter
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists indexed by page position; the titles are stored but getPageTitle does not
         * use them.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // the chat page gets tribe id, conversation type and account type, other pages get the
            // whole project.
            Fragment fragment = this.fragmentList.get(position);
            Bundle bundleShare = new Bundle();

            if (isIMChatFragment(tabsInfos[position])) {
                // The OpenIM id must parse as a long or page creation throws.
                bundleShare.putLong("extraTribeId", Long.parseLong(mProject.getOpenimId()));
                bundleShare.putString("extraAppKey", "");
                bundleShare.putInt("conversationType", YWConversationType.Tribe.getValue());
                bundleShare.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
            } else {
                bundleShare.putSerializable("project", mProject);  //项目信息
            }

            fragment.setArguments(bundleShare);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a fragment it restored rather than the one in the list, so
            // the list is updated to reference whichever instance is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the TabLayout showing icons only, which refreahIconOfTabLayout
            // sets.
            return "";
        }
    }
}
