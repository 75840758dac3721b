/*
 * Toggles a like state on each tap, swapping between a heart pair or a star pair of drawables
 * chosen by the icon_type attribute, and tells a listener about the like or unlike. Only a like
 * starts a 500 ms animation. Its update listener writes progress and the icon scale and then
 * invalidates. While progress is below 1, onDraw paints a ring whose stroke thins out and seven
 * dots moving outward. The end listener resets progress to 1, so onDraw adds nothing at rest.
 */
package com.tx.gt.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tx.gt.R;

/**
 * 点赞按钮：点击切换赞/取消赞，点赞时图标弹跳并放出圆环和圆点
 */
public class DYLikeView extends FrameLayout implements View.OnClickListener {
    private static final int ORANGE = 0xFFFF5722, AMBER = 0xFFFFC107;  //圆环由橙变黄，圆点两色相间
    private final ImageView icon;
    private final Drawable likeDrawable, unlikeDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private boolean liked;
    /**
     * Starts at 1, so onDraw draws no effect until a like animation runs.
     */
    private float progress = 1f;  //动画进度 0~1
    private OnLikeListener onLikeListener;

    public DYLikeView(Context context) {
        this(context, null);
    }

    public DYLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the ring and dots would never paint.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.like_view, this, true);
        icon = findViewById(R.id.icon);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LikeView);
        // An icon_type of 1 selects the star drawables; any other value, or no attribute, selects
        // the hearts.
        boolean star = ta.getInt(R.styleable.LikeView_icon_type, 0) == 1;
        ta.recycle();
        likeDrawable = getResources().getDrawable(star ? R.drawable.star_selected : R.drawable.heart_selected);
        unlikeDrawable = getResources().getDrawable(star ? R.drawable.star_unselected : R.drawable.heart_select);
        // 30dp converted to pixels for the screen's density; this becomes the icon's width and
        // height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
        setMinimumWidth(size * 2);  //给圆环和圆点留出位置
        setMinimumHeight(size * 2);
        // Also puts the first drawable in place, since icon starts with whatever the layout gives
        // it.
        setLiked(false);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    /**
     * Only swaps the drawable; it neither notifies the listener nor animates, so callers can
     * restore a state silently.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        icon.setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, so the check below tests the new state: true means the user
        // just liked.
        setLiked(!liked);
        if (liked) {
            if (onLikeListener != null) {
                onLikeListener.liked(this);
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    //图标先缩小再弹回
                    float s = progress < 0.3f ? 1 - progress : 0.7f + (progress - 0.3f) * 0.3f / 0.7f;
                    // Worked values: progress 0.3 gives scale 0.7, the smallest; progress 0.65
                    // gives 0.7 + 0.35 × 0.3 / 0.7 = 0.85; progress 1 gives 1.
                    icon.setScaleX(s);
                    icon.setScaleY(s);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets the rest values outright so the icon ends at full size and onDraw stops
                    // drawing the effect.
                    progress = 1f;
                    icon.setScaleX(1f);
                    icon.setScaleY(1f);
                    invalidate();
                }
            });
            animator.start();
        } else if (onLikeListener != null) {
            onLikeListener.unLiked(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 1f) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The effect size comes from the icon's laid-out width; for example, a 60px icon gives max
        // = 45px.
        float max = icon.getWidth() * 3 / 4f;
        //圆环：由实心逐渐变空，颜色由起始色渐变到结束色
        paint.setStyle(Paint.Style.STROKE);
        // The stroke starts as wide as max and thins to 0 as progress goes to 1.
        paint.setStrokeWidth(max * (1 - progress));
        paint.setColor((int) argb.evaluate(progress, ORANGE, AMBER));
        // The outer edge sits at max × progress until the clamp applies. With max 45 at progress
        // 0.8, the stroke is 9 and the radius is 31.5, giving a ring from 27 to 36. At progress
        // 0.5 the stroke is 22.5 and the radius 11.25, a solid disc. Earlier than that, half the
        // stroke exceeds max × progress, so Math.max keeps the radius at 0.
        canvas.drawCircle(cx, cy, Math.max(0, max * progress - paint.getStrokeWidth() / 2), paint);
        //圆点向外飞散
        paint.setStyle(Paint.Style.FILL);
        // Dot radius shrinks from 0.12 × max to 0, while their distance from the center grows from
        // 0.6 × max to 1.2 × max (27px to 54px when max is 45).
        float r = max * 0.12f * (1 - progress), d = max * (0.6f + 0.6f * progress);
        for (int i = 0; i < 7; i++) {
            // Seven evenly spaced angles of 2π/7; even indices are amber, so with an odd count
            // dots 6 and 0, which sit next to each other, are both amber.
            double a = Math.PI * 2 * i / 7;
            paint.setColor(i % 2 == 0 ? AMBER : ORANGE);
            canvas.drawCircle(cx + (float) (d * Math.cos(a)), cy + (float) (d * Math.sin(a)), r, paint);
        }
    }
}
