// Stand-in for the Aliyun short-video demo's FastClickUtil: a click within 500 ms of the last accepted one is fast.
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static long lastClick = -1;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < 500) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
