package com.tx.gt.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    /**
     * item 长按事件。
     * @param holder
     * @param position
     * @param target
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View target);

}
