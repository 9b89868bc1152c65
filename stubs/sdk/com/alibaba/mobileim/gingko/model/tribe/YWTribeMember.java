// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.gingko.model.tribe;

import java.io.Serializable;

public class YWTribeMember implements Serializable {
    private final String userId;

    public YWTribeMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** No nick names are known here, so the user id. */
    public String getShowName() {
        return userId;
    }
}
