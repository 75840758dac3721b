// Stand-in for RongCloud IMKit's SubConversationListFragment: the connected user's conversations, latest first, each
// with its name, last message and unread count, through the data processor of RongConfigCenter.conversationListConfig();
// a click opens the conversation. It redraws whenever the cloud changes.
package io.rong.imkit.subconversationlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.RongCloud;

public class SubConversationListFragment extends Fragment implements Runnable {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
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

    /** Redraws the list. */
    @Override
    public void run() {
        Context context = getActivity();
        if (context == null) return;
        list.removeAllViews();
        String me = RongCloud.currentUserId();
        if (me == null) return;
        // Shows every conversation the processor lets through, ignoring the fragment's arguments,
        // unlike IMKit's sub-list, which shows only the conversation type it is opened with.
        for (Conversation c : RongConfigCenter.conversationListConfig().process(RongCloud.getConversations(me))) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            TextView name = new TextView(context), last = new TextView(context), unread = new TextView(context);
            name.setText(RongUserInfoManager.getInstance().title(c.getConversationType(), c.getTargetId()));
            last.setText(RongConfigCenter.conversationConfig().summary(context, c.getLatestMessage()));
            unread.setText("未读 " + c.getUnreadMessageCount());
            unread.setVisibility(c.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
            row.addView(name);
            row.addView(last);
            row.addView(unread);
            row.setOnClickListener(v -> RouteUtils.routeToConversationActivity(context, c.getConversationType(), c.getTargetId(), false, null));
            list.addView(row);
        }
    }
}
