// Stand-in for RongCloud IMKit's RouteUtils: opens the conversation screen (RongConversationActivity) with the
// caller's bundle plus the extras "ConversationType" (the enum name) and "targetId".
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, boolean disableSystemEmoji, Bundle bundle) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        intent.putExtra("ConversationType", type.name());
        intent.putExtra("targetId", targetId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
