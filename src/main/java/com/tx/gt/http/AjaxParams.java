/*
 * Collects form fields in insertion order and renders them as a URL-encoded string that WiseHttp
 * writes as a POST body.
 */
package com.tx.gt.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys or values are dropped without error. A repeated key replaces the earlier value
        // but keeps its first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Each key and value is UTF-8 form-encoded; for example, key "a b" with value
                // "x&y" becomes a+b=x%26y.
                sb.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=').append(URLEncoder.encode(e.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
