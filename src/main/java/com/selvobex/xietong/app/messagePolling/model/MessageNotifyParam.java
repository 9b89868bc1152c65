/*
 * Builds the form map for message polling from a method name and the user and company ids.
 */
package com.selvobex.xietong.app.messagePolling.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息轮询参数. MessageNotifyService sets the method name before each post
 * ("unReadStatistics" to mobileTopic.htm, then "taskCount" to mobileTask.htm).
 */
public class MessageNotifyParam implements IRequestParam {

    private String urlMethod;
    private Long userId;
    private Long companyId;

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        // All three keys are always put. A null method stays a null value, while a null id becomes
        // the text null through String.valueOf.
        map.put("m", urlMethod);
        map.put("userId", String.valueOf(userId));
        map.put("companyId", String.valueOf(companyId));
        return map;
    }

    public void setUrlMethod(String urlMethod) {
        this.urlMethod = urlMethod;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
