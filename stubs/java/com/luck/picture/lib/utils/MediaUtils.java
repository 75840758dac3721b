// Stand-in for PictureSelector's (com.luck.picture.lib) MediaUtils: measures images and videos.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.MediaExtraInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtils {
    public static MediaExtraInfo getImageSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = PictureMimeType.isContent(path) ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new MediaExtraInfo(0, 0);
        }
        return new MediaExtraInfo(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static MediaExtraInfo getVideoSize(Context context, String path) {
        // This stub reports the width and height exactly as stored; the library's getVideoSize
        // also reads the rotation and swaps them for 90 or 270 degree videos, so here a rotated
        // portrait clip keeps its landscape order.
        long[] v = extract(context, path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return new MediaExtraInfo((int) v[0], (int) v[1]);
    }

    /** 视频时长（毫秒），读不出为 0 */
    public static long getDuration(Context context, String path) {
        return extract(context, path, MediaMetadataRetriever.METADATA_KEY_DURATION)[0];
    }

    private static long[] extract(Context context, String path, int... keys) {
        long[] values = new long[keys.length];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (PictureMimeType.isContent(path)) retriever.setDataSource(context, Uri.parse(path));
            else retriever.setDataSource(path);
            for (int i = 0; i < keys.length; i++) {
                String value = retriever.extractMetadata(keys[i]);
                values[i] = value == null ? 0 : Long.parseLong(value);
            }
        } catch (RuntimeException e) {
            // 不是可读的媒体文件：按 0 计
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return values;
    }
}
