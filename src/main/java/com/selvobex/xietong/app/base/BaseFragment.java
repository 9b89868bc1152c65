/*
 * Gives fragments a shared onCreateView that inflates the subclass layout, binds annotated views
 * with ButterKnife, and then calls initView with the root view. mContext is taken from the host
 * activity at that point, and the bindings are released in onDestroyView.
 */
package com.selvobex.xietong.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：加载getLayoutResID()指定的布局，绑定控件后调用initView
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected abstract int getLayoutResID();

    protected abstract void initView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(getLayoutResID(), container, false);
        // Binding happens before initView, so bound fields are already set when initView runs.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
