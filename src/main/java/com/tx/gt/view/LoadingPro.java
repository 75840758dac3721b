package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tx.gt.R;

/**
 * 上传进行中的进度框
 */
public class LoadingPro extends Dialog {
    public View view;

    public LoadingPro(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.loading_pro, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }
}
