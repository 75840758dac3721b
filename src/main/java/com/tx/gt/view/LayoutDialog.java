/*
 * Base dialog that inflates one layout as its content and exposes it through the public view
 * field. Subclasses can therefore look up their child views right after calling super in their
 * constructors.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 内容为一个布局的对话框：已显示时 show 不再显示，未显示时 cancel 什么也不做
 */
public class LayoutDialog extends Dialog {
    public final View view;

    public LayoutDialog(Context context, int theme, int layout) {
        super(context, theme);
        // Inflated with no parent, so this view is the dialog's whole content.
        view = View.inflate(context, layout, null);
        setContentView(view);
    }

    @Override
    public void cancel() {
        if (!isShowing()) {
            return;
        }
        super.cancel();
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
