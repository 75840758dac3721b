/*
 * Shows system messages in a RecyclerView, with a title, a formatted time and an indicator that is
 * visible while an entry's du value is 0. ls starts empty, and setData, addData and clearData
 * replace, extend or empty it before a full refresh. getLs(id) sets du to 1 on the first matching
 * entry and rebinds only that row. getItemCount is the plain list size, so an empty list shows no
 * rows. A tap passes the position and the entry to the OnItemClickListener.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;
import com.tx.gt.responsemodel.SystemAllModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemAllRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;

    /**
     * Created empty in the constructor so that addData and clearData work before setData.
     */
    private List<SystemAllModel.DataDTO> ls;

    public SystemAllRecycleAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        ls = new ArrayList<>();
        this.listener = listener;

    }

    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. TYPE_EMPTY gets a bare holder around empty_layout.
        if (viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            return new RecyclerView.ViewHolder(view) {
            };
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_all_list_item, parent, false);
            return new MyHolder(view);
        }
    }

    // Marks the message with the given id as read and returns the list
    public List<SystemAllModel.DataDTO> getLs(int id) {
        // Linear scan that stops at the first entry whose numeric id matches, so duplicate ids
        // update only the first one. With no match, nothing changes and the list is still
        // returned.
        for (int i = 0; i < ls.size(); i++) {
            SystemAllModel.DataDTO dataDTO = ls.get(i);
            if (dataDTO.getId()==id) {
                dataDTO.setDu(1);
                // Rebinds only this row, so its indicator hides without redrawing the whole list.
                notifyItemChanged(i);
                break;
            }
        }
        return ls;
    }

    @Override
    public int getItemViewType(int position) {
        if (ls.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bound holder is treated as a MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.message_title.setText(ls.get(position).getTitle());
        // time_add is in seconds. Appending "000" turns it into milliseconds, for example 60
        // becomes 60000. Long.parseLong throws NumberFormatException if the result is not a plain
        // number.
        myHolder.time_tv.setText(getDate(Long.parseLong(ls.get(position).getTime_add()+"000"), "yyyy-MM-dd HH:mm"));
        // du equal to 0 shows message_red_img. Any other value hides it.
        if (ls.get(position).getDu() == 0) {
            myHolder.message_red_img.setVisibility(View.VISIBLE);
        } else {
            myHolder.message_red_img.setVisibility(View.GONE);
        }

        // The handler captures the position at bind time and calls the constructor's listener
        // directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position,ls.get(position));
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat on each call, which formats in the device's default locale and
     * time zone.
     */
    private String getDate(long milliseconds, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return format.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    /**
     * Keeps the caller's list object, so later addData, clearData and getLs calls act on that same
     * list.
     */
    public void setData(List<SystemAllModel.DataDTO> list) {
        ls = list;
        notifyDataSetChanged();
    }

    public void addData(List<SystemAllModel.DataDTO> list) {
        ls.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        ls.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private final TextView message_title;
        private final TextView message_red_img;
        private final TextView time_tv;

        private MyHolder(View itemView) {
            super(itemView);
            message_title = itemView.findViewById(R.id.message_title);
            message_red_img = itemView.findViewById(R.id.message_red_img);
            time_tv = itemView.findViewById(R.id.time_tv);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, SystemAllModel.DataDTO item);
    }

}
