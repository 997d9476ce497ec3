// Part of the stand-in for the app's backend (test code): the master's earnings, bank cards (bound in two
// steps with an SMS code), withdrawals and their records, system messages.
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static net.elvafen.chuwei.server.BackendState.i;
import static net.elvafen.chuwei.server.BackendState.s;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        srv.route("/Orderform/mastermoney", r -> {
            if (st.user(r.p("jiedanuid")) == null) {
                return Resp.fail("用户不存在");
            }
            double[] m = st.masterMoney(r.p("jiedanuid"));
            JsonObject o = new JsonObject();
            o.addProperty("total", m[0]);
            o.addProperty("raw", m[1]);
            o.addProperty("yu", m[2]);
            return Resp.ok(o);
        });

        // active cards only; an empty list is a rejection (the withdraw screen then offers to bind one)
        srv.route("/bank/list1", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : st.banks) {
                if (s(b, "uid").equals(r.p("uid")) && "1".equals(s(b, "active"))) {
                    out.add(b);
                }
            }
            return out.size() == 0 ? Resp.fail("暂无银行卡") : Resp.ok(out);
        });

        srv.route("/user1/userbindcardapi", r -> {
            JsonObject u = st.caller(r, "uid");
            if (u == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            if ("1".equals(r.p("btype"))) {
                for (JsonObject b : st.banks) {
                    if (s(b, "id").equals(r.p("id")) && s(b, "uid").equals(s(u, "id"))) {
                        if ("1".equals(s(b, "active"))) {
                            return Resp.fail("该银行卡已绑定");
                        }
                        if (!st.codeOk(s(b, "mobile"), r.p("valcode"))) {
                            return Resp.fail("验证码错误");
                        }
                        b.addProperty("active", "1");
                        st.codes.remove(s(b, "mobile"));
                        return Resp.ok("绑卡成功", i(b, "id"));
                    }
                }
                return Resp.fail("请重新获取绑卡验证码");
            }
            String no = r.p("bankinfo").replace(" ", "");
            String type = r.p("type");
            if (!no.matches("\\d{12,19}")) {
                return Resp.fail("请输入正确的银行卡号");
            }
            if ("2".equals(type) && !r.p("CVV2").matches("\\d{3}")) {
                return Resp.fail("请输入信用卡有效期和CVV2");
            }
            Iterator<JsonObject> it = st.banks.iterator();
            while (it.hasNext()) {
                JsonObject b = it.next();
                if (s(b, "uid").equals(s(u, "id")) && s(b, "bankinfo").equals(no)) {
                    if ("1".equals(s(b, "active"))) {
                        return Resp.fail("该银行卡已绑定");
                    }
                    it.remove(); // an earlier unfinished binding of the same card
                }
            }
            JsonObject b = new JsonObject();
            int id = st.nextBank++;
            b.addProperty("id", id);
            b.addProperty("uid", Integer.parseInt(s(u, "id")));
            b.addProperty("bankname", st.bankName(no, type));
            b.addProperty("bankinfo", no);
            b.addProperty("trueName", r.p("trueName"));
            b.addProperty("mobile", r.p("mobile"));
            b.addProperty("active", "0");
            st.banks.add(b);
            st.sendCode(r.p("mobile"));
            return Resp.ok("验证码已发送", id);
        });

        srv.route("/user1/delbank", r -> {
            String uid = r.p("user_id");
            if (!st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            Iterator<JsonObject> it = st.banks.iterator();
            while (it.hasNext()) {
                JsonObject b = it.next();
                if (s(b, "id").equals(r.p("bank_id")) && s(b, "uid").equals(uid)) {
                    it.remove();
                    return Resp.ok("删除成功", null);
                }
            }
            return Resp.fail("银行卡不存在");
        });

        srv.route("/tldo/usertxapi", r -> {
            JsonObject u = st.caller(r, "userid");
            if (u == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            double amount;
            try {
                amount = Double.parseDouble(r.p("jine"));
            } catch (NumberFormatException e) {
                return Resp.fail("请输入正确的提现金额");
            }
            if (amount <= 0 || BackendState.round2(amount) != amount) {
                return Resp.fail("请输入正确的提现金额");
            }
            JsonObject card = null;
            for (JsonObject b : st.banks) {
                if (s(b, "uid").equals(s(u, "id")) && s(b, "bankinfo").equals(r.p("bankCardNo")) && "1".equals(s(b, "active"))) {
                    card = b;
                }
            }
            if (card == null) {
                return Resp.fail("银行卡不存在");
            }
            double yu = st.masterMoney(s(u, "id"))[2];
            if (amount > yu + 1e-9) {
                return Resp.fail("可提现余额不足");
            }
            JsonObject w = new JsonObject();
            long t = BackendState.now();
            w.addProperty("uid", Integer.parseInt(s(u, "id")));
            w.addProperty("type", "提现");
            w.addProperty("addorplus", "-");
            w.addProperty("money", amount);
            w.addProperty("addtime", t);
            w.addProperty("tempData", BackendState.day(t));
            st.withdrawals.add(w);
            return Resp.ok("提现申请已提交", null);
        });

        // a page of the withdrawals, newest first; /tixian/list: of the day tempData
        BackendServer.Route records = r -> Resp.ok(ContentRoutes.page(records(st, r.p("uid"), r.p("tempData")),
                r.i("page", 1), r.i("limit", 10)));
        srv.route("/tixian/page", records);
        srv.route("/tixian/list", records);

        // messages of touid: status=0 unread, tempData=yyyy-MM-dd that day, or all; empty = rejection
        srv.route("/message/list", r -> {
            JsonArray out = new JsonArray();
            for (int k = st.messages.size() - 1; k >= 0; k--) {
                JsonObject m = st.messages.get(k);
                if (!s(m, "touid").equals(r.p("touid"))) {
                    continue;
                }
                if (!r.p("status").isEmpty() && !r.p("status").equals(s(m, "status"))) {
                    continue;
                }
                if (!r.p("tempData").isEmpty() && !r.p("tempData").equals(s(m, "tempData"))) {
                    continue;
                }
                out.add(m);
            }
            return out.size() == 0 ? Resp.fail("暂时没有任何消息") : Resp.ok(out);
        });

        srv.route("/message/edit", r -> {
            for (JsonObject m : st.messages) {
                if (s(m, "id").equals(r.p("id"))) {
                    if (!s(m, "touid").equals(r.p("message_id"))) {
                        return Resp.fail("消息不存在");
                    }
                    m.addProperty("status", r.p("status"));
                    return Resp.ok("已读", null);
                }
            }
            return Resp.fail("消息不存在");
        });
    }

    private static List<JsonObject> records(BackendState st, String uid, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (int k = st.withdrawals.size() - 1; k >= 0; k--) {
            JsonObject w = st.withdrawals.get(k);
            if (s(w, "uid").equals(uid) && (day.isEmpty() || day.equals(s(w, "tempData")))) {
                out.add(w);
            }
        }
        return out;
    }
}
