// Stand-in for the Aliyun short-video demo's ImageLoaderImpl: loads through Glide (bitmap or drawable, placeholder,
// thumbnail), passing Glide's results to an ImageLoaderRequestListener.
package com.aliyun.svideo.common.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ImageLoaderImpl {
    private RequestBuilder request;

    public ImageLoaderImpl loadImage(Context context, String url, ImageLoaderOptions options) {
        RequestManager manager = Glide.with(context);
        request = (options.asBitmap ? manager.asBitmap() : manager.asDrawable()).load(url);
        if (options.placeholder != 0) {
            request = (RequestBuilder) request.placeholder(options.placeholder);
        }
        if (options.thumbnail > 0) {
            request = request.thumbnail(options.thumbnail);
        }
        return this;
    }

    public <R> ImageLoaderImpl listener(final ImageLoaderRequestListener<R> listener) {
        request = request.listener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return listener.onLoadFailed(String.valueOf(model), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady((R) resource, isFirstResource);
            }
        });
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
