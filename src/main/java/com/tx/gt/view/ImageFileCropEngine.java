/*
 * Plugs uCrop into PictureSelector as its crop step. onStartCrop builds a uCrop request from the
 * source, the destination and the batch list, and applies square options with a circular dimmed
 * overlay. It installs a Glide image loader and launches the crop from the fragment with the given
 * request code, so the result comes back to that fragment. The status bar and toolbar colors come
 * from PictureSelector's main style, but only when that style's status bar color is valid.
 */
package com.tx.gt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

/**
 * 头像裁剪引擎：正方形裁剪
 */
public class ImageFileCropEngine implements CropFileEngine {
    private final PictureSelectorStyle selectorStyle;

    public ImageFileCropEngine(Context context, PictureSelectorStyle selectorStyle) {
        this.selectorStyle = selectorStyle;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(buildOptions());
        // uCrop loads its images through this engine: one overload fills an ImageView and the
        // other hands a Bitmap to a callback.
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Always decoded at a fixed 180×180 size, whatever the size of the ImageView.
                Glide.with(context).load(url).override(180, 180).into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                // The decoded bitmap is limited to the maximum size uCrop asks for.
                Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        call.onCall(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // When Glide clears this target, the callback receives null, so the
                        // receiver has to accept a null bitmap.
                        call.onCall(null);
                    }
                });
            }
        });
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }

    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // Hiding the bottom controls also removes the aspect ratio choices, so the user keeps the
        // 1:1 ratio set below.
        options.setHideBottomControls(true);
        // The dimmed overlay shows a round preview, but the crop area itself is still the square
        // set by the 1:1 ratio.
        options.setCircleDimmedLayer(true);
        options.withAspectRatio(1, 1);
        // GIF and WebP files skip cropping and are passed through as they are.
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
        SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
        // With an invalid status bar color, none of these three options is set and uCrop keeps its
        // own defaults.
        if (StyleUtils.checkStyleValidity(mainStyle.getStatusBarColor())) {
            options.isDarkStatusBarBlack(mainStyle.isDarkStatusBarBlack());
            options.setStatusBarColor(mainStyle.getStatusBarColor());
            options.setToolbarColor(mainStyle.getStatusBarColor());
        }
        return options;
    }
}
