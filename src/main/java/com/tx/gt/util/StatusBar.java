/*
 * Sets the status bar colour and the tint of its icons for one activity's window.
 */
package com.tx.gt.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色和文字颜色
 */
public class StatusBar {
    private final Window window;

    public StatusBar(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarColor(int colorRes) {
        // Translucent status must be cleared and the system-bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a colour resource id, which is resolved here; it is not an ARGB value.
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), colorRes));
    }

    /** dark 为 true 时状态栏文字为深色，否则为浅色 */
    public void setTextColor(boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; all other system UI flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
