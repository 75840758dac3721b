// Stand-in for PictureSelector's (com.luck.picture.lib) OnQueryAllAlbumListener: receives the album folders.
package com.luck.picture.lib.interfaces;

import java.util.List;

public interface OnQueryAllAlbumListener<T> {
    void onComplete(List<T> result);
}
