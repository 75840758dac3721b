// Stand-in for RongCloud IMKit's conversation screen (RongConversationActivity with its ConversationFragment): the
// conversation's title, its messages drawn by the registered message providers (text when none claims a message) and
// the input bar with the plug-ins (RongExtension). Opening it marks the conversation read and, for a group, joins the
// connected user to it; it redraws whenever the cloud changes. Clicks go to IMCenter's ConversationClickListener first.
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RongCloud;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongConversationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ConversationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    public static class ConversationFragment extends Fragment implements Runnable {
        private Conversation.ConversationType type;
        private String targetId;
        private TextView title;
        private LinearLayout list;
        private ScrollView scroll;
        private RongExtension extension;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            type = Conversation.ConversationType.valueOf(requireArguments().getString("ConversationType"));
            targetId = requireArguments().getString("targetId");
            String me = RongCloud.currentUserId();
            // Opening a group conversation here adds the connected user to the group, unlike
            // IMKit, whose conversation screen never changes group membership.
            if (me != null && type == Conversation.ConversationType.GROUP) RongCloud.joinGroup(targetId, me);
            Context context = requireActivity();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextSize(18);
            title.setPadding(24, 24, 24, 24);
            root.addView(title);
            scroll = new ScrollView(context);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            extension = new RongExtension(this, type, targetId);
            root.addView(extension);
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            RongCloud.addListener(this);
            run();
        }

        @Override
        public void onStop() {
            super.onStop();
            RongCloud.removeListener(this);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            extension.onActivityResult(requestCode, resultCode, data);
        }

        /** Redraws the messages. */
        @Override
        public void run() {
            if (getActivity() == null) return;
            title.setText(RongUserInfoManager.getInstance().title(type, targetId));
            list.removeAllViews();
            String me = RongCloud.currentUserId();
            if (me == null) return;
            List<UiMessage> messages = new ArrayList<>();
            // Every stored message of the conversation is drawn again on each redraw, unlike
            // IMKit, which loads history page by page into a RecyclerView.
            for (Message m : RongCloud.getMessages(me, type, targetId)) messages.add(new UiMessage(m));
            for (int i = 0; i < messages.size(); i++) list.addView(row(messages, i));
            RongCloud.markRead(me, type, targetId);
            scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
        }

        private static ConversationClickListener click() { return IMCenter.getConversationClickListener(); }

        private View row(List<UiMessage> messages, int position) {
            Context context = requireActivity();
            UiMessage ui = messages.get(position);
            Message message = ui.getMessage();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            TextView name = new TextView(context);
            name.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());
            // The sender's name stands in for the portrait IMKit shows, so portrait clicks and
            // long presses come from the name here.
            name.setOnClickListener(v -> { if (click() != null) click().onUserPortraitClick(context, type, sender, targetId); });
            name.setOnLongClickListener(v -> click() != null && click().onUserPortraitLongClick(context, type, sender, targetId));
            row.addView(name);
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig().providerOf(ui.getContent());
            ViewHolder holder;
            if (provider != null) {
                holder = provider.onCreateViewHolder(row, 0);
                // Providers get a null IViewProviderListener here, unlike IMKit, which passes its
                // message list's listener.
                provider.bindViewHolder(holder, ui, position, messages, null);
            } else {
                TextView text = new TextView(context);
                text.setText(RongConfigCenter.conversationConfig().summary(context, ui.getContent()));
                holder = new ViewHolder(context, text);
            }
            row.addView(holder.itemView);
            row.setOnClickListener(v -> {
                if ((click() == null || !click().onMessageClick(context, v, message)) && provider != null)
                    provider.onItemClick(holder, ui, position, messages, null);
            });
            row.setOnLongClickListener(v -> click() != null && click().onMessageLongClick(context, v, message));
            return row;
        }
    }
}
