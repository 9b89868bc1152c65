/*
 * Wraps Android SharedPreferences for the app's persisted state, which is spread over several
 * preference files. The user-info file holds login credentials, profile fields, a new-user flag, a
 * tip flag and a set of quiet tribe IDs, and the app-info file holds the user-guide flag and
 * pending APK update data. Separate files hold contact search history, the mini-app page index and
 * a per-version cache-clean flag. Each method opens its file by name from the Context given at
 * construction, then either reads with a default or edits and commits synchronously. Passwords
 * pass through getEncodePassword and getDecodePassword, so they are stored as Base64 text and come
 * back as plain strings.
 */
package com.selvobex.xietong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.selvobex.xietong.app.boot.model.LoginParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PreferencesService {
    
    /**
     * Name of the preferences file that stores login and per-user state; removeUserInfo clears it.
     */
    public static final String NAME_USER_INFO = "userInfo";


    public static final String PREFERENCE_KEY_USER_ID = "loginUserId";
    
    public static final String PREFERENCE_KEY_USER_NAME = "userName";
    
    public static final String PREFERENCE_KEY_USER_PASSWORD = "userPwd";
    
    private static final String PREFERENCE_KEY_USER_NICK = "userNick";
    
    private static final String PREFERENCE_KEY_USER_AVATAR = "userAvatar";
    
    private static final String PREFERENCE_KEY_USER_COMPANY_ID = "userCompanyId";
    
    private static final String PREFERENCE_KEY_USER_COMPANY_NAME = "userCompanyName";
    
    private static final String PREFERENCE_KEY_USER_COMPANY_GMT_CREATE = "companyGmtCreate";
    
    public static final String PREFERENCE_KEY_USER_CLIENT_ID = "clientId";
    
    public final static String PREFERENCE_KEY_USER_LOGIN = "login";
    
    public final static String PREFERENCE_KEY_SETTING_MODE_SWITCH = "mode";
    
    public final static String PREFERENCE_KEY_SETTING_TOTAL_SWITCH = "total";

    /**
     * Name of the preferences file for app-level data that is not tied to a logged-in user.
     */
    public static final String NAME_APP_INFO = "banniuAPPInfo";
    
    public static final String APP_INFO_KEY_SHOWED_USERGUIDE = "isShowedUserGuide";

    public static final String APP_INFO_KEY_DOWNLOAD_APK_VERSION_CODE = "downloadApkVersionCode";
    
    public static final String APP_INFO_KEY_NEW_VERSION_DESCRIPTION = "newVersionDescription";

    public static final String PREFERENCE_KEY_USER_openIdTokenId = "openIdTokenId";


    private static final String PREFERENCE_KEY_SEARCHTEXT = "searchText";
    private static final String PREFERENCE_KEY_SEARCH_COUNT = "searchCount";
    /**
     * Search entries are stored under keys built from this prefix, an underscore and a zero-based
     * position, e.g. index_0, index_1.
     */
    private static final String PREFERENCE_KEY_SEARCH_INDEX = "index";
    
    private static final String PREFERENCE_KEY_MINIAPP_DEFAULT = "miniAppDefaultIndex";

    private static final String PREFERENCE_KEY_BNHELPER_ISSHOWTIP = "bnHelperIsShowTip";

    private static final String PREFERENCE_KEY_IS_NEED_CLEAN_CACHE = "isNeedCleanCache";

    private static final String PREFERENCE_KEY_IS_TRIBE_QUIET_SET = "isTribeQuiteSet";

    private Context context;

    /**
     * Appended to the cache-clean preference file name, so each distinct value gets its own file
     * and the flag starts again at its default of true.
     */
    String versionCode="3.4.3";

    public PreferencesService(Context context) {
        this.context = context;
    }
    
    /**
     * All files are opened in MODE_PRIVATE, and Android returns the same SharedPreferences
     * instance for the same name within a process.
     */
    public SharedPreferences getSharedPreferences(String preferencesName) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
    
    public void saveStringIntoPreferences(String preferencesName, String key,
            String stringValues) {
        SharedPreferences preferences = this
                .getSharedPreferences(preferencesName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, stringValues);
        // commit writes to disk synchronously before returning; its boolean success result is
        // ignored here and elsewhere in this class.
        editor.commit();
    }
    
    public void saveUserLoginInfo(LoginParam.UserLoginInfo userLoginInfo) {
    	
    	// An empty or null password becomes null, and putString with a null value removes the
    	// stored password key rather than writing an empty string.
    	String password=getEncodePassword(userLoginInfo.getUserPwd());
    	
        SharedPreferences loginPreferences = getSharedPreferences(NAME_USER_INFO);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putString(PREFERENCE_KEY_USER_ID, userLoginInfo.getUserId());
        editor.putString(PREFERENCE_KEY_USER_NAME, userLoginInfo.getUserName());
        editor.putString(PREFERENCE_KEY_USER_PASSWORD, password);
        editor.putString(PREFERENCE_KEY_USER_NICK, userLoginInfo.getNick());
        editor.putString(PREFERENCE_KEY_USER_AVATAR, userLoginInfo.getAvatar());
        editor.putString(PREFERENCE_KEY_USER_COMPANY_ID, userLoginInfo.getCompanyId());
        editor.putString(PREFERENCE_KEY_USER_COMPANY_NAME, userLoginInfo.getCompanyName());
        editor.putString(PREFERENCE_KEY_USER_COMPANY_GMT_CREATE, userLoginInfo.getCompanyGmtCreate());
        editor.putString(PREFERENCE_KEY_USER_CLIENT_ID, userLoginInfo.getClientId());
        editor.putString(PREFERENCE_KEY_USER_openIdTokenId, userLoginInfo.getOpenIdTokenId());
        editor.commit();
    }

    /**
     * Absent keys read as empty strings, so a never-saved user yields an object of empty fields
     * with a null password, because getDecodePassword maps empty to null. The client id is not
     * copied into the result; getClientId reads it.
     */
    public LoginParam.UserLoginInfo getUserLoginInfo(){
        SharedPreferences loginPreferences = getSharedPreferences(NAME_USER_INFO);
        String userId = loginPreferences.getString(PREFERENCE_KEY_USER_ID, "");
        String userName = loginPreferences.getString(PREFERENCE_KEY_USER_NAME, "");
        String nick = loginPreferences.getString(PREFERENCE_KEY_USER_NICK, "");
        String avatar = loginPreferences.getString(PREFERENCE_KEY_USER_AVATAR, "");
        String companyId = loginPreferences.getString(PREFERENCE_KEY_USER_COMPANY_ID, "");
        String companyName = loginPreferences.getString(PREFERENCE_KEY_USER_COMPANY_NAME, "");
        String companyGmtCreate = loginPreferences.getString(PREFERENCE_KEY_USER_COMPANY_GMT_CREATE, "");
        String userPwd = loginPreferences.getString(PREFERENCE_KEY_USER_PASSWORD, "");
        String openIdTokenId = loginPreferences.getString(PREFERENCE_KEY_USER_openIdTokenId, "");
        userPwd= getDecodePassword(userPwd);

        LoginParam.UserLoginInfo userLoginInfo = new LoginParam.UserLoginInfo();
        userLoginInfo.setUserId(userId);
        userLoginInfo.setUserName(userName);
        userLoginInfo.setNick(nick);
        userLoginInfo.setAvatar(avatar);
        userLoginInfo.setCompanyId(companyId);
        userLoginInfo.setCompanyName(companyName);
        userLoginInfo.setCompanyGmtCreate(companyGmtCreate);
        userLoginInfo.setUserPwd(userPwd);
        userLoginInfo.setOpenIdTokenId(openIdTokenId);

        return userLoginInfo;
    }

    public void removeUserInfo() {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);

        // The user name is read before the clear so it can be written back.
        String tempName = userInfo.getString(PREFERENCE_KEY_USER_NAME, "");

        SharedPreferences.Editor editor = userInfo.edit();
        editor.clear();
        // When IDs.LOGIN_STATE_IS_EXPERIENCE is false, the previous user name survives the clear;
        // otherwise the file ends up empty.
        if(!IDs.LOGIN_STATE_IS_EXPERIENCE)
        editor.putString(PREFERENCE_KEY_USER_NAME,tempName);
        editor.commit();
    }

    /**
     * Encodes the platform-default-charset bytes as Base64 with DEFAULT flags, which append a line
     * break; e.g. "abc" becomes "YWJj" plus a newline. Empty or null input returns null.
     */
    public String getEncodePassword(String password){
        if (TextUtils.isEmpty(password)) {
            return null;
        }
        return  Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses getEncodePassword, and the decoder skips the trailing newline. Empty or null input
     * returns null, and text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public String getDecodePassword(String password){
        if (TextUtils.isEmpty(password)) {
            return null;
        }

        return new String(Base64.decode(password.getBytes(), Base64.DEFAULT));
    }

    public void saveClientId(String clientId) {
        saveStringIntoPreferences(PreferencesService.NAME_USER_INFO, PREFERENCE_KEY_USER_CLIENT_ID, clientId);
    }

    public String getClientId() {
        return getSharedPreferences(PreferencesService.NAME_USER_INFO).getString(PREFERENCE_KEY_USER_CLIENT_ID, "");
    }

    /**
     * Defaults to false until setIsShowUseredGuide stores a value.
     */
    public boolean isShowedUserGuide() {
        boolean isShowed = getSharedPreferences(NAME_APP_INFO).getBoolean(APP_INFO_KEY_SHOWED_USERGUIDE, false);
        return isShowed;
    }

    public void setIsShowUseredGuide(boolean isShowed) {
        SharedPreferences appInfo = getSharedPreferences(NAME_APP_INFO);
        SharedPreferences.Editor editor = appInfo.edit();
        editor.putBoolean(APP_INFO_KEY_SHOWED_USERGUIDE, isShowed);
        editor.commit();
    }

    /**
     * Version code and description are written in one commit so they stay paired;
     * cleanDownloadVersionInfo resets both to empty strings.
     */
    public void saveDownloadApkVersionCode(String versionCode,String versionDescription) {
        LogD.output("saveDownloadApkVersionCode(" + versionCode + ")");
        SharedPreferences appInfo = getSharedPreferences(NAME_APP_INFO);
        SharedPreferences.Editor editor = appInfo.edit();
        editor.putString(APP_INFO_KEY_DOWNLOAD_APK_VERSION_CODE, versionCode);
        editor.putString(APP_INFO_KEY_NEW_VERSION_DESCRIPTION,versionDescription);
        editor.commit();
    }

    /**
     * Returns an empty string when no download has been recorded or after
     * cleanDownloadVersionInfo.
     */
    public String getDownloadApkVersionCode() {
        return getSharedPreferences(NAME_APP_INFO).getString(APP_INFO_KEY_DOWNLOAD_APK_VERSION_CODE, "");
    }

    public String getNewVersionDescription() {
        return getSharedPreferences(NAME_APP_INFO).getString(APP_INFO_KEY_NEW_VERSION_DESCRIPTION, "");
    }

    public void cleanDownloadVersionInfo() {
        SharedPreferences appInfo = getSharedPreferences(NAME_APP_INFO);
        SharedPreferences.Editor editor = appInfo.edit();
        editor.putString(APP_INFO_KEY_DOWNLOAD_APK_VERSION_CODE, "");
        editor.putString(APP_INFO_KEY_NEW_VERSION_DESCRIPTION,"");
        editor.commit();
    }

    /**
     * Unlike saveUserLoginInfo, an empty password leaves the stored one untouched instead of
     * removing it, and the profile fields are not changed.
     */
    @Deprecated
    public void saveLoginUserInfo(String userName,String userPwd,String clientId,String openIdTokenId) {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(PREFERENCE_KEY_USER_NAME, userName);
        if (!TextUtils.isEmpty(userPwd)) {
            editor.putString(PREFERENCE_KEY_USER_PASSWORD, Base64.encodeToString(userPwd.getBytes(), Base64.DEFAULT));
        }
        editor.putString(PREFERENCE_KEY_USER_CLIENT_ID, clientId);
        editor.putString(PREFERENCE_KEY_USER_openIdTokenId,openIdTokenId);
        editor.commit();
    }

    /**
     * Missing keys return null here, not the empty string used by the other getters; for the
     * password key the stored Base64 is decoded first.
     */
    public String getLoginUserInfoPreference(String preferenceKey) {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        if (PREFERENCE_KEY_USER_PASSWORD.equals(preferenceKey)) {
            String passwordEncode = userInfo.getString(preferenceKey, null);
            String passwordDecode = null;
            if (!TextUtils.isEmpty(passwordEncode)) {
                passwordDecode = new String(Base64.decode(passwordEncode.getBytes(), Base64.DEFAULT));
            }
            return passwordDecode;
        } else {
            return userInfo.getString(preferenceKey, null);
        }
    }

    public void saveUserLogin(String login) {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(PREFERENCE_KEY_USER_LOGIN, login);
        editor.commit();
    }

    @Deprecated
    public String getUserLogin() {
        // saveUserLogin stores this value as a plain string, so it is returned without decoding.
        return getLoginUserInfoPreference(PREFERENCE_KEY_USER_LOGIN);
    }

    public void setNewUser(boolean flag) {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putBoolean("newUser", flag);
        editor.commit();
    }

    /**
     * Defaults to true, so a user counts as new until setNewUser(false) is stored.
     */
    public boolean isNewUser() {
        boolean result = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean("newUser", true);
        return result;
    }

    /**
     * Appends searchText unless an equal entry already exists. With two stored entries the count
     * is 2, so the text goes under index_2 and the count becomes 3; saving an existing text again
     * changes nothing.
     */
    public void saveSearchHistroy(String searchText) {
        SharedPreferences searchHistroy = context
                .getSharedPreferences("contactSearchHistroy", Context.MODE_PRIVATE);

        List<String> searchList = getSearchHistroy();
        for (String text : searchList) {
            if (text.equals(searchText)) {
                return;
            }
        }
        SharedPreferences.Editor editor = searchHistroy.edit();

        // The count and the new entry share one commit, so the count never points past a written
        // key.
        editor.putInt(PREFERENCE_KEY_SEARCH_COUNT, searchList.size() + 1);
        LogD.output("put searchHistroy index = " + searchList.size() + "_"
                + searchText);
        editor.putString(PREFERENCE_KEY_SEARCH_INDEX + "_" + searchList.size(), searchText);
        editor.commit();

    }

    /**
     * Reads count entries in saved order, oldest first; a missing indexed key yields an empty
     * string rather than shortening the list.
     */
    public List<String> getSearchHistroy() {
        SharedPreferences searchHistroy = context
                .getSharedPreferences("contactSearchHistroy", Context.MODE_PRIVATE);
        List<String> searchTextList = new ArrayList<String>();
        int count = searchHistroy.getInt(PREFERENCE_KEY_SEARCH_COUNT, 0);
        for (int i = 0; i < count; i++) {
            searchTextList.add(searchHistroy.getString(PREFERENCE_KEY_SEARCH_INDEX + "_" + i, ""));
        }
        LogD.output("get searchHistroy count = " + count + "_ searchTextList = "
                + searchTextList);
        return searchTextList;
    }

    /**
     * Clearing the file resets the count to its default of zero, so later saves start again at
     * index_0.
     */
    public void removeAllSearchHistroy() {
        SharedPreferences searchHistroy = context
                .getSharedPreferences("contactSearchHistroy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = searchHistroy.edit();
        editor.clear();
        editor.commit();
    }
    
    public void saveMiniAppDefaultPageIndex(int index) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MiniApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(PREFERENCE_KEY_MINIAPP_DEFAULT, index);
        edit.commit();
    }
    
    /**
     * Defaults to page index 0 when none has been saved.
     */
    public int getMiniAppDefaultPageIndex() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MiniApp", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt(PREFERENCE_KEY_MINIAPP_DEFAULT, 0);
        return index;
    }

    public void saveBNHelperIsShowTip(boolean isShowTip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREFERENCE_KEY_BNHELPER_ISSHOWTIP, isShowTip);
        edit.commit();
    }

    /**
     * Defaults to false when no value has been saved.
     */
    public boolean getBNHelperIsShowTip() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        boolean index = sharedPreferences.getBoolean(PREFERENCE_KEY_BNHELPER_ISSHOWTIP, false);
        return index;
    }

    public void saveIsNeedCleanCache(boolean isNeedCleanCache) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_KEY_IS_NEED_CLEAN_CACHE + versionCode, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREFERENCE_KEY_IS_NEED_CLEAN_CACHE, isNeedCleanCache);
        edit.commit();
    }

    /**
     * Defaults to true, so the flag reads as needing a clean until saveIsNeedCleanCache(false) is
     * stored for the current versionCode.
     */
    public boolean getIsNeedCleanCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_KEY_IS_NEED_CLEAN_CACHE + versionCode, Context.MODE_PRIVATE);
        boolean index = sharedPreferences.getBoolean(PREFERENCE_KEY_IS_NEED_CLEAN_CACHE, true);
        return index;
    }

    public void saveQuietTribeID(String tribeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet before adding; adding an ID already present leaves the set unchanged.
        HashSet<String> isQuietTribeSet = new HashSet<String>(sharedPreferences.getStringSet(PREFERENCE_KEY_IS_TRIBE_QUIET_SET,new HashSet<String>()));
        isQuietTribeSet.add(tribeId);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putStringSet(PREFERENCE_KEY_IS_TRIBE_QUIET_SET,isQuietTribeSet);
        edit.commit();
    }

    public void removeQuietTribeID(String tribeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        HashSet<String> isQuietTribeSet = new HashSet<String>(sharedPreferences.getStringSet(PREFERENCE_KEY_IS_TRIBE_QUIET_SET,new HashSet<String>()));
        for (Iterator<String> iterator = isQuietTribeSet.iterator(); iterator.hasNext();) {
            String quietTribeId = iterator.next();
            if(quietTribeId.equals(tribeId)){
                // A set holds each ID once, so stopping after the first match removes it fully; an
                // absent ID leaves the set as it was, but the set is still committed.
                iterator.remove();
                break;
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putStringSet(PREFERENCE_KEY_IS_TRIBE_QUIET_SET,isQuietTribeSet);
        edit.commit();
    }

    public boolean getTribeIsQuiet(String tribeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        // Matching is exact string equality against each stored ID; when no set has been saved,
        // the empty default gives false.
        HashSet<String> isQuietTribeSet = (HashSet<String>) sharedPreferences.getStringSet(PREFERENCE_KEY_IS_TRIBE_QUIET_SET,new HashSet<String>());
        for (Iterator<String> iterator = isQuietTribeSet.iterator(); iterator.hasNext();) {
            String quietTribeId = iterator.next();
            if(quietTribeId.equals(""+tribeId)){
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public void saveLoginUserInfoPasswordEncode(String userPwd) {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        // An empty or null password leaves the stored value as it was, and the commit then writes
        // nothing new.
        if (!TextUtils.isEmpty(userPwd)) {
            editor.putString(PREFERENCE_KEY_USER_PASSWORD, Base64.encodeToString(userPwd.getBytes(), Base64.DEFAULT));
        }
        editor.commit();
    }
    
    @Deprecated
    public String getLoginUserInfoPasswordDecode() {
        SharedPreferences userInfo = context
                .getSharedPreferences(NAME_USER_INFO, Context.MODE_PRIVATE);
        String userPwd = userInfo.getString(PREFERENCE_KEY_USER_PASSWORD, "");
        // Returns the empty string, not null, when no password is stored; otherwise it returns the
        // decoded text.
        return TextUtils.isEmpty(userPwd) ? userPwd : getDecodePassword(userPwd);
    }

}
