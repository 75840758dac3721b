/*
 * Lists scan records with name, type and date, and shows one placeholder row from the empty layout
 * when there are none. Count and view type both key off an empty list, and the placeholder holder
 * is skipped at bind time. The stored seconds value is turned into milliseconds before getDate
 * formats it.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.ScanListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScanListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; setData keeps the caller's list object itself, which addData and clearData
     * then change.
     */
    private List<ScanListResponse.DataDTO> ls = new ArrayList<>();
    private Context context;
    private UserInfo userInfo;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    public ScanListAdapter(Context context, UserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 没有数据时显示的空视图
        if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(itemView) {
            };
            return viewHolder;
        }

        // 这里是正常的view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_list_item, parent, false);
        return new ScanListAdapter.MyHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives one TYPE_EMPTY row; any data makes every row TYPE_NORMAL.
        if (ls.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        if (ls.size() == 0) {
            return 1;
        } else {
            return ls.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyHolder rows are bound; the placeholder keeps its layout as inflated.
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.nickname.setText(ls.get(position).getNickname());
            myHolder.type.setText(ls.get(position).getType());
            // Time_bd is in seconds, and appending "000" gives milliseconds, e.g. 1600 becomes
            // 1600000; Long.parseLong throws if the joined text is not a number.
            myHolder.time.setText(getDate(Long.parseLong(ls.get(position).getTime_bd() + "000"), "yyyy/MM/dd"));
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public TextView type;
        public TextView time;

        private MyHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.nickname);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
        }
    }

    //时间戳转为指定格式
    public String getDate(long time, String formatStr) {
        // A new formatter is built on each call with the default locale, and the Calendar uses the
        // default time zone, so the day shown follows the device settings.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(formatStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return mSimpleDateFormat.format(calendar.getTime());
    }

    public void setData(List<ScanListResponse.DataDTO> ls) {
        this.ls = ls;
        notifyDataSetChanged();
    }

    public void addData(List<ScanListResponse.DataDTO> ls) {
        this.ls.addAll(ls);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.ls.clear();
        notifyDataSetChanged();
    }
}
