/*
 * Shows a user's orders in a RecyclerView, one row per OrderBean, or a single empty-state row when
 * the list is empty. setData, addData, clearData and RemoveByOne change the backing list and then
 * call notifyDataSetChanged, after which getItemCount, getItemViewType and onBindViewHolder read
 * it again. Each bound row maps the order's state codes to a status label. Tapping the row or its
 * button stores the order's ids and state in TempInfo and opens OrderDetailActivity. A long press
 * hands a deletable order to the OnItemLongClickListener given to the constructor.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.R;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.responsemodel.AllOrderListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AllOrderListAdapter extends RecyclerView.Adapter{
    private LayoutInflater layout;
    private Context context;
    /**
     * Receives long presses on cancelled or completed orders; it is called without a null check,
     * so the constructor needs a non-null listener.
     */
    private AllOrderListAdapter.OnItemLongClickListener listener;
    /**
     * Shared store that the click handlers fill with the chosen order's oid, uid, sid and state
     * before opening the detail screen.
     */
    private TempInfo tempInfo;
    /**
     * Starts as an empty list so the empty row shows before setData; setData then swaps in the
     * caller's own list object.
     */
    private List<AllOrderListModel.OrderBean> listbean=new ArrayList<>();
    /**
     * Value returned when there are no orders; onCreateViewHolder compares against the literal 0,
     * so this must stay 0.
     */
    public final int TYPE_EMPTY=0;//空布局
    public final int TYPE_NORMAL=1;//正常的item
    public AllOrderListAdapter(Context context, AllOrderListAdapter.OnItemLongClickListener listener) {
        this.context=context;
        layout=LayoutInflater.from(context);
        tempInfo=new TempInfo(context);
        this.listener=listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty list still reports one item of type 0, which gets a plain holder over
        // empty_layout; onBindViewHolder leaves it alone because it is not a MyHolder.
        if (viewType == 0) {
            final View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_order_list_item, parent, false);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the choice depends only on whether the list is
        // empty.
        if (listbean.size()==0){
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A count of 1 keeps a slot for the empty-state row: 0 orders give 1 row, 3 orders give 3
        // rows.
        if (listbean.size()==0){
            return 1;
        }
        return listbean.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addData, clearData and RemoveByOne
     * calls change the caller's list too.
     */
    public void setData(List<AllOrderListModel.OrderBean> list) {
        listbean = list;
        notifyDataSetChanged();
    }

    //新加载更多的数据
    public void addData(List<AllOrderListModel.OrderBean> allcircle_data_bean){
        // Appends the next page to the current list; after setData that is the caller's list, so
        // it must accept additions.
        listbean.addAll(allcircle_data_bean);
        notifyDataSetChanged();
    }
    //清空旧数据
    public void clearData(){
        listbean.clear();
        notifyDataSetChanged();
    }
    /**
     * Removes one order by index; position must be in 0..size-1 or List.remove throws, and the
     * whole list is redrawn afterwards.
     */
    public void RemoveByOne(int position){
        listbean.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // State type "1" uses the single cover URL; any other value takes the first entry of
            // the comma-separated url_xd, so "a.jpg,b.jpg" loads "a.jpg".
            if (listbean.get(position).getState_type().equals("1")) {
                Glide.with(context).load(listbean.get(position).getUrl_cover())
                        .placeholder(R.drawable.hongbao1)
                        .error(R.drawable.hongbao1).apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(((MyHolder) holder).message_head_img);
            }else {
                String[] split = listbean.get(position).getUrl_xd().split(",");
                Glide.with(context).load(split[0])
                        .placeholder(R.drawable.hongbao1)
                        .error(R.drawable.hongbao1).apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(((MyHolder) holder).message_head_img);
            }
            ((MyHolder) holder).message_address.setText(
                    getDate(Long.parseLong(listbean.get(position).getTime_add() + "000"),"yyyy-MM-dd HH:mm")
            );
            ((MyHolder) holder).message_nickname.setText(listbean.get(position).getTitle());
            // Type 1 orders show no distance; other types show juli with a km suffix, so 3.2
            // becomes "3.2km".
            if (listbean.get(position).getType()==1){
                ((MyHolder)holder).order_item_time.setText("");
            }else {
                ((MyHolder)holder).order_item_time.setText(listbean.get(position).getJuli() + "km");
            }
            ((MyHolder) holder).classify_one.setText(listbean.get(position).getCon_name());
            ((MyHolder) holder).order_item_btn.setText("");
            // The button text was blanked just above, so state codes not listed here, or order
            // types other than 0, 1 and 2, leave it empty instead of keeping a recycled row's
            // label. For order types 0 and 1 the state code picks the label: 1 awaiting
            // acceptance, 2/4/11/13 awaiting payment, 3 in progress, 5 cancelled, 6 awaiting
            // confirmation, 7/8 completed. Order type 2 always reads rejected.
            if (listbean.get(position).getOrder_type().equals("0")||listbean.get(position).getOrder_type().equals("1")){
                if (listbean.get(position).getState().equals("1")){
                    ((MyHolder) holder).order_item_btn.setText("待接单");
                }else if (listbean.get(position).getState().equals("2")||
                        listbean.get(position).getState().equals("4")||
                        listbean.get(position).getState().equals("11")||
                        listbean.get(position).getState().equals("13")){
                    ((MyHolder) holder).order_item_btn.setText("待付款");
                }else if (listbean.get(position).getState().equals("3")){
                    ((MyHolder) holder).order_item_btn.setText("进行中");
                }else if (listbean.get(position).getState().equals("5")){
                    ((MyHolder) holder).order_item_btn.setText("已取消");
                }else if (listbean.get(position).getState().equals("6")){
                    ((MyHolder) holder).order_item_btn.setText("待确认");
                }else if (listbean.get(position).getState().equals("7")||
                        listbean.get(position).getState().equals("8")){
                    ((MyHolder) holder).order_item_btn.setText("已完成");
                }
            }else if (listbean.get(position).getOrder_type().equals("2")){
                ((MyHolder) holder).order_item_btn.setText("已驳回");
            }
            // Both branches set the visibility, so a recycled row never keeps the previous order's
            // red marker.
            if (listbean.get(position).isUm()){
                ((MyHolder) holder).message_red_img.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) holder).message_red_img.setVisibility(View.GONE);
            }
            ((MyHolder) holder).order_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ids and state go into TempInfo before the activity starts. Only oid and
                    // uid also travel as intent extras; sid and the state are passed through
                    // TempInfo alone.
                    tempInfo.setOid(listbean.get(position).getOid());
                    tempInfo.setUid(listbean.get(position).getUid());
                    tempInfo.setSid(listbean.get(position).getSid());
                    tempInfo.setRepairState(listbean.get(position).getState());
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("oid",listbean.get(position).getOid());
                    intent.putExtra("uid",listbean.get(position).getUid());
                    context.startActivity(intent);
                }
            });
            // Tapping anywhere on the row does exactly what the status button does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempInfo.setOid(listbean.get(position).getOid());
                    tempInfo.setUid(listbean.get(position).getUid());
                    tempInfo.setSid(listbean.get(position).getSid());
                    tempInfo.setRepairState(listbean.get(position).getState());
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("oid",listbean.get(position).getOid());
                    intent.putExtra("uid",listbean.get(position).getUid());
                    context.startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only states 5, 7 and 8, labelled cancelled or completed above, reach the
                    // listener with the position and oid; any other state shows a toast saying
                    // unfinished orders cannot be deleted.
                    if (listbean.get(position).getState().equals("7") ||
                            listbean.get(position).getState().equals("8") ||
                            listbean.get(position).getState().equals("5")) {
                        listener.onLongClick(position,listbean.get(position).getOid());
                        // Both branches return true, consuming the press so a normal click is not
                        // also delivered.
                        return true;
                    }else {
                        ToastUtils.showToast(context,"未完成订单不可删除！");
                        return true;
                    }
                }
            });
        }
    }
    /**
     * Receives time_add with three zeros appended, which turns seconds into milliseconds: "12"
     * becomes 12000.
     */
    private String getDate(long timeStamp, String dateFormat) {
        // SimpleDateFormat uses the device's default locale and Calendar the default time zone, so
        // the same timestamp can show different clock times on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        //时间戳转换为时间
        String date = sdf.format(calendar.getTime());
        return date;
    }
    /**
     * Implemented by the screen hosting the list, to act on a long-pressed order that may be
     * deleted.
     */
    public interface OnItemLongClickListener{
        void onLongClick(int position,String oid);
    }
    /**
     * Looks up the row's views once per inflated all_order_list_item, so binding does not repeat
     * findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        //定义所有item中所需要的控件=======================
        public ImageView message_head_img;
        public TextView message_nickname;
        public TextView message_title;
        public ImageView message_red_img;
        public TextView classify_one;
        public TextView message_address;
        public TextView order_item_btn;
        public TextView order_item_time;
        private MyHolder(@NonNull View itemView) {
            super(itemView);
            message_head_img=(ImageView) itemView.findViewById(R.id.message_head_img);
            message_nickname =(TextView) itemView.findViewById(R.id.message_nickname);
            message_address =(TextView) itemView.findViewById(R.id.message_address);
            message_title=(TextView) itemView.findViewById(R.id.message_title);
            message_red_img=(ImageView) itemView.findViewById(R.id.message_red_img);
            classify_one=itemView.findViewById(R.id.classify_one);
            order_item_btn=itemView.findViewById(R.id.order_item_btn);
            order_item_time = itemView.findViewById(R.id.order_item_time);
        }
    }
}
