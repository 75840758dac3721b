// Stands in for the app's backend: the user/ paths of profile, follows, wallet, sign-in, notices, invitations and applications.
package com.tx.gt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.tx.gt.server.Req.fail;
import static com.tx.gt.server.Req.ok;
import static com.tx.gt.server.Store.csv;
import static com.tx.gt.server.Store.i;
import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

class UserPaths {
    static final String[] STATES = {"未认证", "已认证", "审核中，请耐心等待！", "审核未通过", "店铺已被下架，如有疑问请联系客服！"};
    static final String[] SHOP_FIELDS = {"shop_title", "shop_name", "shop_con", "shop_fr", "shop_fr_sfz", "shop_phone", "shop_address", "ps_juli",
            "ps_fangshi", "url_mtz", "url_zz", "shop_gg", "url_sfz_z", "url_sfz_f", "url_sfz_sc", "longitude", "latitude"};

    static void register(Map<String, Backend.Route> m) {
        m.put("user/user_info", r -> ok("获取成功", profile(r.st, r.user("uid"))));
        m.put("user/user_one", r -> {
            JsonObject u = r.user("uid");
            return ok("获取成功", obj("nickname", s(u, "user_nickname"), "url_head", s(u, "user_headimg"), "xid", s(u, "user_number"),
                    "user_lv", String.valueOf(level(r.st, u)[0]), "money_pay", s(u, "money_pay"), "money_fen", s(u, "money_fen"),
                    "money", lastIncome(r.st, s(u, "user_id")), "fid", s(u, "fid"), "pay_pwd", s(u, "pay_pwd"), "openid", s(u, "user_openid"),
                    "state_sf", s(u, "user_worker"), "state_dj", s(u, "user_shop"), "access_token", s(u, "access_token"),
                    "refresh_token", s(u, "refresh_token"), "phone", s(u, "user_phone"), "user_real", s(u, "user_real")));
        });
        m.put("user/exit_head", r -> set(r.user("uid"), "user_headimg", r.s("url_head"), "请上传头像"));
        m.put("user/exit_nickname", r -> set(r.user("uid"), "user_nickname", r.s("nickName"), "请输出昵称"));
        m.put("user/update_con", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            if (r.s("con").length() > 200) throw fail("简介不能超过200字");
            return set(u, "con", r.s("con"), "请填写内容");
        });
        m.put("", r -> {
            JsonObject u = r.st.userByToken(r.token);
            if (u == null) throw Req.expired();
            return set(u, "user_sex", r.s("content"), "请选择性别");
        });
        m.put("user/exit_content", r -> {
            r.checkToken();
            return set(master(r), "worker_introduction", r.s("content"), "请填写签名");
        });
        m.put("user/user_zy", r -> {
            r.checkToken();
            return set(master(r), "worker_major_id", r.s("major_id"), "请填写专业");
        });
        m.put("user/user_jd_jl", r -> set(master(r), "num_jd_jl", r.s("num_jd_jl"), "请选择接单距离"));
        // 保存专业证书（推断的路径）
        m.put("user/user_zs", r -> set(master(r), "worker_certificate", r.s("url_zs"), "请上传专业证书"));
        m.put("user/user_state", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            String state = s(u, r.s("type").equals("2") ? "user_shop" : "user_worker");
            JsonObject mst = r.st.find("masters", "uid", s(u, "user_id"));
            String why = !r.s("type").equals("2") && state.equals("3") && !s(mst, "con").isEmpty() ? "：" + s(mst, "con") : "";
            return ok(STATES[Math.min(4, Integer.parseInt(state.isEmpty() ? "0" : state))] + why,
                    obj("state_sf", s(u, "user_worker"), "state_shop", s(u, "user_shop"), "state_renzheng", s(u, "user_real")));
        });
        m.put("user/user_renzheng", r -> {
            JsonObject u = r.user("uid");
            String id = r.s("z_sfz");
            if (r.s("z_name").isEmpty() || csv(r.s("url_sfz")).size() < 3) throw fail("请上传完整信息");
            if (!id.matches("\\d{17}[\\dXx]")) throw fail("身份证号码有误");
            String sex = (id.charAt(16) - '0') % 2 == 1 ? "1" : "0";
            u.addProperty("user_name", r.s("z_name"));
            u.addProperty("user_idcard", id);
            u.addProperty("url_sfz", r.s("url_sfz"));
            u.addProperty("user_sex", sex);
            u.addProperty("user_real", "2");
            u.addProperty("real_con", "");
            return ok("提交成功，请等待审核", sex);
        });
        m.put("user/user_renzheng_state", r -> {
            JsonObject u = r.user("uid");
            return ok("获取成功", obj("uid", s(u, "user_id"), "z_name", s(u, "user_name"), "z_sfz", s(u, "user_idcard"),
                    "url_sfz", s(u, "url_sfz"), "con", s(u, "real_con")));
        });
        m.put("user/dj_renzheng", r -> {
            JsonObject u = r.user("uid");
            if (s(u, "user_worker").equals("1") || s(u, "user_worker").equals("2")) throw fail("已经成为师傅，无法注册店铺！");
            if (s(u, "user_shop").equals("1") || s(u, "user_shop").equals("2")) throw fail("店铺已提交，无需重复申请");
            if (r.s("shop_name").isEmpty() || r.s("shop_address").isEmpty()) throw fail("请填写完整店铺信息");
            JsonObject old = r.st.find("shops", "uid", s(u, "user_id"));
            if (old != null) r.st.remove("shops", old);
            JsonObject shop = obj("uid", s(u, "user_id"));
            for (String k : SHOP_FIELDS) shop.addProperty(k, r.s(k));
            r.st.add("shops", shop);
            u.addProperty("user_shop", "2");
            return ok("提交成功，请等待审核", null);
        });
        // 师傅申请（推断的路径）：新申请带 RequestAuthModel，驳回后重新提交带 UpdateSfModel；姓名、身份证取实名认证的记录
        m.put("user/sf_renzheng", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            String worker = s(u, "user_worker");
            if (worker.equals("1")) throw fail("您已经是认证师傅");
            if (worker.equals("2")) throw fail(STATES[2]);
            if (s(u, "user_shop").equals("1")) throw fail("已经成为店主，无法注册师傅！");
            if (s(u, "user_shop").equals("2")) throw fail("店铺审核中，无法注册师傅！");
            if (!s(u, "user_real").equals("1")) throw fail("请先完成实名认证");
            List<String> names = new ArrayList<>();
            for (String id : csv(r.s("type_id"))) {
                JsonObject t = r.st.find("major_types", "id", id);
                if (t == null || s(t, "pid").equals("0")) throw fail("专业不存在");
                names.add(s(t, "major_name"));
            }
            if (names.isEmpty()) throw fail("请选择专业技能");
            if (!List.of("2.5", "5", "10", "0").contains(r.s("num_jd_jl"))) throw fail("请选择接单距离");
            if (r.s("content").isEmpty()) throw fail("请填写个人简介");
            JsonObject old = r.st.find("masters", "uid", s(u, "user_id"));
            if (old != null) r.st.remove("masters", old);
            r.st.add("masters", obj("uid", s(u, "user_id"), "num_jd_jl", r.s("num_jd_jl"), "type_id", r.s("type_id"),
                    "worker_major_id", String.join(",", names), "worker_introduction", r.s("content"), "worker_certificate", r.s("url_zs"),
                    "yb", r.s("yb", s(old, "yb").isEmpty() ? s(u, "user_city") : s(old, "yb")), "sf_lv", "铜牌",
                    "z_name", r.s("z_name", s(u, "user_name")), "z_sfz", r.s("z_sfz", s(u, "user_idcard")), "url_sfz", r.s("url_sfz", s(u, "url_sfz")),
                    "longitude", r.s("longitude", s(old, "longitude")), "latitude", r.s("latitude", s(old, "latitude")), "con", ""));
            u.addProperty("user_worker", "2");
            return ok("提交成功，请等待审核", null);
        });
        m.put("user/add_phone", r -> {
            JsonObject u = r.st.userByToken(r.token);
            if (u == null) throw Req.expired();
            if (r.st.userByPhone(r.s("phone")) != null) throw fail("该手机号已被绑定");
            LoginPaths.checkCode(r);
            return set(u, "user_phone", r.s("phone"), "请输入手机号");
        });
        m.put("user/user_pay_pwd", r -> {
            JsonObject u = r.st.userByPhone(r.s("phone"));
            if (u == null) throw fail("用户不存在");
            LoginPaths.checkCode(r);
            if (!r.s("pay_pwd").matches("\\d{6}")) throw fail("请输入6位密码");
            return set(u, "pay_pwd", r.s("pay_pwd"), "请输入密码");
        });
        m.put("user/update_token", r -> {
            JsonObject u = r.user("uid");
            u.addProperty("access_token", r.s("access_token"));
            return set(u, "refresh_token", r.s("refresh_token"), "缺少 refresh_token");
        });
        m.put("user/wx", r -> {
            JsonObject u = r.user("uid"), other = r.st.find("users", "user_openid", r.s("openid"));
            if (r.s("openid").isEmpty()) throw fail("缺少 openid");
            if (other != null && other != u) throw fail("该微信已绑定其他账号");
            for (String k : new String[]{"access_token", "refresh_token"}) u.addProperty(k, r.s(k));
            u.addProperty("user_openid", r.s("openid"));
            return ok("绑定成功", obj("openid", r.s("openid"), "refresh_token", r.s("refresh_token"), "access_token", r.s("access_token")));
        });
        m.put("user/user_g", r -> {
            JsonObject u = r.user("uid"), t = r.user("uid_g");
            r.notBanned(u);
            if (u == t) throw fail("不能关注自己");
            boolean follow = r.i("type", 0) == 1;
            JsonObject f = null;
            for (JsonObject x : r.st.list("follows")) if (s(x, "uid").equals(s(u, "user_id")) && s(x, "uid_g").equals(s(t, "user_id"))) f = x;
            if (follow && f == null) r.st.add("follows", obj("uid", s(u, "user_id"), "uid_g", s(t, "user_id"), "time_add", String.valueOf(Store.now())));
            if (!follow && f != null) r.st.remove("follows", f);
            return ok(follow ? "关注成功" : "取关成功", obj("num_g", String.valueOf(fans(r.st, s(t, "user_id")).size())));
        });
        m.put("user/user_gz", r -> {
            JsonObject u = r.user("uid");
            List<String> ids = r.s("type").equals("2") ? fans(r.st, s(u, "user_id")) : follows(r.st, s(u, "user_id"));
            List<String> mine = follows(r.st, r.s("uid_b"));
            Collections.reverse(ids);
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.page(ids, 10)) {
                JsonObject v = r.st.user(id);
                l.add(obj("uid", id, "nickname", s(v, "user_nickname"), "url_head", s(v, "user_headimg"), "xid", s(v, "user_number"),
                        "type", mine.contains(id) ? 1 : 0));
            }
            return ok("获取成功", l);
        });
        m.put("user/user_lv", r -> {
            int[] lv = level(r.st, r.user("uid"));
            return ok("获取成功", obj("user_lv", String.valueOf(lv[0]), "num_exp", String.valueOf(lv[1]), "num_exp_s", String.valueOf(lv[2])));
        });
        m.put("user/user_money", r -> {
            r.checkToken();
            JsonObject u = r.user("uid");
            return ok("获取成功", obj("money_pay", s(u, "money_pay"), "money_fen", s(u, "money_fen")));
        });
        m.put("user/user_wallet", r -> {
            String uid = s(r.user("uid"), "user_id"), type = r.s("type", r.s("sz"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : r.st.list("wallet")) {
                if (s(t, "uid").equals(uid) && (type.isEmpty() || s(t, "type").equals(type))
                        && (r.s("state").isEmpty() || s(t, "state").equals(r.s("state"))) && (r.s("ly").isEmpty() || s(t, "ly").equals(r.s("ly")))) l.add(t);
            }
            l.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(s(t, "time_add"))).thenComparingInt(t -> i(t, "id")).reversed());
            return ok("获取成功", obj("user_t", r.page(l, 10)));
        });
        m.put("user/user_tixian", r -> {
            r.checkToken();
            JsonObject u = r.user("uid");
            BigDecimal money = OrderPaths.amount(r.s("money"));
            if (money.compareTo(new BigDecimal(50)) < 0) throw fail("提现最低额度为50元");
            OrderPaths.debit(r, u, money);
            r.st.tx(s(u, "user_id"), "2", Store.fmt(money), "提现到微信", "1", "1");
            return ok("提现申请已提交", null);
        });
        m.put("user/getSign", r -> {
            String uid = s(r.user("uid"), "user_id"), month = LocalDate.now().toString().substring(0, 8);
            List<String> days = new ArrayList<>();
            for (JsonObject g : r.st.list("signs")) if (s(g, "uid").equals(uid) && s(g, "day").startsWith(month)) days.add(String.valueOf(Integer.parseInt(s(g, "day").substring(8))));
            days.sort(Comparator.comparingInt(Integer::parseInt));
            boolean signed = signedToday(r.st, uid);
            JsonObject data = obj("day", String.join(",", days), "num_points", s(r.st.config(), "sign_points"), "isSign", signed ? 1 : 0,
                    "sign_share", r.st.find("shares", "key", uid + "@" + LocalDate.now()) != null ? "1" : "0", "num_order", String.valueOf(OrderPaths.done(r.st, uid)));
            // 本月没有签到记录时 code "0"（客户端此时不解析 day）；有记录时 20000，今天签没签看 isSign
            return Backend.reply(days.isEmpty() ? "0" : "20000", days.isEmpty() ? "本月还没有签到" : "获取成功", data);
        });
        m.put("user/setSign", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            if (signedToday(r.st, s(u, "user_id"))) throw fail("今日已签到过，请明天再来！");
            r.st.add("signs", obj("uid", s(u, "user_id"), "day", LocalDate.now().toString()));
            points(r.st, u, i(r.st.config(), "sign_points"), "每日签到");
            u.addProperty("exp", i(u, "exp") + i(r.st.config(), "sign_exp"));
            return ok("签到成功", null);
        });
        m.put("user/user_fx", r -> {
            JsonObject u = r.user("uid");
            String key = s(u, "user_id") + "@" + LocalDate.now();
            if (r.st.find("shares", "key", key) != null) return ok("今日已分享", null);
            r.st.add("shares", obj("key", key));
            points(r.st, u, i(r.st.config(), "share_points"), "分享奖励");
            return ok("分享成功", null);
        });
        m.put("user/msg_list", r -> {
            String uid = s(r.user("uid"), "user_id");
            List<JsonObject> sys = new ArrayList<>(), mine = new ArrayList<>();
            int unread = 0;
            for (JsonObject n : r.st.list("notices")) {
                boolean read = n.getAsJsonArray("du").contains(Store.el(uid));
                JsonObject item = obj("id", i(n, "id"), "title", s(n, "title"), "con", s(n, "con"), "state_id", s(n, "state_id"),
                        "state", i(n, "state"), "du", read ? 1 : 0, "time_add", s(n, "time_add"));
                if (s(n, "uid").isEmpty()) {
                    sys.add(0, item);
                    if (!read) unread++;
                } else if (s(n, "uid").equals(uid)) mine.add(0, item);
            }
            if (r.s("type").equals("2")) return ok("获取成功", r.page(sys, 10));
            JsonObject head = obj("num", unread);
            if (!sys.isEmpty()) head.addProperty("title", s(sys.get(0), "title"));
            JsonArray data = new JsonArray();
            data.add(Store.el(List.of(head)));
            data.add(Store.el(r.page(mine, 10)));
            return ok("获取成功", data);
        });
        m.put("user/msg_du", r -> {
            String uid = s(r.user("uid"), "user_id");
            JsonObject n = r.st.find("notices", "id", r.s("id"));
            if (n == null) throw fail("消息不存在");
            if (!n.getAsJsonArray("du").contains(Store.el(uid))) n.getAsJsonArray("du").add(uid);
            return ok("已读", null);
        });
        m.put("user/user_sj", r -> {
            JsonObject f = r.st.user(r.s("fid"));
            return f == null ? Req.none("暂无推荐人") : ok("获取成功", obj("url_head", s(f, "user_headimg"), "nickname", s(f, "user_nickname")));
        });
        m.put("user/user_xj", r -> {
            String uid = s(r.user("uid"), "user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : r.st.list("users")) {
                if (!s(v, "fid").equals(uid)) continue;
                String type = s(v, "user_worker").equals("1") ? "师傅" : s(v, "user_shop").equals("1") ? "店家" : "用户";
                l.add(obj("nickname", s(v, "user_nickname"), "time_bd", s(v, "time_bd"), "type", type));
            }
            l.sort(Comparator.comparing((JsonObject v) -> s(v, "time_bd")).reversed());
            JsonObject reply = ok("获取成功", r.page(l, 10));
            reply.addProperty("num", l.size());
            return reply;
        });
        m.put("user/user_jb", r -> {
            JsonObject u = r.user("uid");
            boolean feedback = r.s("type").equals("2");//2 = 帮助与反馈里的意见反馈
            if (r.s("con").isEmpty()) throw fail(feedback ? "请填写反馈内容" : "请填写举报描述");
            if (!feedback && r.st.find("videos", "id", r.s("v_id")) == null) throw fail("举报的内容不存在");
            r.st.add("reports", obj("uid", s(u, "user_id"), "type", r.s("type"), "v_id", r.s("v_id"), "con", r.s("con"), "time_add", String.valueOf(Store.now())));
            return ok(feedback ? "反馈成功，感谢您的建议" : "举报成功，我们会尽快处理", null);
        });
    }

    /** 用户资料（登录、user_info 共用） */
    static JsonObject profile(Store st, JsonObject u) {
        JsonObject p = u.deepCopy();
        for (String k : new String[]{"ban", "exp", "real_con", "time_bd"}) p.remove(k);
        String id = s(u, "user_id"), card = s(u, "user_idcard");
        JsonObject shop = st.find("shops", "uid", id);
        List<String> sfz = csv(s(u, "url_sfz")), fans = fans(st, id);
        int works = 0;
        for (JsonObject v : st.list("videos")) if (s(v, "uid").equals(id)) works++;
        p.addProperty("state_dj", s(u, "user_shop"));
        p.addProperty("user_sign", signedToday(st, id) ? "1" : "0");
        p.addProperty("user_leve", String.valueOf(level(st, u)[0]));
        p.addProperty("pt_welcome", s(st.config(), "pt_welcome"));
        p.addProperty("user_idcard1", sfz.size() > 0 ? sfz.get(0) : "");
        p.addProperty("user_idcard2", sfz.size() > 1 ? sfz.get(1) : "");
        p.addProperty("user_birthday", card.length() == 18 ? card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14) : "");
        p.addProperty("user_address", s(shop, "shop_address"));
        p.addProperty("shop_gg", s(shop, "shop_gg"));
        p.addProperty("shop_name", s(shop, "shop_name"));
        p.addProperty("url_mtz", s(shop, "url_mtz"));
        p.addProperty("num_user_g", follows(st, id).size());
        p.addProperty("num_g", fans.size());
        p.addProperty("num_url", works);
        p.addProperty("user_g", String.join("-", fans));
        return p;
    }

    /** 关注 id 的人 */
    static List<String> fans(Store st, String id) {
        List<String> l = new ArrayList<>();
        for (JsonObject f : st.list("follows")) if (s(f, "uid_g").equals(id)) l.add(s(f, "uid"));
        return l;
    }

    /** id 关注的人 */
    static List<String> follows(Store st, String id) {
        List<String> l = new ArrayList<>();
        for (JsonObject f : st.list("follows")) if (s(f, "uid").equals(id)) l.add(s(f, "uid_g"));
        return l;
    }

    /** {等级, 经验, 下一级所需经验}；等级门槛在 config.levels */
    static int[] level(Store st, JsonObject u) {
        int exp = i(u, "exp"), lv = 0, next = 0;
        for (var e : st.config().getAsJsonArray("levels")) {
            next = e.getAsInt();
            if (exp < next) break;
            lv++;
        }
        return new int[]{Math.max(1, lv), exp, Math.max(next, exp)};
    }

    static boolean signedToday(Store st, String uid) {
        for (JsonObject g : st.list("signs")) if (s(g, "uid").equals(uid) && s(g, "day").equals(LocalDate.now().toString())) return true;
        return false;
    }

    static String lastIncome(Store st, String uid) {
        JsonObject last = null;
        for (JsonObject t : st.list("wallet")) {
            if (s(t, "uid").equals(uid) && s(t, "type").equals("1") && s(t, "state").equals("1")
                    && (last == null || Long.parseLong(s(t, "time_add")) >= Long.parseLong(s(last, "time_add")))) last = t;
        }
        return last == null ? "0" : s(last, "money");
    }

    static void points(Store st, JsonObject u, int n, String con) {
        u.addProperty("money_fen", i(u, "money_fen") + n);
        st.tx(s(u, "user_id"), "1", String.valueOf(n), con, "", "2");
    }

    /** 师傅资料（不是师傅时失败） */
    static JsonObject master(Req r) {
        JsonObject m = r.st.find("masters", "uid", s(r.user("uid"), "user_id"));
        if (m == null) throw fail("请先认证师傅！");
        return m;
    }

    static JsonObject set(JsonObject o, String key, String value, String emptyMsg) {
        if (value.isEmpty()) throw fail(emptyMsg);
        o.addProperty(key, value);
        return ok("修改成功", null);
    }
}
