// Stand-in for PictureSelector's (com.luck.picture.lib) ImageEngine: how the picker's screens load an image.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
