/*
 * Shows a list of orders in a RecyclerView, with one placeholder row when the list is empty. Each
 * order row shows the other party's avatar and nickname, an unread-count badge and a title.
 * Tapping a row sends the order id as RC4-encrypted JSON to order/order_one. The response goes
 * through a Message to the Handler on the adapter's thread. There, a "20000" code sets up the chat
 * extension and user caches, saves order ids to TempInfo and opens the group conversation. The
 * bean list is shared by binding and the Handler, which finds the tapped row again by its
 * position.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.fragment.BaseFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.plugin.MyExtensionConfig;
import com.tx.gt.plugin.MyUserExtensionConfig;
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MessageOrderListModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.util.ButtonUtils;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.RoundedImageView;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageOrderListAdapter extends RecyclerView.Adapter{
    /**
     * getItemViewType returns only these two values: TYPE_EMPTY when the list is empty and
     * TYPE_NORMAL otherwise.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    /**
     * setData stores the caller's list itself, so addData and clearData change that same list
     * object.
     */
    private List<MessageOrderListModel.OrderBean> listbean = new ArrayList<>();
    private Context context;
    private LayoutInflater layout;
    private List<Map<String, Object>> data;
    private UserInfo userInfo;
    private Gson gson;
    private Type type;
    /**
     * Holds the latest order detail parsed by the Handler, overwritten on each successful
     * response.
     */
    private OrderDetailModel orderDetailModel;
    private TempInfo tempInfo;

    public MessageOrderListAdapter(Context context) {
        this.context = context;
        layout=LayoutInflater.from(context);
        userInfo = new UserInfo(context);
        gson = new Gson();
        type = new TypeToken<String>() {
        }.getType();
        tempInfo = new TempInfo(context);
    }



    @Override
    public int getItemViewType(int position) {
        // With an empty list, every position reports TYPE_EMPTY, so the single placeholder row is
        // used.
        return (listbean.size() == 0) ? TYPE_EMPTY : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder is shown; for example, 0 beans
        // give 1 and 3 beans give 3.
        return (listbean.size() == 0) ? 1 : listbean.size();
    }
    /**
     * 设置数据
     */
    public void setData(List<MessageOrderListModel.OrderBean> data) {
        // Does not notify the RecyclerView, so the caller must refresh after replacing the list.
        this.listbean = data;
    }

    public void addData(List<MessageOrderListModel.OrderBean> data) {
        // Appends without notifying, like setData.
        this.listbean.addAll(data);
    }

    public List<MessageOrderListModel.OrderBean> getData() {
        return this.listbean;
    }

    public void clearData() {
        this.listbean.clear();
    }

    /**
     * Unlike clearData, this also tells the RecyclerView to redraw.
     */
    public void clearDataNotify() {
        this.listbean.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass;
            // onBindViewHolder skips it because it is not a MyHolder.
            final View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_order_list_item, parent, false);
            MyHolder holder = new MyHolder(view);

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // If the logged-in user is the order's uid, the row uses the s_head/j_nickname pair,
            // otherwise the u_head/f_nickname pair; the Handler makes the same comparison.
            if (userInfo.getUser_id().equals(listbean.get(position).getUid())) {
                // Glide shows hongbao1 both while loading and when the load fails.
                Glide.with(context).load(listbean.get(position).getS_head()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(((MyHolder) holder).message_head_img);
                ((MyHolder) holder).message_nickname.setText(listbean.get(position).getJ_nickname());
            } else {
                Glide.with(context).load(listbean.get(position).getU_head()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(((MyHolder) holder).message_head_img);
                ((MyHolder) holder).message_nickname.setText(listbean.get(position).getF_nickname());
            }
            // The badge shows only when isUm is true, with num as its text; for example, num 3
            // shows "3".
            if (listbean.get(position).isUm()) {
                ((MyHolder) holder).message_red_img.setVisibility(View.VISIBLE);
                ((MyHolder) holder).message_red_img.setText("" + listbean.get(position).getNum());
            } else {
                ((MyHolder) holder).message_red_img.setVisibility(View.GONE);
            }
            ((MyHolder) holder).message_title.setText(listbean.get(position).getTitle());
            // The listener keeps the position from bind time and uses it to read oid and qun_h
            // when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps within ButtonUtils' interval, keyed by the item view's id, are
                    // dropped so only one request is sent.
                    if (ButtonUtils.isFastDoubleClick(holder.itemView.getId())) {
                        return;
                    } else {
                        try {
                            // The position is sent along so the Handler can read the same bean
                            // again when the response arrives.
                            requestDetailInfo(listbean.get(position).getOid(), listbean.get(position).getQun_h(), position);
                        } catch (UnsupportedEncodingException e) {
                            // 编码异常时忽略
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the four row views once per inflated item.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public RoundedImageView message_head_img;
        public TextView message_nickname,message_title,message_red_img;

        private MyHolder(View view) {
            super(view);
            message_head_img = (RoundedImageView) view.findViewById(R.id.message_head_img);
            message_nickname = (TextView) view.findViewById(R.id.message_nickname);
            message_title = (TextView) view.findViewById(R.id.message_title);
            message_red_img = (TextView) view.findViewById(R.id.message_red_img);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter; it handles only messages with what == 0, sent from onSuccess.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String info = (String) msg.obj;
                Bundle data = msg.getData();
                // qun_h and pos come from the Bundle that onSuccess attaches to the Message.
                String qun_h = data.getString("qun_h");
                int pos = data.getInt("pos");
                final Type customType = new TypeToken<CustomModel>() {
                }.getType();
                final Type type1 = new TypeToken<OrderDetailModel>() {
                }.getType();

                // The response is first read as CustomModel just to check the code; any code other
                // than "20000" ends handling with no further effect.
                CustomModel customModel = gson.fromJson(info, customType);
                if (customModel.getCode().equals("20000")) {
                    orderDetailModel = gson.fromJson(info, type1);

                    // Chooses MyUserExtensionConfig or MyExtensionConfig with the row's state, and
                    // names the group with j_nickname or f_nickname, using the same uid test as
                    // binding.
                    if (userInfo.getUser_id().equals(listbean.get(pos).getUid())) {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig(listbean.get(pos).getState()));
                        Group group = new Group(listbean.get(pos).getQun_h(), (String) orderDetailModel.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                    } else {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig(listbean.get(pos).getState()));
                        Group group = new Group(listbean.get(pos).getQun_h(), (String) orderDetailModel.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                    }
                    // Caches both participants under Constants.getRongTarget() followed by
                    // repair_user_id or s_uid; a null head URL is turned into an empty Uri string.
                    io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(Constants.getRongTarget() + (String) orderDetailModel.getData().getRepair_user_id(), orderDetailModel.getData().getF_nickname(), Uri.parse((orderDetailModel.getData().getU_head() == null) ? "" : orderDetailModel.getData().getU_head()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(user);
                    io.rong.imlib.model.UserInfo user1 = new io.rong.imlib.model.UserInfo(Constants.getRongTarget() + (String) orderDetailModel.getData().getS_uid(), orderDetailModel.getData().getJ_nickname(), Uri.parse((orderDetailModel.getData().getS_head() == null) ? "" : orderDetailModel.getData().getS_head()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(user1);

                    // This local TempInfo hides the field of the same name.
                    TempInfo tempInfo = new TempInfo(context);
                    tempInfo.setOid(orderDetailModel.getData().getRepair_id());
                    tempInfo.setUid(orderDetailModel.getData().getRepair_user_id());
                    tempInfo.setSid(orderDetailModel.getData().getS_uid());
                    tempInfo.setRepairState(orderDetailModel.getData().getRepair_state());

                    // These extras reach the conversation screen with the order state, ids, s-side
                    // nickname and avatar.
                    Bundle bundle = new Bundle();
                    bundle.putString("order_state", orderDetailModel.getData().getRepair_state());
                    bundle.putString("order_id", orderDetailModel.getData().getRepair_id());
                    bundle.putString("my_user_id", orderDetailModel.getData().getS_uid());
                    bundle.putString("fd_userid", orderDetailModel.getData().getRepair_user_id());
                    bundle.putString("s_username", orderDetailModel.getData().getJ_nickname());
                    bundle.putString("s_head_url", orderDetailModel.getData().getS_head());
                    // Opens the group conversation for qun_h only after the caches and TempInfo
                    // are set above.
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.GROUP, qun_h, false, bundle);
                }
            }
        }
    };

    /**
     * Returns at once; the result arrives later through onSuccess and the Handler. The
     * UnsupportedEncodingException can come from the RC4 call.
     */
    public void requestDetailInfo(final String id,final String qun_h,final int pos) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();

        RequestOrderDetailModel requestOrderDetailModel = new RequestOrderDetailModel();
        requestOrderDetailModel.setId(id);

        String json = gson.toJson(requestOrderDetailModel);
        // The JSON body is encrypted with the utf-8 charset, and the encrypted string is sent as
        // the single "param" field.
        String result = RC4Util.encryRC4String(json, "YOUR_RC4_KEY", "utf-8");

        params.put("param", result);
        // Posts through the shared BaseFragment.wh client.
        BaseFragment.wh.post(Constants.getUrl() + "order/order_one", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String info) {
                super.onSuccess(info);

                // Packs the raw response with qun_h and pos so the Handler has everything it needs
                // to open the chat.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = info;
                Bundle bundle = new Bundle();
                bundle.putString("qun_h",qun_h);
                bundle.putInt("pos",pos);
                msg.setData(bundle);
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, no Message is sent, so the tap has no visible effect.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
