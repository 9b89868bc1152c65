// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

public interface IYWTribeChangeListener {
    void onInvite(YWTribe tribe, YWTribeMember member);

    void onUserJoin(YWTribe tribe, YWTribeMember member);

    void onUserQuit(YWTribe tribe, YWTribeMember member);

    void onUserRemoved(YWTribe tribe, YWTribeMember member);

    void onTribeDestroyed(YWTribe tribe);

    void onTribeInfoUpdated(YWTribe tribe);

    void onTribeManagerChanged(YWTribe tribe, YWTribeMember member);

    default void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
    }
}
