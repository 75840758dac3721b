// Stand-in for PictureSelector's (com.luck.picture.lib) PermissionResultCallback.
package com.luck.picture.lib.permissions;

public interface PermissionResultCallback {
    void onGranted();

    void onDenied();
}
