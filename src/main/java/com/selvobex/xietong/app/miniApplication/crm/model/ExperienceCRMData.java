/*
 * Builds seller lists, statistics and sales lists from values written in the code or drawn at
 * random, and parses no JSON. getSellerInfoList yields three sellers, and getSellerStatisInfo and
 * getSalesDataList match those sellers' ids to choose what they return. Each call rebuilds its
 * result and overwrites the matching field, so a result returned earlier is not replaced by later
 * calls. An id outside the three gives all-zero statistics and an empty sales list.
 */
package com.selvobex.xietong.app.miniApplication.crm.model;

import java.util.ArrayList;
import java.util.List;

public class ExperienceCRMData {
    /**
     * These three fields only hold the last value that each getter built; no method in the class
     * reads them back.
     */
    private List<CrmSellerInfoResponse.Seller> sellerInfoList;
    private CrmSellerStatisResponse.SellerStatisInfo sellerStatisInfo;
    private List<CrmSalesInfoResponse.SalesData> salesDataList;

    public List<CrmSellerInfoResponse.Seller> getSellerInfoList() {
        // A new list on every call, always with the same three sellers in the same order, each
        // with its own id, nick and type.
        sellerInfoList = new ArrayList<CrmSellerInfoResponse.Seller>();
        CrmSellerInfoResponse.Seller seller1 = new CrmSellerInfoResponse.Seller();
        seller1.setId(13962663770254070L);
        seller1.setNick("云汇通数据中心");
        seller1.setType(15);
        CrmSellerInfoResponse.Seller seller2 = new CrmSellerInfoResponse.Seller();
        seller2.setId(2067311897L);
        seller2.setNick("云汇通天猫旗舰店");
        seller2.setType(8);
        CrmSellerInfoResponse.Seller seller3 = new CrmSellerInfoResponse.Seller();
        seller3.setId(13962663770254071L);
        seller3.setNick("云汇通伟大林远航专卖店");
        seller3.setType(1);

        sellerInfoList.add(seller1);
        sellerInfoList.add(seller2);
        sellerInfoList.add(seller3);
        return sellerInfoList;
    }

    /**
     * Picks one of six fixed value sets by the pair (id, today). The id must match exactly as a
     * long, e.g. getSellerStatisInfo(true, 2067311897L) gives paid 431.0, waitToPay 142.0,
     * paidTrade 2322 and buyerAll 67, while any other id leaves every field at its default 0.
     */
    public CrmSellerStatisResponse.SellerStatisInfo getSellerStatisInfo(boolean today, long id) {
        sellerStatisInfo = new CrmSellerStatisResponse.SellerStatisInfo();
        // In every branch buyerAll equals buyerNew + buyerOld, e.g. 214 + 31 = 245.
        if (id == 13962663770254070L && today) {
            sellerStatisInfo.paid = 653.00;
            sellerStatisInfo.waitToPay = 342.00;
            // 18696 is an int literal widened to long on assignment, while the other counts use
            // long literals.
            sellerStatisInfo.paidTrade = 18696;
            sellerStatisInfo.waitToPaidTrade = 26L;
            sellerStatisInfo.buyerNew = 331L;
            sellerStatisInfo.buyerOld = 52L;
            sellerStatisInfo.buyerAll = 383L;
        } else if (id == 13962663770254070L && !today) {
            sellerStatisInfo.paid = 521.00;
            sellerStatisInfo.waitToPay = 234.00;
            sellerStatisInfo.paidTrade = 3335L;
            sellerStatisInfo.waitToPaidTrade = 33L;
            sellerStatisInfo.buyerNew = 214L;
            sellerStatisInfo.buyerOld = 31L;
            sellerStatisInfo.buyerAll = 245L;
        } else if (id == 2067311897L && today) {
            sellerStatisInfo.paid = 431.00;
            sellerStatisInfo.waitToPay = 142.00;
            sellerStatisInfo.paidTrade = 2322L;
            sellerStatisInfo.waitToPaidTrade = 34L;
            sellerStatisInfo.buyerNew = 13L;
            sellerStatisInfo.buyerOld = 54L;
            sellerStatisInfo.buyerAll = 67L;
        } else if (id == 2067311897L && !today) {
            sellerStatisInfo.paid = 732.00;
            sellerStatisInfo.waitToPay = 12.00;
            sellerStatisInfo.paidTrade = 23L;
            sellerStatisInfo.waitToPaidTrade = 68L;
            sellerStatisInfo.buyerNew = 3L;
            sellerStatisInfo.buyerOld = 14L;
            sellerStatisInfo.buyerAll = 17L;
        } else if (id == 13962663770254071L && today) {
            sellerStatisInfo.paid = 543.00;
            sellerStatisInfo.waitToPay = 63.00;
            sellerStatisInfo.paidTrade = 975L;
            sellerStatisInfo.waitToPaidTrade = 74L;
            sellerStatisInfo.buyerNew = 542L;
            sellerStatisInfo.buyerOld = 42L;
            sellerStatisInfo.buyerAll = 584L;
        } else if (id == 13962663770254071L && !today) {
            sellerStatisInfo.paid = 2632.00;
            sellerStatisInfo.waitToPay = 95.00;
            sellerStatisInfo.paidTrade = 672L;
            sellerStatisInfo.waitToPaidTrade = 532L;
            sellerStatisInfo.buyerNew = 432L;
            sellerStatisInfo.buyerOld = 53L;
            sellerStatisInfo.buyerAll = 485L;
        }
        return sellerStatisInfo;
    }

    /**
     * Returns ten entries for each of the three known ids and an empty list for any other id. The
     * branches differ only in the offset of ran5 and in which picture lookup they call.
     */
    public List<CrmSalesInfoResponse.SalesData> getSalesDataList(long id) {
        salesDataList = new ArrayList<CrmSalesInfoResponse.SalesData>();
        if (id == 13962663770254070L) {
            // index runs from 0 to 9 in insertion order, and every entry gets the same itemID.
            for (int i = 0; i < 10; i++) {
                CrmSalesInfoResponse.SalesData salesData = new CrmSalesInfoResponse.SalesData();
                salesData.itemID = 15853677008L;
                // (int)(Math.random() * n) + k gives an int from k to k + n - 1 because
                // Math.random() is in [0, 1). So ran1 is 1 to 64, ran2 is 300 to 463, ran3 is 30
                // to 39 and ran4 is 1300 to 6463; with Math.random() = 0.5, ran2 = 82 + 300 = 382.
                int ran1 = (int) (Math.random() * 64) + 1;
                int ran2 = (int) (Math.random() * 164) + 300;
                int ran3 = (int) (Math.random() * 10) + 30;
                // tradePayment is drawn on its own rather than computed as price times tradeNum,
                // so the three values need not agree with each other.
                int ran4 = (int) (Math.random() * 5164) + 1300;
                // In this branch ran5 is 1 to 9, so the picture comes from positions 1 through 9
                // of the twelve entries in getSeller1Pics.
                int ran5 = (int) (Math.random() * 9) + 1;
                // Each entry gets a random suffix from 64 choices, so two entries in one list can
                // share a name, and repeated calls give different names.
                salesData.itemName = "最新出炉，云汇通绝世好货 No." + ran1;
                salesData.tradeNum = ran3;
                salesData.price = ran2;
                salesData.tradePayment = ran4;
                salesData.index = i;
                salesData.imageURL = getSeller1Pics(ran5);
                salesDataList.add(salesData);
            }
        } else if (id == 2067311897L) {
            for (int i = 0; i < 10; i++) {
                CrmSalesInfoResponse.SalesData salesData = new CrmSalesInfoResponse.SalesData();
                salesData.itemID = 15853677008L;
                int ran1 = (int) (Math.random() * 64) + 1;
                int ran2 = (int) (Math.random() * 164) + 300;
                int ran3 = (int) (Math.random() * 10) + 30;
                int ran4 = (int) (Math.random() * 5164) + 1300;
                // In this branch and the next, ran5 is 0 to 8, which stays inside the ten entries
                // of getSeller2Pics and getSeller3Pics.
                int ran5 = (int) (Math.random() * 9) + 0;
                salesData.itemName = "最新出炉，云汇通绝世好货 No." + ran1;
                salesData.tradeNum = ran3;
                salesData.price = ran2;
                salesData.tradePayment = ran4;
                salesData.index = i;
                salesData.imageURL = getSeller2Pics(ran5);
                salesDataList.add(salesData);
            }
        } else if (id == 13962663770254071L) {
            for (int i = 0; i < 10; i++) {
                CrmSalesInfoResponse.SalesData salesData = new CrmSalesInfoResponse.SalesData();
                salesData.itemID = 15853677008L;
                int ran1 = (int) (Math.random() * 64) + 1;
                int ran2 = (int) (Math.random() * 164) + 300;
                int ran3 = (int) (Math.random() * 10) + 30;
                int ran4 = (int) (Math.random() * 5164) + 1300;
                int ran5 = (int) (Math.random() * 9) + 0;
                salesData.itemName = "最新出炉，云汇通绝世好货 No." + ran1;
                salesData.tradeNum = ran3;
                salesData.price = ran2;
                salesData.tradePayment = ran4;
                salesData.index = i;
                salesData.imageURL = getSeller3Pics(ran5);
                salesDataList.add(salesData);
            }
        }

        // The field and the caller get the same list object, so changing the returned list also
        // changes what salesDataList holds.
        return salesDataList;
    }

    /**
     * Rebuilds a twelve-entry list on every call and returns the address at position
     * randomIntSmall9. get throws IndexOutOfBoundsException for a value below 0 or above 11.
     */
    public String getSeller1Pics(int randomIntSmall9) {
        List<String> picList = new ArrayList<String>();
        picList.add("http://gd3.alicdn.com/bao/uploaded/i3/TB13PTGHpXXXXaeXVXXXXXXXXXX_!!0-item_pic.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i4/134363478/TB2K512cpXXXXa2XXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i3/TB1vp4zHFXXXXX1XVXXXXXXXXXX_!!0-item_pic.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/134363478/TB26TmIcpXXXXabXpXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/723891055/TB28niMbVXXXXaXXpXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i2/134363478/TB2SyqJcpXXXXaXXpXXXXXXXXXX_!!134363478.png_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i2/134363478/TB26xGNcpXXXXbNXXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/723891055/TB2L8mTbVXXXXcKXXXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/723891055/TB2hPqMbVXXXXXnXpXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i1/134363478/TB2lPSOcpXXXXbbXXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i1/2177089802/TB2p8rMcpXXXXXGXXXXXXXXXXXX_!!2177089802.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/479070319/TB2J.wVcpXXXXXcXpXXXXXXXXXX_!!479070319.jpg_430x430q90.jpg");
        return picList.get(randomIntSmall9);
    }

    /**
     * Does the same lookup over ten entries, so valid positions are 0 to 9. Some addresses appear
     * twice, so different positions can return the same address.
     */
    public String getSeller2Pics(int randomIntSmall9) {
        List<String> picList = new ArrayList<String>();
        picList.add("http://gd3.alicdn.com/bao/uploaded/i3/TB13PTGHpXXXXaeXVXXXXXXXXXX_!!0-item_pic.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i4/134363478/TB2K512cpXXXXa2XXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i3/TB1vp4zHFXXXXX1XVXXXXXXXXXX_!!0-item_pic.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/723891055/TB28niMbVXXXXaXXpXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/723891055/TB2L8mTbVXXXXcKXXXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/723891055/TB2L8mTbVXXXXcKXXXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/723891055/TB2hPqMbVXXXXXnXpXXXXXXXXXX_!!723891055.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/479070319/TB2J.wVcpXXXXXcXpXXXXXXXXXX_!!479070319.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/2242749511/TB2F_SgcXXXXXbgXXXXXXXXXXXX_!!2242749511.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/2242749511/TB2F_SgcXXXXXbgXXXXXXXXXXXX_!!2242749511.jpg_430x430q90.jpg");
        return picList.get(randomIntSmall9);
    }

    /**
     * Ten distinct addresses, with valid positions 0 to 9; the calls from getSalesDataList only
     * reach positions 0 to 8.
     */
    public String getSeller3Pics(int randomIntSmall9) {
        List<String> picList = new ArrayList<String>();
        picList.add("http://img.alicdn.com/bao/uploaded/i4/134363478/TB2K512cpXXXXa2XXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i4/134363478/TB26TmIcpXXXXabXpXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/imgextra/i3/134363478/TB2XU0YcXXXXXXOXpXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i2/134363478/TB2SyqJcpXXXXaXXpXXXXXXXXXX_!!134363478.png_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i4/134363478/TB2SoKScpXXXXXOXXXXXXXXXXXX_!!134363478.png_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i2/134363478/TB26xGNcpXXXXbNXXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i2/134363478/TB2UDKScpXXXXXOXXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i1/134363478/TB2lPSOcpXXXXbbXXXXXXXXXXXX_!!134363478.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i1/2177089802/TB2I16AcpXXXXbDXpXXXXXXXXXX_!!2177089802.jpg_430x430q90.jpg");
        picList.add("http://img.alicdn.com/bao/uploaded/i1/2177089802/TB2p8rMcpXXXXXGXXXXXXXXXXXX_!!2177089802.jpg_430x430q90.jpg");
        return picList.get(randomIntSmall9);
    }
}
