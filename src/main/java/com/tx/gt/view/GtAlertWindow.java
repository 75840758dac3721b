package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 登录前请用户同意《用户协议》和《隐私政策》：不同意 gtalert_back，同意 gtalert_agree
 */
public class GtAlertWindow extends Dialog {
    public View view;
    private TextView backBtn;
    private TextView agreeBtn;

    public GtAlertWindow(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.gt_window, null);
        setContentView(view);
        backBtn = view.findViewById(R.id.gtalert_back);
        agreeBtn = view.findViewById(R.id.gtalert_agree);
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

    public void showDialog() {
        show();
    }

    public TextView gtalert_back() {
        return backBtn;
    }

    public TextView gtalert_agree() {
        return agreeBtn;
    }
}
