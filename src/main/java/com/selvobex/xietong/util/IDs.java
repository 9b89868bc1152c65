/*
 * Collects the string and number constants the app shares: HTTP parameter and JSON field names,
 * relative server endpoint paths, status and result codes, local storage keys, and folder and file
 * names for recorded audio. The class has no methods, so nothing here runs; callers read the
 * static fields directly when they build a request or pick values out of a reply. Most fields are
 * final String or int compile-time constants, so Java copies their values into each class that
 * reads them, and a changed value only takes effect once those classes are rebuilt. Four fields
 * are not final and act as shared global state that any code may reassign at run time.
 */
package com.selvobex.xietong.util;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and an instance carries no state of its own.
 */
public class IDs {
	/**
	 * A user id kept as a String, not a number, so code should compare it against other id strings
	 * with equals and not with == or numeric parsing.
	 */
	public static final String BN_HELPER_USER_ID = "10001487";
	
	/**
	 * http相关标志
	 */
	public static final int HTTP_STATUS_SUCCESS = 200;
	/**
	 * Standard HTTP status codes: 200 is a successful response and 500 an internal server error;
	 * code can compare them directly with an int status from an HTTP response.
	 */
	public static final int HTTP_STATUS_ERROR_500 = 500;
	
	/**
	 * An int result code kept apart from the HTTP statuses above: 0 and -1 are two separate
	 * values, so a check against REQUEST_OK never matches a failed result of -1.
	 */
	public static final int REQUEST_OK = 0;
	public static final int REQUEST_FAILED = -1;
	
	/**
	 * APK 更新
	 */
	public static final String ANDROID_VERSION = "androidVersion";
	/**
	 * Read together with ANDROID_VERSION as a pair of field names; each value is the exact key
	 * string, so a key read back under a different spelling gets no match.
	 */
	public static final String ANDROID_UPDATE_DESC = "androidUpdateDescription";
	
	/**
	 * 正式服务器地址
	 */
	public static final String WJBBASE_URL = "app.teamapp.example";
	/**
	 * 测试服务器地址
	 */
	public static final String WJBBASE_URL_TEST = "test.teamapp.example";
	
	/**
	 * 邀请注册链接
	 */
	public static final String WJB_REGISTER_LINK = "http://signup.cooperate.example/invite";
	
	/**
	 * http param接口参数
	 */
	public static final String USER_FLAG = "userFlag";
	/**
	 * Parameter names used in requests and replies; each value must match the server's key
	 * exactly, including case, because keys are compared as plain strings.
	 */
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT = "client";
	public static final String PAGE_INDEX = "pageIndex";
	public static final String MOBILE = "mobile";
	public static final String PASSWORD = "password";
	public static final String USERID = "userId";
	public static final String NICK = "nick";
	public static final String DESCRIPTION = "description";
	/**
	 * Several constants across this class share one value, such as STATUS and
	 * PERSONALPROFILE_STATUS both holding "status"; they are separate fields, so changing one
	 * leaves the others as they are.
	 */
	public static final String STATUS = "status";
	public static final String GOAL = "goal";
	public static final String PAGE_NO = "pageNo";
	public static final String PAGE_SIZE = "pageSize";
	public static final String TOTAL_ROWS = "totalRows";
	public static final String IMAGES = "images";
	public static final String FILENAME = "filename";
	public static final String FILESIZE = "filesize";
	public static final String IMAGE_HEIGHT = "imageHeight";
	public static final String IMAGE_WIDTH = "imageWidth";
	public static final String LENGTH = "length";
	public static final String FILEPATH = "filePath";
	public static final String BASE64FILE = "fileBase64";
	public static final String ATTACHMENT = "attachment";
	public static final String ATTACH_LIST = "attachList";
	/**
	 * The field name and its value differ in spelling; only the value is sent or read, so the key
	 * on the wire is "palyLength" exactly as written.
	 */
	public static final String AUDIO_LENGTH = "palyLength";
	public static final String AVATAR = "avatar";
	public static final String TYPE = "type";
	public static final String VOICE_FILE = "voiceFile";
	public static final String DATA = "data";
	public static final String STR = "str";
	public static final String TEXT = "text";
	public static final String URL = "url";
	public static final String USER = "user";
	public static final String SEND_SCOPE = "sendScope";
	public static final String READ_COUNT = "readCount";
	public static final String STARTDATE = "startDate";
	public static final String ENDDATE = "endDate";
	public static final String CURRENTSUM = "currentSum";
	public static final String DELETE = "delete";
	/**
	 * Keys for profile topics and reports; most repeat a value found elsewhere, for example
	 * PERSONALPROFILE_USERID, USERID and USER_ID all hold "userId".
	 */
	public static final String PERSONALPROFILE_OTHERUSERID = "otherUserId";
	public static final String PERSONALPROFILE_USERID = "userId";
	public static final String PERSONALPROFILE_NICK = "nick";
	public static final String PERSONALPROFILE_CONTENT = "content";
	public static final String PERSONALPROFILE_STATUS = "status";
	public static final String PERSONALPROFILE_DEVICENO = "deviceNo";
	public static final String PERSONALPROFILE_CONTENTREPORT = "contentReport";
	public static final String PERSONALPROFILE_ATTACHMENT = "attachment";
	public static final String PERSONALPROFILE_SENDSCOPE = "sendScope";
	public static final String PERSONALPROFILE_SENDSCOPESTATUS = "sendScopeStatus";
	public static final String PERSONALPROFILE_AVATAR = "avatar";
	public static final String PERSONALPROFILE_SIGN = "sign";
	public static final String PERSONALPROFILE_COMID = "comId";
	public static final String PERSONALPROFILE_ID = "id";
	public static final String PERSONALPROFILE_LIKE = "like";
	public static final String PERSONALPROFILE_SUFFIX = "suffix";
	public static final String PERSONALPROFILE_FILENAME = "filename";
	public static final String PERSONALPROFILE_FILESIZE = "filesize";
	public static final String PERSONALPROFILE_TITLE = "title";
	public static final String PERSONALPROFILE_COMPANYID = "companyId";
	public static final String PERSONALPROFILE_READCOUNT = "readCount";
	public static final String PERSONALPROFILE_REPLYCOUNT = "replyCount";
	public static final String PERSONALPROFILE_TOPICORREPORTLIST = "topicOrReportList";
	public static final String PERSONALPROFILE_IMAGES = "images";
	/**
	 * Unlike its neighbours this is a relative page path with a query, not a key; it selects a
	 * mode through the parameter named by M, and ORGSTRUCTURE_URL uses the same page with the mode
	 * "userInfo".
	 */
	public static final String PERSONALPROFILE_URL = "mobileUserInfo.htm?m=topicAndReport";
	public static final String PERSONALPROFILE_PAGENO = "pageNo";
	public static final String PERSONALPROFILE_PAGESIZE = "pageSize";
	public static final String PERSONALPROFILE_REPLYLIST = "replyList";
	public static final String PERSONALPROFILE_REPLYDATE = "replyDate";
	public static final String PERSONALPROFILE_ZANFLAG = "zanFlag";
	public static final String COMPANY_USER_MAP_LIST = "companyUserMapList";
	public static final String CONTENT = "content";
	/**
	 * 通讯录
	 */
	public static final String ORGSTRUCTURE_URL = "mobileUserInfo.htm?m=userInfo";
	/**
	 * Contact directory keys; ORGSTRUCTURE_EMAIL, EMAIL and ORGSTRUCTURE_MOBILE repeat values
	 * defined elsewhere in the class, so either constant produces the same key.
	 */
	public static final String ORGSTRUCTURE_COMPANYNAME = "companyName";
	public static final String ORGSTRUCTURE_DEPTLIST = "deptList";
	public static final String ORGSTRUCTURE_DEPTNAME = "deptName";
	public static final String ORGSTRUCTURE_EMAIL = "email";
	public static final String ORGSTRUCTURE_DEPTOTHERUSERLIST = "deptOtherUserList";
	public static final String ORGSTRUCTURE_WORKNICK = "workNick";
	public static final String ORGSTRUCTURE_ID = "id";
	public static final String ORGSTRUCTURE_MOBILE = "mobile";
	public static final String ORGSTRUCTURE_USERICON = "userIcon";
	public static final String ORGSTRUCTURE_WORKPOSITION = "workPosition";
    public static final String ORGSTRUCTURE_USERINFO = "userInfo";
	/**
	 * Names for whole lists in a reply, as distinct from the per-entry field names above them.
	 */
	public static final String USER_EXTRACTED_INFO_MAP_LIST = "userExtractedInfoMapList";
	public static final String FINDSOMEONE = "findSomeOne";
	/**
	 * 成员
	 */
	public static final String MEMBER_ID = "id";
	/**
	 * MEMBER_ID holds "id", the same value as ID and ORGSTRUCTURE_ID, so a member entry and a
	 * contact entry are read with the same key.
	 */
	public static final String MEMBER_NAME = "name";
	public static final String MEMBER_TYPE = "type";
	public static final String MEMBER_ORG_NAME = "orgName";
	public static final String MEMBER_USER_NICK = "userNick";
	public static final String MEMBER_WORK_NICK = "workNick";
	public static final String MEMBER_CREATE_BY_USER = "createByUser";
	public static final String MEMBER_CREATE_TIME = "createTime";
	/**
	 * 登录信息
	 */
	public static final String LOGIN_URL = "checkIn.htm";
	/**
	 * Login request and reply keys; the VoIP account, password, token and sid names are only key
	 * strings, and the values sent under them come from elsewhere.
	 */
	public static final String MOBILE_LOGIN = "MobileLogin";
	public static final String VOIPACCOUNT = "voipAccount";
	public static final String VOIPPWD = "voipPwd";
	public static final String SUBTOKEN = "subToken";
	public static final String SUBACCOUNTSID = "subAccountSid";
	/**
	 * ERROR_CODE and ERROR_MSG name where a reply carries its error details, while RESULT names
	 * the result field itself.
	 */
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMsg";
	public static final String RESULT = "result";
	/**
	 * A three-character String, not an int, so a reply code must be compared with equals: "000"
	 * does not equal the int REQUEST_OK even though both read as zero.
	 */
	public static final String RESPONSE_CODE_000 = "000";
	public static final String MD5_SIGN = "md5Sign";
	public static final String LOGIN_TYPE = "loginType";
	/**
	 * 记录本地存储的用户信息
	 */
	public static final String EMAIL = "email";
	/**
	 * Keys under which user details are stored on the device; NAME and ID are generic enough that
	 * other groups reuse the same values.
	 */
	public static final String NAME = "name";
	public static final String COMPANYNAME = "companyName";
	/**
	 * The bare page path that ORGSTRUCTURE_URL and PERSONALPROFILE_URL extend with a query.
	 */
	public static final String MOBILEUSERINFO_URL = "mobileUserInfo.htm";
	public static final String ID = "id";
	public static final String USERICON = "userIcon";

	/**
	 * A camelCase key for the company's creation time, separate from the snake_case GMT_CREATE
	 * further down.
	 */
	public static final String COMPANY_GMT_CREATE = "companyGmtCreate";

	/**
	 * 工具类
	 */
	public static final String MD5 = "md5";

	/**
	 * 项目任务
	 */
	public static final String PROJECT_URL = "project.htm";
	/**
	 * Endpoint paths are relative; the older ones end in ".htm", and the "rest/" ones add a path
	 * prefix, so each must be joined to a server host before a request is sent.
	 */
	public static final String MOBILE_PROJECT_URL = "mobileProject.htm";
	public static final String REST_PROJECT_LIST_URL = "rest/project/list.htm";
	public static final String REST_TASK_LIST_URL = "rest/task/list.htm";
	public static final String NOTIFY_URL = "mobileNotifies.htm";
	public static final String PROJECT_ID = "projectId";
	public static final String PROJECT_TITLE = "projectTitle";
	public static final String OPERATOR_BY_ME_COUNT = "operatorByMeCount";
	public static final String JOIN_BY_ME = "joinByMe";
	public static final String OTHER_LIST = "otherList";
	public static final String OPERATIONSTATUS = "operationStatus";
	/**
	 * Same value as PROJECT_ID; either constant produces the key "projectId".
	 */
	public static final String PROJECTID = "projectId";
	public static final String TITLE = "title";
	public static final String GMT_MODIFIED = "gmtModified";

	/**
	 * 数据表
	 */
	public static final String CREATE_USER_ID = "createUserId";
	/**
	 * Keys in this group come in two styles: camelCase such as "projectUserId" and snake_case such
	 * as "deleted_flag", and each must be used exactly as the server spells it.
	 */
	public static final String PROJECT_USER_ID = "projectUserId";
	public static final String DELETED_FLAG = "deleted_flag";
	public static final String GMT_CREATE = "gmt_create";
	public static final String MODIFIED_BY_USER_ID = "modified_by_user_id";
	public static final String TABLE_LIST = "tableList";
	public static final String TABLE_INFO = "tableInfo";
	/**
	 * Same value as TABLE_INFO, so the two are interchangeable as keys.
	 */
	public static final String TABLEINFO = "tableInfo";
	public static final String SAVE_TABLE = "saveTable";
	/**
	 * The next few values read as operation names rather than field names, but they are still
	 * plain strings passed to the server.
	 */
	public static final String LOAD_COL_AND_CONTENT = "loadColAndContent";
	public static final String LIST_PROJECT_BY_TABLES = "listProjectByTables";
	public static final String MY_PROJECT_LIST = "myProjectList"; // 个人所有项目
	public static final String LOADTABLE = "loadTable";
	public static final String LIST_TABLE = "listTable";
	public static final String LIST_TABLES_OF_SHARE_TO_ME = "listTablesOfShareToMe";
	public static final String LIST_ALL_TABLE = "listAllTable";
	/**
	 * Relative path for table documents; DOC_SHEETS_URL below sits under the same "doc/" prefix.
	 */
	public static final String DOC_TABLE_URL = "doc/table.htm";
	public static final String RELATED_PEOPLE_READ = "relatedPeopleRead";
	public static final String OPERATORUSERID = "operatorUserId";
	public static final String OPERATORUSERNICK = "operatorUserNick";
	/**
	 * Name of the field that carries the sort order, while SET_SORT_NUMBERS names the operation
	 * that applies it.
	 */
	public static final String SORT_NUMBER_JSON = "sortNumberJson";
	public static final String SET_SORT_NUMBERS = "setSortNumbers";
	public static final String CHANGE_DATA = "changeData";
	public static final String CURRENT_OPERATOR_USER_ID = "currentOperatorUserId";
	public static final String CURRENT_OPERATOR_USER_NAME = "currentOperatorUserName";
	public static final String TARGET = "target";
	public static final String EDITED_LIST = "editedList";
	public static final String TARGETCOLS = "targetCols";
	/**
	 * Yet another constant holding "userId", alongside USERID, TASK_USERID and
	 * PERSONALPROFILE_USERID.
	 */
	public static final String USER_ID = "userId";

	/**
	 * 分享到
	 */
	public static final String SEND_TO = "sendTo";
	/**
	 * Sharing keys: SEND_TO names the recipients and SOURCE names where the shared item came from.
	 */
	public static final String UPLOAD = "upload";
	public static final String SOURCE = "source";

	/**
	 * 上传
	 */
	public static final String ATTACHMENT_ID = "attachmentId";
	/**
	 * Upload keys, with UPLOAD_PCM naming the operation for raw PCM audio files.
	 */
	public static final String DOC_SHEETS_URL = "doc/sheets.htm";
	public static final String UPLOAD_PCM = "uploadPcm";

	/**
	 * 记录本地存储的设备
	 */
	public static final String DEVICE_NAME = "deviceName";

	/**
	 * 个人话题
	 */
	public static final String TOPIC = "topic";
	/**
	 * Topic endpoint path and operation names; TOPIC_URL is relative like the other ".htm" paths.
	 */
	public static final String TOPIC_URL = "mobileTopic.htm";
	public static final String ADD_MOBILE_TOPIC_NEW = "mobileTopicNew";
	public static final String SUBSCRIBES = "subscribes";
	public static final String TOPICS = "topics";
	public static final String UNREAD_STATISTICS = "unReadStatistics";
	public static final String DELETE_FLAG = "deleteFlag";
	/**
	 * Topic keys mix snake_case ("topic_title", "user_nick") and camelCase ("topicId",
	 * "userNick"), so USER_NICK and USER_NICK2 are two different keys, not aliases.
	 */
	public static final String TOPIC_TITLE = "topic_title";
	public static final String REPLY_ID = "replyId";
	public static final String REPLY_LIST = "replyList";
	public static final String USER_NICK = "user_nick";
	public static final String USER_NICK2 = "userNick";
	public static final String ZAN_USERS = "zanUsers";
	/**
	 * Like-related keys: ZAN_USERS lists who liked, ZAN_COUNT holds the count and ZAN_FLAG marks
	 * the current user's state.
	 */
	public static final String ZAN_COUNT = "zanCount";
	public static final String MOBILE_ZAN = "mobileZan";
	public static final String MOBILE_ZAN_PEOPLE = "mobileZanPeople";
	public static final String USER_ICON = "userIcon";
	public static final String TOPIC_ID = "topicId";
	public static final String LAST_TOPIC_ID = "lastTopicId";
	public static final String GMTCREATE = "gmtCreate";
	public static final String STAR_FLAG = "starFlag";
	public static final String MY_TOPIC_COUNT = "myTopicCount";
	public static final String REPLY_TOPIC_MAP_LIST = "retopicMapList";
	public static final String TOPIC_OWNER = "topic_owner";
	/**
	 * Marked deprecated, so the compiler warns each caller, but the value is still present and
	 * still works as a key.
	 */
	@Deprecated
	public static final String REPLY_ME = "reply_me";
	public static final String REPLY_TYPE = "reply_type";
	public static final String ZAN_FLAG = "zanFlag";
	public static final String READ_FLAG = "readFlag";
	public static final String LIKE = "like";
	public static final String READ = "read";
	public static final String REMARK = "userIcon";
	/**
	 * The deprecated constants here keep snake_case values, unlike the camelCase keys added around
	 * them.
	 */
	@Deprecated
	public static final String ALL_RETOPIC_COUNT = "all_retopic_count";
	@Deprecated
	public static final String MY_REPLY = "my_reply";
	@Deprecated
	public static final String MY_SEND = "my_send";

	/**
	 * 首页通知
	 */
	public static final String NOTIFY_INFO = "notifyInfo";
	/**
	 * Notification keys; USER_NAME2 ("userName") differs in case from USER_NAME ("username")
	 * below, so the two are not interchangeable.
	 */
	public static final String USER_NAME2 = "userName";
	public static final String MODIFY_DATE = "modifyDate";
	/**
	 * Despite its field name, the value reads as an operation name and is sent as that string.
	 */
	public static final String NOTIFY_STATUS = "updateNotifiesToRead";
	public static final String MOBILE_PROJECT = "mobileProject";
	public static final String PROJECT_TYPE = "projectType";
	public static final String PROJECT_DESCRIPTION = "projectDescription";
	public static final String NOTIFY_ID = "notifyId";
	public static final String MOBILE_TASK = "mobileTask";
	public static final String MOBILE_TOPIC = "mobileTopic";
	public static final String NOTIFY_LIST_BY_READ = "notifyListByRead";
	public static final String MOBILE_REPLY_TOPIC = "mobileReTopic";
	public static final String COUNT_NOTIFY = "countNotify";
	public static final String MENTION_COUNT = "mentionCount";
	public static final String CRM_SYS = "crmSys";
	/**
	 * Same values as TASK_TASKID and TASK_TASKLIST in the task group, so either pair gives the
	 * same keys.
	 */
	public static final String TASKID = "taskId";
	public static final String TASKLIST = "taskList";

	/**
	 * 任务
	 */
	public static final String TASK_ID = "taskId";
	/**
	 * A snake_case counterpart of TASK_ID; "task_id" and "taskId" are different keys.
	 */
	public static final String TASK_ID_2 = "task_id";
	public static final String TASK_TASKID = "taskId";
	public static final String TASK_TASKLIST = "taskList";
	public static final String TASK_USERID = "userId";
	public static final String TASK_COMPANYID = "companyId";
	public static final String TASK_COUNT = "taskCount";
	/**
	 * TASK_CREATEBYUSERID and CREATE_BY_USER_ID below both hold "createByUserId".
	 */
	public static final String TASK_CREATEBYUSERID = "createByUserId";
	public static final String TASK_FINDDIFFTASKBYTYPE = "findDiffTaskByType";
	public static final String TASK_OPERATOR_MAP_LIST = "taskOperatorMapList";
	/**
	 * Two constants in a row with the same value "operatorUserId", which OPERATORUSERID also
	 * holds.
	 */
	public static final String TASK_OPERATOR_USER_ID = "operatorUserId";
	public static final String TASK_OPERATORUSERID = "operatorUserId";
	public static final String TASK_OPERATORUSERNICK = "operatorUserNick";
	public static final String TASK_PROJECTID = "projectId";
	public static final String TASK_TITLE = "title";
	public static final String TASK_CONTENT = "content";
	public static final String TASK_DESIGNATEUSERID = "designateUserId";
	public static final String TASK_DESIGNATEUSERNICK = "designateUserNick";
	/**
	 * Same value as TASK_DESIGNATEUSERNICK.
	 */
	public static final String DESIGNATEUSERNICK = "designateUserNick";
	public static final String DISTRIBUTEUSERID = "distributeUserId";
	public static final String MODIFIED_USER_NICK = "modifyUserNick";
	public static final String TASK_DUEDATE = "dueDate";
	public static final String TASK_REPLYABSTRACT = "replyAbstract";
	public static final String TASK_READFLAG = "readFlag";
	public static final String TASK_READ = "read";
	public static final String TASK_RECEIPT = "receipt";
	public static final String OPERATION_STATU = "operationStatus";
	/**
	 * MY_TASK_URL further down holds the same path, so both constants name the same endpoint.
	 */
	public static final String MOBILE_TASK_URL = "mobileTask.htm";
	public static final String MOBILE_MENTION = "mobileMention";
	public static final String INCRE_OR_FINISH_STATIC = "increOrFinishStatic";
	public static final String MY_TASK_URL = "mobileTask.htm";
	public static final String TIP_ME_SUM = "tipMeSum";
	public static final String SIGN = "sign";
	public static final String TASK_MAP = "taskMap";
	public static final String TASK_LIST = "taskList";
	public static final String COM_ID = "companyId";
	public static final String COM_NAME = "companyName";
	public static final String GET_LIST_OF_EDITED_BY_ME = "getListOfEditedByMe";
	public static final String GET_OTHER_LIST = "getOtherList";
	
	public static final String FIND_DIFF_TYPE_TASK = "findDiffTypeTask";
	public static final String QUERY_DIFF_TYPE_TASK_LIST = "queryDiffTypeTaskList";
	public static final String GET_SUPER_ID = "getSuperId";
	public static final String AT_USER_IDS = "atUserIds";
	/**
	 * CRM sales keys; CRM_SALE_IMAGE and CRM_SALE_INDEX hold the same values as CONTENT_TYPE_IMAGE
	 * and INDEX.
	 */
	public static final String CRM_SALE_IMAGE = "image";
	public static final String CRM_SALE_INDEX = "index";
	public static final String CRM_SALE_ITEM_ID = "itemId";
	public static final String CRM_SALE_ITEM_NAME = "itemName";
	public static final String CRM_SALE_PRICE = "price";
	public static final String CRM_SALE_TRADE_NUM = "tradeNum";
	public static final String CRM_SALE_TRADE_PAYMENT = "tradePayment";
	/**
	 * This value and CRM_SELLER_MAP_LIST start with a capital letter, unlike most keys here, and
	 * case matters in the comparison.
	 */
	public static final String CRM_SALE_MAP_LIST = "SaleMapList";
	public static final String CRM_SELLER_ID = "sellerId";
	public static final String CRM_SELLER_NICK = "sellerNick";
	public static final String CRM_SELLER_TYPE = "sellerType";
	/**
	 * Same values as CRM_SELLER_ID and CRM_SELLER_NICK.
	 */
	public static final String SELLERID = "sellerId";
	public static final String SELLERNICK = "sellerNick";
	public static final String CRM_SELLER_MAP_LIST = "SellerMapList";
	/**
	 * The field name says seller date but the value is "saleDate", and only the value is used as
	 * the key.
	 */
	public static final String CRM_SELLER_DATE = "saleDate";
	public static final String CRM_PAID_BUYER_ALL = "paidBuyerAll";
	public static final String CRM_PAID_BUYER_OLD = "paidBuyerOld";
	public static final String CRM_PAID_BUYER_NEW = "paidBuyerNew";
	public static final String CRM_PAID = "paid";
	public static final String CRM_PAID_TRADE = "paidTrade";
	public static final String CRM_WAIT_PAID = "waitToPay";
	public static final String CRM_WAIT_PAID_TRADE = "waitToPayTrade";
	public static final String ADD_WORK_SYS_TASK = "addWorksysTask";
	public static final String UPDATE_TASK_READ_REL = "updateTaskReadRel";
	/**
	 * Two constants with the same value "worksysNotifyInfoMapList".
	 */
	public static final String WORKSYSNOTIFYINFOMAPLIST = "worksysNotifyInfoMapList";
	public static final String WORK_SYS_NOTIFY_INFO_MAP_LIST = "worksysNotifyInfoMapList";
	public static final String WORK_SYS_PROJECT_DO_MAP_LIST = "worksysProjectDoMapList";
	public static final String WORK_SYS_TASK_DO_MAP_LIST = "worksysTaskDoMapList";
	public static final String RECEIPT = "receipt";
	public static final String DAYS = "days";
	public static final String SUFFIX = "suffix";
	/**
	 * The value is the word "success", so a reply check made with this constant compares against
	 * that exact word.
	 */
	public static final String FINISH_TASK_RESULT = "success";
	public static final String MOBILE_SET_TASK = "mobileSetTask";
	public static final String FINISHDATE = "finishDate";
	public static final String CREATE_USER_NAME = "createUsername";
	/**
	 * Mixes styles: "modified_username" is snake_case while CREATE_USER_NAME is "createUsername".
	 */
	public static final String MODIFIED_USER_NAME = "modified_username";
	public static final String USER_NAME = "username";
	public static final String REPLY_MAP_LIST = "replyMapList";
	public static final String REPLY_DATE = "replyDate";
	public static final String REPLY_USERICON = "userIcon";
	/**
	 * Relative paths for topic creation, CRM and custom tasks, built the same way as the other
	 * ".htm" paths.
	 */
	public static final String GEN_TOPIC_URL = "topic/genTopic.htm";
	public static final String CRM_URL = "mobileCrm.htm";
	public static final String CUSTOM_TASK_INFO_URL = "customTask.htm";
	public static final String STATIC_TASK_COUNT = "staticTaskCount";
	/**
	 * INSERT and UPDATE are lowercase strings, so an operation check must use the same case.
	 */
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String DUEDATE = "dueDate";
	public static final String CREATE_BY_USER_ID = "createByUserId";
	public static final String WORK_TASK_LIST_URL = "taskList.htm";
	public static final String REPORT_TITLE = "reportTitle";
	public static final String DISTRIBUTE_BY_ME_COUNT = "distributeByMeCount";
	public static final String REPLYABSTRACT = "replyAbstract";
	public static final String OPERATOR_ID = "operatorId";
	/**
	 * Field name in mixed case; its value "customTaskStatic" is the key.
	 */
	public static final String custom_Task_Static = "customTaskStatic";
	public static final String NOTIFY_IDS = "notifyIds";
	public static final String WORK_NICK = "workNick";
	public static final String MOBILE_RETOPIC_LIST = "mobileRetopicList";
	// 安装包下载链接
	public static final String TEST_APK_URL = "http://fir.im/api/v2/app/install/TEST_APP_ID";
	
	public static final String BetaAPKURL = "http://fir.im/api/v2/app/install/BETA_APP_ID?token=BETA_API_TOKEN";
	
	public static final String ReleaseAPKURL = "http://fir.im/api/v2/app/install/RELEASE_APP_ID?token=RELEASE_API_TOKEN";
	
	/**
	 * Notification type names; NOTIFY_TASK_NEW and NOTIFY_TASK_OPERATOR are separate values, so
	 * code matching on a type must check each one.
	 */
	public static final String NOTIFY_TASK_OPERATOR = "mobileTaskOperator";
	public static final String NOTIFY_TASK_NEW = "mobileTaskNew";
	public static final String INDEX = "index";
	
	public static final String NOTIFY_CRM_SELLER = "mobileCrmSeller";
	public static final String NOTIFY_CRM_STATIS = "mobileCrmStatis";
	public static final String NOTIFY_CRM_TOPSALE = "mobileCrmTopSale";
	/**
	 * Content type tags; the audio tag is the three-letter "aud", so a check for "audio" would not
	 * match.
	 */
	public static final String CONTENT_TYPE_TEXT = "text";
	public static final String CONTENT_TYPE_IMAGE = "image";
	public static final String CONTENT_TYPE_AUDIO = "aud";
	public static final String IMAGE_LINK = "imageLink";
	/**
	 * The audio link key is "file" while the image link key is "imageLink", so the two content
	 * types carry their links under different key names.
	 */
	public static final String AUDIO_LINK = "file";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_SIZE = "fileSize";
	public static final String OPENIM_ID = "openimId";
	/**
	 * Not final, so it is a shared static field and not a compile-time constant: its value is read
	 * at run time, and any reassignment is seen by all later readers.
	 */
	public static String FLAG = "flag";
	/** 文件下载路径  */
	public static final String FILE_DOWNLOAD_URL = "http://app.teamapp.example/work/attachment/";
	/**
	 * Same value as GMTCREATE; the suffix 1 only separates it from the snake_case GMT_CREATE.
	 */
	public static final String GMT_CREATE1 = "gmtCreate";
	/**
	 * The single-letter query parameter that the "?m=..." page paths above use.
	 */
	public static final String M = "m";
	
	public static final String READ_TIME = "readTime";
	public static final String READ_LIST = "readList";
	public static final String ZAN_TYPE = "zanType";
	public static final String ZAN_USER_MAP_LIST = "zanUserMapList";
	/**
	 * Like READ_FLAG, TASK_READFLAG and NOTIFY_READ_FLAG, this holds "readFlag".
	 */
	public static final String READFLAG = "readFlag";
	public static final String PERSONALPROFILE_TYPE = "type";
	public static final String REPLY_COUNT = "replyCount";
	public static final String ZAN_PEOPLE = "zanPeople";
	public static final String MOBILE_MY_TASK = "mobileMyTask";
	public static final String MOBILE_TASK_DETAIL = "mobileTaskDetail"; 
	public static final String TASK_DETAIL_URL = "mobileTaskDetail.htm"; 
	/**
	 * Same value as PERSONALPROFILE_DEVICENO.
	 */
	public static final String DEVICENO = "deviceNo";
	public static final String NOTIFY_READ_FLAG="readFlag";
	
	public static final String MOBILE_TASK_DELETE="mobileTaskDelete";
	
	public static final String MOBILE_TASK_EDIT="mobileTaskEdit";
	public static final String TASK_TASKTYPE="taskType"; 
	
	/**
	 * Each audio folder comes in two forms: the root name without a slash, and the same name with
	 * a trailing slash to use as a path prefix; for example PCMFOLDER_NEWTASK +
	 * PCM_NEW_TASKTITLE_FILENAME gives "NewTask/taskTitle.pcm".
	 */
	public static final String PCMFOLDER_NEWTASK_ROOT = "NewTask";
	public static final String PCMFOLDER_NEWTASK = "NewTask/";
	
	/**
	 * Same two-form pattern as the new task folder, so joining PCMFOLDER_TASKDETAIL and a file
	 * name gives "TaskDetails/" followed by that name.
	 */
	public static final String PCMFOLDER_TASKDETAIL_ROOT = "TaskDetails";
	public static final String PCMFOLDER_TASKDETAIL = "TaskDetails/";
	public static final String PCM_NEW_TASKTITLE_FILENAME = "taskTitle.pcm";
	/**
	 * Not final, so the default icon address can be replaced at run time, and readers see
	 * whichever value was set last.
	 */
	public static String USER_DEFAULT_ICON_URL = "http://assets.teamapp.example/default_icon.png";
	/**
	 * Its value is the MOBILEUSERINFO_URL path with the dot replaced by an underscore, so it is a
	 * separate string from that path and is not built from it.
	 */
	public static final String CONTACTCACHE = "mobileUserInfo_htm";
	/**
	 * Not final, so the displayed title is shared mutable state that code may overwrite at run
	 * time.
	 */
	public static String CUSTOMER_SERVICE_TITLE = "示例客服";
	/**
	 * 登录状态：是否是体验模式
	 */
	public static boolean LOGIN_STATE_IS_EXPERIENCE = false;
}
