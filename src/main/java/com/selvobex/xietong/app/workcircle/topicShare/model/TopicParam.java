/*
 * Describes one feed page request twice over: as a form map through parseData2Map, and through
 * RequestParam as the endpoint, a priority and a request time. Only the page number and page size
 * vary.
 */
package com.selvobex.xietong.app.workcircle.topicShare.model;

import com.selvobex.xietong.W3.RequestPriority;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.model.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题列表参数: "mobileTopic" on mobileTopic.htm, one page of the feed (pageNo starts at 1; the
 * local cache uses the same page numbers). The answer is {"topics":[...]}.
 */
public class TopicParam implements RequestParam, IRequestParam {

    private int pageNo;
    private int pageSize;

    /**
     * An unset pageNo or pageSize is sent as "0".
     */
    @Override
    public Map<String, String> parseData2Map() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "mobileTopic");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    @Override
    public String getUrlDomain() {
        // The same endpoint for every instance, so a caller going through RequestParam needs no
        // separate URL.
        return "mobileTopic.htm";
    }

    @Override
    public RequestPriority getRequestPriority() {
        // A fixed priority, the same for every feed page.
        return RequestPriority.NONE;
    }

    @Override
    public long getRequetTime() {
        // Always 0; this object records no request time.
        return 0;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
