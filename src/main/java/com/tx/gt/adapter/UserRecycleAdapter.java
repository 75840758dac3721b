/*
 * Shows a list of users, each row with an avatar, a nickname, an "ID:" line and a follow label,
 * and shows a single empty-layout row when there are no users. getItemCount and getItemViewType
 * both check whether ls is empty, so an empty list yields one position of TYPE_EMPTY, and
 * onCreateViewHolder inflates the placeholder for it. onBindViewHolder fills only MyHolder rows
 * and reports row clicks and follow-label clicks, each with the position and its bean. setData,
 * addData and clearData change the list and then redraw every row.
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
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.UserResponse;

import java.util.ArrayList;
import java.util.List;

public class UserRecycleAdapter extends RecyclerView.Adapter {
    public final int TYPE_EMPTY = 0;//数据为空用此布局
    public final int TYPE_NORMAL = 1;//正常的数据加载布局
    /**
     * setData replaces this reference with the caller's list without copying it, so later addData
     * and clearData calls change the caller's list, and getData returns that same list.
     */
    private List<UserResponse.DateBean> ls = new ArrayList<>();
    private Context context;
    private UserInfo userInfo;
    private OnItemClickListener listener;
    private OnFollowClickListener followListener;

    public UserRecycleAdapter(Context context, UserInfo userInfo, OnItemClickListener listener, OnFollowClickListener followListener) {
        this.context = context;
        this.listener = listener;
        this.followListener = followListener;
        this.userInfo = userInfo;
    }

    //重写redycleview的onCreateViewHolder方法，返回不同的ViewHolder。
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_EMPTY only comes up when ls is empty, so this holder has no views to bind and is
        // skipped by onBindViewHolder.
        if (viewType == TYPE_EMPTY) {//在数据为空的时候使用此布局
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {

            };
        } else {//正常的数据加载使用此布局
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.user_item_layout, parent, false);
            return new MyHolder(view);
        }

    }


    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_head;
        private final TextView tv_username;
        private final TextView id_tv;
        private final TextView follow_tv;

        private MyHolder(View view) {
            super(view);

            iv_head = view.findViewById(R.id.iv_head);
            tv_username = view.findViewById(R.id.tv_username);
            id_tv = view.findViewById(R.id.id_tv);
            follow_tv = view.findViewById(R.id.follow_tv);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports TYPE_EMPTY for the one position that getItemCount gives it. For
        // example, size 0 gives count 1, and position 0 gives TYPE_EMPTY.
        if (ls.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Returning 1 for an empty list keeps one placeholder row on screen. A list of 3 users
        // gives 3 rows.
        if (ls.size() == 0) {
            return 1;
        } else {
            return ls.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder fails this check, so nothing is read from the empty list.
        if (holder instanceof MyHolder) {
            Glide.with(context).load(ls.get(position).getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(((MyHolder) holder).iv_head);
            ((MyHolder) holder).tv_username.setText(ls.get(position).getNickname());
            ((MyHolder) holder).id_tv.setText("ID:" + ls.get(position).getXid());

            // The follow label is hidden on the row whose uid equals the signed-in user's id, so
            // users cannot follow themselves. Every other row shows it.
            if (ls.get(position).getUid().equals(userInfo.getUser_id())) {
                ((MyHolder) holder).follow_tv.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).follow_tv.setVisibility(View.VISIBLE);
            }
            // A user_g_type of 0 shows "关注TA" in white on follow_rect. Any other value, such as 1,
            // shows "已关注" in #FFC300 on bg_orange_stroke.
            int user_g_type = ls.get(position).getUser_g_type();
            if (user_g_type == 0) {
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
                    // The follow callback is optional and is skipped when it is null. The position
                    // is the one captured at this bind, and every data change redraws all rows, so
                    // it matches the current list.
                    if (followListener != null) {
                        followListener.onFollowClick(position, ls.get(position));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks go to the listener given in the constructor, with the bean looked
                    // up at click time.
                    listener.onClick(position, ls.get(position));
                }
            });
        }

    }

    /**
     * This takes the caller's list itself, so an empty list switches the view to the placeholder
     * row.
     */
    public void setData(List<UserResponse.DateBean> ls) {
        this.ls = ls;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, including one handed in by setData.
     */
    public void addData(List<UserResponse.DateBean> data) {
        this.ls.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserResponse.DateBean> getData() {
        return this.ls;
    }

    /**
     * After clearing, getItemCount returns 1 and the placeholder row is shown.
     */
    public void clearData() {
        this.ls.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position, UserResponse.DateBean dateBean);
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position, UserResponse.DateBean dateBean);
    }
}
