/*
 * Adds a "finish order" button to the chat input extension and drives the order-completion flow
 * from it. obtainDrawable builds the shared helpers (HTTP client, Gson, user and temp info,
 * loading dialog), and onClick and the handler depend on it having run first. onClick records the
 * conversation and requests the current order's details; the response reaches the Handler as
 * message 0. There, repair_state and the current user's id decide between a toast, a confirmation
 * dialog, a direct finishOrder call, or a completion-request chat message. finishOrder's response
 * returns as message 1, which either broadcasts success or posts a request for the other party to
 * confirm. orderDetailModel, set in message 0, is read later by the dialog buttons and by message
 * 1.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.RequestHuiModel;
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.FinishOrderAlertWindow;
import com.tx.gt.view.LoadingWindow;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.picture.tools.ToastUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

public class FinishOrderPlugin implements IPluginModule {
    Context mContext;
    WiseHttp wh;
    UserInfo userInfo;
    TempInfo tempInfo;
    Gson gson;
    LoadingWindow loadingWindow;
    /**
     * Filled only when the order-detail response has code "20000"; the dialog buttons and message
     * 1 read it without re-fetching.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Captured on each click, so later group messages go to the conversation where the button was
     * last pressed.
     */
    String targetId;
    Conversation.ConversationType conversationType;
    FinishOrderAlertWindow alertWindow;

    @Override
    public Drawable obtainDrawable(Context context) {
        // Every helper is created here rather than in a constructor, so the other methods rely on
        // these fields already being set.
        mContext = context;
        gson = new Gson();
        wh = new WiseHttp();
        tempInfo = new TempInfo(mContext);
        userInfo = new UserInfo(mContext);
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 when no style
        // of that name exists.
        loadingWindow = new LoadingWindow(mContext, context.getResources().getIdentifier("MyDialog", "style", context.getPackageName()));
        return context.getResources().getDrawable(R.drawable.wc);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_wc);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension, int index) {
        // Kept in fields because the handler runs after the request returns and needs the same
        // conversation id to address its messages.
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();
        try {
            // The order id comes from TempInfo, not from the extension. If encoding fails, the
            // error is only printed and no loading window is shown.
            requestDetailInfo(tempInfo.getOid());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void requestDetailInfo(String oid) throws UnsupportedEncodingException {
        // Shown before the request is made; it is cancelled either in onFailure or at the start of
        // handler case 0.
        loadingWindow.show();
        AjaxParams ajaxParams = new AjaxParams();
        RequestOrderDetailModel model = new RequestOrderDetailModel();
        model.setId(oid);
        // The request model is serialized to JSON, RC4-encrypted with RC4Util and sent as the
        // single form field "param". finishOrder and app_hui use the same scheme.
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl()+"order/order_one", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Passes the raw body to handle with what = 0, so all parsing and UI work happen
                // in handleMessage rather than in the HTTP callback.
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                ToastUtils.s(mContext, "网络异常，请检查网络");
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * plugin. what = 0 carries the order-detail body and what = 1 carries the finish response.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingWindow.cancel();
                    String info = (String) msg.obj;
                    // The body is parsed twice: first as CustomModel to read only the code, then
                    // as OrderDetailModel once the code is "20000".
                    Type baseType = new TypeToken<CustomModel>() {
                    }.getType();
                    Type okType = new TypeToken<OrderDetailModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(info, baseType);
                    if (customModel.getCode().equals("20000")) {
                        orderDetailModel = gson.fromJson(info, okType);
                        // Routing by repair_state. States "2" and "13" only show a toast. States
                        // "3" and "4" open dialog type 1 for users other than s_uid, or type 2 for
                        // s_uid. State "11" opens type 4 for sid, or type 3 otherwise. State "6"
                        // finishes at once with no dialog. Any other state sends a request
                        // message. Example: state "4" where the user id equals s_uid leads to
                        // showFinishReason(2, …), whose confirm button later calls app_hui.
                        if (orderDetailModel.getData().getRepair_state().equals("2") || orderDetailModel.getData().getRepair_state().equals("13")) {
                            ToastUtils.s(mContext, "当前订单无法完成，您可以取消订单");
                        } else if (orderDetailModel.getData().getRepair_state().equals("3") || orderDetailModel.getData().getRepair_state().equals("4")) {
                            if (!userInfo.getUser_id().equals(orderDetailModel.getData().getS_uid())) {
                                showFinishReason(1, "温馨提示", "", "订单完成后会话将消失");
                            } else {
                                showFinishReason(2, "您确定要完成订单吗？", "订单完成需用户同意", "订单完成后，会话将消失。你可以通过”我的-设置-帮助与反馈“联系我们");
                            }
                        } else {
                            if (orderDetailModel.getData().getRepair_state().equals("11")) {
                                    if (userInfo.getUser_id().equals(orderDetailModel.getData().getSid())) {
                                        showFinishReason(4, "确定要完成订单吗？", "用户还未支付补差价,订单完成需用户同意", "订单完成后会话将消失");
                                    } else {
                                        showFinishReason(3, "订单完成申请", "补差价待支付，需师傅同意。", "同意后，订单完成，会话将消失");
                                    }
                            } else if (orderDetailModel.getData().getRepair_state().equals("6")) {
                                try {
                                    // No confirmation is asked for in this state, and an encoding
                                    // failure here is silently ignored.
                                    finishOrder(userInfo.getUser_id(), orderDetailModel.getData().getRepair_id(), "1", orderDetailModel.getData().getS_uid());
                                } catch (UnsupportedEncodingException e) {
                                }
                            } else {
                                // Nothing is sent when the current user's id equals the uid stored
                                // in TempInfo.
                                if (!userInfo.getUser_id().equals(tempInfo.getUid())) {
                                    // The custom content carries TempInfo's repair state and is
                                    // encoded before sending. The expansion map holds the prefixed
                                    // user ids and the order id, and expansion is enabled on the
                                    // message before the map is attached.
                                    QuoteContentPlugin messageContent = QuoteContentPlugin.obtain("完成订单申请", tempInfo.getRepairState());
                                    messageContent.encode();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("fd_user_id", Constants.getRongTarget() + tempInfo.getUid());
                                    map.put("finish_user_id", Constants.getRongTarget() + userInfo.getUser_id());
                                    map.put("order_id", tempInfo.getOid());
                                    // The message is always sent as a GROUP message to targetId,
                                    // whatever conversationType was recorded in onClick.
                                    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, messageContent);
                                    message.setCanIncludeExpansion(true);
                                    message.setExpansion(map);
                                    IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            Log.e("miki", "师傅发送完成订单申请发送成功");
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // Shown for any code other than "20000"; the loading window has already
                        // been cancelled above.
                        ToastUtils.s(mContext, "完成订单失败，请稍后重试");
                    }
                    break;
                case 1:
                    // Handles the finishOrder response, parsed as BaseModel. With code "20000",
                    // the branch depends on an exact match of the server's msg text against three
                    // known messages. Any other msg does nothing.
                    String result = (String) msg.obj;
                    msg.getData().getString("oid");
                    Type type = new TypeToken<BaseModel>() {
                    }.getType();
                    final BaseModel baseModel = gson.fromJson(result, type);
                    if ("20000".equals(baseModel.getCode())) {
                        Log.e("miki", result);
                        if ("完成订单成功！".equals(baseModel.getMsg())) {
                            // Builds a marker text from repair_user_id; for example, id "42" gives
                            // "#agree_finish_SUCESS_42_#". It is sent to the group with no
                            // callback, then the "finish_order_success" broadcast carries targetId
                            // and the prefixed fd_user_id.
                            TextMessage textMessage = TextMessage.obtain("#agree_finish_SUCESS_" + orderDetailModel.getData().getRepair_user_id() + "_#");
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, textMessage);
                            RongIMClient.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
                            Intent intent = new Intent();
                            intent.putExtra("targetId", targetId);
                            intent.putExtra("fd_user_id", Constants.getRongTarget()+orderDetailModel.getData().getRepair_user_id());
                            intent.setAction("finish_order_success");
                            mContext.sendBroadcast(intent);
                        } else if ("等待师傅确认完成！".equals(baseModel.getMsg())) {
                            // Sends the same completion-request content as case 0. Here fd_user_id
                            // and order_id come from orderDetailModel instead of TempInfo.
                            QuoteContentPlugin messageContent = QuoteContentPlugin.obtain("完成订单申请", tempInfo.getRepairState());
                            messageContent.encode();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("fd_user_id", Constants.getRongTarget()+orderDetailModel.getData().getRepair_user_id());
                            map.put("finish_user_id", Constants.getRongTarget()+userInfo.getUser_id());
                            map.put("order_id", orderDetailModel.getData().getRepair_id());
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, messageContent);
                            message.setCanIncludeExpansion(true);
                            message.setExpansion(map);
                            IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else if ("等待用户确认完成！".equals(baseModel.getMsg())) {
                            // Identical to the previous branch; only the matched server message
                            // differs.
                            QuoteContentPlugin messageContent = QuoteContentPlugin.obtain("完成订单申请", tempInfo.getRepairState());
                            messageContent.encode();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("fd_user_id", Constants.getRongTarget()+orderDetailModel.getData().getRepair_user_id());
                            map.put("finish_user_id", Constants.getRongTarget()+userInfo.getUser_id());
                            map.put("order_id", orderDetailModel.getData().getRepair_id());
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, messageContent);
                            message.setCanIncludeExpansion(true);
                            message.setExpansion(map);
                            IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    } else {
                        // A code other than "20000" from the finish endpoint shows this toast, and
                        // no message is sent.
                        ToastUtils.s(mContext, "当前订单无法完成，您可以取消订单");
                    }
                    break;
            }
        }
    };

    /**
     * Nothing is launched for a result, so this callback is left empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Creates a new dialog on each call and replaces alertWindow. type decides what the confirm
     * button does, and the button reads orderDetailModel at click time.
     */
    private void showFinishReason(final int type, String title, String content, String hint) {
        alertWindow = new FinishOrderAlertWindow(mContext, mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
        alertWindow.showDialog(title, content, hint);
        alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWindow.cancel();
            }
        });
        alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Types 1, 3 and 4 all call finishOrder with type "1" and the order's s_uid;
                    // type 2 sends a reminder through app_hui instead. The dialog closes only if
                    // the call returns normally. On an exception, the error is printed and the
                    // dialog stays open.
                    switch (type) {
                        case 1:
                            finishOrder(userInfo.getUser_id(), orderDetailModel.getData().getRepair_id(), "1", orderDetailModel.getData().getS_uid());
                            alertWindow.cancel();
                            break;
                        case 2:
                            // Strips every "cs" from the user id if it contains one, otherwise
                            // every "zs"; for example, "cs123" becomes "123" and "zs45" becomes
                            // "45".
                            String uid = "";
                            if (userInfo.getUser_id().contains("cs")){
                                uid = userInfo.getUser_id().replace("cs","");
                            }else {
                                uid = userInfo.getUser_id().replace("zs","");
                            }
                            // The conversation targetId is sent as the reminder's qid.
                            app_hui(uid, targetId);
                            alertWindow.cancel();
                            break;

                        case 3:
                            finishOrder(userInfo.getUser_id(), orderDetailModel.getData().getRepair_id(), "1", orderDetailModel.getData().getS_uid());
                            alertWindow.cancel();
                            break;
                        case 4:
                            finishOrder(userInfo.getUser_id(), orderDetailModel.getData().getRepair_id(), "1", orderDetailModel.getData().getS_uid());
                            alertWindow.cancel();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to order/order_end_u and returns the raw body to handle as what = 1. onFailure only
     * calls super: it shows no toast and does not touch the loading window.
     */
    private void finishOrder(String uid, String oid, String type, String s_uid) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestOrderJieModel requestOrderJieModel = new RequestOrderJieModel();
        requestOrderJieModel.setOid(oid);
        requestOrderJieModel.setUid(uid);
        requestOrderJieModel.setType(type);
        requestOrderJieModel.setS_uid(s_uid);
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(requestOrderJieModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl()+"order/order_end_u", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message message = new Message();
                Bundle data = new Bundle();
                // The order id is placed in the message's Bundle alongside the body in obj.
                data.putString("oid", oid);
                message.setData(data);
                message.what = 1;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Sends a reminder with fixed content and type "1" to order/app_hui. The response and any
     * failure are passed only to the superclass callbacks.
     */
    private void app_hui(String uid, String qid) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestHuiModel huiModel = new RequestHuiModel();
        huiModel.setUid(uid);
        huiModel.setQid(qid);
        huiModel.setContent("师傅提醒您完成订单！");
        huiModel.setType("1");
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(huiModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "order/app_hui", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
