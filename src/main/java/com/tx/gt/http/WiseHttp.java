/*
 * Sends HTTP requests on a shared cached thread pool and delivers callbacks on the main thread
 * through HandlerAction.HANDLER. Each public method funnels into send. send calls onStart on the
 * caller's thread, copies the headers, opens the connection and writes form params if there are
 * any. It then reads the body through StringEntityHandler, reports progress to onLoading, and
 * posts onSuccess, or onFailure on an error status or exception.
 */
package com.tx.gt.http;

import com.tx.gt.http.entityhandler.StringEntityHandler;

import org.apache.http.entity.BasicHttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程发送，回调回到主线程
 */
public class WiseHttp {
    /**
     * Static, so requests from every WiseHttp instance share one pool and run concurrently on
     * reused threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Headers belong to this instance and go on every request it sends afterwards.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void get(String url, AjaxCallBack<String> callBack) {
        send("GET", url, null, callBack);
    }

    public void post(String url, AjaxCallBack<String> callBack) {
        send("POST", url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send("POST", url, params, callBack);
    }

    private void send(String method, String url, AjaxParams params, AjaxCallBack<String> callBack) {
        // onStart runs synchronously on the calling thread, before any network work and without
        // being posted.
        callBack.onStart();
        // Snapshot of the headers, so addHeader calls made after send do not change a request
        // already queued.
        Map<String, String> requestHeaders = new LinkedHashMap<>(headers);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                // Allows 15 s to connect and 30 s to read; a timeout surfaces as an IOException
                // and reaches onFailure with errorNo 0.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                // GET and the POST without params send no body; a non-null AjaxParams, even an
                // empty one, produces a form-encoded body.
                if (params != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(params.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conn.getResponseCode();
                // Any status of 300 or above counts as failure, including redirects the connection
                // did not follow. The status is passed as errorNo, and the reason phrase as both
                // the exception message and strMsg.
                if (status >= 300) {
                    String msg = conn.getResponseMessage();
                    HandlerAction.HANDLER.post(() -> callBack.onFailure(new IOException(msg), status, msg));
                    return;
                }
                BasicHttpEntity entity = new BasicHttpEntity();
                entity.setContent(conn.getInputStream());
                // The length is -1 when the server sends none.
                entity.setContentLength(conn.getContentLengthLong());
                // Each progress update is a separate post to the main thread carrying total and
                // current bytes; the done flag is not passed on.
                String body = (String) new StringEntityHandler().handleEntity(entity,
                        (total, current, done) -> HandlerAction.HANDLER.post(() -> callBack.onLoading(total, current)), "utf-8");
                HandlerAction.HANDLER.post(() -> callBack.onSuccess(body));
            } catch (IOException | RuntimeException e) {
                // Runtime exceptions, such as a failure in the entity handler, are reported like
                // I/O errors with errorNo 0. String.valueOf turns a null message into the text
                // "null".
                HandlerAction.HANDLER.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
            } finally {
                // Disconnect runs on every path, including the early return after an error status.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
