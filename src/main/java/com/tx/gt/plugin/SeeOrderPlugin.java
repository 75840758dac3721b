/*
 * Adds a view-order button that opens OrderDetailActivity with the order id and user id held in
 * TempInfo. obtainDrawable must run before onClick, because it sets the context and TempInfo used
 * there.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.tx.gt.R;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.constants.TempInfo;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * 查看订单：打开当前会话的订单详情（订单id、下单用户id 取自 TempInfo）
 */
public class SeeOrderPlugin implements IPluginModule {
    Context mContext;
    TempInfo tempInfo;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        tempInfo = new TempInfo(context);
        return context.getResources().getDrawable(R.drawable.ck);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_ck);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension, int i) {
        // Both ids come from TempInfo rather than the RongExtension, so the conversation's target
        // id plays no part here.
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("oid", tempInfo.getOid());
        intent.putExtra("uid", tempInfo.getUid());
        mContext.startActivity(intent);
    }

    /**
     * Empty because the activity is started without asking for a result.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
