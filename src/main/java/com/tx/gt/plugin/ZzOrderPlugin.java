/*
 * Provides a chat-extension plugin that starts a transfer to the current conversation's target. A
 * click opens ZzDialog to collect an amount and a note. Its confirm listener checks the amount
 * and, if it passes, opens ZzPayDialog with the amount, the note, the uid and sid from TempInfo,
 * the target id and the shared UserInfo. obtainDrawable also sets mContext and the helper fields,
 * so onClick depends on obtainDrawable having run first.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tx.gt.R;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.util.Utils;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.ZzDialog;
import com.tx.gt.view.ZzPayDialog;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class ZzOrderPlugin implements IPluginModule {
    Context mContext;
    TempInfo tempInfo;
    Gson gson;
    WiseHttp wh;
    UserInfo userInfo;
    LoadingWindow loadingWindow;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        tempInfo = new TempInfo(mContext);
        gson = new Gson();
        wh = new WiseHttp();
        userInfo = new UserInfo(mContext);
        // getIdentifier looks the style up by name at runtime and returns 0 if the package has no
        // style named MyDialog.
        loadingWindow = new LoadingWindow(mContext, mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
        return context.getResources().getDrawable(R.drawable.ck);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_zz);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension, int index) {

        zz_login(extension);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Kept as a field so the listener built in zz_login can reach its own dialog; each click
     * replaces it.
     */
    private ZzDialog dialog;

    private void zz_login(final RongExtension extension) {
        dialog = new ZzDialog(mContext, R.style.recharge_pay_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty text is stopped first, "abc" parses to NaN and
                // gets the same prompt, "10000.01" hits the limit, and "10000" passes.
                if (Utils.isEmpty(dialog.getPrice_ed().getText().toString())) {
                    Toast.makeText(mContext, "请输入转账金额", Toast.LENGTH_SHORT).show();
                }else if (Double.isNaN(parseAmount(dialog.getPrice_ed().getText().toString()))) {
                    Toast.makeText(mContext, "请输入转账金额", Toast.LENGTH_SHORT).show();
                }else if (parseAmount(dialog.getPrice_ed().getText().toString())>10000) {
                    Toast.makeText(mContext, "单笔限额一万", Toast.LENGTH_SHORT).show();
                } else {
                    showPayDialog(mContext, dialog.getPrice_ed().getText().toString(),dialog.getSm_ed().getText().toString(),tempInfo.getUid(),tempInfo.getSid(), extension.getTargetId());
                    // The entry dialog is closed only after a valid amount, so a rejected value
                    // leaves it open for editing.
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns NaN instead of throwing, so the caller can test the result with Double.isNaN.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Builds a new ZzPayDialog on each call and passes the amount as the text the user typed, not
     * the parsed number.
     */
    public void showPayDialog(Context context, String money,String con, String uidF,String uidS,String  to) {
        ZzPayDialog dialog = new ZzPayDialog(context);
        dialog.setMoney(money);
        dialog.setCon(con);
        dialog.setUid_f(uidF);
        dialog.setUid_s(uidS);
        dialog.setTargetId(to);
        dialog.setUserinfo(userInfo);
        dialog.show();

    }

}
