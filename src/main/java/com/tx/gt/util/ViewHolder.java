/*
 * Caches child lookups of a list item in a SparseArray stored as the item view's tag, creating the
 * array on first use.
 */
package com.tx.gt.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：控件按 id 存在列表项的 tag 中，复用时不再查找
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The item view's tag must not be used for anything else, or this cast fails.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // A null result is stored, but reading it back gives null again, so findViewById runs
        // again on the next call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
