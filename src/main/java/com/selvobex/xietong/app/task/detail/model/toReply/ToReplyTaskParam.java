/*
 * Builds the form parameters for posting a reply to a task. parseData2Map fills a map with a fixed
 * "m" entry, the company, user, task and project ids, the comma-joined notified user ids under
 * "str", and an HTML body under "content". Any entry whose value is null is skipped. The notify
 * set and the audio list are read without null checks, so setNotifyUserIDSet and setPcmUrlList
 * must be called before parseData2Map, while the text and the image list may stay null. The
 * remaining overrides supply the endpoint page, the priority and the time.
 */
package com.selvobex.xietong.app.task.detail.model.toReply;

import android.text.TextUtils;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.util.LogD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ToReplyTaskParam implements RequestParam {
    private String companyId;
    /**
     * Defaults to 0. The long overload of put always stores a value, so an unset project id is
     * sent as "0" rather than left out.
     */
    private long projectId = 0;
    private String userId;
    private long taskId = 0;
    /**
     * Must be set before parseData2Map. An empty set is allowed and yields an empty "str" value.
     */
    private Set<String> notifyUserIDSet = null;
    private String textContent = null;
    private List<UploadedFileResult> fileInfoList = null;

    private List<UploadedFileResult> pcmUrlList;
    private List<String> imageUrlList;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> paramsMap = new HashMap<>();
        // A fixed operation name, sent alongside the page that getUrlDomain returns.
        put(paramsMap, "m", "addWorksysTask");
        put(paramsMap, "companyId", this.getCompanyId());
        put(paramsMap, "userId", this.getUserId());
        put(paramsMap, "taskId", this.getTaskId());
        put(paramsMap, "projectId", this.getProjectId());

        putNotifyUser(paramsMap);
        putReplyContent(paramsMap);

        return paramsMap;
    }

    // Notified user ids, comma separated
    protected void putNotifyUser(Map<String,String> dataMap) {
        StringBuilder sbuilder = new StringBuilder();
        // A comma goes only between ids, so {"3","7"} gives "3,7" in the Set's iteration order,
        // and an empty set gives "".
        Iterator it = getNotifyUserIDSet().iterator();
        while(it.hasNext()){
            String userId = (String)it.next();
            sbuilder.append(userId);
            if(it.hasNext()){
                sbuilder.append(",");
            }
        }
        put(dataMap, "str", sbuilder.toString());
    }

    // Builds the HTML reply body from text, audio and images
    protected void putReplyContent(Map<String,String> dataMap){
        String replyContent = getTextContent();
        if(replyContent != null){
            // Escapes HTML special characters in the typed text, so "a<b" becomes "a&lt;b" and
            // cannot break the markup built below.
            replyContent = TextUtils.htmlEncode(replyContent);
        } else {
            replyContent = "";
        }

        // Each audio upload adds one paragraph holding an audio element. The element's source is
        // the file path and its value attribute carries the audio length, and the inline text is
        // the fallback content shown when the element is not supported.
        for(int i=0; i<this.pcmUrlList.size(); i++){
            replyContent += "<p><audio controls=\"controls\"><source src=\"" + getPcmUrlList().get(i).getFilePath() + "\" " ;
            replyContent += "type=\"audio/mpeg\" value=\"" + getPcmUrlList().get(i).getAudioLength() + "\">你的浏览器不支持</audio>";
            replyContent += "<br></p>";
        }
        // Wraps the text and audio in one outer paragraph, but only when there is something to
        // wrap. Null text with no audio stays "", so images alone then make up the body.
        if(!TextUtils.isEmpty(replyContent)){
            replyContent = "<p>" + replyContent + "</p>";
        }
        // Images are appended after the wrap, so they sit outside the outer paragraph. For
        // example, text "hi" and one image give "<p>hi</p><p><img ...></p>".
        if(getImageUrlList()!= null){
            for(int i=0;i<this.imageUrlList.size(); i++){
                LogD.output("fileUrl Path wjbImg" + System.currentTimeMillis() + i + ".jpg");
                // The alt name is built from the current time in milliseconds, without the index
                // that the log line above appends.
                replyContent += "<p><img alt=\"wjbImg" +  System.currentTimeMillis() + ".jpg\" ";
                replyContent += "src=\"" + this.imageUrlList.get(i) + "\" ";
                // The size attribute is always "0,0", and the max-width style keeps the image
                // within its container.
                replyContent += "data-image-size=\"0,0\" ";
                replyContent += "style=\"max-width: 100%\"><br></p>";
            }
        }
        put(dataMap, "content", replyContent);
    }


    @Override
    public String getUrlDomain() {
        return "mobileTaskDetail.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }
    /**
     * String.valueOf never returns null for a long, so this overload always adds the key.
     */
    private void put(Map<String, String> params, String key, long value) {
        put(params, key, String.valueOf(value));
    }

    /**
     * Drops the pair when the key or value is null, so an unset companyId or userId leaves that
     * key out instead of sending the text "null".
     */
    private void put(Map<String, String> params, String key, String value) {
        if (key == null || value == null)
            return;

        params.put(key, value);
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public Set<String> getNotifyUserIDSet() {
        return notifyUserIDSet;
    }

    public void setNotifyUserIDSet(Set<String> notifyUserIDSet) {
        this.notifyUserIDSet = notifyUserIDSet;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public List<UploadedFileResult> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<UploadedFileResult> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public List<UploadedFileResult> getPcmUrlList() {
        return pcmUrlList;
    }

    public void setPcmUrlList(List<UploadedFileResult> pcmUrlList) {
        this.pcmUrlList = pcmUrlList;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
