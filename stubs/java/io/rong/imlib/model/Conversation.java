// Stand-in for RongCloud IMLib's Conversation: one entry of a user's conversation list.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP }

    ConversationType type;
    String targetId;
    MessageContent latestMessage;
    int unread;
    long sentTime;

    public ConversationType getConversationType() { return type; }
    public String getTargetId() { return targetId; }
    public MessageContent getLatestMessage() { return latestMessage; }
    public int getUnreadMessageCount() { return unread; }
    public long getSentTime() { return sentTime; }
}
