/*
 * Keeps a single checked RadioButton among buttons placed at any depth inside this LinearLayout.
 * Each view passed through addView is walked recursively, and every RadioButton found gets the
 * shared childListener, which records checkedId. When a button turns on, the previously checked
 * one is found by id and unchecked, with a guard flag set so that nested callback is ignored. The
 * outer listener hears each new selection.
 */
package com.tx.gt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的单选组：RadioButton 可以放在子布局里，同一时间只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * NO_ID means nothing is checked. Buttons are tracked by id, so each needs a distinct id for
     * the group to find and uncheck it.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while the old button is being unchecked, so its own callback returns early instead
     * of clearing checkedId.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (!isChecked) {
                // Clears the record only when the button turning off is the recorded one.
                if (button.getId() == checkedId) {
                    checkedId = View.NO_ID;
                }
                return;
            }
            protectFromCheckedChange = true;
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                // findViewById searches the whole subtree, so the old button is found even inside
                // nested layouts.
                View old = findViewById(checkedId);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            protectFromCheckedChange = false;
            checkedId = button.getId();
            if (listener != null) {
                listener.onCheckedChanged(NestRadioGroup.this, checkedId);
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads, including those used during XML inflation, all
        // end up here, so every child passes through track.
        super.addView(child, index, params);
        track(child);
    }

    /** 给加入的子布局里所有的 RadioButton 挂上监听，并记下布局里已选中的那个 */
    private void track(View view) {
        // Only views inside the layout at the moment it is added are walked; if several buttons
        // are checked, the last one visited becomes checkedId.
        if (view instanceof RadioButton) {
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
