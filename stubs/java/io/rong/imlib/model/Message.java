// Stand-in for RongCloud IMLib's Message: one chat message (id, sender, target, conversation type, content, time, expansion).
// The expansion travels with every message here, so the can-include-expansion flag is not kept.
package io.rong.imlib.model;

import java.util.HashMap;
import java.util.Map;

public class Message {
    public enum SentStatus { }

    public static class ReceivedStatus { }

    int messageId;
    String senderUserId, targetId;
    Conversation.ConversationType conversationType;
    MessageContent content;
    long sentTime;
    HashMap<String, String> expansion = new HashMap<>();

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    /** A private message seen by its receiver has the sender as target (each side's target is the other party). */
    public String getTargetId() {
        return conversationType == Conversation.ConversationType.PRIVATE && senderUserId != null
                && targetId != null && targetId.equals(RongCloud.currentUserId()) ? senderUserId : targetId;
    }

    public int getMessageId() { return messageId; }
    public String getSenderUserId() { return senderUserId; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public void setCanIncludeExpansion(boolean can) { }

    /** Expansion travels as string pairs. */
    public void setExpansion(Map<String, ?> map) {
        expansion = new HashMap<>();
        for (Map.Entry<String, ?> e : map.entrySet()) expansion.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
    }

    public HashMap<String, String> getExpansion() { return expansion; }
}
