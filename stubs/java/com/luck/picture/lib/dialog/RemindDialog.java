// Stand-in for PictureSelector's (com.luck.picture.lib) RemindDialog: a message with one button.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.utils.DensityUtil;

public class RemindDialog extends Dialog {
    private final TextView content, button;
    private OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    private RemindDialog(Context context, String message) {
        super(context);
        int padding = DensityUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        content = new TextView(context);
        content.setText(message);
        button = new TextView(context);
        button.setText("知道了");
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, 0);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            else dismiss();
        });
        layout.addView(content);
        layout.addView(button);
        setContentView(layout);
    }

    public static RemindDialog buildDialog(Context context, String message) {
        return new RemindDialog(context, message);
    }

    public void setButtonText(String text) { button.setText(text); }

    public void setButtonTextColor(int color) { button.setTextColor(color); }

    public void setContentTextColor(int color) { content.setTextColor(color); }

    public void setOnDialogClickListener(OnDialogClickListener listener) { this.listener = listener; }
}
