/*
 * Shows a bottom sheet that lets the user pay a transfer, then announces the transfer in a private
 * chat. The caller fills the amount, note, both user ids, chat target and user info through the
 * setters before any option is tapped. The balance option asks for the payment password and posts
 * an encrypted request; when the reply code is "20000" it plays a sound, closes the sheet and
 * sends the chat message. The WeChat option posts the same kind of request to get order data and
 * hands it to the WeChat SDK. The chat message for that path is sent only when a "vx" broadcast
 * reaches the inner receiver, which is registered in onCreate and unregistered in onStop.
 */
package com.tx.gt.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.gt.R;
import com.tx.gt.activity.PaymentPasswordActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.fragment.BaseFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.plugin.QuoteContentPlugin1;
import com.tx.gt.requestmodel.ZzRequest;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.PayModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Each option reads the fields at click time, not at construction, so setters called after show()
 * still take effect as long as they run before the tap.
 */
public class ZzPayDialog extends Dialog implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    private Context mContext;
    /**
     * Built once in onCreate and reused; the same instance must be passed to unregisterReceiver in
     * onStop.
     */
    private wxReceiver xReceiver;
    private IntentFilter intentFilter;
    private MediaPlayer mediaPlayer;
    /**
     * uid_f, uid_s, money and con go into every server request, and money, con and uid_f also go
     * into the chat message expansion; uid_f is sent under the key "user".
     */
    private String uid_f;
    private String uid_s;
    private String targetId;
    private String money;
    private String con;
    private String type;
    private IWXAPI api;
    private UserInfo userInfo;

    private LinearLayout weixinLlay;
    private LinearLayout zfbLlay;
    private LinearLayout jifenLlay;

    private TextView cancelBtn;

    /**
     * Replaces the static Gson and WiseHttp on BaseFragment; both request methods and the receiver
     * use those shared statics rather than fields of this dialog.
     */
    public ZzPayDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        BaseFragment.gson = new Gson();
        BaseFragment.wh = new WiseHttp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);

        // Only broadcasts with the action "vx" are delivered to wxReceiver.
        intentFilter = new IntentFilter();
        //添加要接受的广播
        intentFilter.addAction("vx");
        if (xReceiver == null) {
            xReceiver = new wxReceiver();
        }
        //注册广播器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(xReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(mContext, xReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // The API object has to be created and registered here, before createWeixinOrder can call
        // sendReq on it.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Anchors the sheet to the bottom edge at full screen width, with its height fitted to the
        // layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(null);
        weixinLlay = findViewById(R.id.weixin);
        zfbLlay = findViewById(R.id.zfb);
        jifenLlay = findViewById(R.id.jifen);
        cancelBtn = findViewById(R.id.cancel_btn);
        weixinLlay.setOnClickListener(this);
        zfbLlay.setOnClickListener(this);
        jifenLlay.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }



    /**
     * These setters only store values, with no checks; a value that is never set stays null and is
     * sent as-is.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setCon(String con){
        this.con = con;
    }
    public void setUid_f(String uid_f){
        this.uid_f = uid_f;
    }
    public void setUid_s(String uid_s){
        this.uid_s = uid_s;
    }
    public void setTargetId (String targetId){
        this.targetId = targetId;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userInfo = userinfo;
    }

    @Override
    public void onClick(View view) {
        // The four clickable views map to WeChat payment, an unsupported option that only shows a
        // toast, balance payment and cancel.
        switch (view.getId()){
            case R.id.weixin:
                // The WeChat path needs no password, so an empty string is put in the request's
                // pay_pwd field.
                createWeixinOrder("");
                break;
            case R.id.zfb:
                ToastUtils.show(mContext,"该功能暂不支持");
                break;
            case R.id.jifen:
                // userInfo must be set before this tap. If it holds no payment password, a tip
                // dialog offers to open PaymentPasswordActivity, and the method returns without
                // any payment.
                if(Utils.isEmpty(userInfo.getPayPwd())) {
                    TipWindow alertWindow = new TipWindow(mContext, mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
                    alertWindow.showDialog("温馨提示", "请设置支付密码！");
                    alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                        }
                    });

                    alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                            Intent intent = new Intent(mContext, PaymentPasswordActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    return;
                }

                // The password dialog shows the amount, and its finish callback is the only thing
                // that starts the balance request.
                PayPwdDialog dialog = new PayPwdDialog(mContext, money, "转账金额");
                dialog.setIOnKeyboardListener(new PayPwdDialog.IOnPwdFinishListener() {
                    @Override
                    public void onPwdFinish(String password) {
                        balance(password);
                    }
                });
                dialog.show();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;

        }
    }


    /**
     * The request is a ZzRequest with type 3 and the entered password. It is serialized with Gson,
     * RC4-encrypted using UTF-8, and posted as the single "param" field to order/order_pay_dj.
     */
    private void balance(String payPwd) {
        try {
            AjaxParams params = new AjaxParams();
            ZzRequest zzRequest = new ZzRequest();
            zzRequest.setMoney(money);
            zzRequest.setCon(con);
            zzRequest.setUid_s(uid_s);
            zzRequest.setUid_f(uid_f);
            zzRequest.setType(3);
            zzRequest.setPay_pwd(payPwd);
            params.put("param", RC4Util.encryRC4String(BaseFragment.gson.toJson(zzRequest), "YOUR_RC4_KEY", "utf-8"));
            BaseFragment.wh.post(Constants.getUrl() +"order/order_pay_dj", params, new AjaxCallBack<String>() {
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
                    try {
                        PayModel payModel = BaseFragment.gson.fromJson(s, PayModel.class);
                        // Any other code, including a null one, ends with a toast of the server
                        // message, and the sheet stays open.
                        if ("20000".equals(payModel.getCode())){
                            //发送消息
                            play();
                            // The sheet is dismissed before the message is sent. Its fields are
                            // still read afterwards because dismissing does not clear them.
                            dismiss();
                            // Builds a PRIVATE-conversation message to targetId with a quote
                            // plugin labelled for a transfer. This block is the same as the one in
                            // wxReceiver, so the two must be changed together.
                            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                            QuoteContentPlugin1 quoteContentPlugin =QuoteContentPlugin1.obtain("转账");
                            quoteContentPlugin.encode();
                            io.rong.imlib.model.Message cus = io.rong.imlib.model.Message.obtain(targetId, type,quoteContentPlugin );
                            // Expansion has to be enabled on the message, or the money/case/user
                            // map set below is not carried with it.
                            cus.setCanIncludeExpansion(true);
                            HashMap<String, String> expansionDic = new HashMap<>();
                            expansionDic.put("money",money);
                            expansionDic.put("case",con);
                            expansionDic.put("user",uid_f);
                            cus.setExpansion(expansionDic);
                            IMCenter.getInstance().sendMessage(cus, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    // Only send errors are shown to the user; attach and success
                                    // events need no action.
                                    Toast.makeText(mContext, errorCode.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            Toast.makeText(mContext, payModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // If the reply cannot be read as a PayModel, or the success branch throws,
                        // the reply is parsed again as a BaseModel just to show its message. A
                        // reply that fails both parses throws out of this catch.
                        BaseModel model = BaseFragment.gson.fromJson(s,BaseModel.class);
                        Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network or HTTP failures show the library's message text in a toast.
                    ToastUtils.show(mContext,strMsg);
                }
            });

        } catch (UnsupportedEncodingException e) {

        }
    }

    //播放提示音
    private void play() {
        // Each call creates its own player at low volume (0.05 per channel). The player releases
        // itself on completion, so overlapping calls do not share or leak one instance.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.fhb);
        //设置音量，参数为左右声道的音量：0.0到1.0
        player.setVolume(0.05f, 0.05f);
        player.setOnCompletionListener(mp -> mp.release());
        player.start();
    }

    /**
     * 发起微信支付调用
     */
    private void createWeixinOrder(String payPwd) {
        // Without WeChat installed, no request is sent and only a toast is shown.
        if (Utils.isWeChatAppInstalled(mContext)) {
            try {
                AjaxParams params = new AjaxParams();
                ZzRequest zzRequest = new ZzRequest();
                zzRequest.setMoney(money);
                zzRequest.setCon(con);
                zzRequest.setUid_s(uid_s);
                zzRequest.setUid_f(uid_f);
                // Same endpoint and encryption as balance, but with type 1 and an empty password;
                // the reply carries the fields needed to build a WeChat PayReq.
                zzRequest.setType(1);
                zzRequest.setPay_pwd(payPwd);
                params.put("param", RC4Util.encryRC4String(BaseFragment.gson.toJson(zzRequest), "YOUR_RC4_KEY", "utf-8"));
                BaseFragment.wh.post(Constants.getUrl() +"order/order_pay_dj", params, new AjaxCallBack<String>() {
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
                        try {
                            PayModel payModel = BaseFragment.gson.fromJson(s, PayModel.class);
                            if ("20000".equals(payModel.getCode())){
                                // Copies the order fields from the reply into the SDK request. The
                                // timestamp is turned into a string because PayReq.timeStamp is a
                                // String, and packageValue is the fixed "Sign=WXPay".
                                PayReq payReq = new PayReq();
                                payReq.appId = (payModel.getData().getAppid());
                                payReq.partnerId = (payModel.getData().getPartnerId());
                                payReq.prepayId = (payModel.getData().getPrepay_id());
                                payReq.nonceStr = (payModel.getData().getNonce_str());
                                payReq.timeStamp = (String.valueOf(payModel.getData().getTimeStamp())); //时间戳
                                payReq.packageValue = "Sign=WXPay";
                                payReq.sign = (payModel.getData().getSign());
                                // This only opens WeChat. No sound, dismissal or chat message
                                // happens here; those run in wxReceiver when a "vx" broadcast
                                // arrives.
                                api.sendReq(payReq);
                            }else {
                                Toast.makeText(mContext, payModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            BaseModel model = BaseFragment.gson.fromJson(s,BaseModel.class);
                            Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToastUtils.show(mContext,strMsg);
                    }

                });

            } catch (UnsupportedEncodingException e) {

            }

        } else {
            ToastUtils.show(mContext,"未安装微信");
        }

    }


    /**
     * 接受微信支付广播
     */
    private class wxReceiver extends BroadcastReceiver {

        /**
         * Does not look at the intent's extras, so any "vx" broadcast delivered while registered
         * is handled as a completed payment, using the field values that are current at that
         * moment.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //发送消息
            play();
            dismiss();
            Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
            QuoteContentPlugin1 quoteContentPlugin =QuoteContentPlugin1.obtain("转账");
            quoteContentPlugin.encode();
            io.rong.imlib.model.Message cus = io.rong.imlib.model.Message.obtain(targetId, type,quoteContentPlugin );
            cus.setCanIncludeExpansion(true);
            HashMap<String, String> expansionDic = new HashMap<>();
            expansionDic.put("money",money);
            expansionDic.put("case",con);
            expansionDic.put("user",uid_f);
            cus.setExpansion(expansionDic);
            IMCenter.getInstance().sendMessage(cus, null, null, new IRongCallback.ISendMessageCallback() {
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


        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onCreate; once the dialog stops, a later "vx" broadcast
        // no longer sends a message.
        mContext.unregisterReceiver(xReceiver);
    }
}
