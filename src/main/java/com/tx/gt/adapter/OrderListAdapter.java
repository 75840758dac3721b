/*
 * Shows repair orders in a RecyclerView, and shows one empty-layout row when there are none.
 * Binding fills each row with the title, a type-dependent icon, category, address, distance and
 * creation time. Both the whole row and its button open OrderDetailActivity with the order and
 * user ids. setData replaces the order list and addData and clearData change it in place.
 * getItemCount and getItemViewType both check its size to choose between the empty and normal
 * layouts.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the empty row shows first. After setData it is the caller's list object, so
     * addData and clearData change that list as well.
     */
    private List<OrderListModel.OrderBean> listbean = new ArrayList<>();
    public final int TYPE_EMPTY = 0;//无数据
    public final int TYPE_NORMAL = 1;//有数据
    private LayoutInflater layout;
    private Context context;
    private UserInfo userInfo;
    /**
     * Also builds an inflater and a UserInfo from the given context when the adapter is created.
     */
    public OrderListAdapter(Context context) {
        this.context = context;
        layout = LayoutInflater.from(context);
        userInfo = new UserInfo(context);
    }

    /**
     * The empty layout is wrapped in an anonymous holder rather than MyHolder, so binding leaves
     * it alone.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同类型进行适当的布局填充
        if (viewType == TYPE_EMPTY) {
            // 空数据时展示的样式
            View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new RecyclerView.ViewHolder(emptyView) {};
        } else {
            // 非空数据时的正常布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
            return new OrderListAdapter.MyHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyHolder rows carry order data. Repair type "2" gets the imageing background and
        // any other value gets videooing; a null type would throw on equals.
        if (holder instanceof MyHolder) {
            //修理标题
            ((OrderListAdapter.MyHolder) holder).order_item_title.setText(listbean.get(position).getRepair_title());
            //修理类型图片
            if (listbean.get(position).getRepair_type().equals("2")) {
                ((OrderListAdapter.MyHolder) holder).order_item_video_or_image.setBackgroundResource(R.drawable.imageing);
            } else {
                ((OrderListAdapter.MyHolder) holder).order_item_video_or_image.setBackgroundResource(R.drawable.videooing);
            }
            //修理分类
            ((OrderListAdapter.MyHolder) holder).classify_one.setText(listbean.get(position).getRepair_major_name());

            //下单地址
            ((OrderListAdapter.MyHolder) holder).item_address.setText(listbean.get(position).getRepair_address());
            //距离
            ((OrderListAdapter.MyHolder) holder).item_distance.setText("距离: " + listbean.get(position).getDistance() + "km");
            //下单时间
            ((OrderListAdapter.MyHolder) holder).item_date.setText(listbean.get(position).getRepair_createtime());
            // The row tap and the button tap start the same detail screen with extras oid (repair
            // id) and uid. Both listeners read listbean at the position captured when the row was
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入订单详情
                    Intent in = new Intent(context, OrderDetailActivity.class);
                    in.putExtra("oid", listbean.get(position).getRepair_id());
                    in.putExtra("uid", listbean.get(position).getUid());

                    context.startActivity(in);
                }
            });
            ((MyHolder) holder).order_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入订单详情
                    Intent in = new Intent(context, OrderDetailActivity.class);
                    in.putExtra("oid", listbean.get(position).getRepair_id());
                    in.putExtra("uid", listbean.get(position).getUid());

                    context.startActivity(in);
                }
            });
        }
    }

    /**
     * Swaps in the given list and redraws all rows; an empty list brings back the empty row.
     */
    public void setData(List<OrderListModel.OrderBean> ls) {
        listbean = ls;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, for example a further page, and redraws all rows.
     */
    public void addData(List<OrderListModel.OrderBean> list) {
        listbean.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so the count falls to 1 and the empty layout shows.
     */
    public void clearData() {
        listbean.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty list has only position 0, which gets TYPE_EMPTY; a non-empty list gives every
     * position TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (listbean.size() == 0) {
            // 当数据源为空时返回空布局的类型
            return TYPE_EMPTY;
        } else {
            // 当不为空时，返回正常布局的类型
            return TYPE_NORMAL;
        }
    }

    /**
     * With 0 orders the count is 1 and that one row is the empty layout; with 4 orders it is 4
     * rows of order data.
     */
    @Override
    public int getItemCount() {
        if (listbean.size() == 0) {
            // 当数据源为空时，至少需要显示一个空布局项，因此返回1，否则返回实际数据源长度
            return 1;
        } else {
            // 否则返回数据源列表长度
            return listbean.size();
        }
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets their
     * values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public TextView order_item_title;
        public ImageView order_item_video_or_image;
        public TextView order_item_btn;
        public LinearLayout classify_group;
        public TextView item_address;
        public TextView item_distance;
        public TextView item_date;
        public TextView classify_one;

        private MyHolder(@NonNull View itemView) {
            super(itemView);
            order_item_title = itemView.findViewById(R.id.order_item_title);
            order_item_video_or_image = itemView.findViewById(R.id.order_item_video_or_image);
            order_item_btn = itemView.findViewById(R.id.order_item_btn);
            classify_group = itemView.findViewById(R.id.classify_group);
            item_address = itemView.findViewById(R.id.item_address);
            item_distance = itemView.findViewById(R.id.item_distance);
            item_date = itemView.findViewById(R.id.item_date);
            classify_one = itemView.findViewById(R.id.classify_one);
        }
    }
}
