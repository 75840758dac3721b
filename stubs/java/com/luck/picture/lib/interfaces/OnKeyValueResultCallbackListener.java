// Stand-in for PictureSelector's (com.luck.picture.lib) OnKeyValueResultCallbackListener: an engine reports source -> result path.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
