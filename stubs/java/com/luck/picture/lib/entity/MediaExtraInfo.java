// Stand-in for PictureSelector's (com.luck.picture.lib) MediaExtraInfo: measured width/height of a file.
package com.luck.picture.lib.entity;

public class MediaExtraInfo {
    private final int width, height;

    public MediaExtraInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
