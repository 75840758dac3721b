// Stand-in for the uCrop fork's (com.yalantis.ucrop) UCrop builder: starts UCropActivity for result, which crops the
// source to the aspect ratio (centred) and writes the destination; the output Uri comes back under EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = MediaStore.EXTRA_OUTPUT;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX", EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_OUTPUT_DIR = "com.yalantis.ucrop.OutputDir", EXTRA_SKIP_MIME = "com.yalantis.ucrop.SkipCropMimeType";
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** dataSource：多图裁剪时的全部路径；本替身一次裁一张 */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** 本替身的裁剪页自己解码图片，不经引擎 */
    public void setImageEngine(UCropImageEngine engine) {
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(extras), requestCode);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_X, x);
            bundle.putFloat(EXTRA_ASPECT_Y, y);
        }

        public void setCropOutputPathDir(String dir) {
            bundle.putString(EXTRA_OUTPUT_DIR, dir);
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            bundle.putStringArray(EXTRA_SKIP_MIME, mimeTypes);
        }

        // 以下是裁剪页的界面与手势选项；本替身的裁剪页没有界面，按居中裁剪
        public void setHideBottomControls(boolean hide) { }
        /**
         * These option setters store nothing here, whereas uCrop's Options put each value into the
         * options bundle, so none of them reaches the crop screen's intent.
         */
        public void setShowCropFrame(boolean show) { }
        public void setShowCropGrid(boolean show) { }
        public void setCircleDimmedLayer(boolean circle) { }
        public void isCropDragSmoothToCenter(boolean smooth) { }
        public void isForbidCropGifWebp(boolean forbid) { }
        public void isForbidSkipMultipleCrop(boolean forbid) { }
        public void setMaxScaleMultiplier(float multiplier) { }
        public void setFreeStyleCropEnabled(boolean enabled) { }
        public void setStatusBarColor(int color) { }
        public void setToolbarColor(int color) { }
        public void setToolbarWidgetColor(int color) { }
        public void isDarkStatusBarBlack(boolean dark) { }
    }
}
