/*
 * Message content with a single content string, stored as a UTF-8 JSON object under the key
 * content. obtain creates one to send, the byte constructor decodes received data and encode
 * reverses it.
 */
package com.tx.gt.plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * 施工拍照 / 转账 消息（content 为消息名），由 CustomMessageProvider1 显示，图片、金额等放在 Message 的 expansion 里
 */
public class QuoteContentPlugin1 extends MessageContent {
    private String content;

    public static QuoteContentPlugin1 obtain(String content) {
        QuoteContentPlugin1 message = new QuoteContentPlugin1();
        message.content = content;
        return message;
    }

    private QuoteContentPlugin1() {
    }

    public QuoteContentPlugin1(byte[] data) {
        try {
            // A missing content key, which is what encode writes for a null content, comes back as
            // null.
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content", null);
        } catch (JSONException e) {
            // Malformed bytes abort construction with an IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }
}
