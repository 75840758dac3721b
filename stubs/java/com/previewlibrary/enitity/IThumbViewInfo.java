// Stand-in for PreviewLibrary's (com.ycjiang:ImagePreview) IThumbViewInfo: an item the image preview shows.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
