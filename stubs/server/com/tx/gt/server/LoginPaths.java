// Stands in for the app's backend: the login/ paths (SMS code, phone and WeChat login (reg_wx with only an openid logs in a bound account), ban check, account deletion, app version).
package com.tx.gt.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.tx.gt.server.Req.fail;
import static com.tx.gt.server.Req.ok;
import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

class LoginPaths {
    static void register(Map<String, Backend.Route> m) {
        m.put("login/yanzhengma", LoginPaths::code);
        m.put("login/login_phone", r -> {
            checkCode(r);
            JsonObject u = r.st.userByPhone(r.s("phone"));
            if (u == null) u = create(r.st, r.s("phone"));
            return ok("登录成功", loggedIn(r.st, u));
        });
        m.put("login/reg_wx", r -> {
            if (r.s("phone").isEmpty()) {
                //微信授权后只带 openid：已绑定手机号的直接登录，否则 code 0 去绑定
                JsonObject u = r.st.find("users", "user_openid", r.s("openid"));
                if (u == null) throw fail("0", "请绑定手机号");
                return ok("登录成功", loggedIn(r.st, u));
            }
            checkCode(r);
            JsonObject other = r.st.find("users", "user_openid", r.s("openid"));
            JsonObject u = r.st.userByPhone(r.s("phone"));
            if (other != null && other != u) throw fail("该微信已绑定其他手机号");
            boolean fresh = u == null;
            if (fresh) u = create(r.st, r.s("phone"));
            u.addProperty("user_openid", r.s("openid"));
            if (fresh || s(u, "user_headimg").isEmpty()) u.addProperty("user_headimg", r.s("headimg"));
            if (fresh && !r.s("nickname").isEmpty()) u.addProperty("user_nickname", r.s("nickname"));
            if (fresh) u.addProperty("user_sex", r.s("sex").equals("1") ? "1" : r.s("sex").equals("2") ? "0" : "3");
            return ok("绑定成功", loggedIn(r.st, u));
        });
        m.put("login/user_user_fh", r -> {
            JsonObject u = r.st.user(r.s("uid"));
            if (u != null) r.notBanned(u);
            return ok("账号正常", null);
        });
        m.put("login/delete_user", r -> {
            JsonObject u = r.user("uid");
            String id = s(u, "user_id");
            r.st.remove("users", u);
            for (JsonObject f : r.st.list("follows")) if (s(f, "uid").equals(id) || s(f, "uid_g").equals(id)) r.st.remove("follows", f);
            return ok("账号已注销", null);
        });
        m.put("login/gtapp_bb", r -> {
            JsonObject v = r.st.root.getAsJsonObject("version").deepCopy();
            if (!s(v, "pt_app").startsWith("http")) v.addProperty("pt_app", System.getProperty("gt.url") + s(v, "pt_app"));
            return ok("获取成功", v);
        });
    }

    /** 发 4 位验证码并在 data 里返回 */
    static JsonObject code(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw fail("手机号码输入有误！");
        String code = String.valueOf(1000 + Store.RANDOM.nextInt(9000));
        r.st.codes.put(phone, code);
        return ok("验证码已发送", code);
    }

    /** 校验 phone 的验证码（用过即失效） */
    static void checkCode(Req r) {
        if (r.s("code").isEmpty()) throw fail("请输入验证码");
        if (!r.s("code").equals(r.st.codes.get(r.s("phone")))) throw fail("验证码错误");
        r.st.codes.remove(r.s("phone"));
    }

    static JsonObject loggedIn(Store st, JsonObject u) {
        u.addProperty("user_logintime", String.valueOf(Store.now()));
        return UserPaths.profile(st, u);
    }

    static JsonObject create(Store st, String phone) {
        String id = st.nextId("user");
        return st.add("users", Store.fill(obj("user_id", id, "user_phone", phone, "user_nickname", "工团用户" + phone.substring(phone.length() - 4), "user_number", String.valueOf(100000 + Integer.parseInt(id)),
                "user_createtime", String.valueOf(Store.now()))));
    }
}
