// Stand-in for PictureSelector's (com.luck.picture.lib) LocalMediaFolder: one album (a folder holding media).
package com.luck.picture.lib.entity;

import java.util.ArrayList;

public class LocalMediaFolder {
    private final ArrayList<LocalMedia> data = new ArrayList<>();

    public ArrayList<LocalMedia> getData() { return data; }

    /** 相册封面（第一个文件）的类型 */
    public String getFirstMimeType() {
        return data.isEmpty() ? null : data.get(0).getMimeType();
    }
}
