/*
 * Turns a seller statistics JSON response into a SellerStatisInfo that holds paid and pending
 * amounts, trade counts and buyer counts. parseJsonObj first resets both held objects through
 * initData. When checkRespCode accepts the response, it copies each key that is present into
 * statisInfo; when it doesn't, it parses the same object into a HeaderInfoResponse instead.
 * Results are read afterwards through the getters, and instance() lazily creates one shared copy.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmSellerStatisResponse extends BaseResponseDataParse {
    /**
     * Created on the first call to instance() and kept afterwards, so every parseJsonObj on it
     * replaces the data seen by any other holder of the same object.
     */
    private static CrmSellerStatisResponse instance = null;
    private HeaderInfoResponse headerInfoResponse = null;
    private SellerStatisInfo statisInfo;

    /**
     * synchronized so that two threads making the first call at once cannot each create an object;
     * every later call returns the same one.
     */
    public synchronized static CrmSellerStatisResponse instance() {
        if (instance == null) {
            instance = new CrmSellerStatisResponse();
        }
        return instance;
    }

    public SellerStatisInfo getStatisInfo() {
        return statisInfo;
    }

    public void setStatisInfo(SellerStatisInfo statisInfo) {
        this.statisInfo = statisInfo;
    }

    public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
        this.headerInfoResponse = headerInfoResponse;
    }

    public HeaderInfoResponse getHeaderInfoResponse() {
        return headerInfoResponse;
    }

    /**
     * Runs at the start of each parse, so nothing from an earlier response survives: a key missing
     * from the new JSON leaves its field at 0.
     */
    @Override
    public void initData() {
        headerInfoResponse = new HeaderInfoResponse();
        statisInfo = new SellerStatisInfo();
    }

    /**
     * parseJsonObj writes these public fields directly rather than through the setters; amounts
     * are double, counts are long, and every field starts at 0.
     */
    public static class SellerStatisInfo {
        // 已付款
        public double paid;
        // 待付款
        public double waitToPay;
        // 已支付笔数
        public long paidTrade;
        // 待支付笔数
        public long waitToPaidTrade;
        // 新游客
        public long buyerNew;
        // 回头客
        public long buyerOld;
        // 总游客
        public long buyerAll;

        public double getPaid() {
            return paid;
        }

        public void setPaid(double paid) {
            this.paid = paid;
        }

        public double getWaitToPay() {
            return waitToPay;
        }

        public void setWaitToPay(double waitToPay) {
            this.waitToPay = waitToPay;
        }

        public long getPaidTrade() {
            return paidTrade;
        }

        public void setPaidTrade(long paidTrade) {
            this.paidTrade = paidTrade;
        }

        public long getWaitToPaidTrade() {
            return waitToPaidTrade;
        }

        public void setWaitToPaidTrade(long waitToPaidTrade) {
            this.waitToPaidTrade = waitToPaidTrade;
        }

        public long getBuyerNew() {
            return buyerNew;
        }

        public void setBuyerNew(long buyerNew) {
            this.buyerNew = buyerNew;
        }

        public long getBuyerOld() {
            return buyerOld;
        }

        public void setBuyerOld(long buyerOld) {
            this.buyerOld = buyerOld;
        }

        public long getBuyerAll() {
            return buyerAll;
        }

        public void setBuyerAll(long buyerAll) {
            this.buyerAll = buyerAll;
        }

        @Override
        public String toString() {
            return "SellerStatisInfo{" +
                    "paid=" + paid +
                    ", waitToPay=" + waitToPay +
                    ", paidTrade=" + paidTrade +
                    ", waitToPaidTrade=" + waitToPaidTrade +
                    ", buyerNew=" + buyerNew +
                    ", buyerOld=" + buyerOld +
                    ", buyerAll=" + buyerAll +
                    '}';
        }
    }

    @Override
    public boolean parseJsonObj(JSONObject jsonObject) {
        initData();
        // A null object returns false and leaves the freshly reset, all-zero data in place.
        if (jsonObject != null) {
            if (checkRespCode(jsonObject)) {
                try {
                    // Each key is optional, and some JSON names differ from the field names:
                    // waitToPayTrade fills waitToPaidTrade, and paidBuyerNew, paidBuyerOld and
                    // paidBuyerAll fill the buyer fields.
                    if (jsonObject.has("paid")) {
                        statisInfo.paid = (jsonObject.getDouble("paid"));
                    }

                    if (jsonObject.has("waitToPay")) {
                        statisInfo.waitToPay = (jsonObject.getDouble("waitToPay"));
                    }

                    if (jsonObject.has("paidTrade")) {
                        statisInfo.paidTrade = (jsonObject.getLong("paidTrade"));
                    }

                    if (jsonObject.has("waitToPayTrade")) {
                        statisInfo.waitToPaidTrade = (jsonObject.getLong("waitToPayTrade"));
                    }

                    if (jsonObject.has("paidBuyerNew")) {
                        statisInfo.buyerNew = (jsonObject.getLong("paidBuyerNew"));
                    }

                    if (jsonObject.has("paidBuyerOld")) {
                        statisInfo.buyerOld = (jsonObject.getLong("paidBuyerOld"));
                    }

                    if (jsonObject.has("paidBuyerAll")) {
                        statisInfo.buyerAll = (jsonObject.getLong("paidBuyerAll"));
                    }

                    return true;
                } catch (JSONException e) {
                    LogD.output("Exception:" + e.getMessage());
                }

            } else {
                // For a rejected response code, the same object is parsed as header data that
                // getHeaderInfoResponse then returns, and the method still returns false.
                headerInfoResponse = new HeaderInfoResponse();
                headerInfoResponse.parseJsonObj(jsonObject);
                setHeaderInfoResponse(headerInfoResponse);
            }
        }

        return false;
    }
}
