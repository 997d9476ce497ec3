// Part of the stand-in for the app's backend (test code): accounts, login, SMS codes, profile,
// real-name check, pay phone, avatar upload and feedback.
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static net.elvafen.chuwei.server.BackendState.idNumberOk;
import static net.elvafen.chuwei.server.BackendState.isMobile;
import static net.elvafen.chuwei.server.BackendState.s;

final class AccountRoutes {

    static final String RELOGIN = "登录已失效，请重新登录";

    private AccountRoutes() {
    }

    static void register(BackendServer srv) {
        final BackendState st = srv.state;

        BackendServer.Route login = r -> {
            JsonObject u = st.userByMobile(r.p("mobile"));
            if (r.p("mobile").isEmpty() || r.p("pwd").isEmpty()) {
                return Resp.error("请输入账号和密码");
            }
            if (u == null) {
                return Resp.error("该手机号尚未注册");
            }
            if (!s(u, "pwd").equals(r.p("pwd"))) {
                return Resp.error("账号或密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", s(u, "id"));
            data.addProperty("encrypt", st.issueToken(s(u, "id")));
            return Resp.success("登录成功", data);
        };
        srv.route("/user/login", login);
        srv.route("/user/masterloginForApp", login);

        srv.route("/app_xlaz/login.htm", r -> {
            JsonObject u = st.userByMobile(r.p("mobile"));
            if (u == null || !s(u, "pwd").equals(r.p("pwd")) || r.p("pwd").isEmpty()) {
                return Resp.fail("账号或密码错误");
            }
            boolean store = "2".equals(s(u, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Integer.parseInt(s(u, "id")));
            o.addProperty("store_id", store ? BackendState.i(u, "store_id") : 0);
            o.addProperty("truename", s(u, "truename"));
            o.addProperty("IDNum", s(u, "cardid"));
            o.addProperty("store_status", store ? 1 : 0);
            o.addProperty("userRole", store ? "BUYER_SELLER" : "BUYER");
            String contract = s(u, "contractno");
            o.addProperty("isqianyue", !contract.isEmpty() && !"0".equals(contract));
            o.addProperty("bizUserId", s(u, "bizUserId"));
            o.addProperty("encrypt", st.issueToken(s(u, "id")));
            o.addProperty("istlshiming", "1".equals(s(u, "shiming")));
            JsonArray data = new JsonArray();
            data.add(o);
            return Resp.ok("登录成功", data);
        });

        // registration / password reset code; the reply carries the account-system id (bizUserId)
        srv.route("/tonglian/yzmtl", r -> {
            String phone = r.p("phone");
            if (!isMobile(phone)) {
                return Resp.fail("请输入正确的手机号");
            }
            st.sendCode(phone);
            JsonObject data = new JsonObject();
            data.addProperty("bizUserId", st.bizUserId(phone));
            return Resp.ok("验证码已发送", data);
        });

        srv.route("/user/newreg", r -> {
            String mobile = r.p("mobile");
            if (!isMobile(mobile)) {
                return Resp.error("请输入正确的手机号");
            }
            if (st.userByMobile(mobile) != null) {
                return Resp.error("该手机号已注册");
            }
            if (r.p("pwd").length() < 6) {
                return Resp.error("密码长度不能少于6位");
            }
            String biz = r.first("bizUserId", "yzmvalue");
            if (!st.codeOk(mobile, r.p("yzm")) || !biz.equals(st.bizIds.get(mobile))) {
                return Resp.error("验证码错误");
            }
            String type = r.p("type");
            if (!type.matches("[012]")) {
                type = "0";
            }
            String id = st.createUser(mobile, r.p("pwd"), type);
            st.codes.remove(mobile);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", id);
            return Resp.success("注册成功", data);
        });

        srv.route("/user/findPwd", r -> {
            String mobile = r.p("mobile");
            JsonObject u = st.userByMobile(mobile);
            if (u == null) {
                return Resp.error("该手机号尚未注册");
            }
            if (!st.codeOk(mobile, r.p("yzm")) || !r.p("yzmvalue").equals(st.bizIds.get(mobile))) {
                return Resp.error("验证码错误");
            }
            if (r.p("newpwd").length() < 6) {
                return Resp.error("密码长度不能少于6位");
            }
            u.addProperty("pwd", r.p("newpwd"));
            st.codes.remove(mobile);
            return Resp.success("密码已重置", null);
        });

        srv.route("/user/editPwd", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.error(RELOGIN);
            }
            if (!s(u, "pwd").equals(r.p("oldpwd"))) {
                return Resp.error("原密码错误");
            }
            if (r.p("newpwd").length() < 6) {
                return Resp.error("密码长度不能少于6位");
            }
            u.addProperty("pwd", r.p("newpwd"));
            return Resp.success("密码修改成功", null);
        });

        srv.route("/user/one", r -> {
            JsonObject u = st.user(r.p("user_id"));
            return u == null ? Resp.fail("用户不存在") : Resp.ok(st.publicUser(u));
        });

        // fields of any user (the app asks for the order's master too); every asked field as a string
        srv.route("/user/one2", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null) {
                return Resp.fail("用户不存在");
            }
            JsonObject out = new JsonObject();
            String fields = r.p("fields").isEmpty() ? "id,truename,mobile,headimg,type" : r.p("fields");
            for (String f : fields.split(",")) {
                f = f.trim();
                if (!f.isEmpty() && !f.equals("pwd")) {
                    out.addProperty(f, s(u, f));
                }
            }
            return Resp.ok(out);
        });

        srv.route("/user/edit", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            if (r.has("nickname") && r.p("nickname").isEmpty()) {
                return Resp.fail("请输入昵称");
            }
            int changed = 0;
            for (String f : new String[] {"nickname", "jianjie", "sheng", "shi", "qu", "address", "headimg"}) {
                if (r.has(f)) {
                    u.addProperty(f, r.p(f));
                    changed++;
                }
            }
            return changed == 0 ? Resp.fail("没有要修改的内容") : Resp.ok("保存成功", null);
        });

        srv.route("/user/headimg", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.error(RELOGIN);
            }
            Req.Upload f = r.files.get("file");
            if (f == null || f.bytes.length == 0) {
                return Resp.error("请选择图片");
            }
            String path = st.storeUpload(r.p("filepath").isEmpty() ? "upload/image/userinfo" : r.p("filepath"),
                    s(u, "id"), f);
            u.addProperty("headimg", path);
            return Resp.success("上传成功", path);
        });

        srv.route("/user/realName", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            if (s(u, "tlmobile").isEmpty()) {
                return Resp.fail("请先绑定支付手机");
            }
            if ("1".equals(s(u, "shiming"))) {
                return Resp.fail("您已通过实名认证");
            }
            String name = r.p("truename");
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return Resp.fail("姓名格式不正确");
            }
            if (!idNumberOk(r.p("cardid"))) {
                return Resp.fail("身份证号码不正确");
            }
            u.addProperty("truename", name);
            u.addProperty("cardid", r.p("cardid").toUpperCase());
            u.addProperty("shiming", "1");
            return Resp.ok("实名认证成功", null);
        });

        // pay-phone codes: codeType 9 = bind a new phone, 6 = unbind the current one
        srv.route("/tonglian/yzm", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            String phone = r.p("phone");
            if (!isMobile(phone)) {
                return Resp.fail("请输入正确的手机号");
            }
            if ("6".equals(r.p("codeType")) && !phone.equals(s(u, "tlmobile"))) {
                return Resp.fail("旧手机号不正确");
            }
            if (!"6".equals(r.p("codeType")) && !s(u, "tlmobile").isEmpty()) {
                return Resp.fail("请先解绑原支付手机");
            }
            st.sendCode(phone);
            JsonObject data = new JsonObject();
            data.addProperty("bizUserId", s(u, "bizUserId"));
            return Resp.ok("发送成功", data);
        });

        srv.route("/user/bindPhone", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            String phone = r.p("phone");
            if (!s(u, "tlmobile").isEmpty()) {
                return Resp.fail("请先解绑原支付手机");
            }
            if (!st.codeOk(phone, r.p("verificationCode"))) {
                return Resp.fail("验证码错误");
            }
            u.addProperty("tlmobile", phone);
            st.codes.remove(phone);
            return Resp.ok("绑定成功", null);
        });

        srv.route("/user/unbindPhone", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            String phone = r.p("phone");
            if (!phone.equals(s(u, "tlmobile"))) {
                return Resp.fail("旧手机号不正确");
            }
            if (!st.codeOk(phone, r.p("verificationCode"))) {
                return Resp.fail("验证码错误");
            }
            u.addProperty("tlmobile", "");
            st.codes.remove(phone);
            return Resp.ok("解绑成功", null);
        });

        srv.route("/yijian/add", r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.error(RELOGIN);
            }
            if (r.p("content").isEmpty()) {
                return Resp.error("留言不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", s(u, "id"));
            f.addProperty("content", r.p("content"));
            f.addProperty("addtime", BackendState.now());
            st.feedback.add(f);
            return Resp.success("留言成功", null);
        });

        // ---- only in screens nothing reaches: favourite providers, applications, generic upload ----

        srv.route("/user/scUser", r -> {
            if (st.user(r.p("user_id")) == null || st.user(r.p("scUserid")) == null) {
                return Resp.fail("用户不存在");
            }
            st.userFavs.add(r.p("user_id") + ":" + r.p("scUserid"));
            return Resp.ok("收藏成功", null);
        });
        srv.route("/user/qxUser", r -> {
            st.userFavs.remove(r.p("user_id") + ":" + r.p("scUserid"));
            return Resp.ok("已取消收藏", null);
        });
        srv.route("/user/fav", r -> {
            JsonArray out = new JsonArray();
            for (String f : st.userFavs) {
                String[] p = f.split(":");
                if (p[0].equals(r.p("user_id")) && st.user(p[1]) != null) {
                    out.add(st.publicUser(st.user(p[1])));
                }
            }
            return Resp.ok(out);
        });
        BackendServer.Route apply = r -> {
            JsonObject u = st.user(r.p("user_id"));
            if (u == null || !st.encryptOk(r.p("encrypt"))) {
                return Resp.fail(RELOGIN);
            }
            if (r.p("jobIds").isEmpty()) {
                return Resp.fail("请选择服务类别");
            }
            u.addProperty("shenhe", "1");
            if (r.has("busname")) {
                u.addProperty("busname", r.p("busname"));
                u.addProperty("busnum", r.p("busnum"));
                u.addProperty("busimg", r.p("busimg"));
            }
            return Resp.ok("申请已提交，请等待审核", null);
        };
        srv.route("/user/beshifu", apply);
        srv.route("/user/befuwushang", apply);
        srv.route("/utils/upload", r -> {
            Req.Upload f = r.files.get("file");
            if (f == null || f.bytes.length == 0) {
                return Resp.fail("请选择文件");
            }
            String uid = r.p("user_id").isEmpty() ? "0" : r.p("user_id");
            return Resp.ok(st.storeUpload(r.p("filepath").isEmpty() ? "upload/image/resource" : r.p("filepath"), uid, f));
        });
    }
}
