/*
 * Hosts the mini-app screens as child fragments and switches between them by hiding the current
 * one and adding or showing the next. Each CODE_ constant is an index into fragments and also the
 * tag a child is added with, which lets restored children be found and removed. onCreate builds
 * fresh child instances, the first onCreateView shows the desktop, and child screens call
 * switchFragment with their own code and a target code.
 */
package com.selvobex.xietong.app.miniApplication.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.BNTableListFragmentOld;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.ComprehensiveTableFragment;
import com.selvobex.xietong.app.miniApplication.crm.ui.CRMFragmentOld;
import com.selvobex.xietong.app.task.myProjectList.ui.ProjectListInTaskFragment;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.BNWebviewFragment;

public class MiniAppControllerFragment extends Fragment {

    public static final int CODE_MINI_APP_DESKTOP_FRAGMENT = 0;

    public static final int CODE_CRM_MINI_APP_FRAGMENT = 1;

    public static final int CODE_ZSK_MINI_APP_FRAGMENT = 2;

    public static final int CODE_TABLE_MINI_APP_FRAGMENT = 3;

    //任务列表
    public static final int CODE_TASK_MINI_APP_FRAGMENT = 4;

    /**
     * Index of the null slot in fragments; passed as the old code on the first switch so nothing
     * is hidden.
     */
    public static final int CODE_NULL_FRAGMENT = 5;

    private Fragment miniAppDesktopFragment;
    private Fragment defaultTipAppFragment;//默认 即将开放的界面
    private Fragment crmMiniAppFragment;
    private ProjectListInTaskFragment taskMiniAppFragment;
    private Fragment tableMiniAppFragment;
    private Fragment zskWebviewFragment;

    private Fragment[] fragments;
    private FragmentManager mFragmentsManager;
    private FragmentTransaction mTransaction;
    /**
     * Its starting value 0 makes the first view show the desktop.
     */
    private int showAppIndex = 0;    //默认 跳转到小应用图标界面


    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogD.output("MiniApp onCreate() ----controller");
        initFragmentArray();
        mFragmentsManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            // After a restore the manager re-creates the previous children while fragments holds
            // new instances, so the restored ones are removed and only the new ones get shown.
            removeRestoredFragments();
        }
    }

    private void removeRestoredFragments() {
        FragmentTransaction transaction = mFragmentsManager.beginTransaction();
        // Tags 0 to 4 match the non-null slots; the null slot is never added, so its tag is
        // skipped.
        for (int i = 0; i < CODE_NULL_FRAGMENT; i++) {
            Fragment restored = mFragmentsManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogD.output("MiniApp onCreateView() ----controller");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mini_application, container, false);
            // Runs only when the view is first inflated, so a reused view keeps whichever child
            // was last shown instead of returning to the desktop.
            initFramgentArgs();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。


        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }
        return rootView;
    }

    private void initFragmentArray() {
        miniAppDesktopFragment = new MiniAppDesktopFragment(this);
        crmMiniAppFragment = new CRMFragmentOld(this);

        zskWebviewFragment = new BNWebviewFragment(this);
        tableMiniAppFragment = new ComprehensiveTableFragment(this);
        taskMiniAppFragment = new ProjectListInTaskFragment(this);

        // Array order must match the CODE_ constants: desktop 0, CRM 1, knowledge web view 2,
        // table 3, task 4, null 5.
        fragments = new Fragment[]{miniAppDesktopFragment,
                crmMiniAppFragment, zskWebviewFragment,
                tableMiniAppFragment,
                taskMiniAppFragment, null};
    }

    private void initFramgentArgs() {
        switchFragment(CODE_NULL_FRAGMENT, showAppIndex, null);
    }


    public void switchFragment(int oldFragmentCode, int newFragmentCode, Bundle bundle) {

        // Both codes must be 0 to 5, and the new code must name a non-null slot, so not 5.
        Fragment oldFragment = fragments[oldFragmentCode];
        Fragment newFragment = fragments[newFragmentCode];


        mTransaction = mFragmentsManager.beginTransaction();

        if (oldFragment != null) {
            mTransaction.hide(oldFragment);
        }

        if (!newFragment.isAdded()) {
            //第一次使用switchFragment()时才会执行此行
            mTransaction.add(R.id.layout_mini_app_fragment_controller, newFragment, String.valueOf(newFragmentCode));
        } else {
            mTransaction.show(newFragment);
        }

        if (newFragment instanceof BNWebviewFragment) {
            // The web view gets the INTENT_WEB_URL string from the bundle, or an empty string when
            // no bundle is passed.
            String url = "";
            if (bundle != null) {
                url = bundle.getString("INTENT_WEB_URL");
            }
            ((BNWebviewFragment) newFragment).setUrl(url);
        } else if (newFragment instanceof BNTableListFragmentOld) {
            ((BNTableListFragmentOld) newFragment).requestTableList();
        } else if (bundle != null) {//若bundle是null，默认Fragment拿不到值而已  并不会崩溃
            // Exceptions from setArguments are printed and swallowed so the hide and show still
            // commit.
            try {
                newFragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Recorded before committing, so getShowAppIndex reflects the switch even though the
        // transaction runs later.
        showAppIndex = newFragmentCode;
        // Allows the commit even after the host state is saved, at the cost of the change not
        // being kept in saved state.
        mTransaction.commitAllowingStateLoss();
    }

    public int getShowAppIndex() {
        return showAppIndex;
    }
}
