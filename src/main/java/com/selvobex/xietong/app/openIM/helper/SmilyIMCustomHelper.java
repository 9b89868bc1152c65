/*
 * Adds the app's own smileys to the OpenIM smiley lists and writes the lists back through the
 * YWSmilyMgr setters. Each new smiley whose shortcut is not already listed is inserted at its own
 * array index i in all three lists, which keeps meaning, shortcut and image aligned.
 */
package com.selvobex.xietong.app.openIM.helper;

import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.selvobex.xietong.component.SmilyManager;

import java.util.List;

public class SmilyIMCustomHelper {
	private static List<String> meaningsList;
	private static List<String> shortCutsList;
	private static List<Integer> smilyResList;
	
	public static void init() {

        meaningsList = YWSmilyMgr.getMeanings();
        shortCutsList = YWSmilyMgr.getShortCuts();
        smilyResList = YWSmilyMgr.getSmilyRes();

        String[] newSmilyMeanings = SmilyManager.getInstance().getNewSmilyMeanings();
        String[] newSmilyShortCuts = SmilyManager.getInstance().getNewSmilyShortCuts();
        int[] newSmilyPngResID = SmilyManager.getInstance().getNewSmilyPngResID();
        // The shortcut and image arrays must be at least as long as the meanings array.
        for(int i = 0; i < newSmilyMeanings.length; i++) {
            if (shortCutsList.contains(newSmilyShortCuts[i])) {
                continue;
            }
            meaningsList.add(i, newSmilyMeanings[i]);
            shortCutsList.add(i, newSmilyShortCuts[i]);
            smilyResList.add(i, newSmilyPngResID[i]);
        }
        YWSmilyMgr.setMeanings(meaningsList);
        YWSmilyMgr.setShortCuts(shortCutsList);
        YWSmilyMgr.setSmilyRes(smilyResList);
    }
}
