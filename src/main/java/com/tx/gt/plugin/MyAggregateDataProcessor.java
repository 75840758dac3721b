/*
 * Limits the conversation list it is configured for to private conversations, because PRIVATE is
 * the only supported type it reports. filtered returns the list it receives.
 */
package com.tx.gt.plugin;

import java.util.List;

import io.rong.imkit.config.DataProcessor;
import io.rong.imlib.model.Conversation;

/**
 * 关注页（FollowFragment）会话列表的数据处理器：只列出单聊（店铺、用户私聊），订单群聊在订单消息列表里进入
 */
public class MyAggregateDataProcessor implements DataProcessor<Conversation> {
    @Override
    public Conversation.ConversationType[] supportedTypes() {
        return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE};
    }

    @Override
    public List<Conversation> filtered(List<Conversation> data) {
        return data;
    }
}
