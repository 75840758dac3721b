// Stand-in for RongCloud IMKit's IMCenter: sending through the app's MessageInterceptor, deleting, read marks, media
// download, removing a conversation, the conversation click listener, and the receiving side of the in-process cloud (onReceived).
package io.rong.imkit;

import android.net.Uri;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RongCloud;
import io.rong.message.SightMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private static ConversationClickListener clickListener;
    private MessageInterceptor interceptor;

    public static IMCenter getInstance() { return INSTANCE; }

    public static void setConversationClickListener(ConversationClickListener listener) { clickListener = listener; }

    public static ConversationClickListener getConversationClickListener() { return clickListener; }

    public void setMessageInterceptor(MessageInterceptor interceptor) { this.interceptor = interceptor; }

    /** interceptOnSendMessage may stop the send; interceptOnSentMessage follows a stored message. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (interceptor != null && interceptor.interceptOnSendMessage(message)) return;
        RongCloud.send(RongCloud.currentUserId(), message, callback, interceptor);
    }

    /** Deletes the messages for the connected user only. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongCloud.delete(RongCloud.currentUserId(), messageIds);
        if (callback != null) RongCloud.post(() -> callback.onSuccess(true));
    }

    /** Removes the conversation from the connected user's list (its messages are hidden for him). */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        String me = RongCloud.currentUserId();
        int[] ids = RongCloud.getMessages(me, type, targetId).stream().mapToInt(Message::getMessageId).toArray();
        deleteMessages(type, targetId, ids, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, System.currentTimeMillis(), callback);
    }

    /** A SightMessage with a local path is there; else its file (URL) is copied to a local file, which becomes its path. */
    public void downloadMediaMessage(Message message, IRongCallback.IDownloadMediaMessageCallback callback) {
        RongCloud.post(() -> {
            try {
                SightMessage sight = (SightMessage) message.getContent();
                if (sight.getLocalPath() == null) {
                    File out = File.createTempFile("sight", ".mp4");
                    Files.copy(new File(sight.getMediaUrl().getPath()).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    sight.setLocalPath(Uri.fromFile(out));
                }
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            } catch (Exception e) {
                callback.onError(message, RongIMClient.ErrorCode.RC_MEDIA_EXCEPTION);
            }
        });
    }

    /** The cloud hands a message addressed to the connected user here. */
    public void onReceived(Message message) {
        if (interceptor != null) interceptor.interceptReceivedMessage(message, 0, false, false);
    }
}
