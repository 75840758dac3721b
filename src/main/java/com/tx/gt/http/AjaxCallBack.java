/*
 * Callback base whose methods are all empty defaults, so callers override only the events they
 * need, usually onSuccess and onFailure.
 */
package com.tx.gt.http;

/**
 * 请求回调：全部在主线程调用
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo HTTP状态码，连接失败时为0
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
