// Stands in for the app's backend: the index/ paths (agreements, banners, search, specialities, master profiles, shops) and the APK download.
package com.tx.gt.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.tx.gt.server.Req.fail;
import static com.tx.gt.server.Req.ok;
import static com.tx.gt.server.Store.i;
import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

class IndexPaths {
    static void register(Map<String, Backend.Route> m) {
        m.put("index/pt_con", r -> {
            String text = s(r.st.root.getAsJsonObject("agreements"), r.s("type"));
            if (text.isEmpty()) throw fail("暂无内容");
            return ok("获取成功", text);
        });
        m.put("index/index_gg_tgjx", r -> banner(r, "tgjx"));
        // 推断的路径：首页横幅（最新一条图文公告），代码里只有详情 index_gg_xw_info
        m.put("index/index_gg_xw", r -> banner(r, "xw"));
        m.put("index/index_gg_xw_info", r -> {
            JsonObject b = r.st.find("banners", "id", r.s("id"));
            if (b == null) throw fail("内容不存在");
            return ok("获取成功", b);
        });
        m.put("index/set_znch", r -> {
            List<String> names = new ArrayList<>();
            for (JsonObject t : r.st.list("major_types")) if (s(t, "pid").equals("0")) names.add(s(t, "major_name"));
            return ok("获取成功", names);
        });
        // 专业分类（推断的路径）：一级 pid 为 "0"，二级按 major_id 取其下级
        m.put("index/major_one", r -> majors(r, "0"));
        m.put("index/major_two", r -> majors(r, r.s("major_id")));
        m.put("index/select_index", IndexPaths::search);
        m.put("index/sf_one", r -> {
            JsonObject u = r.user("uid"), mst = r.st.find("masters", "uid", s(u, "user_id"));
            if (mst == null || !s(u, "user_worker").equals("1")) return Req.none("该用户还不是师傅");
            JsonObject d = mst.deepCopy();
            int n = 0;
            int[] sum = new int[3];
            for (JsonObject o : r.st.list("orders")) {
                if (!s(o, "s_uid").equals(s(u, "user_id")) || !o.has("ping")) continue;
                JsonObject p = o.getAsJsonObject("ping");
                sum[0] += i(p, "num_zl");
                sum[1] += i(p, "num_td");
                sum[2] += i(p, "num_sp");
                n++;
            }
            String[] keys = {"worker_service", "worker_attitude", "worker_technology"};
            for (int k = 0; k < keys.length; k++) d.addProperty(keys[k], String.valueOf(n == 0 ? 5 : Math.round((float) sum[k] / n)));
            d.addProperty("num_jd", String.valueOf(OrderPaths.done(r.st, s(u, "user_id"))));
            d.addProperty("worker_user_id", s(u, "user_id"));
            d.addProperty("nickname", s(u, "user_nickname"));
            d.addProperty("worker_name", s(u, "user_name"));
            d.addProperty("worker_headimg", s(u, "user_headimg"));
            d.addProperty("worker_state", s(u, "user_worker"));
            return ok("获取成功", d);
        });
        m.put("index/shop_all", r -> ok("获取成功", shops(r, "")));
        m.put("index/shop_one", r -> {
            r.checkToken();
            JsonObject u = r.user("uid"), shop = r.st.find("shops", "uid", s(u, "user_id"));
            if (shop == null) throw fail("暂无店铺信息");
            JsonObject d = shop.deepCopy();
            d.addProperty("shop_id", s(u, "user_id"));
            d.addProperty("shop_user_id", s(u, "user_id"));
            d.addProperty("shop_state", s(u, "user_shop"));
            d.addProperty("shop_nickname", s(shop, "shop_fr"));
            d.addProperty("shop_introduce", s(shop, "shop_address"));
            d.addProperty("shop_kilometre", s(shop, "ps_juli"));
            d.addProperty("shop_delivery", s(shop, "ps_fangshi"));
            d.addProperty("shop_headimg", s(u, "user_headimg"));
            return ok("获取成功", d);
        });
        m.put("index/exit_shop", r -> {
            JsonObject u = r.user("uid"), shop = r.st.find("shops", "uid", s(u, "user_id"));
            r.notBanned(u);
            if (shop == null || !s(u, "user_shop").equals("1")) throw fail("店铺不存在或未通过审核");
            if (r.s("shop_gg").isEmpty()) throw fail("请填写店铺公告");
            for (String k : new String[]{"ps_juli", "ps_fangshi", "shop_gg"}) if (!r.s(k).isEmpty()) shop.addProperty(k, r.s(k));
            return ok("修改成功", null);
        });
    }

    /** 某类（kind）最新的一条图文 */
    static JsonObject banner(Req r, String kind) {
        JsonObject last = null;
        for (JsonObject b : r.st.list("banners")) if (s(b, "kind").equals(kind)) last = b;
        if (last == null) throw fail("暂无内容");
        return ok("获取成功", last);
    }

    static JsonObject majors(Req r, String pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : r.st.list("major_types")) if (s(t, "pid").equals(pid)) l.add(t);
        return l.isEmpty() ? Req.none("暂无分类") : ok("获取成功", l);
    }

    /** 搜索：type 1 师傅、2 店铺、3 用户；结果里 user_g_type 表示 uid 是否已关注 */
    static JsonObject search(Req r) {
        String kw = r.s("keyword"), type = r.s("type");
        if (type.equals("2")) {
            List<JsonObject> l = shops(r, kw);
            return l.isEmpty() ? Req.none("没有找到相关店铺") : ok("获取成功", l);
        }
        List<String> mine = UserPaths.follows(r.st, r.s("uid"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : r.st.list("users")) {
            JsonObject mst = r.st.find("masters", "uid", s(u, "user_id"));
            if (type.equals("1") && !(s(u, "user_worker").equals("1") && mst != null)) continue;
            if (!(s(u, "user_nickname").contains(kw) || s(u, "user_number").equals(kw) || s(mst, "worker_major_id").contains(kw))) continue;
            l.add(obj("uid", s(u, "user_id"), "nickname", s(u, "user_nickname"), "url_head", s(u, "user_headimg"), "xid", s(u, "user_number"),
                    "user_g_type", mine.contains(s(u, "user_id")) ? 1 : 0));
        }
        l = r.page(l, 10);
        return l.isEmpty() ? Req.none("没有找到相关用户") : ok("获取成功", l);
    }

    /** 已通过审核的店铺，按到 (latitude, longitude) 的距离排序并分页（每页 10） */
    static List<JsonObject> shops(Req r, String kw) {
        double lat = r.d("latitude"), lon = r.d("longitude");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject shop : r.st.list("shops")) {
            JsonObject u = r.st.user(s(shop, "uid"));
            if (u == null || !s(u, "user_shop").equals("1")) continue;
            if (!(s(shop, "shop_name").contains(kw) || s(shop, "shop_con").contains(kw) || s(shop, "shop_gg").contains(kw))) continue;
            JsonObject d = shop.deepCopy();
            d.addProperty("did", s(u, "user_id"));
            d.addProperty("nickname", s(u, "user_nickname"));
            d.addProperty("user_url_head", s(u, "user_headimg"));
            d.addProperty("url_head", s(u, "user_headimg"));
            d.addProperty("z_name", s(shop, "shop_fr"));
            d.addProperty("state_sh", s(u, "user_shop"));
            d.addProperty("distance", Store.distance(shop, "latitude", "longitude", lat, lon));
            l.add(d);
        }
        if (!Double.isNaN(lat + lon)) l.sort(Comparator.comparingDouble(d -> Double.parseDouble(s(d, "distance"))));
        return r.page(l, 10);
    }

    /** 更新包的字节（只用于下载流程，不是可安装的包） */
    static byte[] apk() {
        return "PK\3\4 gt update package stand-in".getBytes(StandardCharsets.UTF_8);
    }
}
