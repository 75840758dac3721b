// Stand-in for PictureSelector's (com.luck.picture.lib) PermissionConfig: permission groups.
package com.luck.picture.lib.permissions;

import android.Manifest;

public final class PermissionConfig {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
}
