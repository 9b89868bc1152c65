/*
 * Shows one User row in the select-at-users list and toggles that user in a shared selection list.
 * The constructor binds the views and takes the selection list from the host context, which must
 * be a SelectAtUsersActivity or the cast fails. setData draws the avatar and nickname and checks
 * the box when the list already contains the user. setSelectUserCheckbox flips the box and adds or
 * removes the bound user, so the list and the box stay in step.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.detail.ui.SelectAtUsersActivity;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.util.List;

public class AtUsersListViewHolder extends BaseViewHolder<User> {

    @Bind(R.id.cbx_selected)
    CheckBox cbxSelected;
    @Bind(R.id.iv_avatar)
    CVCirclePictureView ivAvatar;
    @Bind(R.id.tv_workNick)
    TextView tvWorkNick;

    private User bindUser;
    /**
     * Belongs to the activity, so changes made here are seen by it and by every other holder.
     */
    private final List<User> userSelectedSet;
    private final Context mContext;

    public AtUsersListViewHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_at_user_list);
        ButterKnife.bind(this, itemView);
        this.mContext = mContext;

        userSelectedSet = ((SelectAtUsersActivity) mContext).getUserSelectedSet();
    }

    @Override
    public void setData(User data) {
        super.setData(data);

        bindUser = data;
        ImageLoaderHelper.displayImageAvatar(data.getUserIcon(), ivAvatar);
        tvWorkNick.setText(data.getWorkNick());

        // 判断是否被选中
        boolean isSelected = userSelectedSet.contains(data);
        cbxSelected.setChecked(isSelected);
    }

    /**
     * 切换你选中的checkbox
     */
    public void setSelectUserCheckbox() {
        boolean selectBool = !cbxSelected.isChecked();
        cbxSelected.setChecked(selectBool);
        // 如果为true，则选中对象，将其添加 到 集合
        if (selectBool) {
            userSelectedSet.add(bindUser);
        } else {
            userSelectedSet.remove(bindUser);
        }
    }
}
