/*
 * Runs the cancel-order action of a chat input extension in two round trips to the server. A tap
 * fetches the details of the order whose id is held in TempInfo, and the response reaches the
 * handler as message 0. That opens a reason dialog whose wording depends on the repair state.
 * Confirming the dialog posts a cancel request, and its response reaches the handler as message 1,
 * which either sends a quote card asking the other side to agree or sends a text marker and a
 * broadcast. obtainDrawable must run before onClick, because it creates the Gson, HTTP, TempInfo,
 * UserInfo and loading-window objects that every later step uses.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CancelOrderAlertWindow;
import com.tx.gt.view.LoadingWindow;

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

public class CancelOrderPlugin implements IPluginModule {
    Context mContext;
    WiseHttp wh;
    Gson gson;
    /**
     * Set by onClick and read later by handler case 1, so it holds the conversation where the
     * extension was last tapped.
     */
    String targetId;
    Conversation.ConversationType conversationType;
    LoadingWindow loadingWindow;
    /**
     * Replaced with a new dialog on each showCancelReason call; handler case 1 closes whichever
     * dialog is current.
     */
    CancelOrderAlertWindow alertWindow;
    TempInfo tempInfo;
    UserInfo userInfo;
    //订单详情model
    private OrderDetailModel orderDetailModel;
    /**
     * A Handler made without a Looper argument is bound to the thread that creates this plugin, so
     * the HTTP callbacks pass responses here and the dialogs and toasts run on that thread.
     */
    Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the order-detail response and what 1 carries the cancel response; any
            // other value is ignored.
            switch (msg.what){
                case 0:
                    loadingWindow.cancel();
                    String str=(String)msg.obj;
                    // The response is first parsed only to read its code; it is parsed again as
                    // OrderDetailModel only when that code is "20000".
                    TypeToken<CustomModel> modelToken =new TypeToken<CustomModel>(){};
                    CustomModel model =gson.fromJson(str,modelToken.getType());
                    TypeToken<OrderDetailModel> modelToken1 =new TypeToken<OrderDetailModel>(){};
                    if(model.getCode().equals("20000")){
                        orderDetailModel=gson.fromJson(str,modelToken1.getType());
                        //维修状态为"3"时提示需对方同意后才能取消，否则提示取消后会话消失
                        if(orderDetailModel.getData().getRepair_state().equals("3")){
                            showCancelReason(true);
                        }else{
                            showCancelReason(false);
                        }
                    }else{
                        // With any non-success code the reason dialog never opens, so the user
                        // cannot reach the cancel request.
                        ToastUtils.s(mContext,"订单取消失败");
                    }
                    break;
                case 1:
                    String str1=(String)msg.obj;
                    String orderId=msg.getData().getString("oid");
                    TypeToken<BaseModel> modelToken3 =new TypeToken<BaseModel>(){};
                    BaseModel baseModel=gson.fromJson(str1,modelToken3.getType());
                    // Putting the constant first means a null code goes to the else branch instead
                    // of throwing.
                    if("20000".equals(baseModel.getCode())){
                        // The dialog is closed only on success; on an error code it stays open
                        // beside the toast, so the user can confirm again.
                        if(alertWindow!=null){
                            alertWindow.cancel();
                        }
                        // The branch is chosen by matching the server message word for word: the
                        // "applied, waiting for confirmation" text means the cancel is pending, so
                        // a quote card is sent; any other success text is treated as a finished
                        // cancel.
                        if("已经申请取消订单，等待师傅确认！".equals(baseModel.getMsg())){
                            // This local variable hides the field, so this branch always uses
                            // GROUP whatever type onClick recorded.
                            Conversation.ConversationType conversationType=Conversation.ConversationType.GROUP;
                            // The card shows a fixed request text together with the repair state
                            // stored in TempInfo.
                            QuoteContentPlugin quoteContentPlugin = QuoteContentPlugin.obtain("对方申请取消订单", tempInfo.getRepairState());
                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, quoteContentPlugin);
                            //设置Message的消息内容是否可以延展
                            myMessage.setCanIncludeExpansion(true);
                            //构造一个键值对的map，设置到Message中
                            HashMap<String, String> map = new HashMap<>();
                            // The order id and the id of the cancelling user travel as expansion
                            // key/values on the card, which is possible only because expansion was
                            // enabled just above.
                            map.put("order_id",tempInfo.getOid());
                            map.put("cancel_user_id",userInfo.getUser_id());
                            myMessage.setExpansion(map);
                            // Unread status is cleared up to the current time before the card is
                            // sent.
                            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, System.currentTimeMillis(), null);
                            //发送消息
                            RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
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
                        }else{
                            // The clear uses the field type recorded by onClick, while the send
                            // just below always uses GROUP.
                            RongIMClient.getInstance()
                                    .clearMessagesUnreadStatus(conversationType, targetId, System.currentTimeMillis(), null);
                            TextMessage content = TextMessage.obtain("#agree_cancel_SUCESS");
                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, content);
                            RongIMClient.getInstance().sendMessage(myMessage, null, null, null);
                            // Any registered receiver for the "cancel_order_success" action gets
                            // the conversation's targetId as an extra.
                            Intent intent=new Intent();
                            intent.putExtra("targetId",targetId);
                            intent.setAction("cancel_order_success");
                            mContext.sendBroadcast(intent);
                        }
                    }else{
                        ToastUtils.s(mContext,baseModel.getMsg());
                    }
                    break;
            }
        }
    };

    @Override
    public Drawable obtainDrawable(Context context) {
        // Every collaborator is created here rather than in a constructor, so onClick and both
        // requests depend on this method having run first.
        mContext=context;
        gson=new Gson();
        wh=new WiseHttp();
        tempInfo=new TempInfo(mContext);
        userInfo=new UserInfo(mContext);
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 if no
        // "MyDialog" style exists.
        loadingWindow=new LoadingWindow(mContext,mContext.getResources().getIdentifier("MyDialog","style",mContext.getPackageName()));
        return context.getResources().getDrawable(R.drawable.qx);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.plugin_qx);
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension, int position) {
        // Recorded for handler case 1, which sends its messages to this target.
        targetId=extension.getTargetId();
        conversationType= extension.getConversationType();
        //根据订单id获取目前所处状态
        try {
            // An encoding failure is only logged, so no detail request is sent and no dialog
            // appears.
            requestDetailInfo(tempInfo.getOid());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
    //获取维修详情信息
    public void requestDetailInfo(final String oid) throws UnsupportedEncodingException {
        // The loading window shown here is dismissed either in handler case 0 or in onFailure.
        loadingWindow.show();
        AjaxParams params = new AjaxParams();
        RequestOrderDetailModel model=new RequestOrderDetailModel();
        model.setId(oid);
        // The request is serialized to JSON and RC4-encrypted as UTF-8 text into a single "param"
        // field; cancelOrder builds its request the same way.
        String str_mdoel = gson.toJson(model);
        params.put("param", RC4Util.encryRC4String(str_mdoel,"10241024","utf-8"));
        wh.post(Constants.getUrl()+"order/order_one", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only the raw response string is passed on; parsing happens on the handler's
                // thread.
                Message msg=new Message();
                msg.what=0;
                msg.obj=response;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                ToastUtils.s(mContext, "网络异常，请检查网络");
            }
        });
    }
    //取消订单
    public void cancelOrder(final String oid, String uid, String reason) throws UnsupportedEncodingException {
        // Unlike requestDetailInfo, no loading window is shown here, and onFailure only calls
        // super, so a network failure leaves the reason dialog open with no message.
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel model=new RequestOrderJieModel();
        model.setOid(oid);
        model.setUid(uid);
        model.setReason(reason);
        String str_mdoel = gson.toJson(model);
        params.put("param", RC4Util.encryRC4String(str_mdoel,"10241024","utf-8"));
        wh.post(Constants.getUrl()+"order/order_cancel", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The order id travels in the message bundle under "oid", next to the response
                // string.
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("oid",oid);
                msg.setData(bundle);
                msg.what=1;
                msg.obj=response;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    //显示取消订单原因输入
    private void showCancelReason(boolean result){
        alertWindow=new CancelOrderAlertWindow(mContext, mContext.getResources().getIdentifier("MyDialog","style",mContext.getPackageName()));
        // true gives the "applies after the other party agrees" wording; false says the
        // conversation will disappear once the order is cancelled.
        if(result){
            alertWindow.showDialog("订单取消申请","对方同意后，订单取消，会话消失");
        }else{
            alertWindow.showDialog("温馨提示","订单取消后会话会消失");
        }
        alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; no request is sent.
                alertWindow.cancel();
            }
        });
        alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The reason is sent exactly as typed, even when it is empty, and the dialog
                    // stays open until handler case 1 reports success.
                    cancelOrder(tempInfo.getOid(),userInfo.getUser_id(),alertWindow.getEditText().getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
