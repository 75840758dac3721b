// Stand-in for RongCloud IMKit's RongConfigCenter: the registered message providers (conversationConfig) and the data
// processor of conversation lists (conversationListConfig).
package io.rong.imkit.config;

import android.content.Context;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RongConfigCenter {
    private static final ConversationConfig CONVERSATION = new ConversationConfig();
    private static final ConversationListConfig LIST = new ConversationListConfig();

    public static ConversationConfig conversationConfig() { return CONVERSATION; }

    public static ConversationListConfig conversationListConfig() { return LIST; }

    public static class ConversationConfig {
        private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

        public void addMessageProvider(BaseMessageItemProvider<?> provider) { providers.add(provider); }

        /** The first registered provider whose isMessageViewType claims the content, or null. */
        public BaseMessageItemProvider<?> providerOf(MessageContent content) {
            for (BaseMessageItemProvider<?> p : providers) if (p.isItemViewType(content)) return p;
            return null;
        }

        /** A one-line text for a message: its provider's summary, else its text. */
        public CharSequence summary(Context context, MessageContent content) {
            BaseMessageItemProvider<?> p = providerOf(content);
            CharSequence s = p == null ? null : p.getSummary(context, content);
            if (s != null) return s;
            if (content instanceof TextMessage) return ((TextMessage) content).getContent();
            if (content instanceof InformationNotificationMessage) return ((InformationNotificationMessage) content).getMessage();
            return "[" + content.getClass().getSimpleName() + "]";
        }
    }

    public static class ConversationListConfig {
        private DataProcessor<Conversation> processor;

        public void setDataProcessor(DataProcessor<Conversation> processor) { this.processor = processor; }

        /** The conversations of the processor's types, through its filter (all of them when none is set). */
        public List<Conversation> process(List<Conversation> data) {
            if (processor == null) return data;
            List<Conversation> l = new ArrayList<>();
            for (Conversation c : data) if (Arrays.asList(processor.supportedTypes()).contains(c.getConversationType())) l.add(c);
            return processor.filtered(l);
        }
    }
}
