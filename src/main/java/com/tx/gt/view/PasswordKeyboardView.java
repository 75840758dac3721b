/*
 * KeyboardView that loads the keyboard_number_password layout with key previews turned off and
 * acts as its own action listener. It turns key presses into insert-digit or delete calls on one
 * IOnKeyboardListener. Only onKey does any work; swipes, press and release, and text events are
 * ignored.
 */
package com.tx.gt.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.tx.gt.R;

/**
 * 支付密码数字键盘：0-9 和删除键
 */
public class PasswordKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private IOnKeyboardListener mOnKeyboardListener;

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Key codes come from this XML layout, and onKey interprets them.
        setKeyboard(new Keyboard(context, R.xml.keyboard_number_password));
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.mOnKeyboardListener = listener;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // With no listener set, key presses are discarded.
        if (mOnKeyboardListener == null) {
            return;
        }
        // Delete maps to onDeleteKeyEvent. Other codes are read as characters: code 55 is '7' and
        // is sent as "7". Codes outside '0' to '9' are dropped.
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
