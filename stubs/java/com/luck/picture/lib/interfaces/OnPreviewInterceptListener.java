// Stand-in for PictureSelector's (com.luck.picture.lib) OnPreviewInterceptListener.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface OnPreviewInterceptListener {
    void onPreview(Context context, int position, int page, int pageSize, long bucketId, String title,
                   boolean isBottomPreview, ArrayList<LocalMedia> dataSource, boolean isInternalPreview);
}
