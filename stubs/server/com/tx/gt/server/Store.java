// Stands in for the app's backend: the in-memory data store of the backend stand-in, seeded from stubs/server/seed.json.
package com.tx.gt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tx.gt.constants.Constants;

import io.rong.imlib.model.RongCloud;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 数据：一个 JsonObject，每类记录一个数组（users, masters, shops, videos, comments, orders, notices, wallet ...）。 */
public class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    /** 用户记录里不写时的默认值 */
    static final String[] USER_DEFAULTS = {"user_headimg", "", "user_name", "", "user_idcard", "", "url_sfz", "", "user_sex", "3",
            "user_real", "0", "user_worker", "0", "user_shop", "0", "user_openid", "", "access_token", "", "refresh_token", "", "pay_pwd", "",
            "money_pay", "0.00", "money_fen", "0", "exp", "0", "con", "", "fid", "", "time_bd", "", "user_province", "", "user_city", "",
            "user_region", "", "user_createtime", "0"};
    JsonObject root;
    /** 每个手机号最近一次下发的验证码 */
    final Map<String, String> codes = new HashMap<>();
    Store() {
        reset();
    }

    /** 重新读入种子数据（测试之间用）。 */
    public synchronized void reset() {
        try {
            String file = System.getProperty("gt.seed", "stubs/server/seed.json");
            root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed: " + e, e);
        }
        codes.clear();
        for (JsonObject u : list("users")) fill(u);
        // 签到日期写成 "-1" 表示昨天，相对于今天
        for (JsonObject g : list("signs")) {
            if (s(g, "day").startsWith("-")) g.addProperty("day", LocalDate.now().plusDays(Long.parseLong(s(g, "day"))).toString());
        }
    }

    // ---------- 供测试使用 ----------

    public synchronized JsonObject user(String uid) {
        String id = uid == null ? "" : uid.replaceFirst("^(cs|zs)", "");
        return find("users", "user_id", id);
    }

    public synchronized JsonObject userByPhone(String phone) {
        return find("users", "user_phone", phone);
    }

    public synchronized JsonObject userByToken(String token) {
        return find("users", "user_token", token);
    }

    public synchronized JsonObject order(String oid) {
        return find("orders", "repair_id", oid);
    }

    /** login/login_phone 返回的 data：测试把它写进 UserInfo 即为“已登录”。 */
    public synchronized JsonObject loginData(String uid) {
        return UserPaths.profile(this, user(uid));
    }

    /** login/gtapp_bb 的版本记录；返回的对象就是存储本身。 */
    public synchronized JsonObject version() {
        return root.getAsJsonObject("version");
    }

    /** 该手机号最近一次的短信验证码。 */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** 某类记录（users, orders, videos, wallet ...）；返回的对象就是存储本身。 */
    public synchronized List<JsonObject> list(String kind) {
        List<JsonObject> l = new ArrayList<>();
        if (!root.has(kind)) root.add(kind, new JsonArray());
        for (JsonElement e : root.getAsJsonArray(kind)) l.add(e.getAsJsonObject());
        return l;
    }

    /** 最近一次微信下单的 prepay_id（没有则为 null）。 */
    public synchronized String lastPrepayId() {
        List<JsonObject> l = list("prepays");
        return l.isEmpty() ? null : s(l.get(l.size() - 1), "prepay_id");
    }

    /**
     * 仅供测试：扮演微信支付的回调，把一笔微信下单标为已付款并记账。
     * 后台本身从不调用它：没有测试代码调用，微信支付永远是未付款。
     */
    public synchronized boolean markPaid(String prepayId) {
        JsonObject p = find("prepays", "prepay_id", prepayId);
        if (p == null || p.get("paid").getAsBoolean()) return false;
        p.addProperty("paid", true);
        if ("order".equals(s(p, "kind"))) {
            JsonObject o = order(s(p, "oid"));
            OrderPaths.paid(this, o, OrderPaths.item(o, s(p, "pay_id")), s(p, "uid"), "1");
        } else {
            OrderPaths.transfer(this, s(p, "uid"), s(p, "uid_s"), new BigDecimal(s(p, "money")), s(p, "con"), "1");
        }
        return true;
    }

    // ---------- 内部工具 ----------

    static JsonObject fill(JsonObject u) {
        for (int n = 0; n < USER_DEFAULTS.length; n += 2) if (!u.has(USER_DEFAULTS[n])) u.addProperty(USER_DEFAULTS[n], USER_DEFAULTS[n + 1]);
        // 登录令牌即融云令牌：向融云（的替身）为用户 cs<uid> 申请
        if (!u.has("user_token")) u.addProperty("user_token", RongCloud.getToken(Constants.getRongTarget() + s(u, "user_id")));
        return u;
    }

    JsonObject find(String kind, String key, String val) {
        if (val == null || val.isEmpty()) return null;
        for (JsonObject o : list(kind)) if (val.equals(s(o, key))) return o;
        return null;
    }

    public JsonObject add(String kind, JsonObject o) {
        list(kind);
        root.getAsJsonArray(kind).add(o);
        return o;
    }

    public void remove(String kind, JsonObject o) {
        root.getAsJsonArray(kind).remove(o);
    }

    String nextId(String kind) {
        JsonObject seq = root.has("seq") ? root.getAsJsonObject("seq") : new JsonObject();
        root.add("seq", seq);
        long n = seq.has(kind) ? seq.get(kind).getAsLong() : 1;
        seq.addProperty(kind, n + 1);
        return String.valueOf(n);
    }

    JsonObject config() {
        return root.getAsJsonObject("config");
    }

    /** 记一笔流水：type 1 收入 / 2 支出；state 1 余额 / 2 积分；ly 1 微信 / 2 支付宝 / 3 余额 */
    void tx(String uid, String type, String money, String con, String ly, String state) {
        add("wallet", obj("id", nextId("wallet"), "uid", uid, "type", type, "money", money, "con", con, "ly", ly, "state", state, "time_add", String.valueOf(now())));
    }

    /** 记入用户 u 的余额并记一笔收入 */
    void credit(JsonObject u, BigDecimal m, String con, String ly) {
        setMoney(u, money(u).add(m));
        tx(s(u, "user_id"), "1", fmt(m), con, ly, "1");
    }

    static BigDecimal money(JsonObject u) {
        return new BigDecimal(s(u, "money_pay"));
    }

    static void setMoney(JsonObject u, BigDecimal m) {
        u.addProperty("money_pay", fmt(m));
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String random(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return sb.toString();
    }

    /** 字段的文本值，没有或为 null 时为 "" */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** 以 "-" 连接的 id 表（zan_user, cang_user, kan_user） */
    static List<String> ids(String joined) {
        List<String> l = new ArrayList<>();
        for (String x : joined.split("-")) if (!x.isEmpty()) l.add(x);
        return l;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], el(kv[n + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** (lat1, lon1) 到记录 o 的坐标（字段 latKey, lonKey）的距离，公里、一位小数；没有定位（NaN）时为 "" */
    static String distance(JsonObject o, String latKey, String lonKey, double lat1, double lon1) {
        if (Double.isNaN(lat1 + lon1)) return "";
        double lat2 = o.get(latKey).getAsDouble(), lon2 = o.get(lonKey).getAsDouble();
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return String.format(Locale.ROOT, "%.1f", 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b)));
    }

    static List<String> csv(String s) {
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }
}
