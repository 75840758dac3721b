// Stand-in for PictureSelector's (com.luck.picture.lib) SelectMimeType: which kind of media to choose.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_ALL = 0, TYPE_IMAGE = 1, TYPE_VIDEO = 2, TYPE_AUDIO = 3;

    public static int ofAll() { return TYPE_ALL; }

    public static int ofImage() { return TYPE_IMAGE; }

    public static int ofVideo() { return TYPE_VIDEO; }

    public static int ofAudio() { return TYPE_AUDIO; }
}
