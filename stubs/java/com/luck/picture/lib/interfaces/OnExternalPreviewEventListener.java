// Stand-in for PictureSelector's (com.luck.picture.lib) OnExternalPreviewEventListener: events of the preview screen.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {
    void onPreviewDelete(int position);

    boolean onLongPressDownload(LocalMedia media);
}
