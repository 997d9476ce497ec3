// Part of the stand-in for the app's backend (test code): the store side - install orders placed by a
// store (single or from mall orders), the store's order lists and its mall orders.
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static net.elvafen.chuwei.server.BackendState.i;
import static net.elvafen.chuwei.server.BackendState.s;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        srv.route("/Orderform/businessAddGoods", r -> {
            if (st.storeCaller(r, "user_id") == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            return OrderRoutes.placeFromFiles(st, r, r.p("user_id"), "2");
        });

        // the store's install orders by status list; searchText matches order no., customer, phone, goods names
        srv.route("/Orderform/businessList", r -> {
            String key = r.p("searchText");
            JsonArray out = new JsonArray();
            for (JsonObject o : OrderRoutes.newestFirst(st.orders)) {
                if (!"2".equals(s(o, "type")) || !s(o, "uid").equals(r.p("uid"))
                        || !BackendState.statusIn(o, r.p("args"))) {
                    continue;
                }
                if (!key.isEmpty() && !matches(o, key)) {
                    continue;
                }
                out.add(st.orderSummary(o));
            }
            return Resp.ok(out);
        });

        // mall orders of the store with their goods lines of this az_type
        srv.route("/app_xlaz/goodsList.htm", r -> {
            int store = r.i("store_id", -1);
            if (st.storeCaller(r, "store_id") == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : st.mallOrders) {
                if (i(m, "store_id") != store) {
                    continue;
                }
                JsonArray goods = new JsonArray();
                for (JsonElement g : m.getAsJsonArray("goods_list")) {
                    if (r.p("az_type").equals(s(g.getAsJsonObject(), "az_type"))) {
                        goods.add(g);
                    }
                }
                if (goods.size() > 0) {
                    JsonObject o = m.deepCopy();
                    o.add("goods_list", goods);
                    hits.add(o);
                }
            }
            JsonObject wrap = new JsonObject();
            wrap.add("orderList", ContentRoutes.page(hits, r.i("currentPage", 1), r.i("pageSize", 10)));
            JsonArray data = new JsonArray();
            data.add(wrap);
            return Resp.ok(data);
        });

        srv.route("/app_xlaz/updateOrder.htm", r -> {
            int store = r.i("store_id", -1);
            if (st.storeCaller(r, "store_id") == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            for (JsonObject m : st.mallOrders) {
                if (i(m, "store_id") == store && s(m, "id").equals(r.p("order_id"))) {
                    for (JsonElement e : m.getAsJsonArray("goods_list")) {
                        JsonObject g = e.getAsJsonObject();
                        if (s(g, "goods_id").equals(r.p("goods_id"))) {
                            g.addProperty("az_type", r.i("az_type", 0));
                            g.addProperty("az_status", r.i("az_status", 0));
                            return Resp.ok("修改成功", new JsonArray());
                        }
                    }
                }
            }
            return Resp.fail("订单不存在");
        });

        // one install order from mall goods; names come from the entries, prices from a category of that name
        srv.route("/Orderform/batchBusinessOrder", r -> {
            if (st.storeCaller(r, "store_id") == null) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            String bad = OrderRoutes.checkForm(r);
            if (bad != null) {
                return Resp.fail(bad);
            }
            JsonObject o = st.newOrder(r.p("store_id"), "2", r);
            for (JsonElement e : JsonParser.parseString(r.p("goodsList")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                String[] names = {s(row, "goodsclass_name1"), s(row, "goodsclass_name2"), s(row, "goodsclass_name3")};
                int count = i(row, "installcount");
                JsonObject c = st.categoryByNames(names);
                double price = c == null ? 0 : BackendState.d(c, "price");
                String job = c == null ? "0" : s(c, "id");
                st.addItem(o, job, names[2], names, count, price * count, "#" + s(row, "imgname"), s(row, "remark"));
            }
            st.placeOrder(o);
            return Resp.ok("下单成功", i(o, "id"));
        });
    }

    private static boolean matches(JsonObject o, String key) {
        if (OrderRoutes.matches(o, key)) {
            return true;
        }
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (s(it, "goodsclass_name1").contains(key) || s(it, "goodsclass_name2").contains(key)
                    || s(it, "goodsclass_name3").contains(key) || s(it, "jobname").contains(key)) {
                return true;
            }
        }
        return false;
    }
}
