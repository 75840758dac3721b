/*
 * Shows four fixed service options as selectable chips and highlights the one equal to cur with an
 * orange background and white text. Tapping a chip makes its text the new cur, redraws every chip
 * so that only that one is highlighted, and then reports the position and text to the listener.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;

import java.util.ArrayList;
import java.util.List;

public class WayAdapter extends RecyclerView.Adapter<WayAdapter.ViewHolder> {
    private List<String> ls = new ArrayList<>();
    private Context context;
    /**
     * This holds the constructor's value until the first tap. If the value matches none of the
     * four options, no chip is highlighted.
     */
    private String cur = "";
    private OnItemClickListener listener;

    /**
     * The options are added here and never changed, so getItemCount always returns 4.
     */
    public WayAdapter(Context context,String cur, OnItemClickListener listener) {
        ls.add("免费取送");
        ls.add("只取不送");
        ls.add("只送不取");
        ls.add("到店购买");
        this.context = context;
        this.listener = listener;
        this.cur = cur;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.distance_item_layout, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;

        private ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_title.setText(ls.get(position));
        // The selection is matched by exact string, so cur has to equal an option's text exactly.
        if (cur.equals(ls.get(position))) {//选中项字体为白色
            holder.tv_title.setBackgroundResource(R.drawable.distance_orange_bg_corner);//设置橙色背景
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tv_title.setBackgroundResource(R.drawable.distance_bg_corner);
            holder.tv_title.setTextColor(Color.parseColor("#3d3d3d"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cur is updated and every row is redrawn before the listener runs, so the
                // highlight has already moved when the callback sees the choice.
                cur = ls.get(position);
                notifyDataSetChanged();
                listener.onClick(position, ls.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return ls.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, String dateBean);
    }
}
