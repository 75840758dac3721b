/*
 * Shows video entries in a RecyclerView, one row per VideoBean with no empty placeholder. setData
 * swaps in the caller's list, addData appends a page to it and clearData empties it, each followed
 * by a full refresh. Binding fills the text, loads a thumbnail and an avatar with Glide, and
 * routes row taps to the listener given to the constructor.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.responsemodel.AllVideoListModel;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is zero before data arrives; after setData it is the caller's
     * own list object.
     */
    private ArrayList<AllVideoListModel.VideoBean> ls = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public RecycleAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type 1 shows the play icon and any other type hides it; setting it both ways stops a
        // recycled row from keeping an old state.
        if (ls.get(position).getType() == 1) {
            holder.play.setVisibility(View.VISIBLE);
        } else {
            holder.play.setVisibility(View.GONE);
        }
        holder.tv_title.setText(ls.get(position).getTitle());
        holder.tv_username.setText(ls.get(position).getNickname());
        // Joined with an empty string so the count is set as text, not read as a resource id.
        holder.tv_count.setText(ls.get(position).getNum_kan() + "");
        // The thumbnail and the avatar each reuse their placeholder as the error image.
        Glide.with(context).load(ls.get(position).getUrl_thumbnail())
                .placeholder(R.drawable.black) //设置占位图
                .error(R.drawable.black)
                .into(holder.iv_fengmian);

        Glide.with(context).load(ls.get(position).getUrl_head())
                .placeholder(R.drawable.sx_sf) //设置占位图
                .error(R.drawable.sx_sf)
                .into(holder.iv_head);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position bound for this row and the entry at that index.
                listener.onClick(position, ls.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_fengmian;
        private final TextView tv_title;
        private final TextView tv_username;
        private final ImageView play;
        private final ImageView iv_head;
        private final TextView tv_count;

        private ViewHolder(View itemView) {
            super(itemView);
            play = itemView.findViewById(R.id.play);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv_fengmian = itemView.findViewById(R.id.iv_fengmian);
            iv_head = itemView.findViewById(R.id.iv_head);
        }
    }

    public void setData(ArrayList<AllVideoListModel.VideoBean> ls) {
        this.ls = ls;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setData is the caller's list, so that list grows
     * too.
     */
    public void addData(ArrayList<AllVideoListModel.VideoBean> ls) {
        this.ls.addAll(ls);
        notifyDataSetChanged();
    }

    public ArrayList<AllVideoListModel.VideoBean> getData() {
        return this.ls;
    }

    public void clearData() {
        this.ls.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position, AllVideoListModel.VideoBean videoBean);
    }

}
