// Stands in for the app's backend: a JDK HTTP server on a free loopback port that serves every path the app posts to (and, under /wx/, WeChat's web API: see WeChatPaths).
package com.tx.gt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台替身：Backend.start() 起服务并设置系统属性 gt.url（Constants.getUrl() 读它）、gt.wx（https://api.weixin.qq.com 的请求转到这里的 /wx/）
 * 和 gt.video（它放的教学视频，阿里云替身读它）。
 * 请求：表单字段 param = RC4(JSON) 的小写十六进制，密钥为 app 里出现的三个之一；应答 {code, msg, data}。
 */
public class Backend {
    /** app 各调用处用到的密钥 */
    static final String[] KEYS = {"10241024", "RC4_KEY_PLACEHOLDER", "YOUR_RC4_KEY"};

    public interface Route {
        JsonObject handle(Req r);
    }

    private static Backend running;
    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    /** 已应答的请求数（测试据此等网络安静下来） */
    private final AtomicInteger served = new AtomicInteger();

    private Backend() throws IOException {
        LoginPaths.register(routes);
        UserPaths.register(routes);
        VideoPaths.register(routes);
        OrderPaths.register(routes);
        IndexPaths.register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/wx/", this::wechat);
        server.start();
    }

    /** 启动（每个 JVM 一次）并把 gt.url 指向它。 */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("gt.url", running.url());
        System.setProperty("gt.video", running.url() + "teach.mp4");
        if (System.setProperty("gt.wx", running.url() + "wx") == null) routeWeChat();
        return running;
    }

    /** 每个 JVM 一次：https 请求里主机为 api.weixin.qq.com 的打开 gt.wx 下的同一路径，别的主机照旧走 JDK 的 https 处理器 */
    private static void routeWeChat() {
        URL jdk;
        try {
            jdk = new URL("https://x/"); // 装工厂之前建的 URL 带着 JDK 的处理器，同协议的 new URL(jdk, ...) 沿用它
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return "api.weixin.qq.com".equals(u.getHost()) ? new URL(System.getProperty("gt.wx") + u.getFile()).openConnection()
                        : new URL(jdk, u.toExternalForm()).openConnection();
            }
        });
    }

    public Store store() {
        return store;
    }

    public int served() {
        return served.get();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            // 版本记录里的下载地址（相对 gt.url）
            if ("GET".equals(ex.getRequestMethod()) && path.equals(Store.s(store.version(), "pt_app"))) {
                send(ex, 200, "application/vnd.android.package-archive", IndexPaths.apk());
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.equals("teach.mp4")) {
                send(ex, 200, "video/mp4", Files.readAllBytes(Paths.get("stubs/server/teach.mp4")));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject params = decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply;
            synchronized (store) {
                try {
                    reply = route.handle(new Req(store, params, ex.getRequestHeaders().getFirst("token")));
                } catch (Req.Fail f) {
                    reply = reply(f.code, f.getMessage(), f.data);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 微信网页接口：应答是微信的明文 JSON */
    private void wechat(HttpExchange ex) throws IOException {
        JsonObject reply;
        synchronized (store) {
            reply = WeChatPaths.answer(store, ex.getRequestURI());
        }
        if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        served.incrementAndGet();
    }

    static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** 表单里的 param：十六进制 → RC4 解密（逐个密钥试，取得到 JSON 对象的那个）；没有 param 时为空对象。 */
    static JsonObject decode(String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !"param".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) continue;
            String hex = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            byte[] in = new byte[hex.length() / 2];
            for (int n = 0; n < in.length; n++) in[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
            for (String key : KEYS) {
                String text = new String(rc4(in, key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                if (!text.startsWith("{")) continue;
                try {
                    return JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // 不是这个密钥
                }
            }
            throw new IllegalArgumentException("param is not RC4 of JSON under a known key");
        }
        return new JsonObject();
    }

    static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int n = 0; n < 256; n++) s[n] = n;
        for (int n = 0, j = 0; n < 256; n++) {
            j = (j + s[n] + (key[n % key.length] & 0xff)) & 0xff;
            int t = s[n]; s[n] = s[j]; s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, a = 0, b = 0; n < input.length; n++) {
            a = (a + 1) & 0xff;
            b = (b + s[a]) & 0xff;
            int t = s[a]; s[a] = s[b]; s[b] = t;
            out[n] = (byte) (input[n] ^ s[(s[a] + s[b]) & 0xff]);
        }
        return out;
    }
}
