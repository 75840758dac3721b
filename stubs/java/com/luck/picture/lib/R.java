// Stand-in for PictureSelector's (com.luck.picture.lib) resource class: the two icons the app names, mapped to framework drawables.
package com.luck.picture.lib;

public final class R {
    public static final class drawable {
        public static final int ps_ic_audio = android.R.drawable.ic_lock_silent_mode_off;
        public static final int ps_ic_video = android.R.drawable.ic_media_play;
    }
}
