/*
 * ShapeDrawable that paints a filled, anti-aliased circle of a given pixel radius and colour, and
 * BadgeView uses it as the badge background. Its intrinsic width and height are both the diameter.
 */
package com.tx.gt.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ShapeDrawable;

public class CircleDrawable extends ShapeDrawable {
    private Paint mPaint = new Paint();
    private int mRadio;

    public CircleDrawable(int radio, int color) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mRadio = radio;
    }

    @Override
    public void draw(Canvas canvas) {
        //绘制圆
        canvas.drawCircle(mRadio, mRadio, mRadio, mPaint);
    }


    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mRadio * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return mRadio * 2;
    }
}
