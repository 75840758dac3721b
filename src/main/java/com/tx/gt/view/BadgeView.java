/*
 * Places a round badge, a text view over a drawn circle, on top of another view by wrapping both
 * in a frame layout. showBadgeView takes the target out of its parent, puts the frame layout at
 * the same index with the target's layout params, then adds the target and the badge into the
 * frame. Because the badge is added last, it draws above the target. removeView reverses the
 * wrapping, so one instance wraps one target at a time, and each show call first undoes the
 * previous one.
 */
package com.tx.gt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.svideo.common.utils.DensityUtils;

public class BadgeView extends AppCompatTextView {
    /**
     * Set by showBadgeView and read by removeView to put the target back into the same parent.
     */
    private View mTarget;
    private ViewGroup mTargetViewGroup;
    /**
     * Created once in init and reused on every show; its layout params are replaced by the
     * target's each time it is added to the parent.
     */
    private FrameLayout mFragmentLayout;
    private String mText;
    /**
     * Radius in dp; showBadgeView overwrites it whenever the text is non-null.
     */
    private final int DEFAULT_BADGE_RADIO = 5;
    /**
     * Passed to the one-argument setTextSize, which reads it as sp.
     */
    private final int DEFAULT_TEXT_SIZE = 10;
    private final int DEFAULT_TEXT_COLOR = android.graphics.Color.WHITE;
    private final int DEFAULT_BADGE_COLOR = Color.parseColor("#EE524D");

    private int mBadgeColor = DEFAULT_BADGE_COLOR;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private int mBadgeRadio = DEFAULT_BADGE_RADIO;

    private Context mContext;

    public BadgeView(Context context) {
        super(context);
        init(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mFragmentLayout = new FrameLayout(context);
        // These match-parent params only last until the wrapper is added to the target's parent
        // with the target's own params.
        FrameLayout.LayoutParams fragmentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFragmentLayout.setLayoutParams(fragmentParams);
        // Kept for the dp-to-pixel conversion in getShapeDrawable.
        mContext = context;

    }


    /**
     * 把View包裹在自己里面，保存原布局参数，显示BadgeView
     *
     * @throws IllegalArgumentException 当targetView为null时
     */
    public void showBadgeView(String text, View targetView, int textColor, int textSize, int badgeColor, int radio) {
        if (targetView == null) {
            throw new IllegalArgumentException("target view must not be null");
        }
        // A badge already shown is taken down first, so the target is back in its own parent.
        removeView();
        mTarget = targetView;
        mTextColor = textColor;
        mTextSize = textSize;
        mBadgeColor = badgeColor;
        mBadgeRadio = radio;
        // The target must already sit in a ViewGroup; a detached target gives a null parent here.
        mTargetViewGroup = (ViewGroup) targetView.getParent();
        int index = mTargetViewGroup.indexOfChild(targetView);
        // A view can have only one parent, so the target is detached before it is added into the
        // wrapper below.
        mTargetViewGroup.removeView(targetView);
        // The wrapper takes the target's index and original layout params, so it keeps the target's
        // position and size in the parent.
        mTargetViewGroup.addView(mFragmentLayout, index, targetView.getLayoutParams());

        setTextColor(mTextColor);
        setTextSize(mTextSize);
        setGravity(Gravity.CENTER);
        // Text longer than three characters is not set, so the view keeps its previous text, while
        // the radius below still becomes 7. Empty text is set and also gets 7.
        if (text != null && text.length() <= 3) {
            setText(text);
        }

        if (text != null) {
            Rect rect = new Rect();
            Paint paint = getPaint();
            paint.getTextBounds(text, 0, text.length(), rect);

            // The radius in dp follows the character count: 3 gives 12, 2 gives 9, anything else
            // 7. Null text keeps the given radius.
            if (text.length() == 3) {
                mBadgeRadio = 12;
            } else if (text.length() == 2) {
                mBadgeRadio = 9;
            } else {
                mBadgeRadio = 7;
            }
        }

        // For "99" the radius is 9 dp, so the background is an 18 dp circle drawn from the view's
        // top-left corner.
        setBackgroundDrawable(getShapeDrawable());
        // Order matters: the target first, then the badge, so the badge is drawn over the target.
        mFragmentLayout.addView(targetView);
        mFragmentLayout.addView(this);
        mTargetViewGroup.invalidate();
    }

    /**
     * 构造圆形Drawable
     */
    private ShapeDrawable getShapeDrawable() {
        int r = DensityUtils.dip2px(mContext, mBadgeRadio);
        ShapeDrawable circle = new CircleDrawable(r, mBadgeColor);
        return circle;
    }

    /**
     * 移除角标,不包裹原始View
     */
    public void removeView() {
        // Takes both the target and the badge out of the wrapper and puts the target back where
        // the wrapper stood, with its original layout params.
        if (mFragmentLayout != null && mFragmentLayout.getParent() != null) {
            // The wrapper's index is read before removal so the target returns to the same slot.
            int index = mTargetViewGroup.indexOfChild(mFragmentLayout);
            mTargetViewGroup.removeView(mFragmentLayout);
            // Detaches the target and the badge so the target has no parent and can be re-added.
            mFragmentLayout.removeAllViews();
            // The wrapper's params are the target's original ones, assigned when it was added in
            // showBadgeView.
            mTargetViewGroup.addView(mTarget, index, mFragmentLayout.getLayoutParams());
        }
    }


    /**
     * 自定义消息红点提示框
     */
    public void showBadgeView(String text, View targetView) {
        showBadgeView(text, targetView, DEFAULT_TEXT_COLOR, DEFAULT_TEXT_SIZE, DEFAULT_BADGE_COLOR, DEFAULT_BADGE_RADIO);
    }

    /**
     * 自定义无消息空红点提示框
     */
    public void showBadgeView(View targetView) {
        // With null text nothing is set and the radius stays at the default 5 dp, giving a plain
        // dot.
        showBadgeView(null, targetView, DEFAULT_TEXT_COLOR, DEFAULT_TEXT_SIZE, DEFAULT_BADGE_COLOR, DEFAULT_BADGE_RADIO);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
