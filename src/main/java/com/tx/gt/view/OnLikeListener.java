/*
 * Callback pair reporting a DYLikeView switching to liked or unliked.
 */
package com.tx.gt.view;

public interface OnLikeListener {
    void liked(DYLikeView likeButton);

    void unLiked(DYLikeView likeButton);
}
