// Stand-in for RongCloud's IM cloud and the SDK's local database, in-process (one JVM = one device): tokens, the message
// store, group members, what each user read or deleted, and delivery to the connected user through IMCenter.
// The app server stand-in issues login tokens with getToken(userId) and may put users in a group with joinGroup;
// a test plays the other side of a chat with sendAs(userId, message) and reads the store with getMessages.
package io.rong.imlib.model;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.*;

public class RongCloud {
    private static final String TOKEN = "rctoken:";
    private static final List<Message> store = new ArrayList<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Set<Integer>> deleted = new HashMap<>();
    private static final Map<String, Integer> readUpTo = new HashMap<>();
    private static final Set<Class<?>> types = new HashSet<>(Arrays.asList(TextMessage.class, InformationNotificationMessage.class));
    private static final List<Runnable> listeners = new ArrayList<>();
    private static String current;
    private static int lastId;

    /** The token the app server gets for a user id (what RongCloud's getToken server call does). */
    public static String getToken(String userId) { return TOKEN + userId; }

    /** The user a token names: a token from getToken names its user, any other non-empty token names itself; empty: none. */
    public static String userOf(String token) {
        return token == null || token.isEmpty() ? null : token.startsWith(TOKEN) ? token.substring(TOKEN.length()) : token;
    }

    public static String currentUserId() { return current; }

    public static void setCurrentUser(String userId) { current = userId; changed(); }

    public static synchronized void joinGroup(String groupId, String... userIds) {
        groups.computeIfAbsent(groupId, k -> new HashSet<>()).addAll(Arrays.asList(userIds));
    }

    public static void register(Class<? extends MessageContent> type) { types.add(type); }

    /** The other side of a chat: sends message as userId, delivering it to the connected user when it is addressed to him. */
    public static Message sendAs(String userId, Message message) { send(userId, message, null, null); return message; }

    /** Stores a copy of message (content through encode and its byte[] constructor), calls back, delivers it; fails when
     *  nobody is connected, or the message has no target or an unregistered type. */
    public static void send(String sender, Message m, IRongCallback.ISendMessageCallback cb, MessageInterceptor kit) {
        MessageContent copy = sender == null || m.targetId == null || m.content == null || !types.contains(m.content.getClass()) ? null : decode(m.content);
        if (copy == null) {
            RongIMClient.ErrorCode e = sender == null ? RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID : RongIMClient.ErrorCode.PARAMETER_ERROR;
            if (cb != null) post(() -> cb.onError(m, e));
            return;
        }
        Message s = Message.obtain(m.targetId, m.conversationType, copy);
        synchronized (RongCloud.class) {
            m.messageId = s.messageId = ++lastId;
            m.senderUserId = s.senderUserId = sender;
            m.sentTime = s.sentTime = System.currentTimeMillis();
            s.setExpansion(m.expansion);
            store.add(s);
            if (m.conversationType == Conversation.ConversationType.GROUP) joinGroup(m.targetId, sender);
        }
        post(() -> {
            if (cb != null) { cb.onAttached(m); cb.onSuccess(m); }
            if (kit != null) kit.interceptOnSentMessage(m);
            if (current != null && !current.equals(sender) && visible(current, s)) IMCenter.getInstance().onReceived(s);
            changed();
        });
    }

    private static MessageContent decode(MessageContent c) {
        try {
            return c.getClass().getConstructor(byte[].class).newInstance((Object) c.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean visible(String user, Message m) {
        return m.conversationType == Conversation.ConversationType.GROUP
                ? groups.getOrDefault(m.targetId, Collections.emptySet()).contains(user)
                : user.equals(m.senderUserId) || user.equals(m.targetId);
    }

    private static String other(String user, Message m) {
        return m.conversationType == Conversation.ConversationType.PRIVATE && !user.equals(m.senderUserId) ? m.senderUserId : m.targetId;
    }

    private static String key(String user, Conversation.ConversationType type, String targetId) { return user + "|" + type + "|" + targetId; }

    private static boolean shown(String user, Message m) {
        return visible(user, m) && !deleted.getOrDefault(user, Collections.emptySet()).contains(m.messageId);
    }

    /** The messages of a conversation as user sees it, oldest first. */
    public static synchronized List<Message> getMessages(String user, Conversation.ConversationType type, String targetId) {
        List<Message> l = new ArrayList<>();
        for (Message m : store) if (m.conversationType == type && shown(user, m) && other(user, m).equals(targetId)) l.add(m);
        return l;
    }

    /** user's conversations, latest first, with the last message and the unread count. */
    public static synchronized List<Conversation> getConversations(String user) {
        LinkedHashMap<String, Conversation> map = new LinkedHashMap<>();
        for (Message m : store) {
            if (!shown(user, m)) continue;
            String k = key(user, m.conversationType, other(user, m));
            Conversation c = map.remove(k);
            if (c == null) { c = new Conversation(); c.type = m.conversationType; c.targetId = other(user, m); }
            c.latestMessage = m.content;
            c.sentTime = m.sentTime;
            if (!user.equals(m.senderUserId) && m.messageId > readUpTo.getOrDefault(k, 0)) c.unread++;
            map.put(k, c);
        }
        List<Conversation> l = new ArrayList<>(map.values());
        Collections.reverse(l);
        return l;
    }

    public static synchronized void markRead(String user, Conversation.ConversationType type, String targetId) {
        if (user != null) readUpTo.put(key(user, type, targetId), lastId);
    }

    public static synchronized void delete(String user, int[] ids) {
        if (user == null) return;
        for (int id : ids) deleted.computeIfAbsent(user, k -> new HashSet<>()).add(id);
        changed();
    }

    public static synchronized void addListener(Runnable r) { listeners.add(r); }

    public static synchronized void removeListener(Runnable r) { listeners.remove(r); }

    /** Tells the open conversation screens and lists to reload (on the main thread). */
    public static void changed() {
        post(() -> { for (Runnable r : new ArrayList<>(listeners)) r.run(); });
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Empties the cloud (messages, groups, read and delete marks, screens listening) and disconnects; for tests. */
    public static synchronized void reset() {
        store.clear(); groups.clear(); deleted.clear(); readUpTo.clear(); listeners.clear();
        current = null;
        lastId = 0;
    }
}
