package com.selvobex.xietong.app.task.uploadAudio.model;

/**
 * 语音上传结果: the server path of the uploaded audio.
 */
public class UploadAudioResult {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
