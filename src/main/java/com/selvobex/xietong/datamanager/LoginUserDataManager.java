/*
 * Resolves one Login_User_Info key to the matching field of the login response held by
 * WJBDataManager, returning it as an Object that callers cast to that field's type.
 */
package com.selvobex.xietong.datamanager;

import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.util.EnumDefine;

public class LoginUserDataManager {

    /**
     * The response is fetched afresh on each call. Every enum constant has a case, so a null
     * result comes only from the getter. A null type throws NullPointerException at the switch.
     */
    public static Object getLoginUserInfo(EnumDefine.Login_User_Info type) {
        LoginResponse loginInfo = WJBDataManager.getLoginResponseInfo();
        Object obj = null;
        switch (type) {
            case COM_ID:
                obj = loginInfo.getCompanyId();
                break;
            case COM_NAME:
                obj = loginInfo.getCompanyName();
                break;
            case CRM_SYS:
                obj = loginInfo.getCrmSys();
                break;
            case EMAIL:
                obj = loginInfo.getEmail();
                break;
            case ID:
                obj = loginInfo.getId();
                break;
            case LOGIN_TYPE:
                obj = loginInfo.getLoginType();
                break;
            case NICK:
                obj = loginInfo.getNick();
                break;
            case PSD:
                obj = loginInfo.getPassword();
                break;
            case USER_NAME:
                obj = loginInfo.getUserName();
                break;
            case WORK_NICK:
                obj = loginInfo.getWorkNick();
                break;
        }

        return obj;
    }
}
