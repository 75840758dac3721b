// Stand-in for PictureSelector's (com.luck.picture.lib) PictureMimeType: mime type helpers.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static String ofGIF() { return "image/gif"; }

    public static String ofWEBP() { return "image/webp"; }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** 按文件后缀判断是否图片 */
    public static boolean isUrlHasImage(String url) {
        return isHasImage(fromPath(url));
    }

    /** 由文件后缀得到 mime 类型，认不出时为 null */
    public static String fromPath(String path) {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        switch (dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return ofGIF();
            case "webp": return ofWEBP();
            case "bmp": return "image/bmp";
            case "heic": return "image/heic";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "mov": return "video/quicktime";
            case "avi": return "video/avi";
            default: return null;
        }
    }
}
