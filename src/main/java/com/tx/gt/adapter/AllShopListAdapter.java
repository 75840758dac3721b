/*
 * Lists shops in a RecyclerView, or a single empty-state row when there are none, and lets the
 * user preview a shop's picture or start a private chat with its owner. setData, addData and
 * clearData change the backing list and call notifyDataSetChanged, and getData returns that same
 * list. Binding fills each row from an OrderBean. Tapping the avatar opens a one-image preview.
 * Tapping the right-hand area registers both chat parties with RongUserInfoManager, picks an
 * extension config, records ids in TempInfo and routes to the Rong conversation screen.
 */
package com.tx.gt.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.previewlibrary.GPreviewBuilder;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.plugin.MyShopExtensionConfig;
import com.tx.gt.plugin.MyShopExtensionConfig1;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.util.GlideRoundTransform;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class AllShopListAdapter extends RecyclerView.Adapter{
    private LayoutInflater layout;
    private Context context;
    /**
     * The current user: the local party in every chat, and compared with each shop's uid to pick
     * the extension config.
     */
    private UserInfo userInfo;
    /**
     * Starts as an empty list so the empty row shows before setData; setData then swaps in the
     * caller's own list object.
     */
    private List<AllShopListModel.OrderBean> listbean=new ArrayList<>();
    public final int TYPE_EMPTY=0;//空布局
    public final int TYPE_NORMAL=1;//正常的item
    public AllShopListAdapter(Context context, UserInfo userInfo) {
        this.context=context;
        layout=LayoutInflater.from(context);
        this.userInfo=userInfo;
    }

    /**
     * Stores the list without copying it, so later addData and clearData calls modify the caller's
     * list.
     */
    public void setData(List<AllShopListModel.OrderBean> list){
        listbean=list;
        notifyDataSetChanged();
    }
    //新加载更多的数据
    public void addData(List<AllShopListModel.OrderBean> allcircle_data_bean){
        listbean.addAll(allcircle_data_bean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<AllShopListModel.OrderBean> getData(){
        return listbean;
    }
    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty; onCreateViewHolder checks for 0, so
        // TYPE_EMPTY must stay 0.
        if (listbean.size()==0){
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Reports one row when empty so the empty-state layout has a slot: 0 shops give 1 row, 5
        // shops give 5.
        if (listbean.size()==0){
            return 1;
        }
        return listbean.size();
    }
    //清空旧数据
    public void clearData(){
        listbean.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets an anonymous holder over empty_layout; onBindViewHolder skips it because it
        // is not a MyHolder.
        if (viewType == 0) {
            final View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_shop_list_item, parent, false);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // The placeholder is the drawable the recycled ImageView already shows, so the old
            // picture stays until the new one arrives. DiskCacheStrategy.NONE stores nothing on
            // disk, so each bind fetches url_mtz again unless it is still in Glide's memory cache.
            Glide.with(context).load(listbean.get(position).getUrl_mtz())
                    .placeholder(((MyHolder) holder).message_head_img.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.hongbao1).transform(new GlideRoundTransform(context)).into(((MyHolder) holder).message_head_img);
            ((MyHolder) holder).message_nickname.setText(listbean.get(position).getShop_name());
            ((MyHolder) holder).classify_one.setText(listbean.get(position).getPs_fangshi());
            ((MyHolder) holder).juli.setText(listbean.get(position).getPs_juli());
            ((MyHolder) holder).dis.setText("距您："+listbean.get(position).getDistance()+"km");
            ((MyHolder) holder).message_head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a one-entry list with img_or_video set to "2" and opens it at index
                    // 0; the cast below needs the adapter's context to be an Activity.
                    ArrayList<UserViewInfo> urlList=new ArrayList();
                    UserViewInfo userViewInfo = new UserViewInfo(listbean.get(position).getUrl_mtz());
                    userViewInfo.setImg_or_video("2");
                    urlList.add(userViewInfo);
                    GPreviewBuilder.from((Activity) context)
                            .setData(urlList)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setDrag(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
            ((MyHolder) holder).right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat ids are the Constants.getRongTarget() prefix plus the app user id, so a
                    // prefix P and uid 42 give P42. The shop owner and then the current user are
                    // cached in this form before the conversation opens.
                    io.rong.imlib.model.UserInfo FDuserInfo = new io.rong.imlib.model.UserInfo(Constants.getRongTarget()+listbean.get(position).getUid(),
                            listbean.get(position).getNickname(),
                            Uri.parse(listbean.get(position).getUser_url_head()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(FDuserInfo);
                    io.rong.imlib.model.UserInfo MYuserInfo = new io.rong.imlib.model.UserInfo(Constants.getRongTarget()+userInfo.getUser_id(),
                            userInfo.getUser_nickname(),
                            Uri.parse(userInfo.getUser_headimg()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(MYuserInfo);
                    // Opening a chat about one's own shop installs MyShopExtensionConfig1, and any
                    // other shop MyShopExtensionConfig. The choice is set on the shared
                    // RongExtensionManager before routing.
                    if (listbean.get(position).getUid().equals(userInfo.getUser_id())){
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig1());
                    }else {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig());
                    }
                    // TempInfo records the current user as uid and the shop owner as sid,
                    // alongside the bundle extras.
                    TempInfo tempInfo = new TempInfo(context);
                    tempInfo.setUid(userInfo.getUser_id());
                    tempInfo.setSid(listbean.get(position).getUid());
                    Bundle bundle = new Bundle();
                    bundle.putString("notice",listbean.get(position).getShop_gg());
                    bundle.putString("fd_userid",listbean.get(position).getUid());
                    bundle.putString("my_user_id",userInfo.getUser_id());
                    bundle.putString("s_username",listbean.get(position).getZ_name());
                    bundle.putString("s_head_url",listbean.get(position).getUser_url_head());
                    // The target id uses the same prefixed form as the owner info cached above, so
                    // the conversation matches that cached name and avatar.
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, Constants.getRongTarget()+listbean.get(position).getUid(), false,bundle);
                }
            });
        }
    }
    /**
     * Holds the row's views, found once per inflated all_shop_list_item; classify_one is cast to
     * Button here, so the layout must define it as one.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        //定义所有item中所需要的控件=======================
        public ImageView message_head_img;
        public TextView message_nickname;
        public TextView message_title;
        public ImageView message_red_img;
        public Button classify_one;
        public TextView juli;
        public TextView dis;
        public RelativeLayout right_layout;
        private MyHolder(@NonNull View itemView) {
            super(itemView);
            message_head_img=(ImageView) itemView.findViewById(R.id.message_head_img);
            message_nickname =(TextView) itemView.findViewById(R.id.message_nickname);
            message_title=(TextView) itemView.findViewById(R.id.message_title);
            message_red_img=(ImageView) itemView.findViewById(R.id.message_red_img);
            classify_one=itemView.findViewById(R.id.classify_one);
            juli=itemView.findViewById(R.id.juli);
            dis=itemView.findViewById(R.id.dis);
            right_layout=itemView.findViewById(R.id.right_layout);
        }
    }
}
