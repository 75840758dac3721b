/*
 * Contract for a tab indicator drawn on a Canvas. Callers set the color, height, edge coordinates
 * and alpha values, then call draw. getDuration and setCurrentPlayTime let a click seek the
 * animation, and DEFAULT_DURATION is 500 ms.
 */
package com.tx.gt.indicators;

import android.graphics.Canvas;

public interface AnimatedIndicatorInterface {

    /**
     * 设置滑动条颜色
     */
    void setSelectedTabIndicatorColor(int color);

    /**
     * 设置滑动条高度
     */
    void setSelectedTabIndicatorHeight(int height);

    /**
     * 设置滑动条属性
     */
    void setIntValues(int currentLeftX, int currentRightX, int heightWithPadding, int heightWithPaddingPlusMargin, int currentLeftXAlpha, int currentRightXAlpha);

    /**
     * 绘制滑动条
     */
    void draw(Canvas canvas);

    /**
     * 播放动画时长
     */
    long DEFAULT_DURATION = 500L;

    long getDuration();

    /**
     * 动画进度--点击跳转用
     */
    void setCurrentPlayTime(long currentPlayTime);
}
