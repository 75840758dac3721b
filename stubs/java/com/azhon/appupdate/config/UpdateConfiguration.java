// Stand-in for azhon appupdate's UpdateConfiguration: how DownloadManager downloads and reports.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;

public class UpdateConfiguration {
    /**
     * enableLog and jumpInstallPage default to false here; the library defaults both to true.
     */
    public boolean enableLog, jumpInstallPage, showNotification = true, showBgdToast = true;

    public UpdateConfiguration setEnableLog(boolean enableLog) { this.enableLog = enableLog; return this; }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) { this.jumpInstallPage = jumpInstallPage; return this; }

    public UpdateConfiguration setShowNotification(boolean showNotification) { this.showNotification = showNotification; return this; }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) { this.showBgdToast = showBgdToast; return this; }

    // 下面三项属于库自带的更新对话框；本替身直接下载，不弹对话框
    public UpdateConfiguration setDialogButtonTextColor(int color) { return this; }

    public UpdateConfiguration setForcedUpgrade(boolean forced) { return this; }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener listener) { return this; }
}
