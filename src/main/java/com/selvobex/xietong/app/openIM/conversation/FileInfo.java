/*
 * Holds an IM file message's id, file name and size in bytes; the size is 0 until it is set.
 */
package com.selvobex.xietong.app.openIM.conversation;

/**
 * IM文件消息的内容 {id, fileName, fileSize(字节)}
 */
public class FileInfo {
    private String id;
    private String fileName;
    private long fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
