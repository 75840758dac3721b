/*
 * GridView that lays out all its rows instead of scrolling, by measuring with a very large height
 * limit.
 */
package com.tx.gt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ClassGridView extends GridView {
 
    public ClassGridView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 
   
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // The size field of a measure spec has 30 bits, so the largest value shifted right by 2
        // fits in it; AT_MOST then lets the grid report its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
    } 
    
}
