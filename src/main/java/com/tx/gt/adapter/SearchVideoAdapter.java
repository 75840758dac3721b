/*
 * Shows video entries in a RecyclerView, each row with a cover image, title, nickname, a num_kan
 * count, a head image and a play icon for type 1. setData replaces the data, addData appends and
 * clearData empties it, and each triggers a full refresh. When the list is empty, getItemCount
 * still reports one row and getItemViewType returns TYPE_EMPTY, so onCreateViewHolder inflates
 * empty_layout for it. A tap on a normal row passes its position and entry to the
 * OnItemClickListener.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.tx.gt.R;
import com.tx.gt.responsemodel.AllVideoListModel;
import com.tx.gt.view.RoundedImageView;

import java.util.ArrayList;

public class SearchVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layout;
    private OnItemClickListener listener;

    /**
     * Starts as an empty list in the constructor, so addData and clearData work before any setData
     * call.
     */
    private ArrayList<AllVideoListModel.VideoBean> listbean;


    public SearchVideoAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        layout = LayoutInflater.from(context);
        listbean = new ArrayList<>();
        this.listener = listener;
    }


    /**
     * Keeps the caller's list object, so later addData and clearData calls change that same list.
     */
    public void setData(ArrayList<AllVideoListModel.VideoBean> ls) {
        this.listbean = ls;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<AllVideoListModel.VideoBean> ls) {
        listbean.addAll(ls);
        notifyDataSetChanged();
    }

    public void clearData() {
        listbean.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AllVideoListModel.VideoBean> getData() {
        return listbean;
    }

    /**
     * These constants are the values returned by getItemViewType and compared in
     * onCreateViewHolder.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    @Override
    public int getItemViewType(int position) {
        if (listbean.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    /**
     * True only for position 0 while the list is null or empty. For example, position 0 with 0
     * items gives true, and position 0 with 3 items gives false.
     */
    public boolean isEmptyPosition(int position) {
        int size = 0;
        if (listbean != null) {
            size = listbean.size();
        }

        return position == 0 && size == 0;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one row with the empty layout
        if (listbean.size() == 0) {
            return 1;
        } else {
            return listbean.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. The empty layout gets a bare anonymous holder that
        // has no bound fields.
        if (viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            return new RecyclerView.ViewHolder(view) {
            };
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false);
            return new MyHolder(view);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public ImageView iv_fengmian;
        public TextView tv_title;
        public TextView tv_username;
        public RoundedImageView iv_head;
        public TextView tv_count;
        public ImageView play;

        private MyHolder(View itemView) {
            super(itemView);
            iv_fengmian = itemView.findViewById(R.id.iv_fengmian);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_username = itemView.findViewById(R.id.tv_username);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_count = itemView.findViewById(R.id.tv_count);
            play = itemView.findViewById(R.id.play);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The instanceof test skips the empty-layout row, because calling listbean.get(0) on an
        // empty list would throw.
        if (holder instanceof MyHolder) {
            // Only type 1 shows the play icon. Every other type hides it with GONE, so a recycled
            // row cannot keep a stale icon.
            if (listbean.get(position).getType()==1){
                ((MyHolder) holder).play.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) holder).play.setVisibility(View.GONE);
            }
            ((MyHolder) holder).tv_title.setText(listbean.get(position).getTitle());
            ((MyHolder) holder).tv_username.setText(listbean.get(position).getNickname());
            ((MyHolder) holder).tv_count.setText(""+listbean.get(position).getNum_kan());
            // The cover is requested at its original size with a black placeholder and no
            // animation. DiskCacheStrategy.ALL keeps both source and transformed data on disk.
            Glide.with(context).load(listbean.get(position).getUrl_thumbnail()).placeholder(R.drawable.black).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(((MyHolder) holder).iv_fengmian);

            // sx_sf is shown both while the head image loads and if loading fails.
            Glide.with(context).load(listbean.get(position).getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(((MyHolder) holder).iv_head);

            // The click handler captures the position from bind time and looks up the entry again
            // when tapped. A null listener makes the tap do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position, listbean.get(position));
                    }
                }
            });
        }


    }

    public interface OnItemClickListener {
        void onClick(int position, AllVideoListModel.VideoBean item);
    }

}
