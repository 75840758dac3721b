// Stand-in for RongCloud IMKit's RongExtension: a conversation's input bar, a text input with a send button (a
// TextMessage through IMCenter) over a row of the current extension config's plug-ins. A plug-in's button calls
// obtainDrawable then obtainTitle with the screen's activity; a click calls its onClick with the screen's fragment,
// and activity results reaching the fragment go to the plug-in clicked last.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType type;
    private final String targetId;
    private IPluginModule last;

    public RongExtension(Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(fragment.requireActivity());
        this.type = type;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        Context context = fragment.requireActivity();
        LinearLayout input = new LinearLayout(context);
        EditText text = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String s = text.getText().toString();
            if (s.isEmpty()) return;
            text.setText("");
            IMCenter.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(s)), null, null, null);
        });
        input.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        addView(input);
        LinearLayout bar = new LinearLayout(context);
        List<IPluginModule> plugins = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            int index = i;
            Button button = new Button(context);
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            button.setText(plugin.obtainTitle(context));
            button.setOnClickListener(v -> {
                last = plugin;
                plugin.onClick(fragment, this, index);
            });
            bar.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(bar);
        addView(scroll);
    }

    public String getTargetId() { return targetId; }

    public Conversation.ConversationType getConversationType() { return type; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (last != null) last.onActivityResult(requestCode, resultCode, data);
    }
}
