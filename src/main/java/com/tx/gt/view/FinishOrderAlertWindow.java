/*
 * Confirmation dialog for finishing an order, built on LayoutDialog's inflated view. showDialog
 * fills in the title, body and hint lines and shows the dialog. Callers attach their own handlers
 * to the buttons from getSureBtn and getCancelBtn; no listener is set here, so neither button
 * closes the dialog unless the caller does.
 */
package com.tx.gt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 完成订单的确认框：标题、说明、提示，取消 / 确定
 */
public class FinishOrderAlertWindow extends LayoutDialog {
    /**
     * Looked up once in the constructor from the inflated layout.
     */
    private TextView sureBtn;
    private TextView cancelBtn;

    public FinishOrderAlertWindow(Context context, int theme) {
        super(context, theme, R.layout.finish_order_alert);
        sureBtn = view.findViewById(R.id.save);
        cancelBtn = view.findViewById(R.id.cancel);
    }

    /** content 为空时不显示说明一行 */
    public void showDialog(String title, String content, String hint) {
        // The views are looked up again on every call. Only the body line hides when empty; the
        // hint line stays visible even with empty text.
        TextView finish_title = view.findViewById(R.id.finish_title);
        TextView finish_content = view.findViewById(R.id.finish_content);
        TextView finish_content2 = view.findViewById(R.id.finish_content2);
        finish_title.setText(title);
        finish_content.setText(content);
        finish_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        finish_content2.setText(hint);
        show();
    }

    public TextView getSureBtn() {
        return sureBtn;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }
}
