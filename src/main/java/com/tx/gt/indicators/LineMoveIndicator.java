/*
 * Draws a rectangle under the tab strip that slides from the current tab's edges to the next tab's
 * edges as an animation progresses. The tab layout supplies the edges through setIntValues, then
 * drives setCurrentPlayTime, which recomputes the rectangle that draw paints. Color and height
 * changes invalidate the layout so it redraws.
 */
package com.tx.gt.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tx.gt.view.DachshundTabLayout;

/**
 * 长条--移动：选中tab下方的横条，随页面滑动从当前tab移到下一个tab
 */
public class LineMoveIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int height;
    private int fromLeft, fromRight, toLeft, toRight, bottom;

    public LineMoveIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        paint.setColor(color);
        tabLayout.invalidate();
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        this.height = height;
        tabLayout.invalidate();
    }

    /**
     * currentLeftX/currentRightX：当前tab的左右边；heightWithPadding：横条底边；
     * currentLeftXAlpha/currentRightXAlpha：下一个tab的左右边
     */
    @Override
    public void setIntValues(int currentLeftX, int currentRightX, int heightWithPadding, int heightWithPaddingPlusMargin, int currentLeftXAlpha, int currentRightXAlpha) {
        fromLeft = currentLeftX;
        fromRight = currentRightX;
        bottom = heightWithPadding;
        toLeft = currentLeftXAlpha;
        toRight = currentRightXAlpha;
    }

    @Override
    public void setCurrentPlayTime(long currentPlayTime) {
        // Progress fraction clamped to 0..1, so times past the duration keep the bar on the target
        // tab.
        float f = Math.max(0f, Math.min(1f, currentPlayTime / (float) getDuration()));
        // Each edge is interpolated linearly; for example, with fromLeft 100 and toLeft 300, half
        // the duration gives a left edge of 200. The bar reaches height pixels up from bottom.
        rect.set(fromLeft + (toLeft - fromLeft) * f, bottom - height, fromRight + (toRight - fromRight) * f, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }

    @Override
    public long getDuration() {
        return DEFAULT_DURATION;
    }
}
