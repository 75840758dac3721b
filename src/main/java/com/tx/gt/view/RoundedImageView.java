/*
 * Adds nothing to AppCompatImageView; only the XML-inflation constructor exists, so instances come
 * from layouts.
 */
package com.tx.gt.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 头像等图片：布局里没有设圆角、圆形或描边，画法与 ImageView 相同
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
