/*
 * Binds AtUsersListViewHolder's checkbox, avatar and nickname fields to the views with matching
 * ids inside source, and clears them on unbind. findRequiredView fails when an id is missing from
 * the layout, and the quoted string names the field in that error.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.CVCirclePictureView;

public class AtUsersListViewHolder$$ViewBinder<T extends AtUsersListViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.cbx_selected, "field 'cbxSelected'");
        target.cbxSelected = finder.<CheckBox>castView(view, R.id.cbx_selected, "field 'cbxSelected'");

        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.<CVCirclePictureView>castView(view, R.id.iv_avatar, "field 'ivAvatar'");

        view = finder.findRequiredView(source, R.id.tv_workNick, "field 'tvWorkNick'");
        target.tvWorkNick = finder.<TextView>castView(view, R.id.tv_workNick, "field 'tvWorkNick'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.cbxSelected = null;
        target.ivAvatar = null;
        target.tvWorkNick = null;
    }

}
