// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim;

public class YWLoginParam {
    final String userId;

    private YWLoginParam(String userId) {
        this.userId = userId;
    }

    /** Any password is accepted. */
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }
}
