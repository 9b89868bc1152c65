// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContactService;

import java.io.Serializable;

public class YWTribeMember implements Serializable {
    private final String userId;

    public YWTribeMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getShowName() {
        return IYWContactService.showName(userId);
    }
}
