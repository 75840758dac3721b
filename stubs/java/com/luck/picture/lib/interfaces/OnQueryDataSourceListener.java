// Stand-in for PictureSelector's (com.luck.picture.lib) OnQueryDataSourceListener: receives the queried media.
package com.luck.picture.lib.interfaces;

import java.util.List;

public interface OnQueryDataSourceListener<T> {
    void onComplete(List<T> result);
}
