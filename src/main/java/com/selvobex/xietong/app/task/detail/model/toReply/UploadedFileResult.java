package com.selvobex.xietong.app.task.detail.model.toReply;

/**
 * An uploaded audio file of a reply: its server path and its length text (e.g. "12'").
 */
public class UploadedFileResult {
    private String filePath;
    private String audioLength;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }
}
