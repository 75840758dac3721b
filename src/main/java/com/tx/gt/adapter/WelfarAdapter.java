/*
 * Plays a list of video paths, one MyVideoView per row, and shows one empty-layout row when the
 * list is empty. getItemViewType and getItemCount share the empty check that picks the placeholder
 * layout. Each bind loads the row's path and starts playback right away. setData replaces the
 * list, addData appends to it and clearData empties it, and each then redraws all rows.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.view.MyVideoView;

import java.util.ArrayList;
import java.util.List;

public class WelfarAdapter extends RecyclerView.Adapter {
    private List<String> listbean = new ArrayList<>();
    private Context context;
    private LayoutInflater layout;
    public final int TYPE_EMPTY = 0;//数据为空用此布局
    public final int TYPE_NORMAL = 1;//正常的数据加载布局
    private UserInfo userInfo;

    public WelfarAdapter(Context context, UserInfo userInfo) {
        this.context = context;
        layout =  LayoutInflater.from(context);
        this.userInfo = userInfo;
    }

    /**
     * The caller's list is kept as is, so getData, addData and clearData all work on that same
     * object.
     */
    public void setData(List<String> listbean){
        this.listbean= listbean;
        notifyDataSetChanged();
    }
    public void addData(List<String> data){
        this.listbean.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getData(){
        return this.listbean;
    }

    @Override
    public int getItemViewType(int position) {
        if (listbean.size() == 0){
            return TYPE_EMPTY;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row for the placeholder, and otherwise there is one row per
        // path.
        if (listbean.size() == 0){
            return 1;
        }else {
            return listbean.size();
        }
    }
    /**
     * After clearing, only the placeholder row is shown.
     */
    public void clearData(){//清空数据
        listbean.clear();
        notifyDataSetChanged();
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
                    R.layout.welfar_list_item, parent, false);
            return new MyHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every bind of a path row sets its video path, registers a prepared listener that does
        // nothing, and calls start() at once without waiting for that callback. Each row that is
        // bound or rebound therefore starts its video again.
        if (holder instanceof MyHolder) {

            ((MyHolder) holder).message_head_img.setVideoPath(listbean.get(position));
            ((MyHolder) holder).message_head_img.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            ((MyHolder) holder).message_head_img.start();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        public MyVideoView message_head_img;

        private MyHolder(View view) {
            super(view);
            // The video view comes from the video_view id in welfar_list_item.
            message_head_img =  view.findViewById(R.id.video_view);
        }
    }
}
