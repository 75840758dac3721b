// Stand-in for PictureSelector's (com.luck.picture.lib) OnSelectLimitTipsListener (3.x signature the app overrides).
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface OnSelectLimitTipsListener {
    boolean onSelectLimitTips(Context context, PictureSelectionConfig config, int limitType);
}
