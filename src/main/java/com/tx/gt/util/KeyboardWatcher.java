/*
 * Infers keyboard visibility from global layout passes of the window's decor view, and calls the
 * listener only when the inferred state flips. The constructor registers itself at once, so with()
 * starts watching immediately, and the state begins as closed.
 */
package com.tx.gt.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：可见区域比根布局矮出 1/4 屏以上即认为键盘已弹出
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private SoftKeyboardStateListener listener;
    private boolean opened;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // This is the number of pixels hidden below the visible frame. For example, root height
        // 2000 with visible bottom 1200 gives 800, which is above 2000 / 4 = 500, so the keyboard
        // is reported open with height 800.
        int heightDiff = rootView.getHeight() - r.bottom;
        boolean open = heightDiff > rootView.getHeight() / 4;
        // While no listener is set the state is not recorded, so the first change after
        // setListener is still reported.
        if (open == opened || listener == null) {
            return;
        }
        opened = open;
        if (open) {
            listener.onSoftKeyboardOpened(heightDiff);
        } else {
            listener.onSoftKeyboardClosed();
        }
    }
}
