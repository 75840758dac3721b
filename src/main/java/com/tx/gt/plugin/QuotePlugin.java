/*
 * Adds a quote button to the chat extension bar. A tap opens BjIntentActivity for this
 * conversation, and a result with code 10 becomes a group message that carries the amount and
 * order in its expansion. obtainDrawable must run first, because it sets the context and TempInfo
 * that onClick and onActivityResult read.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tx.gt.R;
import com.tx.gt.activity.BjIntentActivity;
import com.tx.gt.constants.TempInfo;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * 师傅报价：BjIntentActivity 查询能否报价、输入金额并提交（order/order_bao、order/order_bu），
 * 返回 10 {tarid, text} 后在群里发“师傅报价”消息，金额与订单放在扩展信息里
 */
public class QuotePlugin implements IPluginModule {
    /**
     * Both fields stay null until obtainDrawable runs.
     */
    Context mContext;
    TempInfo tempInfo;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        tempInfo = new TempInfo(context);
        return context.getResources().getDrawable(R.drawable.bj);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_bj);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension, int i) {
        // Passes the conversation target id as "id". Request code 10 is never checked on return;
        // only resultCode is.
        Intent intent = new Intent(mContext, BjIntentActivity.class);
        intent.putExtra("id", rongExtension.getTargetId());
        fragment.startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 10, such as a cancel, or a null data intent sends nothing.
        if (resultCode != 10 || data == null) {
            return;
        }
        // The state "4" is used three times: for the repair state, the message content and
        // order_state, so a change must touch all three. It is stored locally before the send, so
        // it stays set even if onError fires later.
        tempInfo.setRepairState("4");
        QuoteContentPlugin content = QuoteContentPlugin.obtain("师傅报价", "4");
        // The group id comes from the returned "tarid" extra, not from the extension.
        Message message = Message.obtain(data.getStringExtra("tarid"), Conversation.ConversationType.GROUP, content);
        // Expansion must be allowed on the message for the key-value map below to travel with it.
        message.setCanIncludeExpansion(true);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("order_state", "4");
        extra.put("order_money", data.getStringExtra("text"));
        // order_id is read from TempInfo, while money and pay_id come from the result; a missing
        // extra becomes null.
        extra.put("order_id", tempInfo.getOid());
        extra.put("pay_id", data.getStringExtra("pay_id"));
        message.setExpansion(extra);
        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Shows the SDK's error text; attach and success need no handling.
                Toast.makeText(mContext, errorCode.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
