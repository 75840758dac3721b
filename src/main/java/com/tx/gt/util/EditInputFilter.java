/*
 * Accepts an edit only if the text it would produce is a valid amount.
 */
package com.tx.gt.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和一个小数点，最多两位小数
 */
public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // The whole would-be text is tested: "12.34" passes, while "12.345", "01" and ".5" fail.
        // null keeps the edit and "" drops the inserted text. On a deletion the source is already
        // empty, so the deletion still applies.
        return result.matches("(0|[1-9]\\d*)?(\\.\\d{0,2})?") && !result.startsWith(".") ? null : "";
    }
}
