// Stand-in for the Aliyun short-video demo's BaseQuickAdapter, a copy of BaseRecyclerViewAdapterHelper 2.x's: it reuses
// that library's stand-in and makes this package's view holders.
package com.aliyun.svideo.common.baseAdapter;

import android.view.View;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {
    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}
