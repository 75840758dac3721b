/*
 * Chat extension plugin that runs an extra-charge flow for the current order as a chain of three
 * encrypted HTTP requests. A click first fetches the order detail. If the response code and repair
 * state allow it, a second request checks the order. On success, a dialog asks for an amount, and
 * confirming it sends that amount in a third request. When that succeeds, a custom message
 * carrying the order ids, amount and pay_id is sent to the group conversation. Each HTTP success
 * posts its body to one Handler, with msg.what marking the step (0, 1, 2) and a Bundle carrying
 * the chat target id and amount forward. obtainDrawable creates every shared helper, so it must
 * run before onClick.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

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
import com.tx.gt.requestmodel.RequestBJMoneyModel;
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.AlertWindow;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.picture.tools.ToastUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BcjOrderPlugin implements IPluginModule {
    /**
     * The context and the helpers below are assigned only in obtainDrawable. Every request and
     * handler branch uses them.
     */
    Context mContext;
    TempInfo tempInfo;
    Gson gson;
    WiseHttp wh;
    UserInfo userInfo;
    /**
     * Filled from the detail response and read only in the same handler branch to check the repair
     * state.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * The chat target captured on each click. It is passed to the check request, which hands it
     * back through the message bundle.
     */
    private String targetId;

    /**
     * Besides returning the icon, this is where the context, TempInfo, Gson, WiseHttp and UserInfo
     * are created. onClick depends on this having run first.
     */
    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        tempInfo = new TempInfo(context);
        gson = new Gson();
        wh = new WiseHttp();
        userInfo = new UserInfo(context);
        return context.getResources().getDrawable(R.drawable.ck);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_bcj);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension, int i) {
        // The order id comes from TempInfo, not from the conversation. The target id only travels
        // on to the later steps.
        targetId = rongExtension.getTargetId();
        try {
            requestDetailInfo(tempInfo.getOid());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    /**
     * Receives each HTTP success body in msg.obj and branches on msg.what: 0 is the order detail,
     * 1 the check result, 2 the charge result. Built with the no-argument constructor, it is bound
     * to the looper of the thread that constructs the plugin, so its dialogs and toasts run there.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    // The same body is parsed twice: first generically to read the code, then as
                    // OrderDetailModel to read the repair state.
                    Type type = new TypeToken<CustomModel<Map<String, Object>>>() {
                    }.getType();
                    Type type2 = new TypeToken<OrderDetailModel>() {
                    }.getType();
                    CustomModel params = gson.fromJson(result, type);
                    // Codes are compared as the string "20000". Any other code only shows a retry
                    // toast.
                    if (params.getCode().equals("20000")) {
                        orderDetailModel = gson.fromJson(result, type2);
                        if (orderDetailModel.getData().getRepair_state().equals("3") 
                                || orderDetailModel.getData().getRepair_state().equals("4")
                                || orderDetailModel.getData().getRepair_state().equals("11")) {
                            // 仅在状态为3、4、11时可以补差价
                            try {
                                // Passes the target id saved in onClick, which the check request
                                // sends back to the handler as "targetid".
                                requestYesOrNo(targetId);
                            } catch (Exception e) {
                                
                            }
                        }else {
                            ToastUtils.s(mContext,"当前状态不能补差价");
                        }
                    }else {
                        ToastUtils.s(mContext,"请稍后重试");
                    }

                    break;
                case 1:
                    String result2 = (String) msg.obj;
                    Type type3 = new TypeToken<CustomModel<Map<String, Object>>>() {
                    }.getType();
                    CustomModel params2 = gson.fromJson(result2, type3);
                    // Read before the code check and kept final so the dialog's confirm listener
                    // can capture it.
                    final String targetid2 = msg.getData().getString("targetid");
                    if (params2.getCode().equals("20000")) {
                        // The dialog style is looked up by name at runtime. getIdentifier returns
                        // 0 if no style of that name exists in the package.
                        final AlertWindow alertWindow = new AlertWindow(mContext
                                , mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
                        alertWindow.showDialog("请输入补差价金额");
                        alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertWindow.cancel();
                            }
                        });
                        alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank input only shows a toast and leaves the dialog open.
                                // Otherwise the text is passed on as typed, without being parsed
                                // as a number here.
                                if (Utils.isEmpty(alertWindow.getEditText().getText().toString())) {
                                    Toast.makeText(mContext,"请输入补差价金额",0).show();
                                } else {
                                    try {
                                        requestBJ(alertWindow.getEditText().getText().toString(), targetid2);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog closes after the request call whether or not
                                    // encryption threw.
                                    alertWindow.cancel();
                                }
                            }
                        });
                    } else {
                        // A code other than "20000" shows the server's own message instead of
                        // opening the dialog.
                        Toast.makeText(mContext, params2.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String result3 = (String) msg.obj;
                    Type type4 = new TypeToken<CustomModel<Map<String, Object>>>() {
                    }.getType();
                    CustomModel params3 = gson.fromJson(result3, type4);
                    if (params3.getCode().equals("20000")) {
                        // The data is read as a map so that pay_id can be copied into the message
                        // expansion below.
                        Map<String, Object> m = (Map<String, Object>) params3.getData();
                        // The message always goes to a group conversation, whatever type the
                        // clicked chat is.
                        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                        // The message content carries state "0" and order_state "11", plus the
                        // order, user and master ids from TempInfo. It is encoded before the
                        // message is built.
                        QuoteContentPlugin2 content = QuoteContentPlugin2.obtain("补差价");
                        content.setState("0");
                        content.setOrder_state("11");
                        content.setOid(tempInfo.getOid());
                        content.setUid(tempInfo.getUid());
                        content.setSid(tempInfo.getSid());
                        content.encode();
                        // The local repair state is set to 11 before the expansion map is built,
                        // so order_state below reads 11 even if sending later fails.
                        tempInfo.setRepairState("11");
                        // The target comes from the bundle, meaning the id captured at click time
                        // rather than the current field value.
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(msg.getData().getString("targetid"), conversationType, content);
                        // This allows the key-value map attached below to be sent with the
                        // message.
                        message.setCanIncludeExpansion(true);
                        final HashMap<String, Object> extra = new HashMap<>();
                        extra.put("order_state", tempInfo.getRepairState());
                        // The amount is the raw dialog text carried through the request bundle.
                        extra.put("order_money", msg.getData().getString("text").toString());
                        extra.put("order_id", tempInfo.getOid());
                        extra.put("user_id", tempInfo.getUid());
                        extra.put("master_id", tempInfo.getSid());
                        // pay_id comes from the charge response data. If that key is missing, the
                        // value here is null.
                        extra.put("pay_id", m.get("pay_id"));
                        message.setExpansion(extra);
                        // Only send errors reach the user, as a toast. The attach and success
                        // callbacks do nothing.
                        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                
                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                Toast.makeText(mContext, errorCode.msg, Toast.LENGTH_SHORT).show();
                            }

                        });
                    } else {
                        Toast.makeText(mContext, params3.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    /**
     * Serializes the request model to JSON, encrypts it with RC4Util under the given key using
     * UTF-8, and posts it as the single form field "param" to order/order_one. A success sends the
     * body to handler step 0. A failure only reaches the superclass, so nothing is shown.
     */
    public void requestDetailInfo(String order_id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestOrderDetailModel ss = new RequestOrderDetailModel();
        ss.setId(order_id);
        params.put("param", RC4Util.encryRC4String(gson.toJson(ss), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_one", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = o;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * The id argument is not sent. The request uses the order id from TempInfo and the logged-in
     * user id, and id is only forwarded to handler step 1 as "targetid". A failure toasts the
     * error text.
     */
    public void requestYesOrNo(final String id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel ss = new RequestOrderJieModel();
        ss.setOid(tempInfo.getOid());
        ss.setUid(userInfo.getUser_id());
        params.put("param", RC4Util.encryRC4String(gson.toJson(ss), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_bao", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = o;
                Bundle bundle = new Bundle();
                bundle.putString("targetid", id);
                msg.setData(bundle);
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the order id from TempInfo and the typed amount to order/order_bu. On success it
     * forwards both the target id and the amount in the bundle, because handler step 2 needs the
     * amount for the message expansion.
     */
    public void requestBJ(final String money, final String targetid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestBJMoneyModel ss = new RequestBJMoneyModel();
        ss.setOid(tempInfo.getOid());
        ss.setMoney(money);
        params.put("param", RC4Util.encryRC4String(gson.toJson(ss), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_bu", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = o;
                Bundle bundle = new Bundle();
                bundle.putString("targetid", targetid);
                // Stored under "text", the key handler step 2 reads when filling order_money.
                bundle.putString("text", money);
                msg.setData(bundle);
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
