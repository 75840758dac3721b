package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 请求进行中的加载框
 */
public class LoadingWindow extends Dialog {
    public View view;
    private TextView tv_loading;

    public LoadingWindow(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);
        tv_loading = view.findViewById(R.id.tv_loading);
        setCanceledOnTouchOutside(false);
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

    /** 显示并换上提示文字 */
    public void showDialog(String msg) {
        tv_loading.setText(msg);
        show();
    }
}
