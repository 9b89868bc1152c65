package com.selvobex.xietong.app.workcircle.newshare.model;

/**
 * Answer of an image upload (m=upload): the stored file's url ("http://host/path") and the
 * attachment id, which the topic request then carries in its attachment list.
 */
public class UploadFileResponse {

    private String type;
    private String url;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "UploadFileResponse{type=" + type + ", url=" + url + ", id=" + id + "}";
    }
}
