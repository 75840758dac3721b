/*
 * Lists six fixed distance choices, from 0.5 to 20 km, and highlights the one whose label equals
 * cur. A tap is accepted only after the hosting activity reports a chosen service way. Then the
 * tapped label becomes cur, every row is redrawn, and the listener receives the position and the
 * label.
 */
package com.tx.gt.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.R;
import com.tx.gt.activity.BussinessInActivity;
import com.tx.gt.activity.UserShopSetActivity;

import java.util.ArrayList;
import java.util.List;

public class DistanceAdapter extends RecyclerView.Adapter<DistanceAdapter.ViewHolder> {
    private List<String> ls=new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Matched by exact string against the labels, so a value such as "3公里" highlights no row.
     */
    private String cur="";
    private Activity activity;

    /**
     * str is the initially selected label; activity is used both to read the service way and to
     * show the toast.
     */
    public DistanceAdapter(Activity activity, String str, OnItemClickListener listener) {
        ls.add("0.5公里");
        ls.add("1公里");
        ls.add("2公里");
        ls.add("5公里");
        ls.add("10公里");
        ls.add("20公里");
        this.activity = activity;
        this.listener=listener;
        this.cur=str;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.distance_item_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(ls.get(position));
        if (cur.equals(ls.get(position))){
            holder.tv_title.setBackgroundResource(R.drawable.distance_orange_bg_corner);
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.tv_title.setBackgroundResource(R.drawable.distance_bg_corner);
            holder.tv_title.setTextColor(Color.parseColor("#3d3d3d"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only BussinessInActivity and UserShopSetActivity supply a way. Under any other
                // activity, way stays empty and every tap ends in the toast.
                String way = "";
                if (activity instanceof BussinessInActivity)
                    way = ((BussinessInActivity) activity).getWay();
                else if (activity instanceof UserShopSetActivity)
                    way = ((UserShopSetActivity) activity).getWay();
                if (TextUtils.isEmpty(way)) {
                    ToastUtils.showToast(activity, "请先选择服务方式！");
                    return;
                }
                // cur is updated before the refresh so that the rebind moves the highlight to this
                // row.
                cur = ls.get(position);
                notifyDataSetChanged();
                listener.onClick(position, ls.get(position));
            }
        });
    }

    /**
     * Does not refresh the list itself; the caller must notify the adapter for the highlight to
     * move.
     */
    public void setCur(String cur) {
        this.cur = cur;
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_title;

        private ViewHolder(View v) {
            super(v);
            tv_title=(TextView) v.findViewById(R.id.tv_title);
        }
    }
    public interface OnItemClickListener{
        void onClick(int position, String s);
    }

}
