/*
 * Tells whether an image load for a context should go ahead.
 */
package com.tx.gt.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 加载图片前检查页面是否还在：已关闭的页面不能再交给 Glide
 */
public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found or a wrapper has no base; for
        // example, a themed wrapper around an activity resolves to that activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity, such as the Application, passes whenever it is not
        // null; a null context returns false.
        return context != null;
    }
}
