/*
 * Fragment that shows the fragment_crm layout through BaseFragment's layout hook and does no view
 * setup in initView.
 */
package com.selvobex.xietong.app.miniApplication.crm.ui;

import android.view.View;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseFragment;

public class CRMFragment extends BaseFragment {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_crm;
    }

    @Override
    protected void initView(View rootView) {
    }
}
