// Stand-in for PictureSelector's (com.luck.picture.lib) OnRecordAudioInterceptListener.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnRecordAudioInterceptListener {
    void onRecordAudio(Fragment fragment, int requestCode);
}
