/*
 * Holds the type, url and id that TopicUploadFileService reads from a successful upload reply.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

public class UploadResult {
    public String type = null;
    public String url = null;
    public String id = null;


    public UploadResult(String type, String url,String id){
        this.type = type;
        this.url = url;
        this.id = id;
    }
}
