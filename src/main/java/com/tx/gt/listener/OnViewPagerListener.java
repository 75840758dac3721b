/*
 * Callbacks for a paged view: setup done, a page released or selected, and a page scrolled past
 * half.
 */
package com.tx.gt.listener;

import android.view.View;

/**
 * - 事件监听
 */
public interface OnViewPagerListener {

    void onInitComplete();  //初始化完成
    void onPageRelease(boolean isNext, int position, View view);
    void onPageSelected(int position, boolean isBottom, View view);
    void onPageHideHalf(final int position);    //超过半页底部隐藏刷新界面
}
