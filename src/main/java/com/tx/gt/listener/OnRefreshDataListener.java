package com.tx.gt.listener;

/**
 * - 监听刷新回调
 */
public interface OnRefreshDataListener {
    /** 刷新数据。*/
    void onRefresh();

    /** 加载更多。*/
    void onLoadMore();
}
