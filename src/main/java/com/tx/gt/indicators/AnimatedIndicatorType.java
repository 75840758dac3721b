/*
 * The five indicator animation styles: two dots, moving point or line, and fading point or line.
 */
package com.tx.gt.indicators;

public enum AnimatedIndicatorType {

    /**
     * 两个点--朗动
     */
    DACHSHUND,
    /**
     * 单点--移动
     */
    POINT_MOVE,
    /**
     * 长条--移动
     */
    LINE_MOVE,
    /**
     * 单点--渐变
     */
    POINT_FADE,
    /**
     * 长条--渐变
     */
    LINE_FADE
}
