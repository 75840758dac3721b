/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * The 5 dp radius is converted to pixels once, in the constructor. equals, hashCode and
 * updateDiskCacheKey all depend on ID and radius, so Glide can reuse cached results for identical
 * transforms and keep different radii apart.
 */
package com.tx.gt.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪再切圆角（半径 5dp）
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.tx.gt.util.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        radius = Utils.dp2px(context, 5);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so that the corners are rounded on the final-size bitmap; both
        // steps take their bitmaps from the pool.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is part of the key, so a device with a different density does not hit a
        // disk entry made with another radius.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
