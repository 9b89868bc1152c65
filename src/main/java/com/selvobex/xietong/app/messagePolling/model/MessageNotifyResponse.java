package com.selvobex.xietong.app.messagePolling.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

/**
 *
 * 是否有消息推送的相应器
 *
 */
@Deprecated
public class MessageNotifyResponse extends BaseResponseDataParse {
    /**
     * Shared singleton. Every parse overwrites the fields, so readers see only the most recent
     * response.
     */
    private static MessageNotifyResponse instance = null;
    public static final int NEW_TIP_TYPE_WORKCIRCLE = 0;
    public static final int NEW_TIP_TYPE_TASK = 1;

    private MessageNotifyResponse() {
    }

    public static synchronized MessageNotifyResponse instance() {
        if (instance == null) {
            instance = new MessageNotifyResponse();
        }
        return instance;
    }

    private HeaderInfoResponse headerInfo = null;
    private int pramType = 0;//newTipType默认是0
    private int pram1 = 0;//replyCount||joinByMe
    private int pram2 = 0;//mentionCount||operatorByMeCount
    private int pram3 = 0;//zanCount||distributeByMeCount
    private int parmSum = 0;

    /**
     * pramType is not reset here, so it keeps the previous type when a response has neither
     * replyCount nor joinByMe.
     */
    @Override
    public void initData() {
        headerInfo = null;
        pram1 = 0;
        pram2 = 0;
        pram3 = 0;
        parmSum = 0;
    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        boolean isParse2Success = true;
        this.initData();
        if (null == response) {
            LogD.output("Exception: response is null");
            return false;
        }
        if (checkRespCode(response)) {
            // Absent keys leave their counters at 0 from initData.
            if (response.has("replyCount")) {
                setPramType(NEW_TIP_TYPE_WORKCIRCLE);
                setPram1(response.optInt("replyCount"));
            }
            if (response.has("mentionCount")) {
                setPram2(response.optInt("mentionCount"));
            }
            if (response.has("zanCount")) {
                setPram3(response.optInt("zanCount"));
            }

            // Task keys are read after work-circle keys. If both sets are present, the task values
            // overwrite pram1 to pram3 and the type becomes TASK.
            if (response.has("joinByMe")) {
                setPramType(NEW_TIP_TYPE_TASK);
                setPram1(response.optInt("joinByMe"));
            }
            if (response.has("operatorByMeCount")) {
                setPram2(response.optInt("operatorByMeCount"));
            }
            if (response.has("distributeByMeCount")) {
                setPram3(response.optInt("distributeByMeCount"));
            }

            // For example, replyCount 2, mentionCount 1 and zanCount 3 give parmSum 6.
            setParmSum(getPram1() + getPram2() + getPram3());

        } else {
            isParse2Success = false;
            HeaderInfoResponse header = new HeaderInfoResponse();
            header.parseJsonObj(response);
            this.setHeaderInfo(header);
        }
        return isParse2Success;
    }

    public int getPramType() {
        return pramType;
    }

    public void setPramType(int pramType) {
        this.pramType = pramType;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public int getPram1() {
        return pram1;
    }

    public void setPram1(int pram1) {
        this.pram1 = pram1;
    }

    public int getPram2() {
        return pram2;
    }

    public void setPram2(int pram2) {
        this.pram2 = pram2;
    }

    public int getPram3() {
        return pram3;
    }

    public void setPram3(int pram3) {
        this.pram3 = pram3;
    }

    public int getParmSum() {
        return parmSum;
    }

    public void setParmSum(int parmSum) {
        this.parmSum = parmSum;
    }
}
