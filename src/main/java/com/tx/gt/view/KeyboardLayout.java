/*
 * On every global layout pass, compares the bottom of the window's visible frame with the root
 * view's height. When the gap exceeds a quarter of the root height, the keyboard counts as shown
 * and the gap as its height. The listener fires only when shown/hidden flips, or when the height
 * changes while shown. The layout listener is registered on attach and removed on detach.
 */
package com.tx.gt.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 能感知软键盘弹出/收起的布局：可见区域比根布局矮出 1/4 屏以上即认为键盘已弹出
 */
public class KeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener listener;
    private boolean keyboardActive;
    private int keyboardHeight;

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int rootHeight = getRootView().getHeight();
            // Example: a root of 2000px with a visible bottom at 1200 gives 800 > 500, so the
            // keyboard is shown and 800 high; a visible bottom at 1900 gives 100, so it counts as
            // hidden.
            int height = rootHeight - r.bottom;
            boolean active = height > rootHeight / 4;
            // Returns early when the state is unchanged and, if shown, the height is too, so
            // repeated layout passes send no duplicate events.
            if (active == keyboardActive && (!active || height == keyboardHeight)) {
                return;
            }
            keyboardActive = active;
            // Reported as 0 whenever the keyboard is hidden.
            keyboardHeight = active ? height : 0;
            if (listener != null) {
                listener.onKeyboardStateChanged(keyboardActive, keyboardHeight);
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }
}
