/*
 * Parses a contact-detail JSON response into one shared instance holding the user's own fields
 * plus department groups, each with its member contacts. parseJsonObj clears every field first, so
 * nothing from an earlier response survives a new parse. When the response code check fails, only
 * the header info is filled in for callers to read the error. Since getInstance hands out a single
 * object, each parse overwrites what the previous one stored.
 */
package com.selvobex.xietong.app.workcircle.userDetail.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.PictureUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListResponseParam extends BaseResponseDataParse {

    /**
     * 用户id
     */
    private long id;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 头像
     */
    private String userIcon;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 职位
     */
    private String workPosition;

    /**
     * 工作昵称
     */
    private String workNick;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Header信息响应
     */
    private HeaderInfoResponse headerInfoResponse;
    /**
     * 分组
     */
    private List<ContactGroupEntry> groups;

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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public void setWorkPosition(String workPosition) {
        this.workPosition = workPosition;
    }

    public String getWorkNick() {
        return workNick;
    }

    public void setWorkNick(String workNick) {
        this.workNick = workNick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 获取Header信息响应
     */
    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    /**
     * 设置Header信息响应
     */
    public void setHeaderInfoResponse(
            HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }

    /**
     * 获取分组
     */
    public List<ContactGroupEntry> getGroups() {
        return groups;
    }

    public void setGroups(List<ContactGroupEntry> groups) {
        this.groups = groups;
    }

    /**
     * 单实例,私有化构造函数
     */
    private ContactListResponseParam() {
    }

    /**
     * 单实例
     */
    private static ContactListResponseParam instance;

    /**
     * Creation is synchronized, but parsing and reading the fields are not.
     */
    public synchronized static ContactListResponseParam getInstance() {
        if (null == instance) {
            instance = new ContactListResponseParam();
        }
        return instance;
    }

    @Override
    public void initData() {
        // id
        this.id = 0;
        // 电子邮件
        this.email = null;
        // 头像
        this.userIcon = null;
        // 公司名称
        this.companyName = null;
        // 职位
        this.workPosition = null;
        // 工作昵称
        this.workNick = null;
        // 手机号
        this.mobile = null;
        // Header信息响应
        this.headerInfoResponse = null;
        // 分组
        this.groups = null;
    }


    @Override
    public boolean parseJsonObj(JSONObject response) {
        initData();
        // 数据有效性检查
        if (null == response) {
            return false;
        }
        // On a failed response code the header is parsed from the same JSON object and false is
        // returned with all user fields still cleared.
        if (!checkRespCode(response)) {
            // 解析headerInfo
            headerInfoResponse = new HeaderInfoResponse();
            headerInfoResponse.parseJsonObj(response);
            setHeaderInfoResponse(headerInfoResponse);
            return false;
        }
        // A response without userInfo also returns false, so true requires that object to be
        // present.
        if (response.has("userInfo")) {
            try {
                // optString yields an empty string for a missing id, which makes Long.parseLong
                // throw NumberFormatException; it is caught below and the method returns false.
                JSONObject userInfoJsonObj = response.getJSONObject("userInfo");
                // ID
                setId(Long.parseLong(userInfoJsonObj.optString("id")));
                // 电子邮件
                setEmail(userInfoJsonObj.optString("email"));
                setUserIcon(userInfoJsonObj.optString("userIcon"));
                setCompanyName(userInfoJsonObj.optString("companyName"));
                setWorkPosition(userInfoJsonObj.optString("workPosition"));
                setWorkNick(userInfoJsonObj.optString("workNick"));
                setMobile(userInfoJsonObj.optString("mobile"));
                // deptList is optional; when absent, groups stays null rather than becoming an
                // empty list.
                if (userInfoJsonObj.has("deptList")) {
                    List<ContactGroupEntry> contactGroupEntries = new ArrayList<>();
                    JSONArray deptListJsonArray = userInfoJsonObj
                            .getJSONArray("deptList");
                    for (int i = 0; i < deptListJsonArray.length(); i++) {
                        ContactGroupEntry group = new ContactGroupEntry();
                        JSONObject deptJsonObj = deptListJsonArray
                                .getJSONObject(i);
                        group.setDeptName(deptJsonObj.optString("deptName"));
                        List<ContactEntry> contacts = new ArrayList<>();
                        // Unlike deptList, deptOtherUserList is read with getJSONArray, so a
                        // department without it throws JSONException and fails the whole parse
                        // after the user fields are already set.
                        JSONArray members = deptJsonObj
                                .getJSONArray("deptOtherUserList");
                        for (int j = 0; j < members.length(); j++) {
                            JSONObject memberJsonObj = members.getJSONObject(j);
                            // A member without a numeric id throws and fails the entire parse, not
                            // just that member.
                            ContactEntry member = new ContactEntry();
                            // ID
                            member.setId(Long.parseLong(memberJsonObj
                                    .optString("id")));
                            member.setUserIcon(memberJsonObj
                                    .optString("userIcon"));
                            member.setWorkNick(memberJsonObj
                                    .optString("workNick"));
                            contacts.add(member);
                        }
                        group.setMembers(contacts);
                        contactGroupEntries.add(group);
                    }
                    setGroups(contactGroupEntries);
                }
                // Returns true whether or not any groups were read.
                return true;
            } catch (JSONException | NumberFormatException e) {
                // On failure the fields set before the exception stay filled while groups remains
                // null.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 联系人分组
     */
    public static class ContactGroupEntry {
        /**
         * 分组名称
         */
        private String deptName;
        /**
         * 联系人数据
         */
        private List<ContactEntry> members;

        /**
         * 获取分组名称
         */
        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public List<ContactEntry> getMembers() {
            return members;
        }

        public void setMembers(List<ContactEntry> members) {
            this.members = members;
        }
    }

    /**
     * 联系人
     */
    public static class ContactEntry {
        /**
         * Parsed from the member's string id; the owning parse fails when it is not numeric.
         */
        private long id;
        /**
         * 头像
         */
        private String userIcon;
        /**
         * 工作昵称
         */
        private String workNick;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            // Member icons are passed through PictureUtil.conversionPictureURL when set, whereas
            // the outer user's userIcon is stored exactly as received.
            this.userIcon = PictureUtil
                    .conversionPictureURL(userIcon);
        }

        public String getWorkNick() {
            return workNick;
        }

        public void setWorkNick(String workNick) {
            this.workNick = workNick;
        }
    }
}
