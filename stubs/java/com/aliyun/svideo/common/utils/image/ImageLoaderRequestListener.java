// Stand-in for the Aliyun short-video demo's ImageLoaderRequestListener: return true to stop the loader setting the image.
package com.aliyun.svideo.common.utils.image;

public interface ImageLoaderRequestListener<R> {
    boolean onResourceReady(R resource, boolean isFirstResource);

    boolean onLoadFailed(String failedPicUri, boolean isFirstResource);
}
