// Stands in for the app's backend: the order/ paths (order lists, accept, quote, pay, cancel and finish handshakes, ratings, transfers, posting an order, complaints).
package com.tx.gt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tx.gt.constants.Constants;

import io.rong.imlib.model.RongCloud;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.tx.gt.server.Req.fail;
import static com.tx.gt.server.Req.ok;
import static com.tx.gt.server.Store.i;
import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

/**
 * 订单状态 repair_state：1 待接单，2 已接单(私聊报价)，4 报价待付款，13 报价被拒，3 进行中(已付款)，11 补差价待付款，
 * 6 待确认完成，7 已完成，8 已完成并评价，5 已取消。审核 type：0 待审核，1 通过，2 驳回。
 * 付款项 pays[]：{pay_id, money, kind 1 报价 / 2 补差价, state 0 待付 / 1 已付 / 2 被拒}。
 */
class OrderPaths {
    static final String[] INTERNAL = {"pays", "hidden", "imgs", "ping", "cancel_by", "cancel_reason", "finish_by", "finish_prev", "muted"};

    static void register(Map<String, Backend.Route> m) {
        m.put("order/qn_token", r -> ok("获取成功", obj("token", "qn-" + Store.random(32), "domain", s(r.st.config(), "qiniu_domain"))));
        m.put("order/order_list", r -> {
            String uid = s(r.user("uid"), "user_id"), who = r.s("type").equals("2") ? "s_uid" : "repair_user_id";
            List<String> states = switch (r.s("state")) {
                case "2" -> List.of("2", "4", "11", "13");
                case "3" -> List.of("3", "6");
                case "7" -> List.of("7", "8");
                case "5" -> List.of("5");
                default -> List.of();
            };
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.st.list("orders")) {
                if (s(o, who).equals(uid) && !list(o, "hidden").contains(Store.el(uid)) && (states.isEmpty() || states.contains(s(o, "repair_state")))) l.add(o);
            }
            l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "repair_createtime"))).reversed());
            List<JsonObject> out = new ArrayList<>();
            double lat = r.d("latitude"), lon = r.d("longitude");
            for (JsonObject o : r.page(l, 10)) {
                boolean images = s(o, "repair_type").equals("2");
                out.add(obj("oid", s(o, "repair_id"), "uid", s(o, "repair_user_id"), "sid", s(o, "s_uid"), "state", s(o, "repair_state"),
                        "state_type", images ? "2" : "1", "url_cover", s(o, "url_cover"), "url_xd", images ? s(o, "repair_detailed") : s(o, "url_cover"),
                        "time_add", s(o, "repair_createtime"), "title", s(o, "repair_title"), "type", Double.isNaN(lat + lon) ? 1 : 0,
                        "juli", distance(o, lat, lon), "con_name", majorName(r.st, s(o, "repair_major_id")), "order_type", s(o, "type")));
            }
            return out.isEmpty() ? Req.none("暂无订单") : ok("获取成功", out);
        });
        // 推断的路径：消息中心的订单聊天列表（uid 发的或接的、已建群的订单，新的在前），代码里没有名字
        m.put("order/order_list_qun", r -> {
            String uid = s(r.user("uid"), "user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.st.list("orders")) {
                if (!s(o, "qun_h").isEmpty() && (s(o, "repair_user_id").equals(uid) || s(o, "s_uid").equals(uid))) l.add(o);
            }
            l.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, "repair_createtime"))).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : r.page(l, 10)) {
                JsonObject d = detail(r.st, o);
                d.addProperty("oid", s(o, "repair_id"));
                d.addProperty("uid", s(o, "repair_user_id"));
                d.addProperty("title", s(o, "repair_title"));
                d.addProperty("state", s(o, "repair_state"));
                d.addProperty("qun_m", s(o, "repair_title"));
                out.add(d);
            }
            return out.isEmpty() ? Req.none("暂无消息") : ok("获取成功", out);
        });
        m.put("order/order_list_sf", r -> {
            double lat = r.d("latitude"), lon = r.d("longitude");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.st.list("orders")) if (s(o, "repair_state").equals("1") && s(o, "type").equals("1")) l.add(o);
            if (!Double.isNaN(lat + lon)) l.sort(Comparator.comparingDouble(o -> Double.parseDouble(distance(o, lat, lon))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : r.page(l, 10)) {
                out.add(obj("repair_id", s(o, "repair_id"), "uid", s(o, "repair_user_id"), "repair_title", s(o, "repair_title"),
                        "repair_type", s(o, "repair_type"), "repair_major_name", s(o, "repair_major_name"),
                        "repair_createtime", Store.date(Long.parseLong(s(o, "repair_createtime")), "yyyy-MM-dd HH:mm"),
                        "repair_address", s(o, "repair_address"), "distance", distance(o, lat, lon),
                        // 师傅的接单页（ReceivieOrderFragment）还要图片/视频、发单人和浏览数
                        "repair_latitude", s(o, "repair_latitude"), "repair_longitude", s(o, "repair_longitude"), "url_xd", s(o, "repair_detailed"),
                        "u_nickname", s(r.st.user(s(o, "repair_user_id")), "user_nickname"),
                        "u_head", s(r.st.user(s(o, "repair_user_id")), "user_headimg"), "num_k", String.valueOf(i(o, "num_k"))));
            }
            return ok(l.isEmpty() ? "没有新订单" : "获取成功", out);
        });
        m.put("order/order_one", r -> {
            JsonObject o = order(r, "id");
            o.addProperty("num_k", i(o, "num_k") + 1);
            return ok("获取成功", detail(r.st, o));
        });
        m.put("order/order_add", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            String[][] required = {{"repair_title", "请填写订单标题"}, {"repair_major_name", "请选择服务分类"}, {"repair_address", "请选择服务地址"},
                    {"repair_describe", "请填写需求描述"}, {"repair_detailed", "请上传图片或视频"}};
            for (String[] f : required) if (r.s(f[0]).isEmpty()) throw fail(f[1]);
            boolean known = false;
            for (JsonObject t : r.st.list("major_types")) known |= s(t, "pid").equals(r.s("repair_major_id")) && s(t, "major_name").equals(r.s("repair_major_name"));
            if (!known) throw fail("请选择服务分类");
            double lat = r.d("repair_latitude"), lon = r.d("repair_longitude");
            if (Double.isNaN(lat + lon)) throw fail("请选择服务地址");
            String id = r.st.nextId("order"), detailed = r.s("repair_detailed");
            boolean images = r.s("repair_type").equals("2");
            // 新订单待平台审核（type 0）；视频订单的封面取视频本身的首帧
            r.st.add("orders", obj("repair_id", id, "repair_user_id", s(u, "user_id"), "repair_title", r.s("repair_title"), "repair_describe", r.s("repair_describe"),
                    "repair_type", images ? "2" : "1", "repair_detailed", detailed, "url_cover", images ? "" : detailed, "repair_latitude", lat, "repair_longitude", lon,
                    "repair_address", r.s("repair_address"), "repair_major_id", r.s("repair_major_id"), "repair_major_name", r.s("repair_major_name"),
                    "repair_number", String.format(Locale.ROOT, "GT%04d", Integer.parseInt(id)), "repair_switch_time", r.s("repair_switch_time"),
                    "repair_createtime", String.valueOf(Store.now()), "repair_state", "1", "type", "0"));
            return ok("发布成功，等待平台审核", obj("oid", id));
        });
        m.put("order/order_ts", r -> {
            JsonObject o = party(r);
            if (!List.of("7", "8").contains(s(o, "repair_state"))) throw fail("订单未完成，无法投诉");
            if (r.s("reason").isEmpty()) throw fail("请填写投诉内容");
            r.st.add("complaints", obj("oid", s(o, "repair_id"), "uid", s(r.user("uid"), "user_id"), "s_uid", r.s("s_uid"), "con", r.s("reason"),
                    "time_add", String.valueOf(Store.now())));
            return ok("投诉成功，我们会尽快处理", null);
        });
        m.put("order/order_jie", r -> {
            JsonObject o = order(r, "oid"), u = r.user("uid"), c = r.st.user(s(o, "repair_user_id"));
            if (s(u, "user_shop").equals("1")) throw fail("店家无法接单！");
            if (!s(u, "user_worker").equals("1")) throw fail("请先认证师傅！");
            if (s(u, "user_id").equals(s(o, "repair_user_id"))) throw fail("不能接自己发布的订单");
            if (!s(o, "repair_state").equals("1") || !s(o, "type").equals("1")) throw fail("订单已被接走或不可接");
            o.addProperty("s_uid", s(u, "user_id"));
            o.addProperty("repair_state", "2");
            o.addProperty("qun_h", "gt_order_" + s(o, "repair_id"));
            // 订单群：和融云服务端一样，把下单用户和师傅拉进群 qun_h
            RongCloud.joinGroup(s(o, "qun_h"), Constants.getRongTarget() + s(c, "user_id"), Constants.getRongTarget() + s(u, "user_id"));
            return ok("接单成功", obj("qun_h", s(o, "qun_h"), "uid", s(c, "user_id"), "nickname", s(c, "user_nickname"), "url_head", s(c, "user_headimg")));
        });
        m.put("order/order_cancel", r -> {
            JsonObject o = party(r);
            String state = s(o, "repair_state"), uid = s(r.user("uid"), "user_id");
            if (List.of("5", "7", "8").contains(state)) throw fail("订单已结束，无法取消");
            if (List.of("3", "6", "11").contains(state) && paidSum(o).signum() > 0) {
                o.addProperty("cancel_by", uid);
                o.addProperty("cancel_reason", r.s("reason"));
                return ok("已经申请取消订单，等待师傅确认！", null);
            }
            cancel(r.st, o);
            return ok("取消订单成功", null);
        });
        m.put("order/order_agree", r -> {
            JsonObject o = party(r);
            if (s(o, "cancel_by").isEmpty() || s(o, "cancel_by").equals(s(r.user("uid"), "user_id"))) throw fail("没有待处理的取消申请");
            cancel(r.st, o);
            return ok("已同意取消订单", null);
        });
        m.put("order/order_refuse", r -> {
            JsonObject o = party(r);
            if (s(o, "cancel_by").isEmpty()) throw fail("没有待处理的取消申请");
            o.remove("cancel_by");
            return ok("已拒绝取消订单", null);
        });
        m.put("order/order_bao", r -> {
            JsonObject o = order(r, "oid");
            if (!s(o, "s_uid").equals(s(r.user("uid"), "user_id"))) throw fail("您不是该订单的师傅");
            if (!List.of("2", "3", "4", "11", "13").contains(s(o, "repair_state"))) throw fail("当前订单状态不能报价");
            return ok("可以报价", null);
        });
        m.put("order/order_bu", r -> {
            JsonObject o = order(r, "oid");
            BigDecimal money = amount(r.s("money"));
            if (!List.of("2", "3", "4", "11", "13").contains(s(o, "repair_state"))) throw fail("当前订单状态不能报价");
            boolean extra = paidSum(o).signum() > 0;
            for (JsonObject p : pays(o)) if (s(p, "state").equals("0")) p.addProperty("state", "2");
            String id = r.st.nextId("pay");
            list(o, "pays").add(obj("pay_id", id, "money", Store.fmt(money), "kind", extra ? "2" : "1", "state", "0"));
            o.addProperty("repair_state", extra ? "11" : "4");
            return ok(extra ? "补差价已发送" : "报价成功", obj("pay_id", id));
        });
        m.put("order/order_bu_no", r -> {
            JsonObject o = order(r, "oid"), p = item(o, r.s("pay_id"));
            if (p == null || !s(p, "state").equals("0")) throw fail("该报价已处理");
            p.addProperty("state", "2");
            o.addProperty("repair_state", s(p, "kind").equals("1") ? "13" : "3");
            return ok("已拒绝", null);
        });
        m.put("order/order_pay", r -> {
            JsonObject o = order(r, "oid"), u = r.user("uid"), p = item(o, r.s("pay_id"));
            if (!s(u, "user_id").equals(s(o, "repair_user_id"))) throw fail("只有下单用户可以付款");
            if (p == null || !s(p, "state").equals("0")) throw fail("没有待支付的款项");
            BigDecimal money = new BigDecimal(s(p, "money"));
            switch (r.s("type")) {
                case "1":
                    return ok("下单成功", prepay(r.st, obj("kind", "order", "oid", s(o, "repair_id"), "pay_id", s(p, "pay_id"), "uid", s(u, "user_id"), "money", Store.fmt(money))));
                case "3":
                    debit(r, u, money);
                    paid(r.st, o, p, s(u, "user_id"), "3");
                    return ok("支付成功", null);
                default:
                    throw fail("该功能暂不支持");
            }
        });
        m.put("order/order_pay_dj", r -> {
            JsonObject from = r.user("uid_f"), to = r.user("uid_s");
            BigDecimal money = amount(r.s("money"));
            if (from == to) throw fail("不能给自己转账");
            if (!s(to, "user_shop").equals("1")) throw fail("对方不是店家");
            if (money.compareTo(new BigDecimal(10000)) > 0) throw fail("单笔限额一万");
            if (r.s("type").equals("1")) {
                return ok("下单成功", prepay(r.st, obj("kind", "dj", "uid", s(from, "user_id"), "uid_s", s(to, "user_id"), "money", Store.fmt(money), "con", r.s("con"))));
            }
            if (!r.s("type").equals("3")) throw fail("该功能暂不支持");
            debit(r, from, money);
            transfer(r.st, s(from, "user_id"), s(to, "user_id"), money, r.s("con"), "3");
            return ok("转账成功", null);
        });
        m.put("order/order_end_u", r -> {
            JsonObject o = party(r);
            String uid = s(r.user("uid"), "user_id"), state = s(o, "repair_state");
            boolean customer = uid.equals(s(o, "repair_user_id"));
            if (r.s("type").equals("2")) {
                if (!state.equals("6")) throw fail("当前没有完成申请");
                o.addProperty("repair_state", s(o, "finish_prev"));
                o.remove("finish_by");
                return ok("拒绝完成订单！", null);
            }
            if (state.equals("6") && !s(o, "finish_by").equals(uid) || (state.equals("3") || state.equals("4")) && customer) {
                finish(r.st, o);
                return ok("完成订单成功！", null);
            }
            if (!List.of("3", "4", "6", "11").contains(state)) throw fail("当前订单无法完成，您可以取消订单");
            if (!state.equals("6")) {
                o.addProperty("finish_prev", state);
                o.addProperty("repair_state", "6");
                o.addProperty("finish_by", uid);
            }
            return ok(customer ? "等待师傅确认完成！" : "等待用户确认完成！", null);
        });
        m.put("order/order_ping", r -> {
            JsonObject o = order(r, "oid");
            if (!s(o, "repair_user_id").equals(s(r.user("uid"), "user_id"))) throw fail("只有下单用户可以评价");
            if (!s(o, "repair_state").equals("7")) throw fail(s(o, "repair_state").equals("8") ? "订单已评价" : "订单未完成");
            JsonObject ping = new JsonObject();
            for (String k : new String[]{"num_zl", "num_td", "num_sp"}) ping.addProperty(k, Math.max(1, Math.min(5, r.i(k, 5))));
            o.add("ping", ping);
            o.addProperty("repair_state", "8");
            return ok("评价成功", null);
        });
        m.put("order/order_delete", r -> {
            JsonObject o = party(r);
            if (!List.of("5", "7", "8").contains(s(o, "repair_state")) && !s(o, "type").equals("2")) throw fail("订单进行中，无法删除");
            list(o, "hidden").add(s(r.user("uid"), "user_id"));
            return ok("删除成功", null);
        });
        m.put("order/order_img", r -> {
            JsonObject o = order(r, "oid");
            if (r.s("url_img").isEmpty()) throw fail("请上传图片");
            list(o, "imgs").add(obj("url_img", r.s("url_img"), "type", r.s("type"), "time_add", String.valueOf(Store.now())));
            return ok("上传成功", null);
        });
        m.put("order/order_jinyan", r -> {
            JsonObject o = r.st.find("orders", "qun_h", r.s("qun_h"));
            if (o == null) throw fail("群组不存在");
            o.addProperty("muted", true);
            return ok("已禁言", null);
        });
        m.put("order/app_hui", r -> {
            JsonObject o = r.st.find("orders", "qun_h", r.s("qid"));
            if (o == null) throw fail("群组不存在");
            r.st.add("notices", obj("id", r.st.nextId("notice"), "uid", s(o, "repair_user_id"), "title", "订单提醒", "con", r.s("content"),
                    "state_id", s(o, "repair_id"), "state", 1, "time_add", String.valueOf(Store.now()), "du", new JsonArray()));
            return ok("提醒已发送", null);
        });
    }

    static JsonObject order(Req r, String key) {
        JsonObject o = r.st.order(r.s(key));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    /** 订单 oid，且 uid 是它的下单用户或师傅 */
    static JsonObject party(Req r) {
        JsonObject o = order(r, "oid");
        String uid = s(r.user("uid"), "user_id");
        if (!uid.equals(s(o, "repair_user_id")) && !uid.equals(s(o, "s_uid"))) throw fail("无权操作该订单");
        return o;
    }

    /** 师傅 uid 完成的订单数（状态 7、8） */
    static int done(Store st, String uid) {
        int n = 0;
        for (JsonObject o : st.list("orders")) if (s(o, "s_uid").equals(uid) && List.of("7", "8").contains(s(o, "repair_state"))) n++;
        return n;
    }

    static JsonObject detail(Store st, JsonObject o) {
        JsonObject d = o.deepCopy(), c = st.user(s(o, "repair_user_id")), m = st.user(s(o, "s_uid"));
        for (String k : INTERNAL) d.remove(k);
        for (String k : new String[]{"s_uid", "qun_h", "url_cover", "type_con"}) d.addProperty(k, s(o, k));
        d.addProperty("repair_createtime", Store.date(Long.parseLong(s(o, "repair_createtime")), "yyyy-MM-dd HH:mm"));
        d.addProperty("repair_receiver_id", s(o, "s_uid"));
        for (String k : new String[]{"con_name", "url_name", "major_name_one"}) d.addProperty(k, majorName(st, s(o, "repair_major_id")));
        d.addProperty("sid", s(o, "s_uid"));
        d.addProperty("s_head", s(m, "user_headimg"));
        d.addProperty("s_nickname", s(m, "user_nickname"));
        d.addProperty("j_nickname", s(m, "user_nickname"));
        d.addProperty("u_head", s(c, "user_headimg"));
        d.addProperty("u_nickname", s(c, "user_nickname"));
        d.addProperty("f_nickname", s(c, "user_nickname"));
        return d;
    }

    /** 一级分类名称（major_types 里 pid 为 "0" 的） */
    static String majorName(Store st, String id) {
        JsonObject t = st.find("major_types", "id", id);
        return t != null && s(t, "pid").equals("0") ? s(t, "major_name") : "";
    }

    static String distance(JsonObject o, double lat, double lon) {
        return Store.distance(o, "repair_latitude", "repair_longitude", lat, lon);
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static List<JsonObject> pays(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        for (var e : list(o, "pays")) l.add(e.getAsJsonObject());
        return l;
    }

    /** 付款项 payId */
    static JsonObject item(JsonObject o, String payId) {
        for (JsonObject p : pays(o)) if (s(p, "pay_id").equals(payId)) return p;
        return null;
    }

    static BigDecimal paidSum(JsonObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject p : pays(o)) if (s(p, "state").equals("1")) sum = sum.add(new BigDecimal(s(p, "money")));
        return sum;
    }

    static BigDecimal amount(String s) {
        try {
            BigDecimal m = new BigDecimal(s);
            if (m.signum() > 0) return m;
        } catch (NumberFormatException ignored) {
            // 落到下面
        }
        throw fail("请输入正确金额！");
    }

    /** 余额支付：校验支付密码与余额并扣款 */
    static void debit(Req r, JsonObject u, BigDecimal money) {
        if (s(u, "pay_pwd").isEmpty()) throw fail("请先设置支付密码");
        if (!s(u, "pay_pwd").equals(r.s("pay_pwd"))) throw fail("支付密码错误");
        if (Store.money(u).compareTo(money) < 0) throw fail("余额不足");
        Store.setMoney(u, Store.money(u).subtract(money));
    }

    /** 付款项已付：记支出，订单进入进行中 */
    static void paid(Store st, JsonObject o, JsonObject p, String uid, String ly) {
        p.addProperty("state", "1");
        st.tx(uid, "2", s(p, "money"), "订单支付：" + s(o, "repair_title"), ly, "1");
        if (List.of("2", "4", "11", "13").contains(s(o, "repair_state"))) o.addProperty("repair_state", "3");
    }

    /** 转账入账（付款方的余额扣款由调用处完成） */
    static void transfer(Store st, String from, String to, BigDecimal money, String con, String ly) {
        JsonObject t = st.user(to);
        st.tx(from, "2", Store.fmt(money), con.isEmpty() ? "转账给" + s(t, "user_nickname") : con, ly, "1");
        st.credit(t, money, "收到转账", ly);
    }

    /** 完成：已付款项记入师傅余额 */
    static void finish(Store st, JsonObject o) {
        o.addProperty("repair_state", "7");
        o.remove("finish_by");
        payOut(st, o, s(o, "s_uid"), "订单收入：");
    }

    /** 取消：已付款项退回下单用户余额 */
    static void cancel(Store st, JsonObject o) {
        o.addProperty("repair_state", "5");
        o.remove("cancel_by");
        payOut(st, o, s(o, "repair_user_id"), "订单退款：");
    }

    /** 订单已付款项的合计记入 uid 的余额 */
    static void payOut(Store st, JsonObject o, String uid, String con) {
        BigDecimal sum = paidSum(o);
        JsonObject u = st.user(uid);
        if (sum.signum() > 0 && u != null) st.credit(u, sum, con + s(o, "repair_title"), "3");
    }

    /** 微信支付下单：记下 prepay（未付款），返回 app 调起支付所需参数。只有测试代码能经 Store.markPaid 标记已付。 */
    static JsonObject prepay(Store st, JsonObject p) {
        // The prepay_id here is a random string made locally and nothing is sent to WeChat Pay,
        // whereas a real WeChat Pay prepay_id is issued by its order API; the sign is built the
        // way WeChat Pay's app payment expects, as the MD5 of the fields in name order followed by
        // &key= and written as upper-case hex.
        String id = "wx" + Store.random(28), nonce = Store.random(32), ts = String.valueOf(Store.now());
        p.addProperty("prepay_id", id);
        p.addProperty("paid", false);
        st.add("prepays", p);
        JsonObject c = st.config();
        String text = "appid=" + s(c, "wx_appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(c, "wx_partner")
                + "&prepayid=" + id + "&timestamp=" + ts + "&key=" + s(c, "wx_key");
        StringBuilder sign = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return obj("appid", s(c, "wx_appid"), "partnerId", s(c, "wx_partner"), "prepay_id", id, "nonce_str", nonce, "timeStamp", ts, "sign", sign.toString());
    }
}
