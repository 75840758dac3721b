// Stand-in for PictureSelector's (com.luck.picture.lib) PermissionUtil: opens the app's system settings page.
package com.luck.picture.lib.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

public final class PermissionUtil {
    public static void goIntentSetting(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + fragment.requireContext().getPackageName())), requestCode);
    }
}
