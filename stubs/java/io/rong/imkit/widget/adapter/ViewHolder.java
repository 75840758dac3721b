// Stand-in for RongCloud IMKit's ViewHolder: a message view with its context and a finder of its child views.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() { return context; }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) { return (T) itemView.findViewById(id); }
}
