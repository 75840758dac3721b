// Stands in for the app's backend: one decoded request (the JSON in `param`, the `token` header) and the reply helpers.
package com.tx.gt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Req {
    /** 失败应答：code 与 msg（封号时 data 为封号详情） */
    static class Fail extends RuntimeException {
        final String code;
        final JsonElement data;

        Fail(String code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    final Store st;
    final JsonObject p;
    final String token;

    Req(Store st, JsonObject p, String token) {
        this.st = st;
        this.p = p;
        this.token = token;
    }

    /** 请求字段的文本值（字段名不分大小写；没有为 ""） */
    String s(String key) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return Store.s(p, e.getKey()).trim();
        }
        return "";
    }

    /** 请求字段的文本值；没有或为空时为 def */
    String s(String key, String def) {
        return s(key).isEmpty() ? def : s(key);
    }

    int i(String key, int def) {
        try {
            return (int) Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 纬度/经度；没有时为 NaN */
    double d(String key) {
        try {
            return Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 由字段 key 给出的用户（去掉融云前缀 cs/zs）；不存在时应答 10001 */
    JsonObject user(String key) {
        JsonObject u = st.user(s(key));
        if (u == null) throw expired();
        return u;
    }

    /** 带 token 头的请求：token 不对应任何用户时 10001 */
    void checkToken() {
        if (token != null && !token.isEmpty() && st.userByToken(token) == null) throw expired();
    }

    /** 封号中的用户：10000 + 封号详情（time_user 为解封时刻的秒数，CloseWindow 按秒数倒计时） */
    void notBanned(JsonObject u) {
        if (!u.has("ban")) return;
        JsonObject ban = u.getAsJsonObject("ban");
        String end = Store.s(ban, "time_user");
        if (!"永久".equals(Store.s(ban, "user_user")) && !end.isEmpty() && Long.parseLong(end) < Store.now()) return;
        throw new Fail("10000", "您的账号已被封禁", ban);
    }

    /** 按 page（从 1 起）与 page_num / num（默认 def）分页 */
    <T> List<T> page(List<T> l, int def) {
        int size = Math.max(1, i("page_num", i("num", def))), from = (Math.max(1, i("page", 1)) - 1) * size;
        return from >= l.size() ? l.subList(0, 0) : l.subList(from, Math.min(l.size(), from + size));
    }

    /** 登录已失效：10001 */
    static Fail expired() {
        return fail("10001", "登录已失效，请重新登录");
    }

    static Fail fail(String code, String msg) {
        return new Fail(code, msg, null);
    }

    static Fail fail(String msg) {
        return new Fail("1", msg, null);
    }

    static JsonObject ok(String msg, Object data) {
        return Backend.reply("20000", msg, data == null ? null : Store.el(data));
    }

    /** code "0"：没有数据（列表为空） */
    static JsonObject none(String msg) {
        return Backend.reply("0", msg, new JsonArray());
    }
}
