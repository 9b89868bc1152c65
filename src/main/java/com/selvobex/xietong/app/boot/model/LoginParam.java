/*
 * Builds the form parameters for a mobile login request. UserLoginInfo carries the account name,
 * password, third-party token and a client ID read from AppGlobal when it is constructed, and it
 * also takes profile fields after a successful login. LoginParam wraps one UserLoginInfo, and
 * parseData2Map turns it into a string map holding the method name, the credentials, the client ID
 * and the client type. The token is added only under a user-name prefix rule. setUserLoginInfo
 * must be called before parseData2Map, because every value in the map comes from that object.
 */
package com.selvobex.xietong.app.boot.model;

import android.text.TextUtils;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.component.AppGlobal;

import java.util.HashMap;
import java.util.Map;

public class LoginParam implements IRequestParam {
    /**
     * Every field starts as an empty string rather than null, so getters on a new instance return
     * "" until a setter supplies a value.
     */
    public static class UserLoginInfo{
        private String userId = "";
        private String userName = "";           // 账户
        private String userPwd = "";            // 密码
        private String nick = "";               // 昵称
        private String avatar = "";             // 头像
        private String companyId = "";          // 公司ID
        private String companyGmtCreate = "";   // 公司创建时间
        private String companyName = "";        // 公司名称
        private String clientId = "";
        private String openIdTokenId = "";
        private String loginTypeForClient = "";

        public UserLoginInfo() {
            this.initLoginInfo("", "", "");
        }

        public UserLoginInfo(String aName, String aPwd, String aOpenIDTokenID) {
            this.initLoginInfo(aName, aPwd, aOpenIDTokenID);
        }

        /**
         * Both constructors pass through here, so clientId holds AppGlobal's client ID as it was
         * at construction; a later change to the global value does not reach an existing instance.
         */
        private void initLoginInfo(String aName, String aPwd, String aOpenIDTokenID) {
            userName = aName;
            userPwd = aPwd;
            openIdTokenId = aOpenIDTokenID;
            clientId = AppGlobal.getInstance().getClientId();
            // The client type is fixed to "2" and has no setter, so every login built from this
            // class reports the same type.
            loginTypeForClient = "2";
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyGmtCreate() {
            return companyGmtCreate;
        }

        public void setCompanyGmtCreate(String companyGmtCreate) {
            this.companyGmtCreate = companyGmtCreate;
        }

        // 阿里百川第三方登录验证身份令牌
        public String getOpenIdTokenId() {
            return openIdTokenId;
        }

        public void setOpenIdTokenId(String openIdTokenId) {
            this.openIdTokenId = openIdTokenId;
        }

        public String getClientId() {
            return clientId;
        }

        public String getLoginTypeForClient() {
            return loginTypeForClient;
        }

    }

    /**
     * Must be set before parseData2Map, or the first getter call there throws
     * NullPointerException.
     */
    private UserLoginInfo userLoginInfo;
    private String userName = null;             // 账户
    private String userPwd = null;              // 密码
    private String clientId = null;
    private String openIdTokenId = null;
    private String loginTypeForClient = "2";

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo aUserLoginInfo) {
        userLoginInfo = aUserLoginInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String aUserName) {
        userName = aUserName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String aUserPwd) {
        userPwd = aUserPwd;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String aClientId) {
        clientId = aClientId;
    }

    // 阿里百川第三方登录验证身份令牌
    public String getOpenIdTokenId() {
        return openIdTokenId;
    }

    public void setOpenIdTokenId(String aOpenIdTokenId) {
        openIdTokenId = aOpenIdTokenId;
    }

    public String getLoginTypeForClient() {
        return loginTypeForClient;
    }

    /**
     * put drops entries whose value is null, so with the default empty strings the keys username,
     * password, clientId and client are still sent, with empty values.
     */
    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> parameters = new HashMap<>();
        this.put(parameters, "m", "MobileLogin");
        this.put(parameters, "username", userLoginInfo.getUserName());
        this.put(parameters, "password", userLoginInfo.getUserPwd());
        this.put(parameters, "clientId", userLoginInfo.getClientId());
        this.put(parameters, "client", userLoginInfo.getLoginTypeForClient());

        this.putOpenIDTokenID(parameters);

        return parameters;
    }

    /**
     * Adds openIdTokenId only when the token is non-empty, the user name has at least five
     * characters, and those five are not "wjbtm". For example, "wjbtm01" with a token sends no
     * token, "alice9" with a token sends it, and "bob" never does. It calls map.put directly
     * because the token has already been checked as non-empty.
     */
    @Deprecated
    private void putOpenIDTokenID(Map<String, String> parameters) {
        // 百川令牌不为空且用户名至少5位时才考虑传令牌
        if (!TextUtils.isEmpty(userLoginInfo.getOpenIdTokenId())
                && userLoginInfo.getUserName().length() >= 5) {
            // 如果前5位不是“wjbtm”
            if (!"wjbtm".equals(userLoginInfo.getUserName().substring(0, 5))) {
                // 加入阿里百川验证令牌
                parameters.put("openIdTokenId", userLoginInfo.getOpenIdTokenId());
            }
        }
    }

    /**
     * Skips the entry when the key or value is null, so a null field is left out of the request.
     */
    private void put(Map<String, String> map, String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

}
