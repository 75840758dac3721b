// Stand-in for the Aliyun short-video demo's BaseViewHolder, a copy of BaseRecyclerViewAdapterHelper 2.x's: it reuses
// that library's stand-in (getView, addOnClickListener).
package com.aliyun.svideo.common.baseAdapter;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
