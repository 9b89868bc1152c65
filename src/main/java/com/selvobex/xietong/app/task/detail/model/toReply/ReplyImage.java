package com.selvobex.xietong.app.task.detail.model.toReply;

/**
 * An image picked for a reply. An empty local path marks the "add image" placeholder.
 */
public class ReplyImage {
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
