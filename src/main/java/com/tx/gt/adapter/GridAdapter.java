/*
 * Feeds a RecyclerView grid of selected media, one cell per LocalMedia, each showing a cover
 * loaded with Glide into the fiv ImageView of gv_filter_image1. The list belongs to whoever passes
 * it to setData, and getData returns that same reference. Item clicks go to the listener
 * registered through setOnItemClickListener, along with the cell's current adapter position.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tx.gt.R;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    private ArrayList<LocalMedia> list = new ArrayList<>();
    private final LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;


    public ArrayList<LocalMedia> getData() {
        return list;
    }

    /**
     * Stores the caller's list reference and redraws every cell, so later edits to that list
     * appear only after another notify call; a null list would make getItemCount throw.
     */
    public void setData(ArrayList<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public GridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.gv_filter_image1, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final LocalMedia media = list.get(position);

        // Audio items skip image loading, so any image left in their cell by a recycled bind is
        // cleared.
        final int chooseMode = media.getChooseModel();
        String path = media.getAvailablePath();

        // 非音频则显示封面
        if (chooseMode != SelectMimeType.ofAudio()) {
            // 如果是m3u8格式，显示视频封面
            if (path.endsWith(".m3u8")) {
                // The request loads the playlist path with a fixed query suffix appended, not the
                // path itself; ALL keeps both source and transformed results in the disk cache.
                Glide.with(holder.itemView.getContext())
                        .load(path + "?vframe/jpg/offset/0")
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);
            } else {
                // 未裁剪且未压缩的 content 路径按 Uri 加载
                Object model = PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()
                        ? Uri.parse(path) : path;
                // Example: a content path on an item that was neither cut nor compressed reaches
                // Glide as a parsed Uri; the same path on a cut or compressed item, or any
                // non-content path, goes as a String.
                Glide.with(holder.itemView.getContext())
                        .load(model)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);
            }
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.mImg);
        }


        // Cells bound before a listener is registered get no click handler until they are bound
        // again.
        if (mItemClickListener != null) {
            // The position is read when the click happens rather than captured at bind, so it
            // follows later moves; it can be RecyclerView.NO_POSITION if the item was removed.
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v, holder.getAbsoluteAdapterPosition()));

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.fiv);
        }
    }
}
