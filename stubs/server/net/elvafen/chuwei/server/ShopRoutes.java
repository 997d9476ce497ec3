// Part of the stand-in for the app's backend (test code): the store side - install orders placed by a
// store (single or from mall orders), the store's order lists, its mall orders and the mall-only leftovers.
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
            JsonObject owner = st.storeOwner(r.i("user_id", -1));
            if (owner == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            return OrderRoutes.placeFromFiles(st, r, r.p("user_id"), "2");
        });

        // the store's install orders by status list; searchText matches order no., customer, phone, goods names
        srv.route("/Orderform/businessList", r -> {
            String key = r.p("searchText");
            JsonArray out = new JsonArray();
            for (JsonObject o : OrderRoutes.newestFirst(st.orders)) {
                if (!"2".equals(s(o, "type")) || !String.valueOf(i(o, "uid")).equals(r.p("uid"))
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

        // mall orders of the store whose goods lines match az_type (and az_status when given)
        srv.route("/app_xlaz/goodsList.htm", r -> {
            int store = r.i("store_id", -1);
            if (st.storeOwner(store) == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : st.mallOrders) {
                if (i(m, "store_id") != store) {
                    continue;
                }
                JsonArray goods = new JsonArray();
                for (JsonElement e : m.getAsJsonArray("goods_list")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!r.p("az_type").isEmpty() && !r.p("az_type").equals(s(g, "az_type"))) {
                        continue;
                    }
                    if (!r.p("az_status").isEmpty() && !r.p("az_status").equals(s(g, "az_status"))) {
                        continue;
                    }
                    JsonObject copy = g.deepCopy();
                    copy.remove("line_id");
                    goods.add(copy);
                }
                if (goods.size() > 0) {
                    JsonObject o = m.deepCopy();
                    o.remove("store_id");
                    o.add("goods_list", goods);
                    hits.add(o);
                }
            }
            JsonObject wrap = new JsonObject();
            wrap.add("orderList", ContentRoutes.page(hits, r.i("currentPage", 1), r.i("pageSize", 10)));
            wrap.addProperty("total", hits.size());
            JsonArray data = new JsonArray();
            data.add(wrap);
            return Resp.ok(data);
        });

        srv.route("/app_xlaz/updateOrder.htm", r -> {
            int store = r.i("store_id", -1);
            if (st.storeOwner(store) == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            for (JsonObject m : st.mallOrders) {
                if (i(m, "store_id") == store && s(m, "id").equals(r.p("order_id"))) {
                    for (JsonElement e : m.getAsJsonArray("goods_list")) {
                        JsonObject g = e.getAsJsonObject();
                        if (s(g, "goods_id").equals(r.p("goods_id"))) {
                            g.addProperty("az_type", r.i("az_type", i(g, "az_type")));
                            g.addProperty("az_status", r.i("az_status", i(g, "az_status")));
                            return Resp.ok("修改成功", new JsonArray());
                        }
                    }
                }
            }
            return Resp.fail("订单不存在");
        });

        // one install order from mall goods; names come from the entries, prices from a category of that name
        srv.route("/Orderform/batchBusinessOrder", r -> {
            String store = r.p("store_id");
            if (st.storeOwner(r.i("store_id", -1)) == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            String bad = OrderRoutes.checkForm(r);
            if (bad != null) {
                return Resp.fail(bad);
            }
            JsonArray rows;
            try {
                rows = JsonParser.parseString(r.p("goodsList")).getAsJsonArray();
            } catch (Exception e) {
                return Resp.fail("请选择批量下单商品");
            }
            if (rows.size() == 0) {
                return Resp.fail("请选择批量下单商品");
            }
            JsonObject o = st.newOrder(store, "2", r);
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                String[] names = {s(row, "goodsclass_name1"), s(row, "goodsclass_name2"), s(row, "goodsclass_name3")};
                int count = Math.max(1, i(row, "installcount"));
                JsonObject c = st.categoryByNames(names[0], names[1], names[2]);
                double price = c == null ? 0 : BackendState.d(c, "price");
                String job = c == null ? "0" : s(c, "id");
                String title = !names[2].isEmpty() ? names[2] : !names[1].isEmpty() ? names[1] : names[0];
                String img = s(row, "imgname").isEmpty() ? "" : "#" + s(row, "imgname");
                st.addItem(o, job, title, names, count, price * count, img, s(row, "remark"));
            }
            o.addProperty("jobid", i(o.getAsJsonArray("items").get(0).getAsJsonObject(), "jobid"));
            st.placeOrder(o);
            return Resp.ok("下单成功", i(o, "id"));
        });

        // ---- mall screens nothing reaches: plain answers ----
        srv.route("/orderLists.htm", r -> Resp.ok(new JsonArray()));
        srv.route("/shopping_goods_commontlist.htm", r -> Resp.ok(new JsonArray()));
        srv.route("/hotSearch.htm", r -> {
            JsonObject o = new JsonObject();
            StringBuilder sb = new StringBuilder();
            for (JsonObject c : st.categories) {
                if ("0".equals(s(c, "parentid"))) {
                    sb.append(sb.length() == 0 ? "" : ",").append(s(c, "title"));
                }
            }
            o.addProperty("hot_search", sb.toString());
            JsonArray a = new JsonArray();
            a.add(o);
            return Resp.ok(a);
        });
        srv.route("/search.htm", r -> {
            JsonObject o = new JsonObject();
            o.add("goods_list", new JsonArray());
            o.add("comSps", new JsonArray());
            o.add("sps", new JsonArray());
            JsonArray a = new JsonArray();
            a.add(o);
            return Resp.ok(a);
        });
    }

    private static boolean matches(JsonObject o, String key) {
        if (s(o, "orderno").contains(key) || s(o, "uname").contains(key) || s(o, "phone").contains(key)) {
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
