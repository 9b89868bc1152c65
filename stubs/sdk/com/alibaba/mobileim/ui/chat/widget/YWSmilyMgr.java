// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat.widget;

import java.util.ArrayList;
import java.util.List;

/** The smiley tables; the stand-in brings none of its own. */
public class YWSmilyMgr {
    private static List<String> meanings = new ArrayList<>();
    private static List<String> shortCuts = new ArrayList<>();
    private static List<Integer> smilyRes = new ArrayList<>();

    public static List<String> getMeanings() {
        return meanings;
    }

    public static void setMeanings(List<String> list) {
        meanings = list;
    }

    public static List<String> getShortCuts() {
        return shortCuts;
    }

    public static void setShortCuts(List<String> list) {
        shortCuts = list;
    }

    public static List<Integer> getSmilyRes() {
        return smilyRes;
    }

    public static void setSmilyRes(List<Integer> list) {
        smilyRes = list;
    }
}
