// Stand-in for PictureSelector's (com.luck.picture.lib) MediumBoldTextView: text drawn a little bolder than normal.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

public class MediumBoldTextView extends TextView {
    public MediumBoldTextView(Context context) {
        super(context);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.6f);
    }
}
