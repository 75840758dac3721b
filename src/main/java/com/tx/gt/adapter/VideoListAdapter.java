/*
 * Shows comments left on the user's videos, each row with the commenter's avatar, nickname, the
 * text "评论了你: " plus the comment, a video thumbnail and a time. An empty list turns into one
 * empty-layout row through the shared check in getItemViewType and getItemCount. Taps on a whole
 * row and taps on pl_tv go to two separate optional callbacks, each given the position and its
 * VideoBean. setData replaces the list and addData appends to it, and each then redraws all rows.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.responsemodel.VedioListModel;
import com.tx.gt.util.TimeUtils;
import com.tx.gt.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter{
    /**
     * setData stores the caller's list as is, so addData then appends to that same list.
     */
    private List<VedioListModel.VideoBean> listbean = new ArrayList<>();
    private Context context;
    public final int TYPE_EMPTY = 0;//数据为空用此布局
    public final int TYPE_NORMAL = 1;//正常的数据加载布局
    private LayoutInflater layout;
    private OnItemClickListener listener;
    private OnCommetClickListener commetListener;

    public VideoListAdapter(Context context, OnItemClickListener listener, OnCommetClickListener commetListener) {
        this.context = context;
        layout =  LayoutInflater.from(context);
        this.listener = listener;
        this.commetListener = commetListener;
    }
    /**
     * Passing an empty list switches the view to the single placeholder row.
     */
    public void setData(List<VedioListModel.VideoBean> listbean){
        this.listbean= listbean;
        notifyDataSetChanged();
    }

    public void addData(List<VedioListModel.VideoBean> data){
        this.listbean.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The empty check matches getItemCount, so the lone phantom position is TYPE_EMPTY.
        if (listbean.size() == 0){
            return TYPE_EMPTY;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports 1 so that the placeholder is shown.
        if (listbean.size() == 0){
            return 1;
        }else {
            return listbean.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY){//在数据为空的时候使用此布局
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            return new RecyclerView.ViewHolder(view){

            };
        }else {//正常的数据加载使用此布局
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.video_list_item, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // getTime_add is a string of seconds. It is parsed as an int and multiplied by the long
        // 1000L to give milliseconds for TimeUtils.getRecentTimeSpanByNow, so "60" becomes 60000
        // without int overflow. A string that is not a number throws NumberFormatException.
        if (holder instanceof MyHolder){
            // The avatar shows hongbao1 while it loads and if it fails. The thumbnail below has no
            // fallback image.
            Glide.with(context).load(listbean.get(position).getUrl_head()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(((MyHolder) holder).message_head);
            Glide.with(context).load(listbean.get(position).getUrl_thumbnail()).into(((MyHolder) holder).message_video);
            ((MyHolder) holder).message_nickname.setText(listbean.get(position).getNickname());
            ((MyHolder) holder).message_content.setText("评论了你: "+listbean.get(position).getCon());
            ((MyHolder) holder).message_time.setText(TimeUtils.getRecentTimeSpanByNow(Integer.parseInt(listbean.get(position).getTime_add())*1000l));
            ((MyHolder) holder).pl_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment callback is optional and is skipped when null, and the position
                    // is the one captured at this bind.
                    if (commetListener != null) {
                        commetListener.onCommetClick(position, listbean.get(position));
                    }
                }
            });
          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The row callback is also null-checked, so either listener may be left out in
                  // the constructor.
                  if (listener != null) {
                      listener.onClick(position, listbean.get(position));
                  }
              }
          });
        }

    }

    class MyHolder extends RecyclerView.ViewHolder{
        private final RoundedImageView message_head;
        private final TextView message_nickname;
        private final TextView message_content;
        private final TextView pl_tv;
        private final RoundedImageView message_video;
        private final TextView message_time;

        private MyHolder(View view) {
            super(view);
            message_head =  view.findViewById(R.id.message_head);
            message_nickname = view.findViewById(R.id.message_nickname);
            message_content = view.findViewById(R.id.message_content);
            pl_tv = view.findViewById(R.id.pl_tv);
            message_video = view.findViewById(R.id.message_video);
            message_time = view.findViewById(R.id.message_time);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, VedioListModel.VideoBean videoBean);
    }

    public interface OnCommetClickListener {
        void onCommetClick(int position, VedioListModel.VideoBean videoBean);
    }
}
