// Stand-in for RongCloud IMKit's BaseMessageItemProvider: draws one message type on the conversation screen. Subclasses
// build and bind the content view; the public methods are what the screen and the conversation list call.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected final Config mConfig = new Config();

    public static class Config {
        public boolean showSummaryWithName = true, showPortrait = true;
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent content);

    public abstract Spannable getSummarySpannable(Context context, T content);

    public boolean isItemViewType(MessageContent content) { return isMessageViewType(content); }

    /**
     * Returns the content holder itself, unlike IMKit, which places the content view inside its
     * own message frame with portrait and name.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return onCreateMessageContentViewHolder(parent, viewType); }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The content holder doubles as parentHolder here; in IMKit the parent holder is that
        // surrounding frame.
        bindMessageContentViewHolder(holder, holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean onItemClick(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return onItemClick(holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public Spannable getSummary(Context context, MessageContent content) { return getSummarySpannable(context, (T) content); }
}
