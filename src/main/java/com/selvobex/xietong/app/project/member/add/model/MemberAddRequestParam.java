/*
 * Implements IRequestParam for adding a member, but its parseData2Map returns null instead of a
 * field map.
 */
package com.selvobex.xietong.app.project.member.add.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.Map;

public class MemberAddRequestParam implements IRequestParam {

    @Override
    public Map<String, String> parseData2Map() {
        return null;
    }
}
