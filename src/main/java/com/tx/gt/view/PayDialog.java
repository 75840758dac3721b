/*
 * Bottom-anchored payment chooser that turns caller-supplied order fields into a pay request and
 * reports success back through ClickInterface. Callers fill oid, pay_id, money and uid through the
 * setters before a row is tapped. Each path serialises a RequesPayModel with Gson, RC4-encrypts it
 * into the single "param" field and posts it to order/order_pay, using type "1" for the weixin row
 * and "3" for the jifen row. The weixin path hands the server's signed fields to the WeChat SDK
 * and treats a later "vx" broadcast, caught by wxReceiver, as success. The jifen path first
 * collects a six-key password through PayPwdDialog and succeeds directly on the server reply.
 */
package com.tx.gt.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.gt.R;
import com.tx.gt.activity.PaymentPasswordActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.fragment.BaseFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequesPayModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.PayModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;

public class PayDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Used for toasts, for starting activities and for both registering and unregistering the
     * receiver, so the same context serves both calls.
     */
    private Context mContext;

    /**
     * Created in onCreate and used by the weixin success callback, so the SDK request only works
     * after the dialog has been created.
     */
    private IWXAPI api;

    private wxReceiver xReceiver;

    private ClickInterface clickInterface;

    private LinearLayout weixinLlay, zfbLlay, jifenLlay;
    private TextView cancelBtn;

    /**
     * Copied into each RequesPayModel when a row is tapped, so the setters must run before the
     * user taps.
     */
    private String  uid, money, oid, targetId, pay_id,type,openid,state;

    private IntentFilter intentFilter;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Called once a payment counts as successful, either on a 20000 reply to the jifen request or
     * on the "vx" broadcast; the dialog dismisses itself right after.
     */
    public interface ClickInterface {
        void onSuccessBack();
    }

    public PayDialog(Context context, ClickInterface clickListener) {
        // Only the R.style.dialog theme is applied here; layout, receiver, SDK and window params
        // are all set up in onCreate.
        super(context, R.style.dialog);
        mContext = context;
        this.clickInterface = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        intentFilter = new IntentFilter();
        // Only the "vx" action is registered, and any broadcast carrying it is handled as a
        // completed payment.
        intentFilter.addAction("vx");
        xReceiver = new wxReceiver();
        // Registered as not exported, so only broadcasts from inside this app reach it; the
        // matching unregister happens in onStop.
        ContextCompat.registerReceiver(mContext, xReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Stretches the window across the full width at the bottom, sized to its content; clearing
        // the background drawable leaves the look to the layout.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(null);

        weixinLlay = (LinearLayout) findViewById(R.id.weixin);
        zfbLlay = (LinearLayout) findViewById(R.id.zfb);
        jifenLlay = (LinearLayout) findViewById(R.id.jifen);

        cancelBtn = (TextView) findViewById(R.id.cancel_btn);

        weixinLlay.setOnClickListener(this);
        zfbLlay.setOnClickListener(this);
        jifenLlay.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setOrderId(String orderId) {
        this.oid = orderId;
    }

    public void setTargetId(String oid) {
        this.targetId = oid;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: weixin posts an order, zfb only shows a toast, jifen asks for the
        // pay password, and cancel closes the dialog.
        switch (v.getId()) {
            case R.id.weixin:
                createWeixinOrder();
                break;
            case R.id.zfb:
                ToastUtils.show(mContext, "该功能暂不支持");
                break;
            case R.id.jifen:
                //未设置支付密码时先去设置
                if (TextUtils.isEmpty(BaseFragment.userInfo.getPayPwd())) {
                    ToastUtils.show(mContext, "请先设置支付密码");
                    Intent intent = new Intent(mContext, PaymentPasswordActivity.class);
                    mContext.startActivity(intent);
                    // Returns rather than breaks, so no password dialog opens; the user has to tap
                    // the row again after setting a password.
                    return;
                }
                // money is shown as the amount to pay, and balance runs only once all six password
                // keys have been entered.
                PayPwdDialog dialog = new PayPwdDialog(mContext, money, "支付金额");
                dialog.setIOnKeyboardListener(new PayPwdDialog.IOnPwdFinishListener() {
                    @Override
                    public void onPwdFinish(String pwd) {
                        balance(pwd);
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
     * Posts the type "3" request, the only one that carries pay_pwd. On code "20000" it notifies
     * the caller and dismisses; otherwise it shows the server's msg.
     */
    private void balance(String pwd) {
        try {
            AjaxParams ajaxParams = new AjaxParams();
            RequesPayModel payModel = new RequesPayModel();
            payModel.setOid(oid);
            payModel.setPay_id(pay_id);
            payModel.setMoney(money);
            payModel.setUid(uid);
            payModel.setType("3");
            payModel.setPay_pwd(pwd);
            // Gson serialises the model and RC4Util encrypts it with a fixed key as UTF-8; the
            // result is the request's only parameter.
            String jsonStr = BaseFragment.gson.toJson(payModel);
            String encryString = RC4Util.encryRC4String(jsonStr, "10241024", "utf-8");
            ajaxParams.put("param", encryString);
            BaseFragment.wh.post(Constants.getUrl() + "order/order_pay", ajaxParams, new AjaxCallBack<String>() {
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
                    try {
                        // CustomModel is tried first; if parsing or reading it throws, the reply
                        // is parsed again as BaseModel only to toast its msg.
                        CustomModel customModel = BaseFragment.gson.fromJson(t, CustomModel.class);
                        if ("20000".equals(customModel.getCode())) {
                            if (clickInterface != null) {
                                clickInterface.onSuccessBack();
                            }
                            dismiss();
                        } else {
                            Toast.makeText(mContext, customModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        BaseModel baseModel = BaseFragment.gson.fromJson(t, BaseModel.class);
                        Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure only toasts the library's message, and the dialog stays
                    // open so the user can tap again.
                    ToastUtils.show(mContext, strMsg);
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Builds the type "2" request, the only one that sets openid; a null openid is stored as an
     * empty string.
     */
    public void createZfbOrder() {
        try {
            AjaxParams ajaxParams = new AjaxParams();
            RequesPayModel payModel = new RequesPayModel();
            payModel.setOid(oid);
            payModel.setPay_id(pay_id);
            payModel.setMoney(money);
            payModel.setUid(uid);
            payModel.setOpenid(openid == null ? "" : openid);
            payModel.setType("2");
            String jsonStr = BaseFragment.gson.toJson(payModel);
            String encryString = RC4Util.encryRC4String(jsonStr, "10241024", "utf-8");
            ajaxParams.put("param", encryString);
        } catch (UnsupportedEncodingException e) {
        }
    }


    private void createWeixinOrder() {
        // Checks for the installed app first, so no order is created when the SDK could not be
        // opened.
        if (!Utils.isWeChatAppInstalled(mContext)) {
            ToastUtils.show(mContext, "未安装微信");
            return;
        }
        try {
            AjaxParams ajaxParams = new AjaxParams();
            RequesPayModel payModel = new RequesPayModel();
            payModel.setOid(oid);
            payModel.setPay_id(pay_id);
            payModel.setMoney(money);
            payModel.setUid(uid);
            payModel.setType("1");
            String jsonStr = BaseFragment.gson.toJson(payModel);
            String encryString = RC4Util.encryRC4String(jsonStr, "10241024", "utf-8");
            ajaxParams.put("param", encryString);
            BaseFragment.wh.post(Constants.getUrl() + "order/order_pay", ajaxParams, new AjaxCallBack<String>() {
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
                    try {
                        PayModel payModel = BaseFragment.gson.fromJson(t, PayModel.class);
                        // On code "20000", the reply's data fills a PayReq: packageValue is the
                        // fixed "Sign=WXPay", and the numeric timeStamp is turned into a String.
                        if ("20000".equals(payModel.getCode())) {
                            PayReq req = new PayReq();
                            req.appId = payModel.getData().getAppid();
                            req.partnerId = payModel.getData().getPartnerId();
                            req.prepayId = payModel.getData().getPrepay_id();
                            req.nonceStr = payModel.getData().getNonce_str();
                            req.timeStamp = String.valueOf(payModel.getData().getTimeStamp());
                            req.packageValue = "Sign=WXPay";
                            req.sign = payModel.getData().getSign();
                            // sendReq only hands off to WeChat; success is decided later by the
                            // "vx" broadcast, so the dialog stays open here.
                            api.sendReq(req);
                        } else {
                            // Only code "0" shows the server message; any other code besides
                            // "20000" shows nothing.
                            if ("0".equals(payModel.getCode())) {
                                Toast.makeText(mContext, payModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        BaseModel baseModel = BaseFragment.gson.fromJson(t, BaseModel.class);
                        Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToastUtils.show(mContext, strMsg);
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }


    /**
     * Any broadcast matching the registered filter counts as success; its extras are not read.
     */
    private class wxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (clickInterface != null) {
                clickInterface.onSuccessBack();
            }
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters when the dialog stops, so a "vx" broadcast that arrives after that is no
        // longer handled here.
        mContext.unregisterReceiver(xReceiver);
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    break;
                default:
                    break;
            }
        }
    };
}
