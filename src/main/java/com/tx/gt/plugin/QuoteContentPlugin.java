/*
 * Message content carrying two strings, serialized as a UTF-8 JSON object with the keys content
 * and order_state. obtain builds one to send, the byte constructor rebuilds one from received
 * data, and encode writes it back.
 */
package com.tx.gt.plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * 订单消息：师傅报价、对方申请取消订单、完成订单申请（content 为消息名，order_state 为发出时的订单状态），
 * 由 CustomMessageProvider 显示，扩展信息放在 Message 的 expansion 里
 */
public class QuoteContentPlugin extends MessageContent {
    private String content;
    private String order_state;

    public static QuoteContentPlugin obtain(String content, String order_state) {
        QuoteContentPlugin message = new QuoteContentPlugin();
        message.content = content;
        message.order_state = order_state;
        return message;
    }

    private QuoteContentPlugin() {
    }

    public QuoteContentPlugin(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // An absent key falls back to null, so a field that was null when encoded reads back
            // as null.
            content = json.optString("content", null);
            order_state = json.optString("order_state", null);
        } catch (JSONException e) {
            // Bytes that are not a JSON object fail construction with an IllegalArgumentException
            // wrapping the parse error.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            // Android's JSONObject.put removes the key when the value is null, so null fields are
            // absent from the payload.
            return new JSONObject().put("content", content).put("order_state", order_state).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, neither of which is possible
            // here.
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
}
