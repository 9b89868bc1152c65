/*
 * Builds the form body for posting a work-circle entry through RequestBase. A requestInfo overload
 * stores the mentions, subscriber string, chosen images, type, content, optional report title and
 * table info in fields, then issues the request to mobileTopic.htm. getRqstMap turns those fields
 * into the posted map, and jsonGetResp reduces the reply to 0 or -1.
 */
package com.selvobex.xietong.app.workcircle.newshare.model;

import android.os.Build;
import android.text.TextUtils;

import com.selvobex.xietong.app.model.Msg;
import com.selvobex.xietong.app.model.RequestBase;
import com.selvobex.xietong.app.workcircle.newshare.adapter.ChooseImageAdapter;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享动态
 */
public class TopicAdd extends RequestBase {
    private LinkedList<String> listAtUserIDs;
    private String listSubscribeIDs = "";
    private LinkedList<ChooseImageAdapter.ImgProp> listImg = null;
    private int type = 1;
    private String content = null;
    private String reportTitle = null;
    private String tableInfoString = "";

    public TopicAdd() {
        this.msgType = 4105;
    }

    /**
     * Leaves reportTitle as it was, which is null on a fresh instance, so the title is then
     * omitted from the body.
     */
    public Msg requestInfo(LinkedList<String> listAtUserIDs, String listSubscribeIDs,
                           LinkedList<ChooseImageAdapter.ImgProp> listImg,
                           int type, String content, String tableInfoString) {
        this.listAtUserIDs = listAtUserIDs;
        this.listSubscribeIDs = listSubscribeIDs;
        this.listImg = listImg;
        this.type = type;
        this.content = content;
        this.tableInfoString = tableInfoString;
        // The fields are assigned first because getRqstMap builds the body from them rather than
        // from arguments.
        requsetInfo("mobileTopic.htm");
        return getMsg();
    }

    public Msg requestInfo(LinkedList<String> listAtUserIDs, String listSubscribeIDs,
                           LinkedList<ChooseImageAdapter.ImgProp> listImg,
                           int type, String content, String reportTitle, String tableInfoString) {
        this.listAtUserIDs = listAtUserIDs;
        this.listSubscribeIDs = listSubscribeIDs;
        this.listImg = listImg;
        this.type = type;
        this.content = content;
        this.reportTitle = reportTitle;
        this.tableInfoString = tableInfoString;
        requsetInfo("mobileTopic.htm");
        return getMsg();
    }

    @Override
    public int jsonGetResp(JSONObject resp) {
        // Only the response code is checked: the result is -1 when checkRespCode rejects it and 0
        // otherwise, and no reply data is read.
        if (!this.checkRespCode(resp)) {
            return -1;
        }
        return 0;
    }

    @Override
    public Map<String, String> getRqstMap() {
        // Joins mention ids with commas and drops the trailing one, e.g. ["12","34"] gives
        // "12,34"; an empty list gives "".
        String atIds = "";
        for (String id : listAtUserIDs) {
            atIds += id;
            atIds += ",";
        }
        if (atIds.length() > 0) {
            atIds = atIds.substring(0, atIds.length() - 1);
        }
        // The exact value "A0," collapses to "A0" with no mentions added; any other value gets the
        // joined ids appended directly, e.g. "5," plus "12,34" gives "5,12,34".
        if (!"A0,".equals(listSubscribeIDs)) {
            listSubscribeIDs += atIds;
        } else {
            listSubscribeIDs = "A0";
        }

        // attachment: comma-separated {"id":"...", "images":"..."} entries
        String attachment = "";
        for (ChooseImageAdapter.ImgProp ip : listImg) {
            String url = ip.getUrl();
            // Drops the first seven characters of the URL, keeps everything after the next '/',
            // and pairs that path with the image id in an entry ending in a comma.
            url = url.substring(7, url.length());
            String images = url.substring(url.indexOf('/') + 1, url.length());
            String node = String.format("{\"id\":\"%s\", \"images\":\"%s\"},", ip.getID(), images);
            attachment += node;
        }
        // post method
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "mobileTopicNew");
        map.put("companyId", LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID)
                .toString());
        map.put("type", String.valueOf(type));
        map.put("content", content);
        map.put("deviceName", "来自" + Build.MODEL);
        map.put("tableInfo", tableInfoString);

        map.put("subscribes", listSubscribeIDs);
        map.put("atUserIds", atIds);

        if (!TextUtils.isEmpty(reportTitle)) {
            map.put("reportTitle", reportTitle);
        }
        // Removes the comma left by the last entry; with no images the key is still sent as an
        // empty string.
        if (attachment.length() > 0) {
            map.put("attachment", attachment.substring(0, attachment.length() - 1));
        } else {
            map.put("attachment", "");
        }

        LogD.output("NewTopicParam: " + map);
        return map;
    }
}
