/*
 * Hides the TabLayout's own indicator and instead draws an AnimatedIndicatorInterface over the
 * tabs in dispatchDraw. position and offset are the shared state. With a ViewPager they follow
 * onPageScrolled and are reset to the current item when scrolling goes idle; without one they jump
 * when a tab is selected. dispatchDraw gives the indicator the bounds of the current tab and the
 * next tab, then seeks the indicator's animation to offset times its duration before drawing it.
 */
package com.tx.gt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tx.gt.R;
import com.tx.gt.indicators.AnimatedIndicatorInterface;

/**
 * 带动画指示条的TabLayout：指示条随ViewPager的滑动偏移移动
 */
public class DachshundTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {
    private AnimatedIndicatorInterface animatedIndicator;
    private ViewPager viewPager;
    private int position;      //当前页
    private float offset;      //滑向下一页的进度 0~1

    public DachshundTabLayout(Context context) {
        this(context, null);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //隐藏自带的指示条，由animatedIndicator绘制
        setSelectedTabIndicatorColor(Color.TRANSPARENT);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // When a pager is attached, onPageScrolled drives position, so tab selection only
                // moves the indicator here when there is no pager.
                if (viewPager == null) {
                    position = tab.getPosition();
                    offset = 0;
                    invalidate();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * dispatchDraw draws nothing while no indicator is set. The orange color and the 3dp height
     * set here replace any set on the indicator beforehand.
     */
    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        this.animatedIndicator = animatedIndicator;
        animatedIndicator.setSelectedTabIndicatorColor(getResources().getColor(R.color.gt_orange));
        animatedIndicator.setSelectedTabIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        // Unhooks the previous pager so it no longer drives this layout before the new one is
        // attached.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts from the pager's current page so the indicator sits correctly before any
            // scroll happens.
            position = viewPager.getCurrentItem();
            offset = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen, and offset runs from 0 to 1 toward
        // position + 1.
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, snaps to the settled page and clears any leftover fraction.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            position = viewPager.getCurrentItem();
            offset = 0;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The first child is treated as the strip holding one view per tab; with no strip or no
        // tabs there is nothing to draw.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int count = strip == null ? 0 : strip.getChildCount();
        if (animatedIndicator == null || count == 0) {
            return;
        }
        // Clamps position into 0..count-1; on the last tab, to is the same view as from, so there
        // is no next tab to move toward.
        int p = Math.max(0, Math.min(position, count - 1));
        View from = strip.getChildAt(p);
        View to = strip.getChildAt(Math.min(p + 1, count - 1));
        // Tab bounds are relative to the strip; adding the strip's left edge converts them to this
        // layout's coordinates.
        int x = strip.getLeft();
        // Arguments in order: the from tab's left and right, a top at the height minus bottom
        // padding, a bottom at the full height, then the to tab's left and right.
        animatedIndicator.setIntValues(x + from.getLeft(), x + from.getRight(), getHeight() - getPaddingBottom(),
                getHeight(), x + to.getLeft(), x + to.getRight());
        // For example, offset 0.5 with an indicator duration of 300 ms seeks to 150 ms.
        animatedIndicator.setCurrentPlayTime((long) (offset * animatedIndicator.getDuration()));
        animatedIndicator.draw(canvas);
    }
}
