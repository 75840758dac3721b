/*
 * Strips symbol and emoji code points from typed or pasted text, and shows a toast whenever
 * something was removed.
 */
package com.tx.gt.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 搜索框输入：不接受表情和特殊符号，过滤时提示用户
 */
public class MyInputFilter implements InputFilter {
    private final Context context;

    public MyInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        // Walks the text by code point, so a surrogate pair is judged as one character; an
        // unpaired surrogate keeps the type SURROGATE and is dropped.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            i += Character.charCount(cp);
            int type = Character.getType(cp);
            // Also drops the Unicode variation selectors U+FE00–U+FE0F and the zero-width joiner
            // U+200D, which would otherwise remain after the emoji they modify is removed.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE
                    || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D) {
                continue;
            }
            sb.appendCodePoint(cp);
        }
        // An unchanged char count means nothing was dropped; returning null keeps the original
        // text together with its spans.
        if (sb.length() == end - start) {
            return null;
        }
        Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        return sb.toString();
    }
}
