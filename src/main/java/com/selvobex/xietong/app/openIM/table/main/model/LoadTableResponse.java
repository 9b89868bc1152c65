/*
 * Turns a table-load JSON reply into one shared instance that holds a grid of cell text from
 * "data", a BNTableInfo summary from "tableInfo", and a TargetCol list from "targetCols".
 * parseJsonObj is the entry point, and callers read the results through the getters after it
 * returns true. If checkRespCode rejects the reply, the method parses a HeaderInfoResponse from
 * the same JSON instead and returns false, so the caller can read the error code and message. The
 * instance is reused, so each parse replaces only the sections whose keys are present. Sections
 * that are missing keep the values from an earlier parse.
 */
package com.selvobex.xietong.app.openIM.table.main.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表格加载Res
 *
 */
public class LoadTableResponse extends BaseResponseDataParse {

    /**
     * Created on first call to instance() and then reused for every later parse, so results
     * persist between requests.
     */
    private static LoadTableResponse instance = null;

    /**
     * Set only on the rejected-code path. A later successful parse leaves it unchanged.
     */
    private HeaderInfoResponse headerInfo = null;
    /**
     * Rows by columns. JSON null and empty cells become "", and the first row sets the width.
     */
    private String[][]          tableDatas;
    private BNTableInfo         tableInfo;
    private List<TargetCol>     targetColList;

    private LoadTableResponse() {
    }

    public static synchronized LoadTableResponse instance() {

        if (instance == null) {
            instance = new LoadTableResponse();
        }
        return instance;
    }

    //region *** 基本方法 ***

    @Override
    public void initData() {

    }

    @Override
    public boolean parseJsonObj(JSONObject response) {
        // Stays false for null input, for a rejected code, and for any caught parse error. It
        // becomes true only after every present section is read.
        boolean ret = false;

        if (null != response) {
            if (checkRespCode(response)) {
                JSONArray arrContent;
                try {
                    if (response.has("data")) {
                        // optJSONArray gives null when "data" is not an array, and the old grid is
                        // then kept.
                        arrContent = response.optJSONArray("data");
                        if (null != arrContent) {
                            int len = arrContent.length();

                            // 列数取自第一行
                            int clen = ((JSONArray) arrContent.get(0)).length();
                            // Needs at least one row, since get(0) on an empty array throws and
                            // the parse returns false. Rows shorter than the first leave their
                            // trailing cells null; a longer row also makes the parse return false.
                            String[][] tempTables = new String[len][clen];
                            for (int i = 0; i < len; i++) {
                                JSONArray array_i = (JSONArray) arrContent.get(i);
                                for (int j = 0; j < array_i.length(); j++) {
                                    // toString turns JSONObject.NULL into "null" and numbers into
                                    // their text, so the check below maps null, and also a literal
                                    // "null" string, to "".
                                    String content = array_i.get(j).toString();
                                    if (null == content || "null".equals(content) || "".equals(content)) {
                                        tempTables[i][j] = "";
                                    } else {
                                        tempTables[i][j] = content;
                                    }
                                }
                            }
                            // Stored only after every row is copied, so an exception part way
                            // through keeps the previous grid.
                            tableDatas = tempTables;
                        }
                    }

                    if (response.has("tableInfo")) {

                        // Sections are applied in order, so if this lookup throws, the new grid is
                        // already stored while tableInfo and the column list keep their old
                        // values.
                        JSONObject obj = response.getJSONObject("tableInfo");

                        // A fresh object each time, so keys absent here fall back to BNTableInfo's
                        // own defaults rather than to the previous summary.
                        tableInfo = new BNTableInfo();
                        if (obj.has("startDate")) {
                            tableInfo.setStartDate(obj.getString("startDate"));
                        }
                        if (obj.has("title")) {
                            tableInfo.setTitle(obj.getString("title"));
                        }
                        if (obj.has("sellerNick")) {
                            tableInfo.setSellerNick(obj.getString("sellerNick"));
                        }
                        if (obj.has("sellerId")) {
                            tableInfo.setSellerId(obj.getString("sellerId"));
                        }
                        if (obj.has("target")) {
                            tableInfo.setTarget(obj.getString("target"));
                        }
                        if (obj.has("endDate")) {
                            tableInfo.setEndDate(obj.getString("endDate"));
                        }
                        if (obj.has("goal")) {
                            tableInfo.setGoal(obj.getDouble("goal"));
                        }
                        if (obj.has("currentSum")) {
                            tableInfo.setCurrentSum(obj.getDouble("currentSum"));
                        }
                    }


                    if (response.has("targetCols")) {
                        // The list is replaced before it is filled, so an exception on a later
                        // element leaves a partly filled list stored.
                        targetColList = new ArrayList<TargetCol>();
                        arrContent = response.getJSONArray("targetCols");
                        for (int i = 0; i < arrContent.length(); i++) {
                            JSONObject obj = (JSONObject) arrContent.get(i);
                            TargetCol colInfo = new TargetCol();

                            // Keys missing from an element leave that column's id and index at 0
                            // and its name null.
                            if (obj.has("id")) {
                                colInfo.setId(obj.getLong("id"));
                            }
                            if (obj.has("index")) {
                                colInfo.setIndex(obj.getInt("index"));
                            }
                            if (obj.has("name")) {
                                colInfo.setName(obj.getString("name"));
                            }
                            targetColList.add(colInfo);
                        }
                    }

                    LogD.output("LoadTableResponse :" + tableInfo);
                    LogD.output("targetColList" + targetColList);
                    // Reached only when no caught exception occurred in any section, even if none
                    // of the three keys was present.
                    ret = true;

                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    ret = false;
                }

            } else {
                // The header parsed here supplies the error code and message that the services
                // pass to their listener.
                headerInfo = new HeaderInfoResponse();
                headerInfo.parseJsonObj(response);
                setHeaderInfo(headerInfo);

                ret = false;
            }
        } else {
            LogD.output("Exception: response is null");
        }

        return ret;
    }

    //endregion

    //region *** 生成get/set方法 ***

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }

    public String[][] getTableDatas() {
        return tableDatas;
    }

    public void setTableDatas(String[][] tableDatas) {
        this.tableDatas = tableDatas;
    }

    public BNTableInfo getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(BNTableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public List<TargetCol> getTargetColList() {
        return targetColList;
    }

    public void setTargetColList(List<TargetCol> targetColList) {
        this.targetColList = targetColList;
    }

    /**
     * One entry per element of "targetCols". toString is what appears in the list log line above.
     */
    public class TargetCol implements Serializable {
        private long id;

        private int index;

        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "TargetCol{"
                    + "id=" + id
                    + ", index=" + index
                    + ", name='" + name + '\''
                    + '}';
        }
    }

    //endregion

}
