/*
 * Keeps one shared, lazily created list of member records, reached through getInstance. Callers
 * add records with addMember, which skips a record whose id and type both match one already
 * stored. Records are read back by position with getMember or as the whole list with
 * getMemberList. MemberInfo is a mutable holder of a member's profile and account fields, and of
 * those fields only id and type take part in the duplicate check.
 */
package com.selvobex.xietong.app.model;

import java.util.Iterator;
import java.util.LinkedList;

public class MemberList {

    /**
     * Created on the first getInstance call and kept for the life of the process. The list methods
     * themselves take no lock.
     */
    private static MemberList instance;
    private LinkedList<MemberInfo> listMembers;
    private MemberList()
    {
        listMembers = new LinkedList<>();
    }
    /**
     * Synchronized so that two threads making the first call at the same time both get the same
     * instance rather than two separate lists.
     */
    public static synchronized MemberList getInstance() {
        if(instance==null)
            instance = new MemberList();
        return instance;
    }

    //取指定member
    public MemberInfo getMember(int index)
    {
        // Walks the entire list without stopping early, counting positions, and keeps the element
        // whose position equals index. A negative index, or one equal to or beyond the size,
        // yields null. For example, index 2 in a two-element list returns null.
        int count = 0;
        MemberInfo ret = null;
        Iterator<MemberList.MemberInfo>it = listMembers.iterator();
        while(it.hasNext()){
            MemberList.MemberInfo mi = it.next();
            if(count == index)
                ret = mi;
            count++;
        }
        return ret;
    }
    //取成员列表
    public LinkedList<MemberInfo> getMemberList()
    {
        // Returns the internal list itself, so additions made through it skip the duplicate check
        // in addMember and are seen by every caller.
        return listMembers;
    }
    //添加成员，如果已经存在且type相同则不操作
    public int addMember(MemberInfo mem)
    {
        //判断是否已经存在
        boolean bFind = false;
        Iterator<MemberList.MemberInfo>it = listMembers.iterator();
        while(it.hasNext()){
            MemberList.MemberInfo mi = it.next();
            // Ids are compared as long values and types with equals. So id 5 with type "a" and id
            // 5 with type "b" are both kept. A stored member whose type is null makes this
            // comparison throw NullPointerException.
            if(mi.getId()==mem.getId() && mi.getType().equals(mem.getType())) {
                bFind = true;
                break;
            }
        }
        if(!bFind) {
            listMembers.add(mem);
        }
        // Returns 0 whether the member was added or skipped, so callers cannot learn the outcome
        // from the result.
        return 0;
    }


    /**
     * Plain record with a getter and setter for each field. It does no validation, so any field
     * may be left null or zero.
     */
    public static class MemberInfo {
        private String fullPinyin;
        private String shortPinyin;
        private String type;
        private String name;
        private String subToken;
        private String sign;
        private String email;
        private String subAccountSid;
        private String dateCreated;
        private String companyId;
        private String voipAccount=null;
        private String voipPwd;
        private long orgId;
        private long id;
        private String userIcon;

        public String getFullPinyin() {
            return fullPinyin;
        }

        public void setFullPinyin(String fullPinyin) {
            this.fullPinyin = fullPinyin;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getVoipAccount() {
            return voipAccount;
        }

        public void setVoipAccount(String voipAccount) {
            this.voipAccount = voipAccount;
        }

        public String getShortPinyin() {
            return shortPinyin;
        }

        public void setShortPinyin(String shortPinyin) {
            this.shortPinyin = shortPinyin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubToken() {
            return subToken;
        }

        public void setSubToken(String subToken) {
            this.subToken = subToken;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public long getOrgId() {
            return orgId;
        }

        public void setOrgId(long orgId) {
            this.orgId = orgId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSubAccountSid() {
            return subAccountSid;
        }

        public void setSubAccountSid(String subAccountSid) {
            this.subAccountSid = subAccountSid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getVoipPwd() {
            return voipPwd;
        }

        public void setVoipPwd(String voipPwd) {
            this.voipPwd = voipPwd;
        }


    }

}
