/*
 * Displays DateBean users in a RecyclerView, each row showing avatar, nickname, ID and a follow
 * button, and shows one empty_layout row when the list is empty. getItemCount and getItemViewType
 * together produce that placeholder row, and onBindViewHolder fills only MyHolder rows. Row taps
 * and follow-button taps are passed to the two constructor listeners, along with the bound
 * position and entry.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.responsemodel.UserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师列表适配器
 */
public class MasterRecycleAdapter extends RecyclerView.Adapter {
    /**
     * TYPE_EMPTY appears only when ls is empty, so it sits alone at position 0 and never shares
     * the list with data rows.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    private Context context;
    private OnItemClickListener listener;
    private OnFollowClickListener followListener;
    /**
     * Held by reference: after setData it is the caller's list object, which addData and clearData
     * then change directly.
     */
    private List<UserResponse.DateBean> ls = new ArrayList<UserResponse.DateBean>();

    public interface OnItemClickListener {
        void onClick(int position, UserResponse.DateBean dateBean);
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position, UserResponse.DateBean data);
    }

    public MasterRecycleAdapter(Context context, OnItemClickListener listener, OnFollowClickListener followListener) {
        this.context = context;
        this.listener = listener;
        this.followListener = followListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row gets an anonymous holder, so the instanceof check in onBindViewHolder
        // skips it.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Placeholder and error both use sx_sf, so a missing or failing avatar URL still shows
            // the default image.
            Glide.with(context).load(ls.get(position).getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(((MyHolder) holder).iv_head);
            ((MyHolder) holder).tv_username.setText(ls.get(position).getNickname());
            ((MyHolder) holder).id_tv.setText("ID:"+ls.get(position).getXid());
            // A value of 0 gives the unfollowed style with the 关注TA label; any other value, not
            // only 1, is drawn as already followed.
            if (ls.get(position).getUser_g_type() == 0) {
                ((MyHolder) holder).follow_tv.setText("关注TA");
                ((MyHolder) holder).follow_tv.setTextColor(Color.WHITE);
                ((MyHolder) holder).follow_tv.setBackgroundResource(R.drawable.follow_rect);
            } else {
                ((MyHolder) holder).follow_tv.setText("已关注");
                ((MyHolder) holder).follow_tv.setTextColor(Color.parseColor("#FFC300"));
                ((MyHolder) holder).follow_tv.setBackgroundResource(R.drawable.bg_orange_stroke);
            }
            ((MyHolder) holder).follow_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click handlers capture the position from this bind, so after inserts or
                    // removals without a rebind they report the old index and the entry now at it.
                    if (followListener != null) {
                        followListener.onFollowClick(position, ls.get(position));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(position, ls.get(position));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (ls.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Example: an empty ls gives 1 row of type TYPE_EMPTY; three entries give 3 rows of
        // TYPE_NORMAL.
        return ls.size() == 0 ? 1 : ls.size();
    }

    public void setData(List<UserResponse.DateBean> ls) {
        this.ls = ls;
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws everything; after setData this grows the caller's own list.
     */
    public void addData(List<UserResponse.DateBean> ls) {
        this.ls.addAll(ls);
        notifyDataSetChanged();
    }

    public List<UserResponse.DateBean> getData() {
        return ls;
    }


    /**
     * 清空数据源
     */
    public void clearData() {
        ls.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        //头像
        private final ImageView iv_head;
        //用户名
        private final TextView tv_username;
        //id
        private final TextView id_tv;
        //关注
        private final TextView follow_tv;

        private MyHolder(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_username = itemView.findViewById(R.id.tv_username);
            id_tv = itemView.findViewById(R.id.id_tv);
            follow_tv = itemView.findViewById(R.id.follow_tv);
        }
    }
}
