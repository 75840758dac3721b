// Stand-in for PictureSelector's (com.luck.picture.lib) PermissionChecker: checks and asks runtime permissions.
package com.luck.picture.lib.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isCheckSelfPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** 已有权限直接 onGranted，否则由一个子 Fragment 向系统申请并回报 */
    public void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback call) {
        if (isCheckSelfPermission(fragment.requireContext(), permissions)) {
            call.onGranted();
            return;
        }
        Request request = new Request();
        request.permissions = permissions;
        request.call = call;
        fragment.getChildFragmentManager().beginTransaction().add(request, "PermissionChecker").commitNowAllowingStateLoss();
        request.requestPermissions(permissions, 1);
    }

    public static class Request extends Fragment {
        String[] permissions;
        PermissionResultCallback call;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] p, @NonNull int[] grantResults) {
            boolean granted = isCheckSelfPermission(requireContext(), permissions);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) call.onGranted();
            else call.onDenied();
        }
    }
}
