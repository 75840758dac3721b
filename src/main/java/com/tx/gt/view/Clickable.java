/*
 * Clickable text span that hands clicks to a shared listener, tagging the clicked view with the
 * span's index first so one listener can tell spans apart. The link is drawn in a fixed blue with
 * no underline.
 */
package com.tx.gt.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class Clickable extends ClickableSpan implements View.OnClickListener {
    private int index;
    private final View.OnClickListener mListener;

    public Clickable(View.OnClickListener l, int index) {
        mListener = l;
        this.index = index;
    }

    /*
     * 重写父类点击事件
     */
    @Override
    public void onClick(View v) {
        // The listener reads this tag to learn which span was clicked.
        v.setTag(index);
        mListener.onClick(v);
    }


    /*
     * 重写以去掉下划线
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the link colour and underline that super just applied.
        ds.setColor(Color.parseColor("#0277bd"));
        ds.setUnderlineText(false);
    }
}
