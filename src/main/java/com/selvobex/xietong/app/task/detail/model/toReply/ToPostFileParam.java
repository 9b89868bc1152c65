/*
 * Builds an "upload" request that carries one image as Base64 text in a single form value. It
 * names its own endpoint, priority and time.
 */
package com.selvobex.xietong.app.task.detail.model.toReply;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复图片上传参数: one image as Base64 text, for mobileTaskDetail.htm ("upload").
 */
public class ToPostFileParam implements RequestParam {
    private String companyId;
    private String userId;
    /**
     * Holds the full encoded image, so the request grows with the image size.
     */
    private String base64Code;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "upload");
        map.put("companyId", companyId);
        map.put("userId", userId);
        // The field is sent under the key "fileBase64", not under its own name.
        map.put("fileBase64", base64Code);
        return map;
    }

    @Override
    public String getUrlDomain() {
        // Same endpoint as TaskDetailParam. The "m" value "upload" tells the two calls apart.
        return "mobileTaskDetail.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        return 0;
    }
}
