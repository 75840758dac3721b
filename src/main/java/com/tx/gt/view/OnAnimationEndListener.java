/*
 * Callback contract fired when a DYLikeView finishes its animation.
 */
package com.tx.gt.view;

/**
 * 动画结束监听
 */
public interface OnAnimationEndListener {
    void onAnimationEnd(DYLikeView layout);
}
