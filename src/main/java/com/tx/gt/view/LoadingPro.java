/*
 * Upload progress dialog on the loading_pro layout; touching outside does not close it, though the
 * back key still can.
 */
package com.tx.gt.view;

import android.content.Context;

import com.tx.gt.R;

/**
 * 上传进行中的进度框
 */
public class LoadingPro extends LayoutDialog {

    public LoadingPro(Context context, int theme) {
        super(context, theme, R.layout.loading_pro);
        setCanceledOnTouchOutside(false);
    }
}
