/*
 * Flags a repeat click on the same id within INTERVAL ms, using one static record shared by all
 * callers. The time is updated even on a blocked click, so clicks at 0, 800 and 1500 ms return
 * false, true, true; a click on any other id resets the check.
 */
package com.tx.gt.util;

/**
 * 防止连续点击
 */
public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastId = -1;

    /** 同一个控件在一秒内再次点击时返回 true */
    public static boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        boolean fast = id == lastId && now - lastClickTime < INTERVAL;
        lastId = id;
        lastClickTime = now;
        return fast;
    }
}
