/*
 * Collects the string keys that screens use to put and read Intent extras, so both sides of a
 * transfer spell each key the same way. Each value is a literal, so renaming one breaks any extra
 * stored under the old key.
 */
package com.selvobex.xietong.common;

/**
 * intent 传递键常量
 * 
 */
public class IntentKeyConstant {

    public static final String INTENT_CURRENT_TAB = "currentTab";

    public static final String PROJECT = "project";

    /** 传递工作圈项目id */
    public static final String PROJECT_ID = "projectId";

    public static final String TASK = "task";

    /** 是否从iM会话中进入类 */
    public static final String IS_FROM_IM = "isFromIM";

    /** 传递工作圈的标识 */
    public static final String SIGN = "sign";

    /** 传递有新的工作圈 */
    public static final String IS_HAS_NEW_WORKCIRCLE_SHARE = "isHasNewWorkCircleShare";

    /** 传递群聊id */
    public static final String OPENIM_TRIBE_ID = "openImTribeID";

    public static final String TRIBE_MEMBER = "tribeMember";

    /** @去选择用户的集合 */
    public static final String SELECT_AT_USER_SET = "allUsers";

    /** 传递工作圈的Fragment标识 */
    public static final String FRAGMENT_TYPE = "fragmentType";
    
}
