package com.tx.gt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.tx.gt.R;

/**
 * 支付密码数字键盘：0-9 和删除键
 */
public class PasswordKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private int deleteBackgroundColor;
    private Drawable deleteDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IOnKeyboardListener mOnKeyboardListener;

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordKeyboardView);
        deleteBackgroundColor = ta.getColor(R.styleable.PasswordKeyboardView_pkvDeleteBackgroundColor, 0);
        deleteDrawable = ta.getDrawable(R.styleable.PasswordKeyboardView_pkvDeleteDrawable);
        ta.recycle();
        Keyboard keyboard = new Keyboard(context, R.xml.keyboard_number_password);
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_DELETE && deleteDrawable != null) {
                key.label = null;  //由onDraw画删除图标
            }
        }
        setKeyboard(keyboard);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.mOnKeyboardListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (deleteBackgroundColor == 0 && deleteDrawable == null) {
            return;
        }
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.codes[0] != Keyboard.KEYCODE_DELETE) {
                continue;
            }
            int left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
            if (deleteBackgroundColor != 0) {
                paint.setColor(deleteBackgroundColor);
                canvas.drawRect(left, top, left + key.width, top + key.height, paint);
            }
            if (deleteDrawable != null) {
                int w = Math.min(deleteDrawable.getIntrinsicWidth() > 0 ? deleteDrawable.getIntrinsicWidth() : key.height / 2, key.width);
                int h = Math.min(deleteDrawable.getIntrinsicHeight() > 0 ? deleteDrawable.getIntrinsicHeight() : key.height / 2, key.height);
                int x = left + (key.width - w) / 2, y = top + (key.height - h) / 2;
                deleteDrawable.setBounds(x, y, x + w, y + h);
                deleteDrawable.draw(canvas);
            } else {
                //背景盖住了文字，重画“删除”
                paint.setColor(0xFF333333);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(key.height / 3f);
                canvas.drawText(key.label.toString(), left + key.width / 2f, top + key.height / 2f + key.height / 9f, paint);
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (mOnKeyboardListener == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            mOnKeyboardListener.onDeleteKeyEvent();
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            mOnKeyboardListener.onInsertKeyEvent(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
