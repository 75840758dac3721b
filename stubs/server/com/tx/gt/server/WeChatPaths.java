// Stands in for WeChat's sign-in web API (https://api.weixin.qq.com/sns/...): the four paths the app calls, answered in WeChat's plain JSON from the store (seed "wechat" accounts keyed by auth code, issued tokens in "wx_tokens").
package com.tx.gt.server;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static com.tx.gt.server.Store.obj;
import static com.tx.gt.server.Store.s;

class WeChatPaths {
    /** 对 /wx/<路径>?<参数> 的应答；不是这四个路径时为 null */
    static JsonObject answer(Store st, URI uri) {
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        switch (uri.getPath().substring("/wx/".length())) {
            case "sns/oauth2/access_token": {
                //授权码（微信 App 在 SendAuth.Resp 里交回的）对应种子里的一个微信账号
                JsonObject a = st.find("wechat", "code", q.get("code"));
                // This stub ignores appid, secret and grant_type and lets a code be reused, unlike
                // WeChat, which checks them and accepts each code once.
                return a == null ? error(40029, "invalid code") : tokens(st, s(a, "openid"), issue(st, "refresh", s(a, "openid")));
            }
            case "sns/oauth2/refresh_token": {
                JsonObject t = token(st, "refresh", q.get("refresh_token"));
                return t == null ? error(40030, "invalid refresh_token") : tokens(st, s(t, "openid"), s(t, "token"));
            }
            case "sns/auth": {
                JsonObject t = token(st, "access", q.get("access_token"));
                return t == null || !s(t, "openid").equals(q.get("openid")) ? error(40001, "invalid credential") : error(0, "ok");
            }
            case "sns/userinfo": {
                JsonObject t = token(st, "access", q.get("access_token"));
                if (t == null || !s(t, "openid").equals(q.get("openid"))) return error(40001, "invalid credential");
                JsonObject a = st.find("wechat", "openid", s(t, "openid")).deepCopy();
                a.remove("code");
                return a;
            }
            default:
                return null;
        }
    }

    /** 新的 access_token，连同 refresh_token 与 openid */
    private static JsonObject tokens(Store st, String openid, String refresh) {
        // Tokens here never expire despite expires_in, unlike WeChat, where access tokens lapse
        // after that many seconds.
        return obj("access_token", issue(st, "access", openid), "expires_in", 7200, "refresh_token", refresh, "openid", openid, "scope", "snsapi_userinfo");
    }

    private static String issue(Store st, String kind, String openid) {
        String t = kind + "_" + Store.random(24);
        st.add("wx_tokens", obj("token", t, "kind", kind, "openid", openid));
        return t;
    }

    /** 发出过的 kind 类令牌；没有为 null */
    private static JsonObject token(Store st, String kind, String value) {
        JsonObject t = st.find("wx_tokens", "token", value);
        return t != null && kind.equals(s(t, "kind")) ? t : null;
    }

    private static JsonObject error(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }
}
