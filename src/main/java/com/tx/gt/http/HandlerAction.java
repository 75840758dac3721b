/*
 * Gives implementers a shared main-thread Handler and a default postDelayed that queues a task on
 * it; WiseHttp also posts its callbacks through HANDLER.
 */
package com.tx.gt.http;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程延时任务
 */
public interface HandlerAction {
    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
