// Stand-in for PictureSelector's (com.luck.picture.lib) PictureSelectionConfig: what one selector call was asked to do.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;

public class PictureSelectionConfig {
    /** 交给选择器/预览界面的那一份配置（引擎和监听不能放进 Intent） */
    public static PictureSelectionConfig current;

    public int chooseMode = SelectMimeType.TYPE_ALL;
    public int maxSelectNum = 9;
    public int selectionMode = 2; // 1 单选, 2 多选
    public boolean sortAscending;
    public ImageEngine imageEngine;
    public CompressFileEngine compressEngine;
    public CropFileEngine cropEngine;
    public OnExternalPreviewEventListener previewEventListener;
    public ArrayList<LocalMedia> previewData;
    public int previewPosition;
    public boolean previewDisplayDelete;

    public int maxCount() {
        return selectionMode == 1 ? 1 : maxSelectNum;
    }
}
