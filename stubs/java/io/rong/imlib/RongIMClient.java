// Stand-in for RongCloud IMLib's RongIMClient: message types, sending without IMKit's interceptor, read marks, the
// conversation list, and the connect/status/error types. The work is done by the in-process cloud (io.rong.imlib.model.RongCloud).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RongCloud;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() { return INSTANCE; }

    /** Types the cloud can store and deliver (TextMessage and InformationNotificationMessage are built in). */
    public static void registerMessageType(Class<? extends MessageContent> type) { RongCloud.register(type); }

    /** Sends as the connected user; IMKit's MessageInterceptor sees only the receiving side of these. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongCloud.send(RongCloud.currentUserId(), message, callback, null);
    }

    /** Marks everything in the conversation read (the timestamp the app passes is always now). */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long timestamp, ResultCallback<Boolean> callback) {
        RongCloud.markRead(RongCloud.currentUserId(), type, targetId);
        RongCloud.changed();
        if (callback != null) RongCloud.post(() -> callback.onSuccess(true));
    }

    /** The connected user's conversations of these types, latest first, with unread counts. */
    public void getConversationList(ResultCallback<java.util.List<Conversation>> callback, Conversation.ConversationType... types) {
        java.util.List<Conversation> l = new java.util.ArrayList<>();
        String me = RongCloud.currentUserId();
        if (me != null) for (Conversation c : RongCloud.getConversations(me)) if (java.util.Arrays.asList(types).contains(c.getConversationType())) l.add(c);
        RongCloud.post(() -> callback.onSuccess(l));
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);
        public abstract void onError(ConnectionErrorCode code);
        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), KICKED_OFFLINE_BY_OTHER_CLIENT(3);
            private final int value;
            ConnectionStatus(int value) { this.value = value; }
            public int getValue() { return value; }
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_TOKEN_EXPIRE(31020), RC_CONNECT_TIMEOUT(34006);
        private final int value;
        ConnectionErrorCode(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID("未连接"), PARAMETER_ERROR("参数错误"), RC_MEDIA_EXCEPTION("媒体文件下载失败");
        public final String msg;
        ErrorCode(String msg) { this.msg = msg; }
    }
}
