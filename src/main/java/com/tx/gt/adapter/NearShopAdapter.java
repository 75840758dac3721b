/*
 * Shows nearby shops in a RecyclerView, and shows a single empty-layout row when the list has no
 * items. Each bound row shows the shop image, name, delivery mode, range and distance. Tapping the
 * image opens it in a full-screen preview, and tapping the right side starts the chat flow. That
 * flow posts an RC4-encrypted request carrying the current user's id. On code "20000" it caches
 * both users' IM profiles, picks a chat extension config, records the pair in TempInfo and opens a
 * private conversation; any other code shows a chain of ban dialogs. Binding and click handling
 * both read the shared list `ls`, which setData replaces and addData or clearData change in place.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.plugin.MyShopExtensionConfig;
import com.tx.gt.plugin.MyShopExtensionConfig1;
import com.tx.gt.requestmodel.FhModel;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NearShopAdapter extends RecyclerView.Adapter  {
    /**
     * Starts empty, so the empty row shows until data arrives. After setData this is the caller's
     * own list object, so addData and clearData also change that list.
     */
    private List<AllShopListModel.OrderBean> ls = new ArrayList<>();
    public final int TYPE_EMPTY = 0;//无数据
    public final int TYPE_NORMAL = 1;//有数据
    /**
     * Used for inflating, image loading, dialogs and routing. The image preview casts it to
     * Activity, so it must be one.
     */
    private Context context;

    private Gson gson;
    private UserInfo userInfo;
    private WiseHttp wh;
    /**
     * Keeps the shared Gson and WiseHttp instances and the current user's UserInfo; no request is
     * sent until a row's right side is tapped.
     */
    public NearShopAdapter(Context context, UserInfo info, WiseHttp wh,Gson gson) {
        this.context = context;
        userInfo = info;
        this.gson = gson;
        this.wh = wh;
    }

    /**
     * The empty layout gets an anonymous holder rather than MyHolder, which is what lets
     * onBindViewHolder skip it.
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
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_shop_list_item, parent, false);
            return new MyHolder(itemView);
        }


    }

    /**
     * While the list is empty only position 0 exists and it gets TYPE_EMPTY; otherwise every
     * position is TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (ls.size() == 0) {
            // 当数据源为空时返回空布局的类型
            return TYPE_EMPTY;
        } else {
            // 当不为空时，返回正常布局的类型
            return TYPE_NORMAL;
        }
    }

    /**
     * With 0 shops the count is 1 and that one row is the empty layout; with 3 shops the count is
     * 3 and all three rows are TYPE_NORMAL.
     */
    @Override
    public int getItemCount() {
        if (ls.size() == 0) {
            // 当数据源为空时，至少需要显示一个空布局项，因此返回1，否则返回实际数据源长度
            return 1;
        } else {
            // 否则返回数据源列表长度
            return ls.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Only real rows are bound. Integer.MIN_VALUE for both override sizes is Glide's
        // original-size marker, so the image is not scaled to the view. A failed load shows
        // hongbao1, and both the disk and memory caches are used.
        if (holder instanceof MyHolder) {
            // 加载图片
            Glide.with(context)
                    .load(ls.get(position).getUrl_mtz())
                    .error(R.drawable.hongbao1)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(((MyHolder) holder).message_head_img);
            ((MyHolder) holder).message_nickname.setText(ls.get(position).getShop_name());
            ((MyHolder) holder).classify_one.setText( ls.get(position).getPs_fangshi());
            ((MyHolder) holder).juli.setText( ls.get(position).getPs_juli()+"内");
            ((MyHolder) holder).dis.setText( "距您："+ls.get(position).getDistance()+"km");
            ((MyHolder) holder).message_head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a one-item preview list from the shop image URL and opens the gallery
                    // at index 0. The Activity cast throws if context is not an Activity.
                    List<UserViewInfo> userList = new ArrayList<>();
                    UserViewInfo userViewModel = new UserViewInfo(ls.get(position).getUrl_mtz());
                    userViewModel.setImg_or_video("2");
                    userList.add(userViewModel);
                    GPreviewBuilder.from((Activity) context)
                            .setData(userList)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setDrag(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
            ((MyHolder) holder).right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the holder's position at tap time instead of the bound one, so the
                        // request targets the row where it now sits. NO_POSITION means the row was
                        // removed or its layout is pending, and the tap is then ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        requestFh(pos);
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure from requestFh leaves the click handler as an
                        // unchecked exception.
                        throw new RuntimeException(e);
                    }

                }
            });
        }
    }
    /**
     * Asks the server whether the current user may open a shop chat, then either routes to the
     * conversation or shows the ban dialogs. position must be a valid index into ls, or get
     * throws.
     */
    public void requestFh(int position) throws UnsupportedEncodingException {
        // The item is taken before the asynchronous post, so the callback acts on the shop that
        // was tapped even if the list changes in the meantime.
        final AllShopListModel.OrderBean item = ls.get(position);
        final AjaxParams params = new AjaxParams();
        FhModel fhModel = new FhModel();
        fhModel.setUid(userInfo.getUser_id());

        // The request body holds only the user id, serialized to JSON and then RC4-encrypted with
        // the given key and charset.
        String endata = RC4Util.encryRC4String(gson.toJson(fhModel), "YOUR_RC4_KEY", "utf-8");
        // Sent as the single form field param.
        params.put("param", endata);
        wh.post(Constants.getUrl() + "login/user_user_fh", params,new AjaxCallBack<String>() {
            // This override and onLoading only defer to the base callback.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The reply is first read as CustomModel just to check its code. The richer
                // ResponseFh shape is parsed only on the other branch.
                Type type1 = new TypeToken<CustomModel>() {
                }.getType();
                CustomModel customModel = gson.fromJson(s, type1);
                // Code "20000" is the only value treated as success. Any other code goes to the
                // ban dialogs; a null code would throw here.
                if (customModel.getCode().equals("20000")) {
                    // Caches the shop owner's nickname and avatar with the IM kit. The id gets the
                    // Constants.getRongTarget() prefix, the same prefix used for the conversation
                    // target below.
                    io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(Constants.getRongTarget() + item.getUid(), item.getNickname(), Uri.parse(item.getUrl_head()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo1);
                    // Caches the current user's profile the same way, so both sides of the chat
                    // have one.
                    io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(Constants.getRongTarget() + userInfo.getUser_id(), userInfo.getUser_nickname(), Uri.parse(userInfo.getUser_headimg()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(user);
                    // A shop owned by the current user gets MyShopExtensionConfig1; any other shop
                    // gets MyShopExtensionConfig. The config is set on the shared
                    // RongExtensionManager instance, so it stays until the next call replaces it.
                    if (item.getUid().equals(userInfo.getUser_id())) {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig1());
                    } else {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig());
                    }
                    // Stores the current user as uid and the shop owner as sid before routing.
                    TempInfo temp = new TempInfo(context);
                    temp.setUid(userInfo.getUser_id());
                    temp.setSid(item.getUid());

                    // Extras for the conversation screen: shop notice, owner id, current user id,
                    // owner nickname and owner avatar URL.
                    Bundle bundle = new Bundle();
                    bundle.putString("notice", item.getShop_gg());
                    bundle.putString("fd_userid", item.getUid());
                    bundle.putString("my_user_id",  userInfo.getUser_id());
                    bundle.putString("s_username", item.getNickname());
                    bundle.putString("s_head_url", item.getUser_url_head());


                    // Opens a private chat whose target is the prefixed owner uid, the same id
                    // cached above.
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, Constants.getRongTarget() + item.getUid(), false, bundle);

                } else {
                    Type type = new TypeToken<ResponseFh>() {
                    }.getType();
                    // Parses the same body again as ResponseFh; its data supplies the three values
                    // passed to CloseTip as t, to and why.
                    ResponseFh responseFh = gson.fromJson(s, type);
                    //被封号弹窗
                    CloseTip(responseFh.getData().getUser_user(), responseFh.getData().getTime_user(), responseFh.getData().getUser_user_con());

                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // A transport failure only shows a network-error toast, with no dialog and no
                // retry.
                ToastUtils.showToast(context,"网络异常，请检查网络");

            }
        });
    }
    /**
     * Shows a ban notice first, with a button that leads on to a detail dialog.
     */
    private void CloseTip(String t ,String to,String why){
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 if MyDialog1
        // is not a style in this package.
        CloseWindow alertWindow = new CloseWindow(
                context,
                context.getResources().getIdentifier(
                        "MyDialog1", "style", context.getPackageName()));
        // When t is exactly "永久" (permanent), the second line is a fixed message telling the user
        // to contact support to lift the permanent ban; otherwise it shows to.
        alertWindow.showDialog(t,t.equals("永久")?"永久封号，请联系客服解封！":to);
        // The detail button closes the first dialog and opens a TipWindow titled 封号详情 (ban
        // details) that shows why; both of its buttons only dismiss it.
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
                TipWindow  w = new TipWindow(
                        context,
                        context.getResources().getIdentifier(
                                "MyDialog", "style", context.getPackageName()));
                w.showDialog("封号详情",why);
                w.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        w.dismiss();
                    }
                });
                w.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        w.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Replaces the list reference and redraws every row. An empty list brings the empty row back.
     */
    public void setData(List<AllShopListModel.OrderBean> list) {
        ls = list;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list, for example a further page, then redraws every row instead of
     * notifying an item range.
     */
    public void addData(List<AllShopListModel.OrderBean> list){
        ls.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the current list in place, so getItemCount drops to 1 and the empty row shows.
     */
    public void clearData(){
        ls.clear();
        notifyDataSetChanged();
    }
    /**
     * Looks up the row's views once when the holder is created, so binding does no lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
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
            message_head_img = itemView.findViewById(R.id.message_head_img);
            message_nickname = itemView.findViewById(R.id.message_nickname);
            message_title = itemView.findViewById(R.id.message_title);
            message_red_img = itemView.findViewById(R.id.message_red_img);
            classify_one = itemView.findViewById(R.id.classify_one);
            juli = itemView.findViewById(R.id.juli);
            dis = itemView.findViewById(R.id.dis);
            right_layout = itemView.findViewById(R.id.right_layout);
        }
    }
}
