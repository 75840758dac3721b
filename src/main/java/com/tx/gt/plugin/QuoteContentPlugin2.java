/*
 * Message content with six string fields, kept in one UTF-8 JSON object with one key per field
 * name. obtain sets only content, so the other five stay null until their setters run before
 * sending. encode then leaves out any field still null, and the byte constructor turns each absent
 * key back into null. The getters and setters let the receiving side read the ids and states and
 * update them.
 */
package com.tx.gt.plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * 补差价消息，由 CustomMessageProvider2 显示；state 为卡片是否已处理（"0"/"1"），order_state 为订单状态，
 * oid/uid/sid 为订单、用户、师傅 id（收到时 MainActivity 存进 TempInfo）
 */
public class QuoteContentPlugin2 extends MessageContent {
    private String content;
    private String state;
    private String order_state;
    private String oid;
    private String uid;
    private String sid;

    /**
     * Only content is filled; state, order_state, oid, uid and sid need their setters before
     * encode, or they are left out of the payload.
     */
    public static QuoteContentPlugin2 obtain(String content) {
        QuoteContentPlugin2 message = new QuoteContentPlugin2();
        message.content = content;
        return message;
    }

    private QuoteContentPlugin2() {
    }

    public QuoteContentPlugin2(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Each field falls back to null when its key is absent, matching encode, which drops
            // null fields.
            content = json.optString("content", null);
            state = json.optString("state", null);
            order_state = json.optString("order_state", null);
            oid = json.optString("oid", null);
            uid = json.optString("uid", null);
            sid = json.optString("sid", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            // The keys must match those read in the byte constructor; a key that differs on one
            // side makes that field read back as null.
            return new JSONObject().put("content", content).put("state", state).put("order_state", order_state)
                    .put("oid", oid).put("uid", uid).put("sid", sid).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
