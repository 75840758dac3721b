// Stand-in for PreviewLibrary's (com.ycjiang:ImagePreview) IThumbViewInfo: an item the image preview shows.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
