// Stands in for the app's backend: the user/url_* and user/add_url paths (feed posts, likes, collects, views, comments).
package com.tx.gt.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.tx.gt.server.Req.fail;
import static com.tx.gt.server.Req.ok;
import static com.tx.gt.server.Store.i;
import static com.tx.gt.server.Store.ids;
import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

/**
 * Maps each user/url_* path, plus user/add_url, to a handler that reads or changes post and
 * comment records in the store. Likes, collects and views are kept on each post as user ids joined
 * with "-". The all handler filters, sorts and pages posts, then adds author, shop, like and
 * comment fields to copies of them. A comment on a reply gets the pid of that reply's parent, so
 * replies sit under the top-level comment. url_p_list shows each top-level comment with only its
 * first reply, and a call with p_id pages the remaining replies.
 */
class VideoPaths {
    static void register(Map<String, Backend.Route> m) {
        m.put("user/url_all", VideoPaths::all);
        m.put("user/url_zan", r -> toggle(r, "zan_user", "点赞成功", "已取消点赞"));
        m.put("user/url_cang", r -> {
            r.notBanned(r.user("uid"));
            return toggle(r, "cang_user", "收藏成功", "已取消收藏");
        });
        m.put("user/url_kan", r -> {
            JsonObject v = post(r);
            v.addProperty("num_kan", i(v, "num_kan") + 1);
            List<String> l = ids(s(v, "kan_user"));
            String uid = s(r.user("uid"), "user_id");
            if (!l.contains(uid)) l.add(uid);
            v.addProperty("kan_user", String.join("-", l));
            return ok("成功", null);
        });
        m.put("user/url_delete", r -> {
            JsonObject v = post(r);
            r.st.remove("videos", v);
            for (JsonObject c : r.st.list("comments")) if (s(c, "url_id").equals(s(v, "id"))) r.st.remove("comments", c);
            return ok("删除成功", null);
        });
        m.put("user/add_url", r -> {
            JsonObject u = r.user("uid");
            r.notBanned(u);
            if (r.s("url").isEmpty()) throw fail("请上传视频或图片");
            if (r.s("title").isEmpty()) throw fail("请填写标题");
            r.st.add("videos", obj("id", r.st.nextId("video"), "uid", s(u, "user_id"), "title", r.s("title"), "url", r.s("url"),
                    "state_url", r.s("state_url", "1"), "type", r.s("type", "1"),
                    "url_thumbnail", r.s("url_thumbnail"), "address", r.s("address"), "time_add", String.valueOf(Store.now()),
                    "num_kan", 0, "zan_user", "", "cang_user", "", "kan_user", ""));
            return ok("发布成功", null);
        });
        m.put("user/url_p", r -> {
            JsonObject u = r.user("uid"), v = r.st.find("videos", "id", r.s("url_id"));
            r.notBanned(u);
            if (v == null) throw fail("作品不存在");
            if (r.s("con").isEmpty()) throw fail("请输入评论内容");
            JsonObject parent = r.st.find("comments", "id", r.s("id"));
            String pid = parent == null ? "" : s(parent, "pid").isEmpty() ? s(parent, "id") : s(parent, "pid");
            String id = r.st.nextId("comment");
            r.st.add("comments", obj("id", id, "url_id", s(v, "id"), "uid", s(u, "user_id"), "con", r.s("con"), "pid", pid,
                    "nickname_p", r.s("nickname_p"), "time_add", String.valueOf(Store.now())));
            return ok("评论成功！", id);
        });
        m.put("user/url_p_list", r -> {
            List<JsonObject> all = comments(r.st, r.s("url_id"), null), out = new ArrayList<>();
            if (r.s("p_id").isEmpty()) {
                List<JsonObject> top = comments(r.st, r.s("url_id"), "");
                top.sort(Comparator.comparingInt((JsonObject c) -> i(c, "id")).reversed());
                for (JsonObject c : r.page(top, 5)) {
                    List<JsonObject> replies = comments(r.st, r.s("url_id"), s(c, "id"));
                    JsonObject item = comment(r.st, c);
                    item.addProperty("num_p", all.size());
                    item.addProperty("num_p_p", replies.size());
                    item.add("childList", Store.el(replies.isEmpty() ? List.of() : List.of(comment(r.st, replies.get(0)))));
                    out.add(item);
                }
            } else {
                // 第一条回复已随主评论给出，这里从第二条起分页
                List<JsonObject> replies = comments(r.st, r.s("url_id"), r.s("p_id"));
                for (JsonObject c : r.page(replies.subList(Math.min(1, replies.size()), replies.size()), 3)) out.add(comment(r.st, c));
            }
            return ok("获取成功", out);
        });
        m.put("user/url_p_list_z", r -> {
            String uid = s(r.user("uid"), "user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : r.st.list("comments")) {
                JsonObject v = r.st.find("videos", "id", s(c, "url_id")), by = r.st.user(s(c, "uid"));
                if (v == null || !s(v, "uid").equals(uid) || s(c, "uid").equals(uid)) continue;
                l.add(0, obj("url_id", s(v, "id"), "url_uid", uid, "id", s(c, "id"), "title", s(v, "title"),
                        "nickname_p", s(r.st.user(uid), "user_nickname"), "nickname", s(by, "user_nickname"), "con", s(c, "con"),
                        "time_add", s(c, "time_add"), "url_head", s(by, "user_headimg"), "url_thumbnail", thumb(v), "state_url", i(v, "state_url")));
            }
            return ok("获取成功", r.page(l, 10));
        });
    }

    /** 作品列表：按作者、标题关键字、媒体类型、日常/商品、点赞/收藏过滤；给 id 时从该作品起取 page_num 条 */
    static JsonObject all(Req r) {
        String uid = r.s("uid"), kind = r.s("url_type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : r.st.list("videos")) {
            if (kind.equals("1") ? !ids(s(v, "zan_user")).contains(uid) : kind.equals("2") ? !ids(s(v, "cang_user")).contains(uid)
                    : !uid.isEmpty() && !s(v, "uid").equals(uid)) continue;
            if (!s(v, "title").contains(r.s("title"))) continue;
            if (!r.s("type").isEmpty() && !s(v, "type").equals(r.s("type"))) continue;
            if (!r.s("state_url").isEmpty() && !s(v, "state_url").equals(r.s("state_url"))) continue;
            l.add(v);
        }
        l.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(s(v, "time_add"))).thenComparingInt(v -> i(v, "id")).reversed());
        if (!r.s("id").isEmpty()) {
            JsonObject one = r.st.find("videos", "id", r.s("id"));
            int at = l.indexOf(one);
            l = at >= 0 ? l.subList(at, Math.min(l.size(), at + Math.max(1, r.i("page_num", 1))))
                    : one == null ? List.of() : List.of(one);
        } else {
            l = r.page(l, 10);
        }
        if (l.isEmpty()) return Req.none("暂无数据");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : l) {
            JsonObject a = r.st.user(s(v, "uid")), shop = r.st.find("shops", "uid", s(v, "uid")), item = v.deepCopy();
            for (String k : new String[]{"zan_user", "cang_user", "kan_user", "address"}) item.addProperty(k, s(v, k));
            item.addProperty("vid", s(v, "id"));
            item.addProperty("url_type", kind);
            item.addProperty("nickname", s(a, "user_nickname"));
            item.addProperty("url_head", s(a, "user_headimg"));
            item.addProperty("shop_gg", s(shop, "shop_gg"));
            item.addProperty("url_thumbnail", thumb(v));
            item.addProperty("num_zan", ids(s(v, "zan_user")).size());
            item.addProperty("num_p", comments(r.st, s(v, "id"), null).size());
            item.addProperty("isZan", !uid.isEmpty() && ids(s(v, "zan_user")).contains(uid));
            item.addProperty("isCollect", !uid.isEmpty() && ids(s(v, "cang_user")).contains(uid));
            out.add(item);
        }
        return ok("获取成功", out);
    }

    /** 把 uid 加入 / 移出作品 id 的 "-" 名单（type "1" 加入）；应答带作品的点赞数与点赞名单 */
    static JsonObject toggle(Req r, String key, String added, String removed) {
        JsonObject v = post(r);
        String uid = s(r.user("uid"), "user_id");
        List<String> l = ids(s(v, key));
        l.remove(uid);
        boolean add = r.s("type").equals("1");
        if (add) l.add(uid);
        v.addProperty(key, String.join("-", l));
        return ok(add ? added : removed, obj("id", s(v, "id"), "num_zan", ids(s(v, "zan_user")).size(), "zan_user", s(v, "zan_user")));
    }

    static JsonObject post(Req r) {
        JsonObject v = r.st.find("videos", "id", r.s("id"));
        if (v == null) throw fail("作品不存在");
        return v;
    }

    /** url_id 的评论：pid 为 null 时全部，"" 时主评论，否则该主评论下的回复（按时间先后） */
    static List<JsonObject> comments(Store st, String urlId, String pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("comments")) if (s(c, "url_id").equals(urlId) && (pid == null || s(c, "pid").equals(pid))) l.add(c);
        return l;
    }

    static JsonObject comment(Store st, JsonObject c) {
        JsonObject by = st.user(s(c, "uid"));
        return obj("id", i(c, "id"), "con", s(c, "con"), "nickname", s(by, "user_nickname"), "url_head", s(by, "user_headimg"),
                "time_add", s(c, "time_add"), "nickname_p", s(c, "nickname_p"));
    }

    static String thumb(JsonObject v) {
        String t = s(v, "url_thumbnail");
        return !t.isEmpty() ? t : s(v, "type").equals("2") ? Store.csv(s(v, "url")).get(0) : s(v, "url") + "?vframe/jpg/offset/0";
    }
}
