// Stand-in for PictureSelector's (com.luck.picture.lib) OnCallbackListener: a one-value callback.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
