/*
 * Shows the user's withdrawable balance and submits a withdrawal for an entered amount. On
 * creation it fetches the balance from user/user_money. Both network callbacks pass the raw JSON
 * string to the shared handler, and message.what picks the branch: 0 parses the balance, 1 parses
 * the withdrawal reply. Tapping withdraw first checks that a pay password is set and that the
 * amount is at least 50, then opens a PayPwdDialog; the password entered there triggers withdraw.
 * A "20000" reply forwards the amount to WithdrawalVerifyActivity and closes this screen.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestUserBalance;
import com.tx.gt.responsemodel.BalanceModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.EditInputFilter;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.PayPwdDialog;

import java.io.UnsupportedEncodingException;

public class MyWithdrawalActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private LinearLayout left,right, load_layout, load_layout_fail;
    private TextView title,money_balance,with_all,withdrawal;
    private EditText with_et;
    private TextView right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_withdrawal);
        // Registers this screen with the shared ActivityPageManager instance before any views are
        // bound.
        ActivityPageManager.getInstance().addActivity(this);
        mContext=this;
        // The order matters: views must be bound before initListener attaches click handlers and
        // before initData toggles load_layout.
        initView();
        initListener();
        initData();
    }

    public void initView()
    {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的钱包");
        right =  (LinearLayout)findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);

        money_balance = (TextView) findViewById(R.id.money_balance);
        with_all = (TextView) findViewById(R.id.with_all);
        with_et = (EditText) findViewById(R.id.with_et);
        load_layout = (LinearLayout) findViewById(R.id.view_loading);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);

        withdrawal = (TextView) findViewById(R.id.withdrawal);

        // Replaces any filters on the amount field with a single EditInputFilter, so typed text is
        // checked by that filter before it reaches the field.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new EditInputFilter();
        with_et.setFilters(filters);
    }

    public void initListener()
    {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        with_all.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        withdrawal.setOnClickListener(this);
    }

    public void initData()
    {
        try {
            // Shows the loading view and hides the retry view before the request; the handler or
            // onFailure hides the loading view again.
            load_layout.setVisibility(View.VISIBLE);
            load_layout_fail.setVisibility(View.GONE);
            requestUserBalance();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is created while the activity is constructed, so the network callbacks post to
     * it and the parsing and view updates run on that thread.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    load_layout.setVisibility(View.GONE);
                    load_layout_fail.setVisibility(View.GONE);
                    String infoResult = (String) msg.obj;
                    // The reply is parsed twice: first as CustomModel to read code and msg, then
                    // as BalanceModel only when the code is "20000".
                    java.lang.reflect.Type type = new TypeToken<CustomModel>(){}.getType();
                    java.lang.reflect.Type typey = new TypeToken<BalanceModel>(){}.getType();
                    CustomModel cBaseOne;
                    cBaseOne = gson.fromJson(infoResult, type);
                    if (cBaseOne.getCode().equals("20000"))
                    {
                        BalanceModel cBaseResult;
                        cBaseResult = gson.fromJson(infoResult, typey);
                        // The balance is shown with a "¥" prefix, e.g. money_pay "120.50" displays
                        // "¥120.50"; the withdraw-all tap strips that prefix again.
                        money_balance.setText("¥"+cBaseResult.getData().getMoney_pay());
                    }else {
                        // Any other code only shows the server's msg, leaving the balance text
                        // unchanged.
                        showToast(cBaseOne.getMsg());
                    }
                    break;
                case 1:
                    String infoResult1 = (String) msg.obj;
                    load_layout_fail.setVisibility(View.GONE);
                    java.lang.reflect.Type type1 = new TypeToken<CustomModel>(){}.getType();
                    CustomModel cBaseOne1;
                    cBaseOne1 = gson.fromJson(infoResult1, type1);
                    // Putting the constant first means a null code falls through to the toast
                    // branch instead of throwing.
                    if ("20000".equals(cBaseOne1.getCode()))
                    {
                        Intent intent=new Intent(MyWithdrawalActivity.this,WithdrawalVerifyActivity.class);
                        // Passes the amount field's text as it stands when the reply arrives,
                        // under the extra key "money".
                        intent.putExtra("money",with_et.getText().toString());
                        startActivity(intent);
                        // Finishing here means going back from the verify screen does not return
                        // to this form.
                        finish();
                    }else {
                        showToast(cBaseOne1.getMsg());
                    }
                    break;
            }
        }
    };

    //获取余额
    public void requestUserBalance() throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        // Builds a JSON body holding only the user id, encrypts it with RC4Util, and sends it as
        // the single "param" form field.
        RequestUserBalance cRequest = new RequestUserBalance();
        cRequest.setUid(userInfo.getUser_id());
        String strInfo = gson.toJson(cRequest);
        String user_info_string = RC4Util.encryRC4String(strInfo, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", user_info_string);
        // The user's token is added as a header before each post.
        wh.addHeader("token",userInfo.getToken());
        wh.post(Constants.getUrl() + "user/user_money", params, new AjaxCallBack<String>() {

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
                android.os.Message message = new android.os.Message();
                // what = 0 routes the reply to the balance branch of the handler.
                message.what = 0;
                message.obj = s;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                load_layout.setVisibility(View.GONE);
                // Only an error number of 0 reveals the retry view; other failures just hide the
                // loading view.
                if (strMsg==0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //提现
    public void withdraw(String money,String oayPwd) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        // Same request shape as the balance call, but the JSON also carries the amount and the pay
        // password from the dialog.
        RequestUserBalance cRequest = new RequestUserBalance();
        cRequest.setUid(userInfo.getUser_id());
        cRequest.setMoney(money);
        cRequest.setPay_pwd(oayPwd);
        String strInfo = gson.toJson(cRequest);
        String user_info_string = RC4Util.encryRC4String(strInfo, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", user_info_string);
        wh.addHeader("token",userInfo.getToken());
        wh.post(Constants.getUrl() + "user/user_tixian", params, new AjaxCallBack<String>() {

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
                android.os.Message message = new android.os.Message();
                // what = 1 routes the reply to the withdrawal branch of the handler.
                message.what = 1;
                message.obj = s;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // The retry view is shown only for an error number of 0; a tap on it reloads the
                // balance, not the withdrawal.
                if (strMsg==0)
                    load_layout_fail.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;

            case R.id.with_all:  //全部
                String balance = "";
                // Copies the displayed balance into the amount field without the currency sign,
                // e.g. "¥120.50" becomes "120.50"; text without "¥" is copied unchanged.
                if (money_balance.getText().toString().contains("¥")) {
                    balance = money_balance.getText().toString().replace("¥","");
                }else {
                    balance = money_balance.getText().toString();
                }
                with_et.setText(balance);
                break;

            case R.id.view_load_fail:
                // Retrying reruns initData, which shows the loading view and fetches the balance
                // again.
                initData();
                break;

            case R.id.withdrawal:      //提现
                // A withdrawal needs a stored, non-empty pay password; otherwise the user is sent
                // to set one.
                if (userInfo.getPayPwd()!=null && !TextUtils.isEmpty(userInfo.getPayPwd())) {
                    try {
                        // An empty or non-numeric field throws NumberFormatException and shows the
                        // "enter a correct amount" toast; "49.99" is refused by the minimum, while
                        // "50" opens the dialog.
                        if (Double.parseDouble(with_et.getText().toString()) < 50){
                            ToastUtils.showToast(this,"提现最低额度为50元");
                        } else {
                            PayPwdDialog dialog = new PayPwdDialog(this,with_et.getText().toString(),"提现金额");
                            dialog.setIOnKeyboardListener(new PayPwdDialog.IOnPwdFinishListener() {
                                @Override
                                public void onPwdFinish(String psd) {
                                    try {
                                        // Reads the field again once the password is complete, and
                                        // an encoding exception from withdraw is swallowed.
                                        withdraw(with_et.getText().toString(),psd);
                                    } catch (UnsupportedEncodingException e) {}
                                }
                            });
                            dialog.show();
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(this,"请输入正确金额！");
                    }
                } else {
                    showToast("请先设置支付密码");
                    // Opens PaymentPasswordActivity and closes this screen, so the user returns
                    // only through a fresh launch.
                    startActivity(new Intent(mContext,PaymentPasswordActivity.class));
                    finish();
                }
                break;
        }
    }
}
