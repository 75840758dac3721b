// Stand-in for PictureSelector's (com.luck.picture.lib) OnResultCallbackListener: receives the selection.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
