/*
 * Builds the parameters for the project-list request: parseData2Map returns a single-entry map
 * whose key "m" holds the method name, "myProjectList" unless setM replaced it.
 */
package com.selvobex.xietong.app.project.allProjectDetail.model;

import com.selvobex.xietong.app.model.IRequestParam;

import java.util.HashMap;
import java.util.Map;

public class AllProjectRequestParam implements IRequestParam {

    /**
     * 请求的方法名字
     * */
    private String requestMethod="myProjectList";

    public String getM() {
        return requestMethod;
    }

    public void setM(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map=new HashMap<>();
        map.put("m",requestMethod);
        return map;
    }
}
