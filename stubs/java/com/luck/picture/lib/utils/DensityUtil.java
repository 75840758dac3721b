// Stand-in for PictureSelector's (com.luck.picture.lib) DensityUtil.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
