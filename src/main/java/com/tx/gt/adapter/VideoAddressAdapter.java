/*
 * Lists place search results, each row showing a title, an address and a distance in metres, and
 * shows one empty-layout row when there are no results. The empty check in getItemViewType and
 * getItemCount picks which layout onCreateViewHolder inflates. Row clicks are passed to the
 * IonItemClick set through setIonItemClick, with the position and the clicked view, and the caller
 * can read the item from getData.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tx.gt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoAddressAdapter extends RecyclerView.Adapter{
    public final int TYPE_EMPTY = 0;//数据为空用此布局
    public final int TYPE_NORMAL = 1;//正常的数据加载布局
    /**
     * setData swaps in the caller's list without copying it, and addData and clearData then change
     * that list in place.
     */
    private List<SearchResultObject.SearchResultData> listbean = new ArrayList<>();
    private Context context;
    private LayoutInflater layout;
    private List<Map<String, Object>> data;
    private IonItemClick ionItemClick;
    public VideoAddressAdapter(Context context) {
        this.context = context;
        layout =  LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // One phantom position exists when the list is empty, and it gets TYPE_EMPTY.
        if (listbean.size() == 0){
            return TYPE_EMPTY;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Zero results still give one row, the placeholder. Five results give five rows.
        if (listbean.size() == 0){
            return 1;
        }else {
            return listbean.size();
        }
    }

    public List<SearchResultObject.SearchResultData> getData(){
        return this.listbean;
    }

    /**
     * Logs each title under the tag "miki" before redrawing all rows.
     */
    public void setData(List<SearchResultObject.SearchResultData> listbean){
        this.listbean= listbean;
        for (SearchResultObject.SearchResultData search : listbean) {
            String title = search.title;
            Log.e("miki","老："+title);
        }
        notifyDataSetChanged();
    }
    public void addData(List<SearchResultObject.SearchResultData> data){
        this.listbean.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        this.listbean.clear();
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
                    R.layout.video_address_item, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only result rows are bound. The distance goes into message_nickname followed by "m", so
        // a distance of 120 shows "120m".
        if (holder instanceof MyHolder){
            ((MyHolder) holder).message_title.setText(listbean.get(position).title);
            ((MyHolder) holder).message_addr.setText(listbean.get(position).address);
            ((MyHolder) holder).message_nickname.setText(listbean.get(position).distance+"m");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setIonItemClick must have been called before any row is clicked, because the
                    // callback is used here without a null check.
                    ionItemClick.onItemClick(position,v);
                }
            });
        }

    }

    public void setIonItemClick(IonItemClick ionItemClick){
        this.ionItemClick = ionItemClick;
    }
    public interface IonItemClick{
        void onItemClick(int position,View v);
    }

    class MyHolder extends RecyclerView.ViewHolder{
        public TextView message_nickname,
                message_title,message_addr;
        private MyHolder(View view) {
            super(view);

            message_nickname =  view.findViewById(R.id.message_nickname);
            message_title = view.findViewById(R.id.message_title);
            message_addr = view.findViewById(R.id.message_addr);
        }
    }
}
