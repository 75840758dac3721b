/*
 * Wraps a Dialog inflated from a layout that holds a title, a message and up to two buttons.
 * builder() must run first, because it creates the dialog and finds the views every setter uses.
 * It hides everything, then each setter reveals the part it sets. show() adds a default confirm
 * button when none was set, and shows the divider only when both buttons are present.
 */
package com.tx.gt.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 提示框：new AlertDialog(context).builder() 之后链式设置标题、内容和按钮，再 show()
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View line;
    private boolean showNeg;
    private boolean showPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = View.inflate(context, R.layout.view_alert_dialog, null);
        LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        line = view.findViewById(R.id.line);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 宽度为屏幕的 85%
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen the dialog is 918 px wide; its height wraps the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        setGone();
        return this;
    }

    /** 隐藏标题、内容和按钮，重新设置前调用 */
    public AlertDialog setGone() {
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // show() reads these flags to decide on the default button and on the divider.
        showNeg = false;
        showPos = false;
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    /** 按钮点击后关闭提示框，listener 可为 null */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNeg = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPos = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The caller's listener runs first, then the dialog is dismissed, and this happens even
        // when listener is null.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        if (!showNeg && !showPos) {
            setPositiveButton("确定", null);
        }
        line.setVisibility(showNeg && showPos ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
