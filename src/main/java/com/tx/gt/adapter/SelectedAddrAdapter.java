/*
 * Lists map suggestion results in a RecyclerView, each row showing a title and address from
 * second_list_item. ls starts empty. setData replaces it, addData appends, clearData empties it,
 * and getData returns the live list, with a full refresh after each change. getItemCount returns
 * exactly ls.size(), so an empty list asks for no rows. A tap passes the position and the entry to
 * the OnItemClickListener.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tx.gt.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedAddrAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;

    /**
     * This field is public and may be replaced by setData, so it always refers to the list most
     * recently supplied.
     */
    public List<SuggestionResultObject.SuggestionData> ls = new ArrayList<>();

    public SelectedAddrAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;

    }

    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. TYPE_EMPTY gets empty_layout in a bare holder, and
        // any other type gets a MyHolder.
        if (viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            return new RecyclerView.ViewHolder(view) {
            };
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.second_list_item, parent, false);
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bound holder is treated as a MyHolder, and both of its texts are filled from the
        // entry at this position.
        MyHolder myHolder = (SelectedAddrAdapter.MyHolder) holder;
        myHolder.title_item.setText(ls.get(position).title);
        myHolder.address_item.setText(ls.get(position).address);
        // The handler captures the position at bind time and calls the constructor's listener
        // directly on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position,ls.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    /**
     * Keeps the caller's list object, so addData and clearData later modify that same list.
     */
    public void setData(List<SuggestionResultObject.SuggestionData> list) {
        ls = list;
        notifyDataSetChanged();
    }
    /**
     * Appends to the list held in ls, which must accept additions.
     */
    public void addData(List<SuggestionResultObject.SuggestionData> list) {
        ls.addAll(list);
        notifyDataSetChanged();
    }

    public List<SuggestionResultObject.SuggestionData> getData() {
        return ls;
    }

    public void clearData() {
        ls.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public TextView title_item;
        public TextView address_item;
        public TextView tv_time;
        public TextView tv_money;

        /**
         * Only title_item and address_item are looked up in the row.
         */
        private MyHolder(View itemView) {
            super(itemView);
            title_item = itemView.findViewById(R.id.title_item);
            address_item= itemView.findViewById(R.id.address_item);

        }
    }

    public interface OnItemClickListener {
        void onClick(int position, SuggestionResultObject.SuggestionData item);
    }

}
