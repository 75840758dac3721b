// Stand-in for RongCloud IMKit's UiMessage: a stored message as a conversation screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UiMessage {
    private final Message message;

    public UiMessage(Message message) { this.message = message; }

    public Message getMessage() { return message; }
    public String getTargetId() { return message.getTargetId(); }
    public MessageContent getContent() { return message.getContent(); }
    public void setContent(MessageContent content) { message.setContent(content); }
}
