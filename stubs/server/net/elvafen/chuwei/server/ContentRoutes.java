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

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        srv.route("/image/list", r -> Resp.ok(st.banners));
        srv.route("/gonggao/list", r -> Resp.ok(st.notices));
        srv.route("/gonggao/one", r -> {
            for (JsonObject n : st.notices) {
                if (s(n, "id").equals(r.p("id"))) {
                    return Resp.ok(n);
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
                        JsonObject o = c.deepCopy();
                        o.addProperty("icon", "https://files.example/upload" + s(c, "icon"));
                        out.add(o);
                    }
                } else if (s(c, "parentid").equals(parent)) {
                    out.add(c);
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
                    out.add(a);
                }
            }
            return Resp.ok(out);
        });
        srv.route("/help/list", r -> Resp.ok(articles(st.help, r.p("id"))));
        srv.route("/about/list", r -> Resp.ok(articles(st.about, r.p("id"))));
        srv.route("/getDoc.htm", r -> Resp.ok(st.docs));

        srv.route("/bkc/list", r -> Resp.ok(st.baikeClasses));
        srv.route("/baike/page", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : st.baike) {
                if (r.p("istuijian").equals("1") && !"1".equals(s(b, "istuijian"))) {
                    continue;
                }
                if (!r.p("baikeclassid").isEmpty() && !s(b, "baikeclassid").equals(r.p("baikeclassid"))) {
                    continue;
                }
                hits.add(b);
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
            return Resp.ok(b);
        });
        srv.route("/baike/isshoucang", r -> Resp.ok(st.baikeFavs.contains(r.p("user_id") + ":" + r.p("baikeid"))));
        srv.route("/baike/scBaike", r -> {
            JsonObject b = baikeById(st, r.p("baikeid"));
            if (st.caller(r, "user_id") == null) {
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
        srv.route("/h5ht/checkupdate", r -> Resp.ok(st.version));
    }

    private static JsonArray articles(List<JsonObject> list, String id) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            if (id.isEmpty() || s(a, "id").equals(id)) {
                out.add(a);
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

    /** 1-based page of `limit` rows; [] past the end. */
    static JsonArray page(List<JsonObject> rows, int page, int limit) {
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long k = from; k < rows.size() && k < from + limit; k++) {
            out.add(rows.get((int) k));
        }
        return out;
    }
}
