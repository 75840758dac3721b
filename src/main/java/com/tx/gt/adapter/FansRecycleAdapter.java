/*
 * Shows a list of fan entries with avatar, name, ID and a follow button, or a single empty-state
 * row when the list is empty. getItemCount and getItemViewType both test for an empty list, so
 * exactly one TYPE_EMPTY row is created in that case, and onBindViewHolder binds only MyHolder
 * rows. Row taps and follow-button taps go to two separate listeners, each with the position and
 * the entry. setData, addData and clearData change the list and redraw all rows.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.FansResponse;

import java.util.ArrayList;
import java.util.List;

public class FansRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, which shows the empty-state row until data arrives.
     */
    private List<FansResponse.DateBean> ls=new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;
    private UserInfo userInfo;
    private OnFollowClickListener followListener;

    /**
     * listener must not be null, since row taps call it without a check; followListener may be
     * null.
     */
    public FansRecycleAdapter(Context context, UserInfo userInfo, OnItemClickListener listener, OnFollowClickListener followListener) {
        this.context=context;
        this.listener=listener;
        this.followListener = followListener;
        this.userInfo = userInfo;
    }

    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row needs no binding, so an anonymous holder around empty_layout is enough.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new FansRecycleAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_item_layout, parent,false));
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
        // Reports one row when the list is empty so the empty layout has a slot. For example, zero
        // fans gives a count of 1, with TYPE_EMPTY at position 0.
        if (ls.size() == 0) {
            return 1;
        }
        return ls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            Glide.with(context).load(ls.get(position).getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(((MyHolder) holder).iv_head);
            // With no nickname, the name is "用戶" followed by xid from its fifth character on; for
            // example, xid "ABCD1234" gives "用戶1234".
            if (TextUtils.isEmpty(ls.get(position).getNickname())) {
                ((MyHolder) holder).tv_username.setText("用戶" + ls.get(position).getXid().substring(4, ls.get(position).getXid().length()));
            } else {
                ((MyHolder) holder).tv_username.setText(ls.get(position).getNickname());
            }
            ((MyHolder) holder).id_tv.setText("ID:"+ls.get(position).getXid());
            // Hides the follow button on the entry whose uid equals userInfo's user_id.
            if (ls.get(position).getUid().equals(userInfo.getUser_id())){
                ((MyHolder) holder).follow_tv.setVisibility(View.GONE);
            }else {
                ((MyHolder) holder).follow_tv.setVisibility(View.VISIBLE);
            }
            // A type of 0 shows the "关注TA" action in white on follow_rect. Any other value shows
            // "已关注" in #FFC300 on an orange outline.
            if (ls.get(position).getType()==0){
                ((MyHolder) holder).follow_tv.setText("关注TA");
                ((MyHolder) holder).follow_tv.setTextColor(Color.WHITE);
                ((MyHolder) holder).follow_tv.setBackgroundResource(R.drawable.follow_rect);
            }else {
                ((MyHolder) holder).follow_tv.setText("已关注");
                ((MyHolder) holder).follow_tv.setTextColor(Color.parseColor("#FFC300"));
                ((MyHolder) holder).follow_tv.setBackgroundResource(R.drawable.bg_orange_stroke);
            }
            ((MyHolder) holder).follow_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (followListener != null) {
                        followListener.onFollowClick(position, ls.get(position));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(position,ls.get(position));
                }
            });
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_head;
        private final TextView tv_username;
        private final TextView id_tv;
        private final TextView follow_tv;

        private MyHolder(View v) {
            super(v);
            iv_head=(ImageView) v.findViewById(R.id.iv_head);
            tv_username=(TextView) v.findViewById(R.id.tv_username);
            id_tv=(TextView) v.findViewById(R.id.id_tv);
            follow_tv=(TextView) v.findViewById(R.id.follow_tv);
        }
    }

    /**
     * Keeps the given list itself; addData and clearData then change that same list, which the
     * caller also holds.
     */
    public void setData(List<FansResponse.DateBean> ls){
        this.ls=ls;
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries and redraws every row, so each row's captured position is
     * refreshed.
     */
    public void addData(List<FansResponse.DateBean> list) {
        this.ls.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // After clearing, the count falls back to the single empty-state row.
        this.ls.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onClick(int position, FansResponse.DateBean data);
    }

    public interface OnFollowClickListener{
        void onFollowClick(int position, FansResponse.DateBean data);
    }
}
