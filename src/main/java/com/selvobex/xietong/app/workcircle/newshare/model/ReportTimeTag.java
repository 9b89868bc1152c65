/*
 * Lists the nine day, week and month periods a report can cover, each with its Chinese label, and
 * steps between neighbouring periods by ordinal.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

public enum ReportTimeTag {
    YESTERDAY("昨日"),
    TODAY("今日"),
    TOMORROW("明日"),
    LAST_WEEK("上周"),
    THIS_WEEK("本周"),
    NEXT_WEEK("下周"),
    LAST_MOUTH("上月"),
    THIS_MOUTH("本月"),
    NEXT_MOUTH("下月");

    String timeTagString;

    private ReportTimeTag(String timeTagString) {
        this.timeTagString = timeTagString;
    }

    public String getTimeTagString() {
        return timeTagString;
    }

    /**
     * Steps by declaration order, so from TOMORROW it returns LAST_WEEK; the argument must not be
     * NEXT_MOUTH, since indexing past values() throws.
     */
    public static ReportTimeTag getNextTimeTag(ReportTimeTag currentTimeTag) {
        return ReportTimeTag.values()[currentTimeTag.ordinal() + 1];
    }

    public static ReportTimeTag getLastTimeTag(ReportTimeTag currentTimeTag) {
        return ReportTimeTag.values()[currentTimeTag.ordinal() - 1];
    }
}
