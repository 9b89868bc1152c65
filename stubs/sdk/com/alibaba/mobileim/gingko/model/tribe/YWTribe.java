// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.gingko.model.tribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YWTribe implements Serializable {
    private final long tribeId;
    private String tribeName;
    private final List<YWTribeMember> members = new ArrayList<>();

    public YWTribe(long tribeId, String tribeName) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    /** The live member list. */
    public List<YWTribeMember> getMembers() {
        return members;
    }
}
