/*
 * Request parameters for uploading an audio file to the "mobileTaskDetail.htm" endpoint with
 * method "uploadPcm". The user id, company id and file content are sent as form fields. The file
 * is encoded only when the map is built, because getFileBase64 reads and encodes the stored value
 * on every call.
 */
package com.selvobex.xietong.app.task.uploadAudio.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.util.Base64;
import com.selvobex.xietong.util.LogD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadAudioParam implements RequestParam {

    private String companyId = "";

    private String userId = "";
    /**
     * This holds the value passed to Base64.encodeFile, not encoded text. Encoding happens in the
     * getter.
     */
    private String fileBase64=null;

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public String getUrlDomain() {
        return "mobileTaskDetail.htm";
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "uploadPcm");
        map.put("userId", getUserId());
        map.put("companyId", getCompanyId());
        // Each call to parseData2Map encodes the file again, through getFileBase64.
        map.put("fileBase64", getFileBase64());
        return map;
    }

    @Override
    public long getRequetTime() {
        // A request time of 0 is always reported.
        return 0;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * If encodeFile throws IOException, the error is logged and null is returned, so the
     * "fileBase64" entry in the map becomes null.
     */
    public String getFileBase64() {
        String str = null;
        try {
            str = Base64.encodeFile(fileBase64);
        } catch (IOException e) {
            LogD.output("Exception:" + e.getMessage());
        }
        return str;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }
}
