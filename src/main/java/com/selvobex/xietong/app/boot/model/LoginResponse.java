/*
 * Holds the parsed result of a login response in one process-wide instance, which callers reach
 * through instance() after a login request completes. parseJsonObj first resets every field
 * through initData. If the response-code check fails, it stores a HeaderInfoResponse built from
 * the same JSON. If the check passes, it copies each recognised key that is present into its
 * field. Keys missing from a successful response keep the reset defaults, so values from an
 * earlier login do not carry into a new parse. Only the creation of the instance is synchronized;
 * parsing and the setters are not.
 */
package com.selvobex.xietong.app.boot.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PictureUtil;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginResponse extends BaseResponseDataParse {

    /**
     * Created on first use by instance() and then reused, so each parse overwrites the data that
     * every reader of the singleton sees.
     */
    private static LoginResponse model = null;

    private HeaderInfoResponse headerInfo = null;
    private long id = 0;
    private String userIcon = null;
    private String nick = null;
    private long companyId = 0;
    private String workNick = null;
    private String email = null;
    private long crmSys = 0;
    private String companyName = null;
    private String companyGmtCreate = null;
    private int loginType = 0;
    private String userName = null;
    private String password = null;

    private String serverVersion = null;            // 服务器端版本号
    private String versionDesc = null;
    private String deptName;

    public static synchronized LoginResponse instance() {
        if (null == model) {
            model = new LoginResponse();
        }
        return model;
    }

    /**
     * Private, so instance() is the only way to get an object.
     */
    private LoginResponse() {

    }

    /**
     * Restores null for the strings and the header and 0 for the numbers. The exception is
     * userIcon, which goes through setUserIcon with an empty string, so its reset value is
     * whatever PictureUtil.conversionPictureURL returns for that input.
     */
    @Override
    public void initData() {
        this.setHeaderInfo(null);
        this.setCompanyId(0);
        this.setUserIcon("");
        this.setCompanyName(null);
        this.setCrmSys(0);
        this.setEmail(null);
        this.setId(0);
        this.setLoginType(0);
        this.setNick(null);
        this.setPassword(null);
        this.setUserName(null);
        this.setWorkNick(null);
        this.setCompanyGmtCreate(null);
        this.setVersion(null);
        this.setVersionDesc(null);
        this.setDeptName(null);
    }

    /**
     * Returns true only when the response-code check passes. A null response and a failed code
     * both return false, and after a failed code the caller can read the reason from
     * getHeaderInfo.
     */
    @Override
    public boolean parseJsonObj(JSONObject resp) {
        boolean result = false;
        // The reset happens before the null check, so even a null or failed response clears the
        // previous login data.
        this.initData();
        if (null == resp) {
            LogD.output("Exception: response is null");
        } else {
            if (false == this.checkRespCode(resp)) {
                // response json is not success, parse header
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(resp);
                this.setHeaderInfo(headerInfo);
            } else {
                // parse data node
                if (resp.has("id")) {
                    this.setId(resp.optLong("id"));
                }

                if (resp.has("userIcon")) {
                    this.setUserIcon(resp.optString("userIcon"));
                }

                if (resp.has("nick")) {
                    this.setNick(resp.optString("nick"));
                }

                if (resp.has("companyId")) {
                    this.setCompanyId(resp.optLong("companyId"));
                }

                if (resp.has("workNick")) {
                    this.setWorkNick(resp.optString("workNick"));
                }

                if (resp.has("email")) {
                    this.setEmail(resp.optString("email"));
                }

                if (resp.has("crmSys")) {
                    this.setCrmSys(resp.optLong("crmSys"));
                }

                if (resp.has("companyName")) {
                    this.setCompanyName(resp.optString("companyName"));
                }

                if (resp.has("companyGmtCreate")) {
                    this.setCompanyGmtCreate(resp.optString("companyGmtCreate"));
                }

                if (resp.has("loginType")) {
                    this.setLoginType(resp.optInt("loginType"));
                }

                if (resp.has("username")) {
                    this.setUserName(resp.optString("username"));
                }

                if (resp.has("password")) {
                    this.setPassword(resp.optString("password"));
                }

                // androidVersion and androidUpdateDescription fill serverVersion and versionDesc,
                // which are read back through getNewVersion and getVersionDesc rather than getters
                // named after the keys.
                if (resp.has("androidVersion")) {
                    this.setVersion(resp.optString("androidVersion"));
                }

                if (resp.has("androidUpdateDescription")) {
                    this.setVersionDesc(resp.optString("androidUpdateDescription"));
                }
                if (resp.has("deptName")) {
                    this.setDeptName(resp.optString("deptName"));
                }

                result = true;
            }


        }

        return result;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * getUserIcon returns the converted URL, not the raw value the server sent.
     */
    public void setUserIcon(String userIcon) {
        this.userIcon = PictureUtil.conversionPictureURL(userIcon);
    }

    public String getUserIcon() {
        return userIcon;
    }


    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getWorkNick() {
        return workNick;
    }

    public void setWorkNick(String workNick) {
        this.workNick = workNick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getCrmSys() {
        return crmSys;
    }

    public void setCrmSys(long crmSys) {
        this.crmSys = crmSys;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String anCompanyName) {
        this.companyName = anCompanyName;
    }
    public String getCompanyGmtCreate() {
        return companyGmtCreate;
    }

    public void setCompanyGmtCreate(String anCompanyGmtCreate) {
        this.companyGmtCreate = anCompanyGmtCreate;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.serverVersion = version;
    }

    public String getNewVersion(){
        return serverVersion;
    }

    public void setVersionDesc(String desc){
        this.versionDesc = desc;
    }

    public String getVersionDesc(){
        return this.versionDesc;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
