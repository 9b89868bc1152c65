/*
 * Assembles the form for posting a reply to a topic under the method name addWorksysTask. Besides
 * the numeric ids, it joins the notified user ids into one comma list. It also builds an HTML
 * content string from the text boxes, their matching audio clips and the attached images, escaping
 * each inserted value with TextUtils.htmlEncode. setEtCommentList and setPcmUrlList must be called
 * before parseData2Map, which reads both lists without a null check.
 */
package com.selvobex.xietong.app.task.comment.model;

import android.text.TextUtils;
import android.widget.EditText;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskReplyParam implements IRequestParam {
    private long companyId = 0;             // 企业ID
    private long projectId = 0;             // 项目ID
    private long userId = 0;                 // 用户ID
    private long taskId = 0;                 // 话题ID
    private List<String> notifyUserIDList = null;
    private String content = null;          // 话题内容
    private List<FileInfo> fileInfoList = null;
    /**
     * Text boxes whose current text becomes the paragraphs of the content, in list order.
     */
    private List<EditText> etCommentList;
    /**
     * Audio entries paired with etCommentList by index: the entry at index i follows paragraph i.
     */
    private List<FileInfo> pcmUrlList;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> params = new HashMap<>();

        put(params, "m", "addWorksysTask");
        put(params, "companyId", getCompanyId());
        put(params, "userId", getUserId());
        put(params, "taskId", getTaskId());
        put(params, "projectId", getProjectId());

        // Starts as null, so a null or empty list leaves str out of the map. For ids 7 and 9 the
        // loop gives "7,9".
        String atUserIds = null;
        if (getNotifyUserIDList() != null) {
            for (String userId : getNotifyUserIDList()) {
                if (atUserIds == null) {
                    atUserIds = userId;
                } else {
                    atUserIds += "," + userId;
                }
            }
        }
        put(params, "str", atUserIds);

        // Starts empty, so content is always sent, as "" when there is no text, audio or image.
        String configContent = "";

        //逐个拼接文字编辑区控件的内容及对应的音频
        for (int index = 0; index < etCommentList.size(); index++) {
            configContent += "<p>" + htmlEncode(etCommentList.get(index).getText()) + "</p>";

            // pcmUrlList may be shorter than etCommentList, and paragraphs past its end get no
            // audio.
            if (pcmUrlList.size() > index) {
                // An entry with a null or empty file name adds no audio but still takes up its
                // index, so later entries stay paired with their paragraphs.
                if (!TextUtils.isEmpty(getPcmUrlList().get(index).getFileName())) {
                    configContent += "<p><audio controls=\"controls\"><source src=\"" + htmlEncode(getPcmUrlList().get(index).getFilePath()) + "\" ";
                    // The audio length goes into the source's value attribute. The text inside the
                    // audio element is fallback content shown only where audio playback is not
                    // supported.
                    configContent += "type=\"audio/mpeg\" value=\"" + htmlEncode(getPcmUrlList().get(index).getAudioLength()) + "\">你的浏览器不支持</audio>";
                    configContent += "<br></p>";
                }
            }

        }

        if (getFileInfoList() != null) {

            for (FileInfo fileInfo : getFileInfoList()) {
                if (configContent == null) {
                    configContent = "";
                }
                // Example: an image named a.png at path p, 100 wide and 50 high, gives <p><img
                // alt="a.png" src="p" data-image-size="100,50" style="max-width: 100%"><br></p>.
                // Images are appended after all text paragraphs.
                configContent += "<p><img alt=\"" + htmlEncode(fileInfo.getFileName()) + "\" ";
                configContent += "src=\"" + htmlEncode(fileInfo.getFilePath()) + "\" ";
                configContent += "data-image-size=\"" + fileInfo.getImageWidth() + "," + fileInfo.getImageHeight() + "\" ";
                configContent += "style=\"max-width: 100%\"><br></p>";
            }


        }
        put(params, "content", configContent);


        return params;
    }

    /**
     * String.valueOf turns an Editable into its current text and a null into the text null, and
     * the result is then escaped, so "a<b" becomes a&lt;b.
     */
    private static String htmlEncode(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void put(Map<String, String> params, String key, long value) {
        put(params, key, String.valueOf(value));
    }

    /**
     * The numeric overloads always reach this method with non-null text, so only a null string
     * value, such as an absent str, is skipped.
     */
    private void put(Map<String, String> params, String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void setPcmUrlList(List<FileInfo> pcmUrlList) {
        this.pcmUrlList = pcmUrlList;
    }

    public List<FileInfo> getPcmUrlList() {
        return pcmUrlList;
    }


    public void setEtCommentList(List<EditText> etCommentList) {
        this.etCommentList = etCommentList;
    }

    public List<EditText> getEtCommentList() {
        return etCommentList;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public List<String> getNotifyUserIDList() {
        return notifyUserIDList;
    }

    public void setNotifyUserIDList(List<String> notifyUserIDList) {
        this.notifyUserIDList = notifyUserIDList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    /**
     * Describes one attachment: image entries use name, path and pixel size, and audio entries use
     * name, path and audioLength.
     */
    public static class FileInfo {
        private String fileName = null;
        private String filePath = null;
        private long fileSize = 0;
        private int imageHeight = 0;
        private int imageWidth = 0;
        /**
         * Defaults to empty, so an audio entry without a length still writes value="".
         */
        private String audioLength = "";    //音频文件长度


        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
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

        public String getAudioLength() {
            return audioLength;
        }

        public void setAudioLength(String audioLength) {
            this.audioLength = audioLength;
        }
    }
}
