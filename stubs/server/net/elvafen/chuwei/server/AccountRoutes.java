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
            if (u == null) {
                return Resp.error("该手机号尚未注册");
            }
            if (!s(u, "pwd").equals(r.p("pwd"))) {
                return Resp.error("账号或密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", s(u, "id"));
            data.addProperty("encrypt", st.issueToken());
            return Resp.success("登录成功", data);
        };
        srv.route("/user/login", login);
        srv.route("/user/masterloginForApp", login);

        srv.route("/app_xlaz/login.htm", r -> {
            JsonObject u = st.userByMobile(r.p("mobile"));
            if (u == null || !s(u, "pwd").equals(r.p("pwd"))) {
                return Resp.fail("账号或密码错误");
            }
            boolean store = "2".equals(s(u, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Integer.parseInt(s(u, "id")));
            o.addProperty("store_id", store ? BackendState.i(u, "store_id") : 0);
            o.addProperty("truename", s(u, "truename"));
            o.addProperty("userRole", store ? "BUYER_SELLER" : "BUYER");
            o.addProperty("bizUserId", s(u, "bizUserId"));
            o.addProperty("encrypt", st.issueToken());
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
            if (!st.codeOk(mobile, r.p("yzm")) || !r.p("bizUserId").equals(st.bizIds.get(mobile))) {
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
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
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
            for (String f : r.p("fields").split(",")) {
                out.addProperty(f, s(u, f));
            }
            return Resp.ok(out);
        });

        srv.route("/user/edit", r -> {
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
                return Resp.fail(RELOGIN);
            }
            if (r.has("nickname") && r.p("nickname").isEmpty()) {
                return Resp.fail("请输入昵称");
            }
            for (String f : new String[] {"nickname", "jianjie", "sheng", "shi", "qu", "address"}) {
                if (r.has(f)) {
                    u.addProperty(f, r.p(f));
                }
            }
            return Resp.ok("保存成功", null);
        });

        srv.route("/user/headimg", r -> {
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
                return Resp.error(RELOGIN);
            }
            String path = st.storeUpload(r.p("filepath"), s(u, "id"), r.files.get("file"));
            u.addProperty("headimg", path);
            return Resp.success("上传成功", path);
        });

        srv.route("/user/realName", r -> {
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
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
            BackendState.realName(u, name, r.p("cardid").toUpperCase());
            return Resp.ok("实名认证成功", null);
        });

        // pay-phone codes: codeType 9 = bind a new phone, 6 = unbind the current one
        srv.route("/tonglian/yzm", r -> {
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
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
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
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
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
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
            JsonObject u = st.caller(r, "user_id");
            if (u == null) {
                return Resp.error(RELOGIN);
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", s(u, "id"));
            f.addProperty("content", r.p("content"));
            f.addProperty("addtime", BackendState.now());
            st.feedback.add(f);
            return Resp.success("留言成功", null);
        });
    }
}
