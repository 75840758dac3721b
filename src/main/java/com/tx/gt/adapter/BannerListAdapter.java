/*
 * RecyclerView adapter that inflates banner_list_item rows and loads each BannerInfo URL into the
 * row's image with Glide, using the host activity as Glide's context.
 */
package com.tx.gt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.constants.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告、推广文章的图片列表
 */
public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.MyHolder> {
    private final Activity context;
    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<BannerInfo> ls = new ArrayList<>();

    public BannerListAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<BannerInfo> ls) {
        // Keeps the caller's list by reference, without copying, and redraws every row.
        this.ls = ls;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.banner_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Glide.with(activity) ties the load to that activity's lifecycle; a recycled row gets the
        // new URL loaded into the same ImageView.
        Glide.with(context).load(ls.get(position).getUrl()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
