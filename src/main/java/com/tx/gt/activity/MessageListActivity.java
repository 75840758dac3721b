package com.tx.gt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.MessageOrderListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.fragment.FollowFragment;
import com.tx.gt.fragment.SystemFragment;
import com.tx.gt.fragment.VideoListFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestAllOrderListModel;
import com.tx.gt.requestmodel.SystemModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MessageOrderListModel;
import com.tx.gt.responsemodel.SystemMsgModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 消息中心：通知（SystemFragment）、订单聊天（MessageOrderListAdapter）、私信（FollowFragment）、评论（VideoListFragment），
 * 角标为未读的系统公告、订单群聊和私聊消息数
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    private final int[] tabs = {R.id.msg_click, R.id.order_linear, R.id.shop_linear, R.id.ping_linear};
    private final int[] labels = {R.id.msg, R.id.order_text, R.id.shop_text, R.id.ping_text};
    private final Fragment[] fragments = new Fragment[4];
    private RecyclerView recycler;
    private MessageOrderListAdapter adapter;
    private TextView message_red1, message_red2, message_red3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        findViewById(R.id.left).setOnClickListener(this);
        for (int id : tabs) {
            findViewById(id).setOnClickListener(this);
        }
        message_red1 = findViewById(R.id.message_red1);
        message_red2 = findViewById(R.id.message_red2);
        message_red3 = findViewById(R.id.message_red3);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageOrderListAdapter(this);
        recycler.setAdapter(adapter);
        IntentFilter filter = new IntentFilter("system_num");
        filter.addAction("update_chat_list");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        changeTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderList();
        getSystemNum();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v.getId() == tabs[i]) {
                changeTab(i);
                return;
            }
        }
        finish();
    }

    private void changeTab(int index) {
        for (int i = 0; i < labels.length; i++) {
            ((TextView) findViewById(labels[i])).setTextColor(getResources().getColor(i == index ? R.color.gt_orange : R.color.gt_textview));
        }
        recycler.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index != 1 && fragments[index] == null) {
            fragments[index] = index == 0 ? new SystemFragment() : index == 2 ? new FollowFragment() : new VideoListFragment();
            ft.add(R.id.continer, fragments[index]);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                if (i == index) ft.show(fragments[i]);
                else ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** 订单聊天列表（推断的路径 order/order_list_qun），再配上融云里各群的未读数 */
    private void getOrderList() {
        RequestAllOrderListModel model = new RequestAllOrderListModel();
        model.setUid(userInfo.getUser_id());
        model.setPage(1);
        model.setPage_num(50);
        post("order/order_list_qun", gson.toJson(model), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                CustomModel res = gson.fromJson(t, CustomModel.class);
                List<MessageOrderListModel.OrderBean> list = new ArrayList<>();
                if (res.getCode().equals("20000")) {
                    list = gson.<MessageOrderListModel>fromJson(t, new TypeToken<MessageOrderListModel>() {
                    }.getType()).getData();
                }
                adapter.setData(list);
                getUnread();
            }
        });
    }

    private void getUnread() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int group = 0, single = 0;
                for (Conversation c : conversations) {
                    if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
                        single += c.getUnreadMessageCount();
                        continue;
                    }
                    group += c.getUnreadMessageCount();
                    for (MessageOrderListModel.OrderBean b : adapter.getData()) {
                        if (c.getTargetId().equals(b.getQun_h())) {
                            b.setNum(c.getUnreadMessageCount());
                            b.setUm(c.getUnreadMessageCount() > 0);
                            b.setReceivedTime(c.getSentTime());
                        }
                    }
                }
                adapter.getData().sort((a, b) -> Long.compare(b.getReceivedTime(), a.getReceivedTime()));
                adapter.notifyDataSetChanged();
                setRed(message_red2, group);
                setRed(message_red3, single);
            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    /** 未读的系统公告数 */
    private void getSystemNum() {
        SystemModel model = new SystemModel();
        model.setUid(userInfo.getUser_id());
        model.setPage(1);
        model.setPage_num(10);
        model.setType(1);
        post("user/msg_list", gson.toJson(model), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (gson.fromJson(t, CustomModel.class).getCode().equals("20000")) {
                    SystemMsgModel m = gson.fromJson(t, SystemMsgModel.class);
                    setRed(message_red1, m.getData().get(0).get(0).getNum());
                }
            }
        });
    }

    private void post(String path, String json, AjaxCallBack<String> callBack) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("param", RC4Util.encryRC4String(json, "10241024", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        wh.post(Constants.getUrl() + path, params, callBack);
    }

    private void setRed(TextView red, int num) {
        red.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        red.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("system_num".equals(intent.getAction())) {
                getSystemNum();
            } else {
                getOrderList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        ActivityPageManager.getInstance().removeActivity(this);
    }
}
