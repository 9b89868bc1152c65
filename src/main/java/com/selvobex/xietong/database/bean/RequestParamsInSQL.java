/*
 * Holds five nullable fields: the Longs id and requestUniqueId, the Strings requestParamMap and
 * url, and the Integer priorityCode. They are set through constructors or setters with no checks
 * or derived values, and unlike Projects the class is not Serializable.
 */
package com.selvobex.xietong.database.bean;

public class RequestParamsInSQL {
    private Long id;

    /**
     * requestParamMap is typed String, not Map, so callers must encode any key-value structure
     * into this text and parse it back out themselves.
     */
    private String requestParamMap;

    private String url;

    /**
     * priorityCode may be null, and nothing here limits its range.
     */
    private Integer priorityCode;

    private Long requestUniqueId;

    public RequestParamsInSQL() {
    }

    public RequestParamsInSQL(Long id) {
        this.id = id;
    }

    public RequestParamsInSQL(Long id, String requestParamMap, String url, Integer priorityCode, Long requestUniqueId) {
        this.id = id;
        this.requestParamMap = requestParamMap;
        this.url = url;
        this.priorityCode = priorityCode;
        this.requestUniqueId = requestUniqueId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequestParamMap() {
        return requestParamMap;
    }

    public void setRequestParamMap(String requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPriorityCode() {
        return priorityCode;
    }

    public void setPriorityCode(Integer priorityCode) {
        this.priorityCode = priorityCode;
    }

    public Long getRequestUniqueId() {
        return requestUniqueId;
    }

    public void setRequestUniqueId(Long requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }
}
