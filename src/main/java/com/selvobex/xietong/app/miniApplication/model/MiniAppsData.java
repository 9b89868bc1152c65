/*
 * Builds the list of mini-app entries shown on the desktop grid from the MiniApps enum, in enum
 * order. Each call clears and refills one shared static list, so every caller gets the same list
 * object and a list handed out earlier changes too. The approval entry appears only when the
 * logged-in company's creation time, read from preferences, is before a fixed cutoff.
 */
package com.selvobex.xietong.app.miniApplication.model;

import com.selvobex.xietong.R;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.PreferencesService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiniAppsData {


    private static volatile List<MiniAppEntity> miniAppEntitieList;


    /**
     * Synchronized so two callers cannot interleave clear and add on the shared list.
     */
    public static synchronized List<MiniAppEntity> getMiniAppEntitieList() {
        if (miniAppEntitieList == null) {
            miniAppEntitieList = new ArrayList<>();
        }
        // rebuild on every call so entries are not appended twice
        miniAppEntitieList.clear();
        MiniApps[] miniApps = MiniApps.values();
        for (int i = 0; i < miniApps.length; i++) {
            // Example: for a company created after the cutoff this skips APPROVAL and returns
            // three entries, knowledge, table and task; otherwise it returns all four.
            if (miniApps[i] == MiniApps.APPROVAL && !isNeedAppApproval()) {
                continue;
            }

            MiniAppEntity miniApp = new MiniAppEntity();
            miniApp.setMiniAppIconRes(miniApps[i].getAppIconRes());
            miniApp.setMiniAppName(miniApps[i].getAppName());
            miniAppEntitieList.add(miniApp);
        }

        return miniAppEntitieList;
    }

    /**
     * 是否需要 审批小应用的显示
     */
    private static boolean isNeedAppApproval() {
        String companyGmtCreate = new PreferencesService(AppGlobal.getInstance().getApplicationContext()).getUserLoginInfo().getCompanyGmtCreate();
        // A stored value that does not match this pattern throws ParseException, which is printed
        // and makes the method return false, hiding approval.
        DateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dateGmt = null;
        Date dateShow = null;
        try {
            dateGmt = formater.parse(companyGmtCreate);
            dateShow = formater.parse("2016-1-11 00:00");
            // Equal times are not before the cutoff, so they also return false.
            if (dateGmt.before(dateShow)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Plain holder for one grid cell's icon resource and display name.
     */
    public static class MiniAppEntity {
        private int miniAppIconRes;
        private String miniAppName;

        public MiniAppEntity() {
        }

        public int getMiniAppIconRes() {
            return miniAppIconRes;
        }

        public void setMiniAppIconRes(int miniAppIconRes) {
            this.miniAppIconRes = miniAppIconRes;
        }

        public String getMiniAppName() {
            return miniAppName;
        }

        public void setMiniAppName(String miniAppName) {
            this.miniAppName = miniAppName;
        }

        @Override
        public String toString() {
            return "MiniAppEntity{" +
                    "miniAppIconRes=" + miniAppIconRes +
                    ", miniAppName='" + miniAppName + '\'' +
                    '}';
        }
    }

    /**
     * 已开放的小应用
     */
    public enum MiniApps {
        /**
         * Declaration order sets grid order, and appName is also the key MiniAppDesktopFragment
         * uses to map a grid position back to its enum constant.
         */
        KNOWLEDGE_STORE(R.drawable.miniapp_icon_knowledge, "知识库"),
        TRIBE_TABLE(R.drawable.miniapp_icon_table, "表格"),
        APPROVAL(R.drawable.miniapp_icon_approval, "审批"),
        TASK(R.drawable.miniapp_icon_task, "任务");

        private int appIconRes;
        private String appName;

        MiniApps(int appIconRes, String appName) {
            this.appIconRes = appIconRes;
            this.appName = appName;
        }

        public int getAppIconRes() {
            return appIconRes;
        }

        public String getAppName() {
            return appName;
        }
    }
}
