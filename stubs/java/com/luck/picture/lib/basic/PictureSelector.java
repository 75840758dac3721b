// Stand-in for PictureSelector's (com.luck.picture.lib) entry point: media picking, preview and queries over the
// image/video files in the device's Pictures and Movies folders.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        PictureSelectionModel model = new PictureSelectionModel(context);
        model.config.chooseMode = chooseMode;
        return model;
    }

    public PictureSelectionModel openPreview() {
        return new PictureSelectionModel(context);
    }

    public PictureSelectionModel dataSource(int chooseMode) {
        return openGallery(chooseMode);
    }

    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return list == null ? new ArrayList<>() : list;
    }
}
