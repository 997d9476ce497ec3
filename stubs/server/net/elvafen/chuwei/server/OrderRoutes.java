// Part of the stand-in for the app's backend (test code): install orders - placing, lists, detail,
// the master's state machine (grab, book, check in, finish, exception), photos, commission,
// the timeline page and the pay link (a billing stand-in: only tests mark an order paid).
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static net.elvafen.chuwei.server.BackendState.d;
import static net.elvafen.chuwei.server.BackendState.i;
import static net.elvafen.chuwei.server.BackendState.money;
import static net.elvafen.chuwei.server.BackendState.s;

final class OrderRoutes {

    private OrderRoutes() {
    }

    /** Common checks of the order forms; null when fine, else the reason. */
    static String checkForm(Req r) {
        if (r.first("uname", "uName").isEmpty()) {
            return "请输入联系人姓名";
        }
        if (!BackendState.isMobile(r.p("phone"))) {
            return "请输入正确的手机号";
        }
        if (r.p("sheng").isEmpty() || r.p("shi").isEmpty() || r.p("qu").isEmpty()) {
            return "请选择所在省市区";
        }
        try {
            if (BackendState.parseMoney(r.p("collectionMoney")) < 0) {
                return "代收金额不能为负数";
            }
        } catch (NumberFormatException e) {
            return "请输入正确的代收金额";
        }
        return null;
    }

    /** Builds an order from the `files` rows ([{jc_id, installcount, imglist}]) of a category-based form. */
    static Resp placeFromFiles(BackendState st, Req r, String uid, String type) {
        String bad = checkForm(r);
        if (bad != null) {
            return Resp.fail(bad);
        }
        JsonObject o = st.newOrder(uid, type, r);
        for (JsonElement e : JsonParser.parseString(r.p("files")).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            String jc = s(row, "jc_id");
            JsonObject c = st.category(jc);
            int count = i(row, "installcount");
            st.addItem(o, jc, s(c, "title"), st.categoryPath(jc), count, d(c, "price") * count, "", "");
        }
        st.placeOrder(o);
        return Resp.ok("下单成功", i(o, "id"));
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> Integer.compare(i(b, "id"), i(a, "id")));
        return out;
    }

    /** A master's list: status 1 = the open orders anyone may grab, other statuses = this master's orders. */
    static boolean inMasterList(JsonObject o, String status, String master) {
        return status.equals(s(o, "status")) && ("1".equals(status) || s(o, "jiedanuid").equals(master));
    }

    static boolean matches(JsonObject o, String key) {
        return s(o, "orderno").contains(key) || s(o, "uname").contains(key) || s(o, "phone").contains(key);
    }

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        srv.route("/Orderform/add", r -> {
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            if (!"1".equals(s(u, "shiming"))) {
                return Resp.fail("未实名，请先实名");
            }
            return placeFromFiles(st, r, s(u, "id"), "0");
        });

        // the customer's own orders, filtered by a comma list of statuses ("" = all)
        srv.route("/Orderform/list1", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : newestFirst(st.orders)) {
                if ("0".equals(s(o, "type")) && s(o, "uid").equals(r.p("uid"))
                        && BackendState.statusIn(o, r.p("args"))) {
                    out.add(st.orderSummary(o));
                }
            }
            return Resp.ok(out);
        });

        srv.route("/Orderform/orderbyid", r -> {
            JsonObject o = st.order(r.i("id", -1));
            return o == null ? Resp.fail("订单不存在") : Resp.ok(st.orderRows(o));
        });

        srv.route("/Orderform/getOrderCount", r -> {
            String master = r.p("jiedanuid");
            JsonArray out = new JsonArray();
            for (String status : new String[] {"1", "2", "3", "4", "5", "6"}) {
                int n = 0;
                for (JsonObject o : st.orders) {
                    if (inMasterList(o, status, master)) {
                        n++;
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("status", status);
                c.addProperty("cnt", n);
                out.add(c);
            }
            return Resp.ok(out);
        });

        // the orders of one master list (searchCondition: order no., customer or phone). Array of arrays.
        srv.route("/Orderform/getlist", r -> {
            String master = r.p("jiedanuid");
            String status = r.p("status");
            String key = r.p("searchCondition");
            JsonArray out = new JsonArray();
            for (JsonObject o : newestFirst(st.orders)) {
                if (inMasterList(o, status, master) && (key.isEmpty() || matches(o, key))) {
                    out.add(st.orderRows(o));
                }
            }
            if (out.size() == 0) {
                return Resp.fail(key.isEmpty() ? "无此类订单" : "暂无符合查询条件的订单");
            }
            return Resp.ok(out);
        });

        srv.route("/Orderform/edit1", r -> {
            JsonObject o = st.order(r.i("id", -1));
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            if (o == null) {
                return Resp.fail("订单不存在");
            }
            String uid = s(u, "id");
            String from = s(o, "status");
            String to = r.p("status");
            boolean mine = s(o, "jiedanuid").equals(uid);
            String no = s(o, "orderno");
            switch (to) {
                case "2":
                    if (!"1".equals(s(u, "type"))) {
                        return Resp.fail("你尚且不是安装师傅");
                    }
                    if (!"1".equals(from)) {
                        return Resp.fail("接单失败，订单已被接走");
                    }
                    o.addProperty("status", "2");
                    o.addProperty("jiedanuid", Integer.parseInt(uid));
                    o.addProperty("jiedantime", BackendState.now());
                    String name = !s(u, "truename").isEmpty() ? s(u, "truename") : !s(u, "nickname").isEmpty()
                            ? s(u, "nickname") : "（尾号" + s(u, "mobile").substring(Math.max(0, s(u, "mobile").length() - 4)) + "）";
                    st.event(o, "师傅" + name + "已接单");
                    st.message(uid, "您已成功接单：订单号" + no + "，请尽快与客户预约上门时间。");
                    return Resp.ok("接单成功", null);
                case "3":
                    if (!mine || !("2".equals(from) || "3".equals(from))) {
                        return Resp.fail("预约失败，订单状态不正确");
                    }
                    if (r.p("appointmentTime").isEmpty()) {
                        return Resp.fail("请选择预约时间");
                    }
                    o.addProperty("status", "3");
                    o.addProperty("appointment_time", r.p("appointmentTime"));
                    o.addProperty("master_appointment_remark", r.p("masterAppointmentRemark"));
                    st.event(o, "已预约上门时间：" + r.p("appointmentTime")
                            + (r.p("masterAppointmentRemark").isEmpty() ? "" : "（" + r.p("masterAppointmentRemark") + "）"));
                    st.message(uid, "订单" + no + "已预约，上门时间：" + r.p("appointmentTime") + "。");
                    return Resp.ok("预约成功", null);
                case "4":
                    if (!mine || !"3".equals(from)) {
                        return Resp.fail("签到失败，订单状态不正确");
                    }
                    if (s(o, "beforeimg").isEmpty()) {
                        return Resp.fail("请先上传安装前照片");
                    }
                    o.addProperty("status", "4");
                    st.event(o, "师傅已签到，开始安装");
                    st.message(uid, "订单" + no + "已签到，服务中。");
                    return Resp.ok("签到成功", null);
                case "5":
                    if (!mine || !("4".equals(from) || "6".equals(from))) {
                        return Resp.fail("安装失败，订单状态不正确");
                    }
                    if (s(o, "afterimg").isEmpty()) {
                        return Resp.fail("请先上传安装完成照片");
                    }
                    o.addProperty("status", "5");
                    st.event(o, "安装完成，待支付¥" + money(d(o, "totalmoney")));
                    st.message(uid, "订单" + no + "已完成安装，佣金¥" + money(st.commission(o)) + "。");
                    return Resp.ok("安装成功", null);
                case "6":
                    if (!mine || !"4".equals(from)) {
                        return Resp.fail("提交失败，订单状态不正确");
                    }
                    if (r.p("exceptionDescription").isEmpty()) {
                        return Resp.fail("请填写异常订单描述");
                    }
                    o.addProperty("status", "6");
                    o.addProperty("exception_description", r.p("exceptionDescription"));
                    st.event(o, "订单异常：" + r.p("exceptionDescription"));
                    st.message(uid, "订单" + no + "已标记为异常订单。");
                    return Resp.ok("提交成功", null);
                default:
                    return Resp.fail("订单状态不正确");
            }
        });

        srv.route("/user/gotoAnzhuang", r -> photo(st, r, "beforeimg", "3"));
        srv.route("/user/finishAnzhuang", r -> photo(st, r, "afterimg", "4", "6"));

        srv.route("/compute/single_brokerage", r -> {
            JsonObject o = st.order(r.i("id", -1));
            if (o == null) {
                return Resp.fail("订单不存在");
            }
            return Resp.ok(st.commission(o));
        });

        // the billing service: a pay link for a completed, unpaid order; paying happens outside the app
        srv.route("/tldo/createpay", r -> {
            JsonObject o = st.order(r.i("orderid", -1));
            if (!st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            if (o == null) {
                return Resp.fail("订单不存在");
            }
            String payer = r.p("payid");
            if (!payer.equals(s(o, "uid")) && !payer.equals(s(o, "jiedanuid"))) {
                return Resp.fail("无权支付该订单");
            }
            if ("1".equals(s(o, "orderpaystatus"))) {
                return Resp.fail("订单已支付");
            }
            if (!"5".equals(s(o, "status"))) {
                return Resp.fail("订单尚未完成，暂不能支付");
            }
            String link = "PAY" + s(o, "id") + BackendState.randomDigits(8);
            st.payLinks.put(i(o, "id"), link);
            st.event(o, "已发起支付宝支付，金额¥" + money(d(o, "totalmoney")));
            JsonObject data = new JsonObject();
            data.addProperty("payInfo", link);
            return Resp.ok(data);
        });
        srv.route("/h5ht/ordertimeaxis", r -> {
            JsonObject o = st.order(r.i("oid", -1));
            if (o == null) {
                return Resp.html(page("订单进度", "<p>订单不存在</p>"));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<p class='no'>订单号：").append(esc(s(o, "orderno"))).append("</p>");
            sb.append("<p class='st'>当前状态：").append(BackendState.statusName(s(o, "status")))
                    .append("，").append("1".equals(s(o, "orderpaystatus")) ? "已支付" : "未支付").append("</p><ul>");
            JsonArray events = o.getAsJsonArray("events");
            for (int k = events.size() - 1; k >= 0; k--) {
                JsonObject e = events.get(k).getAsJsonObject();
                sb.append("<li><span class='t'>").append(BackendState.time(BackendState.l(e, "time")))
                        .append("</span><br>").append(esc(s(e, "text"))).append("</li>");
            }
            sb.append("</ul><button onclick='if(window.android){android.android_closepage();}'>返回</button>");
            return Resp.html(page("订单进度", sb.toString()));
        });
    }

    private static Resp photo(BackendState st, Req r, String field, String... statuses) {
        JsonObject u = st.caller(r, "user_id");
        if (u == null) {
            return Resp.fail(AccountRoutes.RELOGIN);
        }
        JsonObject o = st.order(r.i("order_id", -1));
        if (o == null || !s(o, "jiedanuid").equals(s(u, "id"))) {
            return Resp.fail("订单不存在");
        }
        boolean allowed = false;
        for (String s : statuses) {
            allowed |= s.equals(s(o, "status"));
        }
        if (!allowed) {
            return Resp.fail("订单状态不正确");
        }
        String path = st.storeUpload("upload/image/install", s(u, "id"), r.files.get("file"));
        o.addProperty(field, s(o, field) + "#" + path);
        return Resp.ok("上传成功", path);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;margin:12px}li{margin:8px 0}"
                + ".t{color:#888;font-size:12px}</style></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
