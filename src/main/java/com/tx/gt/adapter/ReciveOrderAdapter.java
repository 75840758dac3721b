/*
 * Lists order entries in a RecyclerView and shows a single placeholder row when there are none.
 * The item count and view type both switch on the list being empty: an empty list reports one
 * TYPE_EMPTY row, built from the empty layout with a bare holder, while any data gives one
 * MyHolder row per entry. Binding fills the text, loads a thumbnail and an avatar with Glide, and
 * wires the row click to the listener passed to the constructor.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.tx.gt.R;
import com.tx.gt.responsemodel.ReciveOrderModel;
import com.tx.gt.view.RoundedImageView;

import java.util.ArrayList;

public class ReciveOrderAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so count and type work before any data arrives; setData swaps in the caller's
     * list object itself, after which addData and clearData change that same list.
     */
    private ArrayList<ReciveOrderModel.DataDTO> listbean = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private LayoutInflater layout;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    public ReciveOrderAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.layout = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setData(ArrayList<ReciveOrderModel.DataDTO> listbean) {
        this.listbean = listbean;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ReciveOrderModel.DataDTO> listbean) {
        this.listbean.addAll(listbean);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.listbean.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ReciveOrderModel.DataDTO> getData() {
        return this.listbean;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on whether the list is empty, not on position, because an empty list yields
        // exactly one row.
        if (listbean.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * True only for row 0 while the list is null or empty, which is the placeholder row.
     */
    public boolean isEmptyPosition(int position) {
        int count = 0;
        if (listbean != null) {
            count = listbean.size();
        }
        return position == 0 && count == 0;
    }

    @Override
    public int getItemCount() {
        if (listbean.size() == 0) {
            return 1;
        } else {
            return listbean.size();
        }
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recive_order_item_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // The placeholder holder is not a MyHolder, so nothing is bound for it.
        if (holders instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holders;

            myHolder.tv_title.setText(listbean.get(position).getRepair_title());
            myHolder.tv_username.setText(listbean.get(position).getU_nickname());
            // Joining with an empty string turns the count into text; setText given a bare int
            // would look it up as a resource id.
            myHolder.tv_count.setText(listbean.get(position).getNum_k() + "");
            myHolder.distant_tv.setText(listbean.get(position).getDistance() + "km");

            Log.e("miki", listbean.get(position).getUrl_xd());

            String thumbnailurl = "";
            // With several comma-separated URLs the first one is used, e.g. "a.jpg,b.jpg" gives
            // "a.jpg"; a single URL gets a fixed query suffix appended instead.
            if (listbean.get(position).getUrl_xd().contains(",")) {
                thumbnailurl = listbean.get(position).getUrl_xd().split(",")[0];
            } else {
                thumbnailurl = listbean.get(position).getUrl_xd() + "?vframe/jpg/offset/0";
            }

            // Loads at full source size without the fade-in, keeping both the disk and memory
            // caches in use.
            Glide.with(context).load(thumbnailurl)
                    .placeholder(R.drawable.black) //设置占位图
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .dontAnimate()//去除渐显动画
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                    .skipMemoryCache(false).into(myHolder.iv_fengmian);

            // The avatar shows the same default image while loading and on failure.
            Glide.with(context).load(listbean.get(position).getU_head())
                    .placeholder(R.drawable.sx_sf) //设置占位图
                    .error(R.drawable.sx_sf)
                    .into(myHolder.iv_head);


            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Hands over the row position and its entry as captured when this row was
                        // bound.
                        listener.onClick(position, listbean.get(position));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ReciveOrderModel.DataDTO data);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_fengmian;
        public TextView tv_title;
        public TextView distant_tv;
        public TextView tv_username;

        public RoundedImageView iv_head;
        public TextView tv_count;
        public ImageView play;

        private MyHolder(View itemView) {
            super(itemView);
            iv_fengmian = itemView.findViewById(R.id.iv_fengmian);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_username = itemView.findViewById(R.id.tv_username);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_count = itemView.findViewById(R.id.tv_count);
            play = itemView.findViewById(R.id.play);
            distant_tv = itemView.findViewById(R.id.distant_tv);
        }
    }

}
