// Stand-in for PictureSelector's (com.luck.picture.lib) FragmentInjectManager: shows a fragment over the activity's content.
package com.luck.picture.lib.basic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentInjectManager {
    public static void injectFragment(FragmentActivity activity, String tag, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }
}
