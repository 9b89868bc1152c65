/*
 * Contract for choosing members in the contact list: setParam supplies the member list and its
 * adapter, and checkMember marks one child by group and child position.
 */
package com.selvobex.xietong.app.server;

import android.widget.BaseExpandableListAdapter;

import com.selvobex.xietong.app.model.MemberResponseParam;

import java.util.List;

/**
 * 通讯录业务接口
 */
public interface IContactService {
    public void checkMember(int groupPosition, int childPosition, boolean isChecked);

    void setParam(List<MemberResponseParam> list, BaseExpandableListAdapter adapter);
}
