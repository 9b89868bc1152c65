/*
 * Builds the form for an upload with the method name uploadPcm. It carries the user and company
 * ids as decimal text, plus the output of Base64.encodeFile applied to the value held in
 * fileBase64. Encoding runs inside getBase64File, so each parseData2Map call encodes again, and
 * the numeric put overload passes through the null-checked string put.
 */
package com.selvobex.xietong.app.task.comment.model;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.util.Base64;
import com.selvobex.xietong.util.LogD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadPcmParam implements IRequestParam {
    private long companyId = 0;
    private long userId = 0;
    /**
     * Holds the input handed to Base64.encodeFile, and getFileBase64 returns it unencoded.
     */
    private String fileBase64 = null;


    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> params = new HashMap<>();
        put(params, "m", "uploadPcm");
        put(params, "userId", getUserId());
        put(params, "companyId", getCompanyId());
        put(params, "fileBase64", getBase64File());
        return params;
    }

    private void put(Map<String, String> params, String key, long value) {
        put(params, key, String.valueOf(value));
    }

    private void put(Map<String, String> params, String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBase64File() {
        String b64File = null;
        try {
            // An IOException is logged and leaves the result null, so parseData2Map then leaves
            // out the fileBase64 entry.
            b64File = Base64.encodeFile(fileBase64);
        } catch (IOException e) {
            LogD.output("Exception:" + e.getMessage());
        }
        return b64File;
    }

    public String getFileBase64() {
        return fileBase64;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }
}
