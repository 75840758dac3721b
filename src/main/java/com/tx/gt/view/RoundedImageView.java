package com.tx.gt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tx.gt.R;

/**
 * 圆角或圆形图片（头像等）：corner_radius 圆角、oval 椭圆、border_width/border_color 描边，
 * mutate_background 为 true 时背景也裁成同样形状
 */
public class RoundedImageView extends AppCompatImageView {
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.BLACK;
    private boolean oval;
    private boolean mutateBackground;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.RoundedImageView_border_color, borderColor);
        oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
        mutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mutateBackground) {
            super.draw(canvas);
            return;
        }
        int save = clip(canvas);
        super.draw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mutateBackground) {
            super.onDraw(canvas);
            return;
        }
        int save = clip(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    private int clip(Canvas canvas) {
        int save = canvas.save();
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(path);
        return save;
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth <= 0) {
            return;
        }
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        float half = borderWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        if (oval) {
            canvas.drawOval(rect, borderPaint);
        } else {
            canvas.drawRoundRect(rect, Math.max(0, cornerRadius - half), Math.max(0, cornerRadius - half), borderPaint);
        }
    }
}
