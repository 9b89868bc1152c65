/*
 * Turns the JSON body of a task detail reply into plain holder objects kept on one shared instance
 * returned by instance(). parseJsonObj first clears every stored field through initData. When
 * checkRespCode rejects the body, it keeps only a parsed HeaderInfoResponse. Otherwise it reads
 * the taskMap, userExtractedInfoMapList, attachList, readList and replyMapList arrays into the
 * header, notify, attachment, read-status and reply fields. Callers read the results through the
 * getters after a parse returns; each later parse swaps in new objects, so lists fetched earlier
 * keep their old contents. The nested static classes are the holders the parser fills, and reply
 * content items pass audio links through getTrueUrl and image links through PictureUtil.
 */
package com.selvobex.xietong.app.task.detail.model.modelV2;

import android.text.TextUtils;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PictureUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response of the task detail request. <br />
 * It holds headerInfo, taskHeaderInfo, getTaskDetailNotifyInfoList, attachmentInfoList,
 * taskReadStatusList and getTaskDetailInfoList.
 */
public class GetTaskDetailResponse extends BaseResponseDataParse {

    /**
     * Null unless attachList holds at least one element, so an empty attachList leaves this null
     * rather than an empty list, unlike the notify and read-status lists.
     */
    private List<TopicResponse.TopicAttachmentInfo> attachmentInfoList;
    /**
     * Set only on the rejected-response path; a successful parse leaves it null after initData, so
     * a non-null value means the last body failed checkRespCode.
     */
    private HeaderInfoResponse headerInfo = null;
    /**
     * Null when userExtractedInfoMapList is absent or not an array; an empty array gives an empty
     * list.
     */
    private List<GetTaskDetailNotifyInfo> getTaskDetailNotifyInfoList = null;
    /**
     * Filled from replyMapList: assigned directly when the loop starts and stored again through
     * setGetTaskInfoList once the loop ends.
     */
    private List<TaskReplyInfo> getTaskDetailInfoList = null;
    /**
     * Null when readList is absent or not an array; an empty array gives an empty list.
     */
    private List<TaskReadStatus> taskReadStatusList = null;
    /**
     * Built from the first element of taskMap only; later elements of that array are never read.
     */
    private GetTaskDetailHeaderInfo taskHeaderInfo = null;

    /**
     * Single shared instance; every caller of instance() parses into and reads from the same
     * fields, so results of one parse are replaced by the next.
     */
    private static GetTaskDetailResponse instance = null;
    
    /**
     * Private so that the only way to get an object is instance().
     */
    private GetTaskDetailResponse() {
    }

    /**
     * Builds the shared object on the first call and returns that same object afterwards;
     * synchronized so two threads making the first call at once can't each create one and lose the
     * other's results.
     */
    public synchronized static GetTaskDetailResponse instance() {
        if (instance == null) {
            instance = new GetTaskDetailResponse();
        }
        return instance;
    }
    
    @Override
    public void initData() {
        // Every parsed field is cleared here. Each parse starts with all of them set to null.
        this.setHeaderInfo(null);
        this.setGetTaskInfoList(null);
        this.setTaskHeaderInfo(null);
        this.setAttachmentInfoList(null);
        this.setGetTaskDetailNotifyInfoList(null);
        this.setTaskReadStatusList(null);
    }

    /**
     * Returns false for a null body or one rejected by checkRespCode, and true otherwise. Each
     * section is guarded by has(), so a missing key leaves its field null while the other sections
     * still parse. Example: a body holding only readList with two objects and an empty
     * replyMapList gives null taskHeaderInfo, notify and attachment fields, a two-item read-status
     * list, an empty reply list, and returns true.
     */
    @Override
    public boolean parseJsonObj(JSONObject response) {
        // Set to true only at the end of the success branch; the replyMapList section can also
        // return true early.
        boolean resultFlag = false;
        // Clearing before any branch means a null or rejected body never leaves data from a
        // previous parse in the getters.
        initData();
        
        // A null body is only logged; the method returns false with every field still null.
        if (response == null) {
            LogD.output("Exception: response is null");
        } else if (!this.checkRespCode(response)) {
            // A rejected body is parsed as a HeaderInfoResponse from the same JSON so callers can
            // read its header; no task data is read on this path.
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(response);
            this.setHeaderInfo(headerInfo);
        } else {
                    // get taskMap info
                    if (response.has("taskMap")) {
                        // optJSONArray returns null when taskMap is not an array, which the next
                        // check treats the same as an empty array.
                        JSONArray taskMapList = response.optJSONArray("taskMap");

                        if (taskMapList != null && taskMapList.length() > 0) {
                            // Only index 0 is read; if that element is not an object,
                            // taskHeaderInfo stays null.
                            JSONObject responseObj = taskMapList.optJSONObject(0);
                            if (responseObj != null) {
                                // Every key below is optional: an absent key leaves the holder
                                // default, null for strings and 0 for numbers.
                                taskHeaderInfo = new GetTaskDetailHeaderInfo();
                                if (responseObj.has("taskId")) {
                                    taskHeaderInfo.setTaskId(responseObj.optString("taskId"));
                                }

                                if (responseObj.has("title")) {
                                    taskHeaderInfo.setTitle(responseObj.optString("title"));
                                }

                                if (responseObj.has("projectTitle")) {
                                    taskHeaderInfo.setProjectTitle(responseObj.optString("projectTitle"));
                                }

                                if (responseObj.has("username")) {
                                    taskHeaderInfo.setUsername(responseObj.optString("username"));
                                }

                                if (responseObj.has("voiceFile")) {
                                    taskHeaderInfo.setVoiceFile(responseObj.optString("voiceFile"));
                                }

                                if (responseObj.has("operatorId")) {
                                    // operatorId, designateUserId and createByUserId are read as
                                    // longs; optLong gives 0 when the value can't be turned into a
                                    // number.
                                    taskHeaderInfo.setOperatorId(responseObj.optLong("operatorId"));
                                }

                                if (responseObj.has("dueDate")) {
                                    taskHeaderInfo.setDueDate(responseObj.optString("dueDate"));
                                }

                                if (responseObj.has("designateUserId")) {
                                    taskHeaderInfo.setDesignateUserId(responseObj.optLong("designateUserId"));
                                }

                                if (responseObj.has("designateUserNick")) {
                                    taskHeaderInfo.setDesignateUserNick(responseObj.optString("designateUserNick"));
                                }

                                if (responseObj.has("createByUserId")) {
                                    taskHeaderInfo.setCreateByUserId(responseObj.optLong("createByUserId"));
                                }

                                if (responseObj.has("operatorUserNick")) {
                                    taskHeaderInfo.setOperatorUserNick(responseObj.optString("operatorUserNick"));
                                }

                                if (responseObj.has("receipt")) {
                                    taskHeaderInfo.setReceipt(responseObj.optInt("receipt"));
                                }

                                if (responseObj.has("operationStatus")) {
                                    taskHeaderInfo.setOperationStatus(responseObj.optInt("operationStatus"));
                                }
                                // Stores the holder after all keys are read; the field already
                                // points at this object since it was created.
                                this.setTaskHeaderInfo(taskHeaderInfo);
                            }
                        }
                    }

                    // get userExtractedInfoMapList info
                    if (response.has("userExtractedInfoMapList")) {
                        JSONArray userExtractedInfoMapList = response.optJSONArray("userExtractedInfoMapList");
                        if (userExtractedInfoMapList != null) {
                            // A new list is made even for an empty array, so callers can tell an
                            // absent key (null) from an array with no users (empty list).
                            getTaskDetailNotifyInfoList = new ArrayList<GetTaskDetailNotifyInfo>();

                            for (int i = 0; i < userExtractedInfoMapList.length(); i++) {
                                // Elements that are not objects are skipped, so the list can be
                                // shorter than the array.
                                JSONObject responseObj = userExtractedInfoMapList.optJSONObject(i);
                                if (responseObj != null) {
                                    GetTaskDetailNotifyInfo getTaskDetailNotifyInfo = new GetTaskDetailNotifyInfo();
                                    if (responseObj.has("username")) {
                                        getTaskDetailNotifyInfo.setUsername(responseObj.optString("username"));
                                    }
                                    if (responseObj.has("userId")) {
                                        getTaskDetailNotifyInfo.setUserId(responseObj.optLong("userId"));
                                    }

                                    getTaskDetailNotifyInfoList.add(getTaskDetailNotifyInfo);
                                }
                            }
                        }
                    }

                    // get attachList info
                    if (response.has("attachList")) {
                        // The local name is reused from the previous section, but here it holds
                        // the attachList array.
                        JSONArray userExtractedInfoMapList = response.optJSONArray("attachList");
                        // The length check keeps attachmentInfoList null for an empty attachList,
                        // unlike the notify and read-status sections.
                        if (userExtractedInfoMapList != null && userExtractedInfoMapList.length() != 0) {
                            attachmentInfoList = new ArrayList<TopicResponse.TopicAttachmentInfo>();

                            for (int i = 0; i < userExtractedInfoMapList.length(); i++) {
                                JSONObject responseObj = userExtractedInfoMapList.optJSONObject(i);
                                // A holder is built for each index but added only when the element
                                // is an object.
                                TopicResponse.TopicAttachmentInfo topicAttachmentInfo = new TopicResponse.TopicAttachmentInfo();

                                if (responseObj != null) {
                                    if (responseObj.has("fileName")) {
                                        topicAttachmentInfo.setFilename(responseObj.optString("fileName"));
                                    }

                                    if (responseObj.has("fileSize")) {
                                        topicAttachmentInfo.setFilesize(responseObj.optLong("fileSize"));
                                    }

                                    if (responseObj.has("replyId")) {
                                        // The attachment's id is taken from the replyId key; no
                                        // separate id key is read.
                                        topicAttachmentInfo.setId(responseObj.optLong("replyId"));
                                    }

                                    if (responseObj.has("url")) {
                                        topicAttachmentInfo.setUrl(responseObj.optString("url"));
                                    }

                                    if (responseObj.has("suffix")) {
                                        topicAttachmentInfo.setSuffix(responseObj.optString("suffix"));
                                    }

                                    attachmentInfoList.add(topicAttachmentInfo);
                                }
                            }
                        }
                    }

                    // read status of every people
                    if (response.has("readList")) {
                        JSONArray taskReadStatusesList = response.optJSONArray("readList");
                        if (taskReadStatusesList != null) {
                            // Each object in readList becomes one TaskReadStatus in array order;
                            // these entries are not copied into the readPeople or notReadPeople
                            // lists of the replies.
                            taskReadStatusList = new ArrayList<TaskReadStatus>();
                            for (int i = 0; i < taskReadStatusesList.length(); i++) {
                                JSONObject responseObj = taskReadStatusesList.optJSONObject(i);
                                if (responseObj != null) {
                                    TaskReadStatus taskReadStatus = new TaskReadStatus();

                                    if (responseObj.has("userId")) {
                                        taskReadStatus.setUserId(responseObj.optLong("userId"));
                                    }

                                    if (responseObj.has("userIcon")) {
                                        taskReadStatus.setUserIcon(responseObj.optString("userIcon"));
                                    }
                                    
                                    if (responseObj.has("workNick")) {
                                        taskReadStatus.setWorkNick(responseObj.optString("workNick"));
                                    }

                                    if (responseObj.has("replyId")) {
                                        taskReadStatus.setReplyId(responseObj.optLong("replyId"));
                                    }

                                    if (responseObj.has("readTime")) {
                                        taskReadStatus.setReadTime(responseObj.optString("readTime"));
                                    }

                                    if (responseObj.has("relatedPeopleRead")) {
                                        // relatedPeopleRead is kept as the int sent, and stays 0
                                        // when the key is missing.
                                        taskReadStatus.setRelatedPeopleRead(responseObj.optInt("relatedPeopleRead"));
                                    }
                                    taskReadStatusList.add(taskReadStatus);
                                }
                            }
                        }
                    }

                    // get replyMapList info
                    if (response.has("replyMapList")) {
                        JSONArray taskDetailList = response.optJSONArray("replyMapList");
                        // When replyMapList exists but is not an array, the method returns true at
                        // once with getTaskDetailInfoList still null. Since this is the last
                        // section, every earlier section has already been stored.
                        if (taskDetailList == null) {
                            LogD.output("Warning: No Data!");
                            return true;
                        } else {
                            // The list is filled in place and handed to setGetTaskInfoList after
                            // the loop.
                            getTaskDetailInfoList = new ArrayList<TaskReplyInfo>();
                            for (int i = 0; i < taskDetailList.length(); i++) {
                                JSONObject responseObj = taskDetailList.optJSONObject(i);
                                if (responseObj != null) {
                                    TaskReplyInfo getTaskDetailInfo = new TaskReplyInfo();
                                    if (responseObj.has("content")) {
                                        // content must be an array; otherwise the contentList
                                        // built here is never stored and the reply's
                                        // contentInfoList stays null.
                                        JSONArray contentArr = responseObj.optJSONArray("content");
                                        List<TaskReplyInfo.TaskReplyContentInfo> contentList = new ArrayList<TaskReplyInfo.TaskReplyContentInfo>();
                                        if (contentArr != null) {

                                            // Each content element yields one TaskReplyContentInfo
                                            // in order; an element without a type key is still
                                            // added, with all its fields at their defaults.
                                            for (int j = 0; j < contentArr.length(); j++) {
                                                JSONObject obj = contentArr.optJSONObject(j);
                                                TaskReplyInfo.TaskReplyContentInfo contentInfo = new TaskReplyInfo.TaskReplyContentInfo();
                                                // The type value picks which keys are read: "text"
                                                // reads text, "image" reads height, width and link,
                                                // "aud" reads length and file, and any other type
                                                // keeps only the type itself.
                                                if (obj.has("type")) {
                                                    contentInfo.setType(obj.optString("type"));
                                                    if ("text".equals(contentInfo.getType())) {
                                                        if (obj.has("text")) {
                                                            contentInfo.setText(obj.optString("text"));
                                                        }

                                                    } else if ("image".equals(contentInfo.getType())) {
                                                        if (obj.has("imageHeight")) {
                                                            contentInfo.setImageHeight(obj.optInt("imageHeight"));
                                                        }

                                                        if (obj.has("imageWidth")) {
                                                            contentInfo.setImageWidth(obj.optInt("imageWidth"));
                                                        }

                                                        if (obj.has("imageLink")) {
                                                            contentInfo.setImageLink(obj.optString("imageLink"));
                                                        }

                                                    } else if ("aud".equals(contentInfo.getType())) {
                                                        // The key is matched exactly as palyLength; its
                                                        // value is stored as a string, not a number.
                                                        if (obj.has("palyLength")) {
                                                            contentInfo.setAudioLength(obj.optString("palyLength"));
                                                        }

                                                        if (obj.has("file")) {
                                                            String audioLink = obj.optString("file");
                                                            // The audio link is rewritten by getTrueUrl before
                                                            // it is stored, while image links are converted
                                                            // inside setImageLink instead.
                                                            contentInfo.setAudioLink(getTrueUrl(audioLink));
                                                        }
                                                    }
                                                }
                                                contentList.add(contentInfo);
                                            }
                                            getTaskDetailInfo.setContentInfoList(contentList);
                                        }
                                    }
                                    
                                    // Reply keys mix camelCase and snake_case (deleted_flag,
                                    // task_id, reply_type); each is matched exactly as written, so
                                    // a key sent in the other style is skipped and keeps its
                                    // default.
                                    if (responseObj.has("gmtCreate")) {
                                        getTaskDetailInfo.setGmt_create(responseObj.optString("gmtCreate"));
                                    }

                                    if (responseObj.has("createUsername")) {
                                        getTaskDetailInfo.setCreate_username(responseObj.optString("createUsername"));
                                    }

                                    if (responseObj.has("deleted_flag")) {
                                        getTaskDetailInfo.setDeleted_flag(responseObj.optInt("deleted_flag"));
                                    }

                                    if (responseObj.has("createByUserId")) {
                                        getTaskDetailInfo.setCreate_by_user_id(responseObj.optLong("createByUserId"));
                                    }

                                    if (responseObj.has("task_id")) {
                                        getTaskDetailInfo.setTask_id(responseObj.optLong("task_id"));
                                    }

                                    if (responseObj.has("gmtModified")) {
                                        getTaskDetailInfo.setGmt_modified(responseObj.optString("gmtModified"));
                                    }

                                    if (responseObj.has("replyId")) {
                                        getTaskDetailInfo.setReplyId(responseObj.optLong("replyId"));
                                    }

                                    if (responseObj.has("reply_type")) {
                                        getTaskDetailInfo.setReply_type(responseObj.optInt("reply_type"));
                                    }

                                    if(responseObj.has("userIcon")){
                                        // The reply's userIcon key is stored as reply_userIcon on
                                        // the holder.
                                        getTaskDetailInfo.setReply_userIcon(responseObj.optString("userIcon"));
                                    }
                                    
                                    if(responseObj.has("sendTo")){
                                        getTaskDetailInfo.setSendTo(responseObj.optString("sendTo"));
                                    }
                                    getTaskDetailInfoList.add(getTaskDetailInfo);
                                }
                            }
                            // Stores the same list the loop filled; with an empty array this is an
                            // empty list, not null.
                            this.setGetTaskInfoList(getTaskDetailInfoList);
                        }
                    }
                    // Reached on the success branch whether or not any section key was present, so
                    // true does not mean that any data was found.
                    resultFlag = true;
                }
        return resultFlag;
    }

    // Maps an audio file link to its storage address, dropping the query string
    private String getTrueUrl(String audioLink) {
        // tmp stays empty for a null or empty link, so the result is then the storage prefix
        // alone.
        String tmp = "";
        if (!TextUtils.isEmpty(audioLink)) {
            // The kept path ends at the first question mark or, without one, at the end of the
            // string.
            int end = audioLink.indexOf("?");
            if (end < 0) {
                end = audioLink.length();
            }
            // The source prefix is removed by length only: as many leading characters as it has
            // are dropped, without comparing them to it. Example: that prefix followed by
            // voice/7.amr?sig=1 gives end at the question mark and a kept path of voice/7.amr.
            tmp = audioLink.substring("http://files.example/".length(), end);
        }

        // The kept path is appended to the fixed storage prefix to form the stored audio link.
        return "http://storage.example/" + tmp;
    }

    /**
     * Non-null only after a parse whose body checkRespCode rejected.
     */
    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    /**
     * Returns the replies read from replyMapList; null if that key was absent or not an array, or
     * if the last parse failed.
     */
    public List<TaskReplyInfo> getGetTaskInfoList() {
        return getTaskDetailInfoList;
    }

    public void setGetTaskInfoList(List<TaskReplyInfo> getTaskInfoList) {
        this.getTaskDetailInfoList = getTaskInfoList;
    }

    /**
     * Null unless the last successful parse found an object at index 0 of taskMap.
     */
    public GetTaskDetailHeaderInfo getTaskHeaderInfo() {
        return taskHeaderInfo;
    }

    public void setTaskHeaderInfo(GetTaskDetailHeaderInfo taskHeaderInfo) {
        this.taskHeaderInfo = taskHeaderInfo;
    }

    
    /**
     * Entries from readList in array order; null when readList was absent.
     */
    public List<TaskReadStatus> getTaskReadStatusList() {
        return taskReadStatusList;
    }

    public void setTaskReadStatusList(List<TaskReadStatus> taskReadStatusList) {
        this.taskReadStatusList = taskReadStatusList;
    }

    /**
     * Users from userExtractedInfoMapList in array order; null when that key was absent.
     */
    public List<GetTaskDetailNotifyInfo> getGetTaskDetailNotifyInfoList() {
        return getTaskDetailNotifyInfoList;
    }

    public void setGetTaskDetailNotifyInfoList(List<GetTaskDetailNotifyInfo> getTaskDetailNotifyInfoList) {
        this.getTaskDetailNotifyInfoList = getTaskDetailNotifyInfoList;
    }

    /**
     * Attachments from attachList; null when that array was absent or empty.
     */
    public List<TopicResponse.TopicAttachmentInfo> getAttachmentInfoList() {
        return attachmentInfoList;
    }

    public void setAttachmentInfoList(List<TopicResponse.TopicAttachmentInfo> attachmentInfoList) {
        this.attachmentInfoList = attachmentInfoList;
    }

    
    // Interior Model GetTaskDetailHeaderInfo 

    public static class GetTaskDetailHeaderInfo {
        /**
         * Holder for the first taskMap object; string fields default to null and numeric ones to 0
         * when their key is missing from the JSON.
         */
        private String title = null;
        private String username = null;
        private String projectTitle = null;
        private long operatorId = 0;
        private String dueDate = null;
        private String designateUserNick = null;
        private String operatorUserNick = null;
        private long createByUserId = 0;
        private int receipt = 0;
        /**
         * parseJsonObj never sets mTaskType, so it stays 0 unless setmTaskType is called.
         */
        private int mTaskType = 0;
        private int operationStatus = 0;
        private long designateUserId = 0;
        /**
         * voiceFile is stored as received, without the getTrueUrl rewrite applied to audio links
         * in reply content.
         */
        private String voiceFile;
        /**
         * taskId is kept as a string here, while each reply keeps task_id as a long.
         */
        private String taskId;

        public String getProjectTitle() {
            return projectTitle;
        }

        public void setProjectTitle(String projectTitle) {
            this.projectTitle = projectTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getDesignateUserNick() {
            return designateUserNick;
        }

        public void setDesignateUserNick(String designateUserNick) {
            this.designateUserNick = designateUserNick;
        }

        public String getOperatorUserNick() {
            return operatorUserNick;
        }

        public void setOperatorUserNick(String operatorUserNick) {
            this.operatorUserNick = operatorUserNick;
        }

        public long getCreateByUserId() {
            return createByUserId;
        }

        public void setCreateByUserId(long createByUserId) {
            this.createByUserId = createByUserId;
        }

        public int getReceipt() {
            return receipt;
        }

        public void setReceipt(int receipt) {
            this.receipt = receipt;
        }
        public int getmTaskType() {
            return mTaskType;
        }

        public void setmTaskType(int mTaskType) {
            this.mTaskType = mTaskType;
        }

        public int getOperationStatus() {
            return operationStatus;
        }

        public void setOperationStatus(int operationStatus) {
            this.operationStatus = operationStatus;
        }

        public long getDesignateUserId() {
            return designateUserId;
        }

        public void setDesignateUserId(long designateUserId) {
            this.designateUserId = designateUserId;
        }

        public void setVoiceFile(String voiceFile) {
            this.voiceFile = voiceFile;
        }

        public String getVoiceFile() {
            return voiceFile;
        }

        @Override
        public String toString() {
            // Includes every field except createByUserId, for logging the parsed header.
            return "GetTaskDetailHeaderInfo{" +
                    "title='" + title + '\'' +
                    ", username='" + username + '\'' +
                    ", projectTitle='" + projectTitle + '\'' +
                    ", operatorId=" + operatorId +
                    ", dueDate='" + dueDate + '\'' +
                    ", designateUserNick='" + designateUserNick + '\'' +
                    ", operatorUserNick='" + operatorUserNick + '\'' +
                    ", receipt=" + receipt +
                    ", mTaskType=" + mTaskType +
                    ", operationStatus=" + operationStatus +
                    ", designateUserId=" + designateUserId +
                    ", voiceFile='" + voiceFile + '\'' +
                    ", taskId='" + taskId + '\'' +
                    '}';
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskId() {
            return taskId;
        }
    }

    // Interior Model GetTaskDetailNotifyInfo 
    public static class GetTaskDetailNotifyInfo implements Serializable {
        /**
         * One user from userExtractedInfoMapList; userId and username come from the JSON, and
         * userId stays 0 when its key is missing.
         */
        private long         userId   = 0;
        private String        username = null;
        /**
         * checked is never read from JSON; it starts false for every holder the parser builds and
         * changes only through setChecked.
         */
        private boolean checked = false;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    
    public static class TaskReplyInfo {
        /**
         * One entry of replyMapList; field names follow snake_case even where the parser reads
         * camelCase keys such as gmtCreate and createUsername.
         */
        private String gmt_create = null;
        private String create_username = null;
        private String reply_userIcon;
        private String sendTo;

        private int deleted_flag = 0;
        private long create_by_user_id = 0;
        private long task_id = 0;
        private String gmt_modified = null;
        private long replyId = 0;
        private int reply_type = 0;
        /**
         * Stays null unless the reply's content key held an array; then it holds one item per
         * element, in order.
         */
        private List<TaskReplyContentInfo> contentInfoList = null;

        /**
         * readPeople and notReadPeople are not filled by parseJsonObj; they stay null until a
         * setter is called.
         */
        private List<TaskReadStatus> readPeople;
        private List<TaskReadStatus> notReadPeople;


        public void setSendTo(String sendTo) {
            this.sendTo = sendTo;
        }

        public String getSendTo() {
            return sendTo;
        }

        /**
         * @return the contentInfoList
         */

        public List<TaskReplyContentInfo> getContentInfoList() {
            return contentInfoList;
        }

        /**
         * @param contentInfoList the contentInfoList to set
         */

        public void setContentInfoList(List<TaskReplyContentInfo> contentInfoList) {
            this.contentInfoList = contentInfoList;
        }

        public String getGmt_create() {
            return gmt_create;
        }

        public void setGmt_create(String gmt_create) {
            this.gmt_create = gmt_create;
        }

        public String getCreate_username() {
            return create_username;
        }

        public void setCreate_username(String create_username) {
            this.create_username = create_username;
        }

        public String getReply_userIcon() {
            return reply_userIcon;
        }

        public void setReply_userIcon(String reply_userIcon) {
            this.reply_userIcon = reply_userIcon;
        }

        public int getDeleted_flag() {
            return deleted_flag;
        }

        public void setDeleted_flag(int deleted_flag) {
            this.deleted_flag = deleted_flag;
        }

        public long getCreate_by_user_id() {
            return create_by_user_id;
        }

        public void setCreate_by_user_id(long create_by_user_id) {
            this.create_by_user_id = create_by_user_id;
        }

        public long getTask_id() {
            return task_id;
        }

        public void setTask_id(long task_id) {
            this.task_id = task_id;
        }

        public String getGmt_modified() {
            return gmt_modified;
        }

        public void setGmt_modified(String gmt_modified) {
            this.gmt_modified = gmt_modified;
        }

        public long getReplyId() {
            return replyId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        public int getReply_type() {
            return reply_type;
        }

        public void setReply_type(int reply_type) {
            this.reply_type = reply_type;
        }

        public List<TaskReadStatus> getReadPeople() {
            return readPeople;
        }

        public void setReadPeople(List<TaskReadStatus> readPeople) {
            this.readPeople = readPeople;
        }

        public List<TaskReadStatus> getNotReadPeople() {
            return notReadPeople;
        }

        public void setNotReadPeople(List<TaskReadStatus> notReadPeople) {
            this.notReadPeople = notReadPeople;
        }


        public static class TaskReplyContentInfo {
            /**
             * Which fields mean anything depends on type: text for "text", link and size for
             * "image", length and link for "aud".
             */
            private String text = null;
            private String type = null;
            private String imageLink = null;
            private int imageHeight = 0;
            private int imageWidth = 0;
            /**
             * Holds the palyLength value as text, not as a number.
             */
            private String audioLength;
            private String audioLink;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImageLink() {
                return imageLink;
            }

            public void setImageLink(String imageLink) {
                // The stored link is the result of PictureUtil.conversionPictureURL, so
                // getImageLink returns the converted value, not the raw imageLink from the JSON.
                String pictureUrl = PictureUtil.conversionPictureURL(imageLink);
                this.imageLink = pictureUrl;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            public void setImageHeight(int imageHeight) {
                this.imageHeight = imageHeight;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public void setImageWidth(int imageWidth) {
                this.imageWidth = imageWidth;
            }

            public void setAudioLength(String audioLength) {
                this.audioLength = audioLength;
            }

            public String getAudioLength() {
                return audioLength;
            }

            public void setAudioLink(String audioLink) {
                // Stored as given; the parser passes the link already rewritten by getTrueUrl.
                this.audioLink = audioLink;
            }

            public String getAudioLink() {
                return audioLink;
            }

        }
    }



    public static class TaskReadStatus implements Serializable{
        /**
         * One readList entry; each field keeps its default of 0 or null when the element lacks its
         * key.
         */
        private long replyId;
        private long userId;
        private int relatedPeopleRead;
        private String readTime;
        private String workNick;
        private String userIcon;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getRelatedPeopleRead() {
            return relatedPeopleRead;
        }

        public void setRelatedPeopleRead(int relatedPeopleRead) {
            this.relatedPeopleRead = relatedPeopleRead;
        }

        public long getReplyId() {
            return replyId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getWorkNick() {
            return workNick;
        }

        public void setWorkNick(String workNick) {
            this.workNick = workNick;
        }

        @Override
        public String toString() {
            // Shows only workNick; the ids, read time and icon are left out of the text.
            return "TaskReadStatus{" +
                    "workNick='" + workNick + '\'' +
                    '}';
        }
    }
}
