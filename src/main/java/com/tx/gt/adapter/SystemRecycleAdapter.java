/*
 * Shows system messages in a RecyclerView, with a title, a formatted time and an indicator that is
 * visible while an entry's du value is 0. When the list is empty, getItemCount reports one row and
 * getItemViewType gives TYPE_EMPTY, so an empty_layout placeholder is shown. onBindViewHolder
 * skips that placeholder. getLs(id) finds an entry by string id, sets its du to 1 and rebinds only
 * that row. setData, addData and clearData replace, extend or empty the list and refresh
 * everything.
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
import com.tx.gt.responsemodel.SystemMsgModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;

    /**
     * Created empty in the constructor so that addData, clearData and the placeholder row work
     * before setData.
     */
    private List<SystemMsgModel.DataDTO> ls;

    public SystemRecycleAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        ls = new ArrayList<>();
        this.listener = listener;

    }

    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. TYPE_EMPTY wraps empty_layout in a bare holder that
        // has no fields to bind.
        if (viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            return new RecyclerView.ViewHolder(view) {
            };
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_list_item, parent, false);
            return new MyHolder(view);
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
        // An empty list still shows one row with the empty layout
        if (ls.size() == 0) {
            return 1;
        }else {
            return ls.size();
        }
    }

    // Marks the message with the given id as read and returns the list
    public List<SystemMsgModel.DataDTO> getLs(String id) {
        // Compares ids by string content with equals, and stops at the first match, so duplicate
        // ids update only the first entry. With no match, nothing changes and the list is returned
        // unchanged.
        for (int i = 0; i < ls.size(); i++) {
            SystemMsgModel.DataDTO dataDTO = ls.get(i);
            if (dataDTO.getId().equals(id)) {
                dataDTO.setDu(1);
                // Rebinds just this row so its indicator disappears without a full refresh.
                notifyItemChanged(i);
                break;
            }
        }
        return ls;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The instanceof test skips the placeholder row, because reading ls.get(0) on an empty
        // list would throw.
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.message_title.setText(ls.get(position).getTitle());
            // Appending "000" turns the seconds in time_add into milliseconds, for example 60
            // becomes 60000. A value that is not a plain number makes Long.parseLong throw.
            myHolder.time_tv.setText(getDate(Long.parseLong(ls.get(position).getTime_add() + "000"), "yyyy-MM-dd HH:mm"));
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
                    listener.onClick(position, ls.get(position));
                }
            });
        }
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

    /**
     * Keeps the caller's list object, so addData, clearData and getLs later act on that same list.
     */
    public void setData(List<SystemMsgModel.DataDTO> list) {
        ls = list;
        notifyDataSetChanged();
    }

    public void addData(List<SystemMsgModel.DataDTO> list) {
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
        void onClick(int position, SystemMsgModel.DataDTO article);
    }

}
