// Stand-in for the app's backend: the mini apps. Tables (rest/project/list.htm, doc/sheets.htm,
// doc/table.htm), the CRM (work/mobileCrm.htm), and the web pages and files the web views load
// (knowledge base, approval, attachment download).
package com.selvobex.xietong.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniHandlers {

    static void register(StubServer s) {
        s.route("rest/project/list.htm", "listProjectByTables", MiniHandlers::listProjectByTables);
        s.route("doc/sheets.htm", "setSortNumbers", MiniHandlers::setSortNumbers);
        s.route("doc/sheets.htm", "listTablesOfShareToMe", MiniHandlers::shareToMe);
        s.route("doc/sheets.htm", "getListOfEditedByMe", c -> editedOrOther(c, true));
        s.route("doc/sheets.htm", "getOtherList", c -> editedOrOther(c, false));
        s.route("doc/table.htm", "listTable", MiniHandlers::listTable);
        s.route("doc/table.htm", "listAllTable", MiniHandlers::listAllTable);
        s.route("doc/table.htm", "loadColAndContent", MiniHandlers::loadTable);
        s.route("doc/table.htm", "loadTable", MiniHandlers::loadTable);
        s.route("doc/table.htm", "saveTable", MiniHandlers::saveTable);
        s.route("work/mobileCrm.htm", "mobileCrmSeller", MiniHandlers::crmSellers);
        s.route("work/mobileCrm.htm", "mobileCrmStatis", MiniHandlers::crmStatis);
        s.route("work/mobileCrm.htm", "mobileCrmTopSale", MiniHandlers::crmTopSale);
        s.route("workmobile.vendor.example/mobile/wiki", null, MiniHandlers::wikiPage);
        s.route("workmobile.vendor.example/mobile/home", null, MiniHandlers::approvalPage);
        // the approval page's download URL: http://work.example//work/attachment/<id>
        s.route("work.example/", null, MiniHandlers::attachment);
    }

    // ---- tables ----

    /** Folders and private tables of the caller, with the order he stored (sortNumberJson). */
    static Object listProjectByTables(Call c) {
        String userId = c.user().getString("id");
        JSONArray projects = new JSONArray();
        List<String> entries = new ArrayList<>();
        entries.add("share_-1");
        for (JSONObject project : ProjectHandlers.projectsOf(c.state, userId)) {
            JSONObject item = new JSONObject(true);
            item.put("id", project.getString("id"));
            item.put("title", project.getString("title"));
            item.put("md5Sign", project.getString("md5Sign"));
            item.put("projectUserNumbers", project.getJSONArray("memberIds").size());
            projects.add(item);
            entries.add("folder_" + project.getString("id"));
        }
        JSONArray privateTables = new JSONArray();
        for (Object item : c.state.list("tables")) {
            JSONObject table = (JSONObject) item;
            if (table.getString("projectId").isEmpty() && userId.equals(table.getString("createUserId"))) {
                privateTables.add(tableView(c.state, table));
                entries.add("table_" + table.getString("id"));
            }
        }
        JSONObject answer = Call.ok();
        answer.put("result", "success");
        answer.put("sortNumberJson", sortOrder(c.state.data.getJSONObject("tableSort").getString(userId), entries));
        answer.put("projectList", projects);
        answer.put("privateTables", privateTables);
        return answer;
    }

    /** The stored order, less the entries gone since, plus the new ones at the end; "" if none stored. */
    static String sortOrder(String stored, List<String> entries) {
        if (stored == null) {
            return "";
        }
        List<String> order = new ArrayList<>();
        for (String entry : JSON.parseArray(stored, String.class)) {
            if (entries.contains(entry)) {
                order.add(entry);
            }
        }
        for (String entry : entries) {
            if (!order.contains(entry)) {
                order.add(entry);
            }
        }
        return JSON.toJSONString(order);
    }

    static Object setSortNumbers(Call c) {
        c.state.data.getJSONObject("tableSort").put(c.user().getString("id"), c.param("sortNumberJson"));
        JSONObject answer = Call.ok();
        answer.put("result", "success");
        return answer;
    }

    static Object shareToMe(Call c) {
        String userId = c.user().getString("id");
        JSONArray tables = new JSONArray();
        for (Object item : c.state.list("tables")) {
            JSONObject table = (JSONObject) item;
            if (table.getJSONArray("shareUserIds").contains(userId)) {
                tables.add(tableView(c.state, table));
            }
        }
        JSONObject answer = Call.ok();
        answer.put("result", "success");
        answer.put("shareTables", tables);
        return answer;
    }

    /** A project's tables, for its members. */
    static Object listTable(Call c) {
        JSONObject project = c.state.find("projects", c.param("projectId"));
        if (project == null || !project.getString("md5Sign").equals(c.param("sign"))
                || !project.getJSONArray("memberIds").contains(c.user().getString("id"))) {
            return Call.error("005", "没有查看该群表格的权限");
        }
        JSONObject answer = Call.ok();
        answer.put("tableList", tablesOf(c.state, project));
        return answer;
    }

    /** The tables of all the caller's projects. */
    static Object listAllTable(Call c) {
        JSONArray tables = new JSONArray();
        for (JSONObject project : ProjectHandlers.projectsOf(c.state, c.user().getString("id"))) {
            tables.addAll(tablesOf(c.state, project));
        }
        JSONObject answer = Call.ok();
        answer.put("tableList", tables);
        return answer;
    }

    /** Tables the caller can see, split into those he created or last changed (editedList) and the others. */
    static Object editedOrOther(Call c, boolean edited) {
        String userId = c.user().getString("id");
        Set<String> projectIds = new HashSet<>();
        for (JSONObject project : ProjectHandlers.projectsOf(c.state, userId)) {
            projectIds.add(project.getString("id"));
        }
        JSONArray tables = new JSONArray();
        for (Object item : c.state.list("tables")) {
            JSONObject table = (JSONObject) item;
            boolean mine = userId.equals(table.getString("createUserId")) || userId.equals(table.getString("modifyUserId"));
            boolean visible = mine || projectIds.contains(table.getString("projectId"))
                    || table.getJSONArray("shareUserIds").contains(userId);
            if (visible && mine == edited) {
                tables.add(tableView(c.state, table));
            }
        }
        JSONObject answer = Call.ok();
        answer.put(edited ? "editedList" : "otherList", tables);
        return answer;
    }

    static Object loadTable(Call c) {
        JSONObject table = c.state.find("tables", c.param("id"));
        if (table == null || !table.getString("sign").equals(c.param("sign"))) {
            return Call.error("005", "表格不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("currentSum", 0);
        for (String key : new String[]{"title", "startDate", "endDate", "goal", "currentSum", "sellerId", "sellerNick"}) {
            if (table.containsKey(key)) {
                info.put(key, table.get(key));
            }
        }
        // the stored target is its column's name, as the lists answer it; the table screen wants the column's id
        for (Object col : table.getJSONArray("targetCols")) {
            if (((JSONObject) col).getString("name").equals(table.getString("target"))) {
                info.put("target", ((JSONObject) col).getString("id"));
            }
        }
        JSONObject answer = Call.ok();
        answer.put("data", table.getJSONArray("data"));
        answer.put("tableInfo", info);
        answer.put("targetCols", table.getJSONArray("targetCols"));
        return answer;
    }

    /** Stores the whole table (data: JSON rows, first row = titles) and its current sum. */
    static Object saveTable(Call c) {
        JSONObject table = c.state.find("tables", c.param("id"));
        if (table == null || !table.getString("sign").equals(c.param("sign"))) {
            return Call.error("005", "表格不存在");
        }
        table.put("data", JSON.parseArray(c.param("data")));
        if (!"failed".equals(c.param("currentSum"))) {
            table.put("currentSum", Double.parseDouble(c.param("currentSum")));
        }
        table.put("modifyUserId", c.user().getString("id"));
        table.put("modifyDate", Call.now());
        JSONObject answer = Call.ok();
        answer.put("result", "success");
        return answer;
    }

    static JSONArray tablesOf(State state, JSONObject project) {
        JSONArray tables = new JSONArray();
        for (Object item : state.list("tables")) {
            if (project.getString("id").equals(((JSONObject) item).getString("projectId"))) {
                tables.add(tableView(state, (JSONObject) item));
            }
        }
        return tables;
    }

    /** A table as the list beans read it (no content). */
    static JSONObject tableView(State state, JSONObject table) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"id", "title", "projectId", "sign", "createUserId", "modifyDate", "goal", "target", "targetName"}) {
            view.put(key, table.get(key));
        }
        JSONObject project = state.find("projects", table.getString("projectId"));
        view.put("projectTitle", project == null ? "" : project.getString("title"));
        view.put("modifyUserNick", state.find("users", table.getString("modifyUserId")).getString("workNick"));
        view.put("currentSum", table.containsKey("currentSum") ? table.getDoubleValue("currentSum") : 0);
        view.put("preview", table.getJSONArray("data").getJSONArray(0).toJSONString());
        return view;
    }

    // ---- CRM ----

    static Object crmSellers(Call c) {
        JSONArray sellers = new JSONArray();
        for (Object item : c.state.data.getJSONObject("crm").getJSONArray("sellers")) {
            JSONObject seller = (JSONObject) item;
            if (seller.getString("companyId").equals(c.param("companyId"))
                    && seller.getJSONArray("userIds").contains(c.param("userId"))) {
                JSONObject view = new JSONObject(true);
                view.put("sellerId", seller.getLongValue("sellerId"));
                view.put("sellerNick", seller.getString("sellerNick"));
                view.put("sellerType", seller.getLongValue("sellerType"));
                sellers.add(view);
            }
        }
        JSONObject answer = Call.ok();
        answer.put("SellerMapList", sellers);
        return answer;
    }

    /** Paid and unpaid sums, order counts and buyers (new = no order at this shop before that day). */
    static Object crmStatis(Call c) {
        int daysAgo = daysAgo(c.param("saleDate"));
        double paid = 0;
        double waitToPay = 0;
        long paidTrade = 0;
        long waitToPayTrade = 0;
        Set<String> buyers = new HashSet<>();
        Set<String> oldBuyers = new HashSet<>();
        for (JSONObject order : orders(c, c.param("sellerId"))) {
            double payment = order.getIntValue("num") * item(c, order.getLongValue("itemId")).getDoubleValue("price");
            if (order.getIntValue("daysAgo") > daysAgo) {
                oldBuyers.add(order.getString("buyer"));
            } else if (order.getIntValue("daysAgo") == daysAgo && order.getBooleanValue("paid")) {
                paid += payment;
                paidTrade++;
                buyers.add(order.getString("buyer"));
            } else if (order.getIntValue("daysAgo") == daysAgo) {
                waitToPay += payment;
                waitToPayTrade++;
            }
        }
        Set<String> returning = new HashSet<>(buyers);
        returning.retainAll(oldBuyers);
        JSONObject answer = Call.ok();
        answer.put("paid", paid);
        answer.put("waitToPay", waitToPay);
        answer.put("paidTrade", paidTrade);
        answer.put("waitToPayTrade", waitToPayTrade);
        answer.put("paidBuyerAll", buyers.size());
        answer.put("paidBuyerOld", returning.size());
        answer.put("paidBuyerNew", buyers.size() - returning.size());
        return answer;
    }

    /** The day's paid goods, most paid first (top 10). */
    static Object crmTopSale(Call c) {
        int daysAgo = daysAgo(c.param("saleDate"));
        Map<Long, JSONObject> sales = new LinkedHashMap<>();
        for (JSONObject order : orders(c, c.param("sellerId"))) {
            if (order.getIntValue("daysAgo") != daysAgo || !order.getBooleanValue("paid")) {
                continue;
            }
            JSONObject item = item(c, order.getLongValue("itemId"));
            JSONObject sale = sales.get(item.getLong("itemId"));
            if (sale == null) {
                sale = new JSONObject(true);
                sale.put("itemId", item.getLongValue("itemId"));
                sale.put("itemName", item.getString("itemName"));
                sale.put("price", item.getDoubleValue("price"));
                sale.put("image", item.getString("image"));
                sale.put("tradeNum", 0L);
                sale.put("tradePayment", 0.0);
                sales.put(item.getLong("itemId"), sale);
            }
            sale.put("tradeNum", sale.getLongValue("tradeNum") + order.getIntValue("num"));
            sale.put("tradePayment", sale.getDoubleValue("tradePayment") + order.getIntValue("num") * item.getDoubleValue("price"));
        }
        List<JSONObject> list = new ArrayList<>(sales.values());
        list.sort((a, b) -> Double.compare(b.getDoubleValue("tradePayment"), a.getDoubleValue("tradePayment")));
        JSONArray top = new JSONArray();
        for (int i = 0; i < list.size() && i < 10; i++) {
            list.get(i).put("index", i + 1);
            top.add(list.get(i));
        }
        JSONObject answer = Call.ok();
        answer.put("SaleMapList", top);
        return answer;
    }

    /** Orders are seeded by days before today; saleDate is yyyy-MM-dd. */
    static int daysAgo(String saleDate) {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 366; i++) {
            if (format.format(day.getTime()).equals(saleDate)) {
                return i;
            }
            day.add(Calendar.DATE, -1);
        }
        return -1;
    }

    static List<JSONObject> orders(Call c, String sellerId) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object item : c.state.data.getJSONObject("crm").getJSONArray("orders")) {
            if (((JSONObject) item).getString("sellerId").equals(sellerId)) {
                orders.add((JSONObject) item);
            }
        }
        return orders;
    }

    static JSONObject item(Call c, long itemId) {
        for (Object item : c.state.data.getJSONObject("crm").getJSONArray("items")) {
            if (((JSONObject) item).getLongValue("itemId") == itemId) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    // ---- web pages and files ----

    static Object wikiPage(Call c) throws IOException {
        JSONObject user = c.sessionUser();
        if (user == null) {
            return send(c, 401, "text/html", "<html><body>请先登录</body></html>");
        }
        StringBuilder body = new StringBuilder("<html><head><title>知识库</title></head><body><h1>知识库</h1><p>")
                .append(user.getString("workNick")).append("</p><ul>");
        for (Object item : c.state.list("tables")) {
            body.append("<li>").append(((JSONObject) item).getString("title")).append("</li>");
        }
        return send(c, 200, "text/html", body.append("</ul></body></html>").toString());
    }

    /** The approval page: its script calls the app's bridge (selectUsers, downLoadFiles, backToApp). */
    static Object approvalPage(Call c) throws IOException {
        JSONObject user = c.sessionUser();
        if (user == null) {
            return send(c, 401, "text/html", "<html><body>请先登录</body></html>");
        }
        StringBuilder body = new StringBuilder("<html><head><title>审批</title><script>"
                + "function closeModal(){document.getElementById('modal').style.display='none';}"
                + "function selectUsersFromNativeToWeb(users,method){window[method](JSON.parse(users));}"
                + "function setApprovers(users){document.getElementById('approvers').innerText="
                + "users.map(function(u){return u.userNick;}).join('、');}"
                + "</script></head><body><h1>发起审批</h1><p>").append(user.getString("workNick")).append("</p>"
                + "<div id='modal'></div><p>审批人: <span id='approvers'></span>"
                + "<button onclick=\"selectUsers.selectUsersToWeb('1','setApprovers')\">选择</button></p><ul>");
        for (Object item : c.state.list("attachments")) {
            JSONObject attachment = (JSONObject) item;
            String name = attachment.getString("name");
            body.append("<li><a onclick=\"downLoadFiles.downLoadFiles('").append(attachment.getString("id")).append("','")
                    .append(name.substring(name.lastIndexOf('.') + 1)).append("')\">").append(name).append("</a></li>");
        }
        return send(c, 200, "text/html", body.append("</ul><button onclick='backToApp.backToApp()'>返回</button></body></html>").toString());
    }

    static Object attachment(Call c) throws IOException {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1);
        return send(c, 200, "application/octet-stream", c.state.find("attachments", id).getString("content"));
    }

    static Object send(Call c, int status, String type, String text) throws IOException {
        return c.send(status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
