/*
 * Holds enums used as keys and states: login-user attribute keys, plus task type, deletion and
 * completion states.
 */
package com.selvobex.xietong.util;

public class EnumDefine {
    //登录后得到的用户信息Key
    public static enum Login_User_Info {
        /**
         * Each constant has a matching case in LoginUserDataManager.getLoginUserInfo.
         */
        ID, NICK, COM_ID, WORK_NICK, EMAIL, CRM_SYS, COM_NAME, LOGIN_TYPE, USER_NAME, PSD;
    }

    /**
     * 任务类型
     */
    public static enum Task_Type {
        DELETE, NOT_FINISH, FINISH;
    }

    /**
     * 任务删除状态
     */
    public static enum Delete_Statu {
        NOT_DELETE, HAS_DELETE;
    }

    /**
     * 任务完成状态
     */
    public static enum Finish_Statu {
        NOT_FINISH, HAS_FINISH;
    }
}
