/*
 * A RecyclerView subclass that adds no behaviour. Its three constructors pass straight through to
 * RecyclerView, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.tx.gt.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表页的 RecyclerView（放在下拉刷新布局里）
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
