/*
 * Loading dialog whose message is set each time showDialog runs; touching outside does not close
 * it.
 */
package com.tx.gt.view;

import android.content.Context;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 请求进行中的加载框
 */
public class LoadingWindow extends LayoutDialog {
    private TextView tv_loading;

    public LoadingWindow(Context context, int theme) {
        super(context, theme, R.layout.dialog_loading);
        tv_loading = view.findViewById(R.id.tv_loading);
        setCanceledOnTouchOutside(false);
    }

    /** 显示并换上提示文字 */
    public void showDialog(String msg) {
        // Set before show, so when the dialog is already visible, show does nothing but the label
        // still changes.
        tv_loading.setText(msg);
        show();
    }
}
