/*
 * A bottom-anchored, full-width dialog with an amount field and a note field. The constructor
 * wires the confirm button to the caller's listener and the close button to cancel(), and callers
 * read both fields through the getters.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tx.gt.R;

/**
 * 转账输入框：金额 price_ed、说明 sm_ed，确定时调用传入的 listener（由调用方读取并校验金额）
 */
public class ZzDialog extends Dialog {
    public View view;
    private EditText price_ed;
    private EditText sm_ed;

    public ZzDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_zz, null);
        setContentView(view);
        price_ed = view.findViewById(R.id.price_ed);
        sm_ed = view.findViewById(R.id.sm_ed);
        // The confirm click only runs the given listener; the dialog stays open unless that
        // listener dismisses it.
        view.findViewById(R.id.dialog_confirm_pay).setOnClickListener(listener);
        view.findViewById(R.id.close).setOnClickListener(v -> cancel());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height pins the dialog to the
        // screen's lower edge at its content's height.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public EditText getPrice_ed() {
        return price_ed;
    }

    public EditText getSm_ed() {
        return sm_ed;
    }
}
