/*
 * Table list page that turns on drag sorting and the title bar, loads the comprehensive table
 * list, and handles the back button. Back either asks an owning MiniAppControllerFragment to
 * switch from the table fragment to the mini-app desktop, or finishes the activity. Results are
 * appended to the adapter and the wrapped adapter is notified.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.ui;

import android.annotation.SuppressLint;

import butterknife.OnClick;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ComprehensiveTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ComprehensiveTableListResult;
import com.selvobex.xietong.app.miniApplication.bnTable.server.ComprehensiveTableListNetScene;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;

/**
 * 综合表格页面
 */
@SuppressLint("ValidFragment")
public class ComprehensiveTableFragment extends BaseTableFragment {

    /**
     * Null when the no-argument constructor is used; onClick checks for that.
     */
    private final MiniAppControllerFragment miniAppControllerFragment;

    /**
     * Needed so the system can recreate the fragment; with it, back finishes the activity instead
     * of switching fragments.
     */
    public ComprehensiveTableFragment() {
        miniAppControllerFragment = null;
    }

    @SuppressLint("ValidFragment")
    public ComprehensiveTableFragment(MiniAppControllerFragment miniAppControllerFragment) {
        this.miniAppControllerFragment = miniAppControllerFragment;
    }

    /**
     * Both flags are set after super.initData, which resets isNeedSort to false; reversing the
     * order would disable long-press sorting.
     */
    @Override
    protected void initData() {
        super.initData();
        isNeedSort = true;
        isShowTitlebar = true;
    }

    @Override
    public void requestTableEntityList() {
        ResponseListener<ComprehensiveTableListResult> responseListener = new ResponseListener<ComprehensiveTableListResult>() {
            @Override
            public void onStorageHandle(ComprehensiveTableListResult storageData) {

            }

            @Override
            public void onResponseSuccess(ComprehensiveTableListResult responseData) {
                // addAll appends, so each refresh adds its results after whatever the list already
                // holds.
                tableListAdapter.addAll(responseData.getTableEntityList());
                // The wrapper is notified because it is the adapter installed in the view.
                mWrappedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {

            }
        };
        // No fields are set on the request before it is sent.
        ComprehensiveTableListParam request = new ComprehensiveTableListParam();
        ComprehensiveTableListNetScene comprehensiveTableListNetScene = new ComprehensiveTableListNetScene();
        comprehensiveTableListNetScene.dataHandle(request, responseListener);
    }

    @OnClick(R.id.btn_actionbarBack)
    public void onClick() {
        // Without a controller (the no-argument constructor, as BNTableActivity hosts it) back
        // closes the hosting activity.
        if (miniAppControllerFragment != null) {
            // Asks the controller to move from the table fragment to the desktop, with no extra
            // data.
            miniAppControllerFragment.switchFragment(MiniAppControllerFragment.CODE_TABLE_MINI_APP_FRAGMENT, MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, null);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
