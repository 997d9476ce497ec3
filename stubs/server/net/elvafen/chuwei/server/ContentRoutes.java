// Part of the stand-in for the app's backend (test code): reference data and content - banners,
// notices, service categories, areas, help/about, encyclopedia (baike), documents, app version.
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static net.elvafen.chuwei.server.BackendState.s;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    static JsonObject category(JsonObject c, boolean absoluteIcon) {
        JsonObject o = c.deepCopy();
        if (absoluteIcon) {
            o.addProperty("icon", "http://files.example/upload" + s(c, "icon"));
        }
        o.addProperty("status", "0");
        o.addProperty("type", "0");
        o.addProperty("deletestatus", "0");
        o.addProperty("addtime", 1704081600000L);
        return o;
    }

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        srv.route("/image/list", r -> Resp.ok(array(st.banners)));
        srv.route("/gonggao/list", r -> Resp.ok(array(st.notices)));
        srv.route("/gonggao/one", r -> {
            for (JsonObject n : st.notices) {
                if (s(n, "id").equals(r.p("id"))) {
                    return Resp.ok(n.deepCopy());
                }
            }
            return Resp.fail("公告不存在");
        });

        // parentid 0 = top level, <id> = children, -1 = every leaf (the home pages' lower grids, icons absolute)
        srv.route("/job/list", r -> {
            String parent = r.p("parentid").isEmpty() ? "0" : r.p("parentid");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.categories) {
                if ("-1".equals(parent)) {
                    boolean leaf = true;
                    for (JsonObject other : st.categories) {
                        if (s(other, "parentid").equals(s(c, "id"))) {
                            leaf = false;
                        }
                    }
                    if (leaf && !"0".equals(s(c, "parentid"))) {
                        out.add(category(c, true));
                    }
                } else if (s(c, "parentid").equals(parent)) {
                    out.add(category(c, false));
                }
            }
            return Resp.ok(out);
        });
        srv.route("/job/all", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.categories) {
                if ("0".equals(s(c, "parentid"))) {
                    JsonObject top = category(c, false);
                    JsonArray kids = new JsonArray();
                    for (JsonObject k : st.categories) {
                        if (s(k, "parentid").equals(s(c, "id"))) {
                            kids.add(category(k, false));
                        }
                    }
                    top.add("chirdJobs", kids);
                    out.add(top);
                }
            }
            return Resp.ok(out);
        });

        // provinces when pbianma is absent, else the children of that code
        srv.route("/utils/area", r -> {
            String parent = r.p("pbianma").isEmpty() ? "0" : r.p("pbianma");
            JsonArray out = new JsonArray();
            for (JsonObject a : st.areas) {
                if (s(a, "pbianma").equals(parent)) {
                    out.add(a.deepCopy());
                }
            }
            return Resp.ok(out);
        });
        // cities, for the (unreached) city switcher
        srv.route("/citySwitch.htm", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : st.areas) {
                if (s(a, "bianma").endsWith("00") && !s(a, "bianma").endsWith("0000")) {
                    out.add(a.deepCopy());
                }
            }
            return Resp.ok(out);
        });

        srv.route("/help/list", r -> Resp.ok(articles(st.help, r)));
        srv.route("/about/list", r -> Resp.ok(articles(st.about, r)));
        srv.route("/getDoc.htm", r -> Resp.ok(array(st.docs)));

        srv.route("/bkc/list", r -> Resp.ok(array(st.baikeClasses)));
        srv.route("/baike/page", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : st.baike) {
                if (r.p("istuijian").equals("1") && !"1".equals(s(b, "istuijian"))) {
                    continue;
                }
                if (!r.p("baikeclassid").isEmpty() && !s(b, "baikeclassid").equals(r.p("baikeclassid"))) {
                    continue;
                }
                hits.add(baike(st, b));
            }
            hits.sort((a, b) -> Long.compare(BackendState.l(b, "addtime"), BackendState.l(a, "addtime")));
            return Resp.ok(page(hits, r.i("page", 1), r.i("limit", 10)));
        });
        srv.route("/baike/bkdetail", r -> {
            JsonObject b = baikeById(st, r.p("baikeid"));
            if (b == null) {
                return Resp.fail("文章不存在");
            }
            b.addProperty("djnum", String.valueOf(BackendState.i(b, "djnum") + 1));
            return Resp.ok(baike(st, b));
        });
        srv.route("/baike/isshoucang", r -> Resp.ok(st.baikeFavs.contains(r.p("user_id") + ":" + r.p("baikeid"))));
        srv.route("/baike/scBaike", r -> {
            JsonObject b = baikeById(st, r.p("baikeid"));
            if (st.user(r.p("user_id")) == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(AccountRoutes.RELOGIN);
            }
            if (b == null) {
                return Resp.fail("文章不存在");
            }
            if (!st.baikeFavs.add(r.p("user_id") + ":" + r.p("baikeid"))) {
                return Resp.fail("已收藏");
            }
            b.addProperty("scnum", BackendState.i(b, "scnum") + 1);
            return Resp.ok("收藏成功", null);
        });
        srv.route("/baike/qxBaike", r -> {
            JsonObject b = baikeById(st, r.p("baikeid"));
            if (b != null && st.baikeFavs.remove(r.p("user_id") + ":" + r.p("baikeid"))) {
                b.addProperty("scnum", Math.max(0, BackendState.i(b, "scnum") - 1));
                return Resp.ok("已取消收藏", null);
            }
            return Resp.fail("未收藏");
        });
        srv.route("/baike/fav", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : st.baike) {
                if (st.baikeFavs.contains(r.p("user_id") + ":" + s(b, "id"))) {
                    out.add(baike(st, b));
                }
            }
            return Resp.ok(out);
        });

        srv.route("/h5ht/checkupdate", r -> Resp.ok(st.version.deepCopy()));
    }

    private static JsonArray articles(List<JsonObject> list, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            if (r.p("id").isEmpty() || s(a, "id").equals(r.p("id"))) {
                JsonObject o = a.deepCopy();
                o.addProperty("status", "0");
                o.addProperty("type", "0");
                o.addProperty("deletestatus", "0");
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject baikeById(BackendState st, String id) {
        for (JsonObject b : st.baike) {
            if (s(b, "id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject baike(BackendState st, JsonObject b) {
        JsonObject o = b.deepCopy();
        for (JsonObject c : st.baikeClasses) {
            if (s(c, "id").equals(s(b, "baikeclassid"))) {
                o.addProperty("bkcname", s(c, "title"));
            }
        }
        o.addProperty("status", "0");
        o.addProperty("type", "0");
        o.addProperty("deletestatus", "0");
        return o;
    }

    /** 1-based page of `limit` rows; [] past the end. */
    static JsonArray page(List<JsonObject> rows, int page, int limit) {
        JsonArray out = new JsonArray();
        if (page < 1) {
            page = 1;
        }
        if (limit < 1) {
            limit = 10;
        }
        long from = (long) (page - 1) * limit;
        for (long k = from; k < rows.size() && k < from + limit; k++) {
            out.add(rows.get((int) k));
        }
        return out;
    }
}
