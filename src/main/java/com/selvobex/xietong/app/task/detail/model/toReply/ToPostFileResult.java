package com.selvobex.xietong.app.task.detail.model.toReply;

/**
 * 图片上传结果: the server path of the uploaded image.
 */
public class ToPostFileResult {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
