/*
 * Shows the agreement prompt layout through LayoutDialog and exposes its two buttons for callers
 * to wire up; the dialog attaches no click handling of its own.
 */
package com.tx.gt.view;

import android.content.Context;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 登录前请用户同意《用户协议》和《隐私政策》：不同意 gtalert_back，同意 gtalert_agree
 */
public class GtAlertWindow extends LayoutDialog {
    private TextView backBtn;
    private TextView agreeBtn;

    public GtAlertWindow(Context context, int theme) {
        super(context, theme, R.layout.gt_window);
        backBtn = view.findViewById(R.id.gtalert_back);
        agreeBtn = view.findViewById(R.id.gtalert_agree);
    }

    public void showDialog() {
        // LayoutDialog.show does nothing when the dialog is already showing, so repeated calls do
        // not stack.
        show();
    }

    public TextView gtalert_back() {
        return backBtn;
    }

    public TextView gtalert_agree() {
        return agreeBtn;
    }
}
