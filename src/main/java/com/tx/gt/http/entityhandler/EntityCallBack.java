/*
 * Progress sink: handlers call it with false per chunk, then true once.
 */
package com.tx.gt.http.entityhandler;

/**
 * 回调
 */

public interface EntityCallBack {
    void callBack(long totalSize, long currentRate, boolean isProgress);
}
