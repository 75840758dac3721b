// Stand-in for PictureSelector's (com.luck.picture.lib) RecyclerPreloadView: the picker's RecyclerView.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerPreloadView extends RecyclerView {
    public RecyclerPreloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
