/*
 * Lets the user set or reset a six-digit payment password after confirming a phone verification
 * code. The code button sends the user's phone, as JSON encrypted with RC4Util, to the
 * verification endpoint. The finish button runs local checks in a fixed order before posting the
 * password, phone and entered code. Both network callbacks pass the raw response string to the
 * shared handle Handler, using what 0 for the code request and 1 for the password save; the
 * handler parses it and updates the views. user_phone is filled in initData and reused by both
 * requests, so initView and initData must run before any click.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.tx.gt.requestmodel.RequestCodeModel;
import com.tx.gt.requestmodel.RequestPayModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.CountDownTimerUtils;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.regex.Pattern;

//支付密码界面
public class PaymentPasswordActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout left;
    private LinearLayout right;
    private TextView title;
    private TextView finish;
    private TextView right_tv;

    private TextView bt_yzm;
    private EditText et_yzm;
    private TextView my_phone;
    private EditText et_pwd;
    private EditText et_again_pwd;

    /**
     * Matches six digits only if no digit starts a run of five further steps that each go one
     * higher, or each go one lower. The check runs at every position, so it rejects a fully
     * ascending or descending six-digit run. Trace for 123456: after 1 the ascending lookahead
     * finds 2, 3, 4, 5, 6 in five steps, so the negative lookahead fails and so does the match.
     * For 123457 the run stops at 7, so it passes.
     */
    String regres = "^(?:(\\d)(?!((?<=9)8|(?<=8)7|(?<=7)6|(?<=6)5|(?<=5)4|(?<=4)3|(?<=3)2|(?<=2)1|(?<=1)0){5})" +
                    "(?!"+'\001'+"{5})" +
                    "(?!((?<=0)1|(?<=1)2|(?<=2)3|(?<=3)4|(?<=4)5|(?<=5)6|(?<=6)7|(?<=7)8|(?<=8)9){5})){6}$" ;

    /**
     * Accepts exactly six digits unless one digit repeats six times in a row, so 111111 is
     * rejected while 111112 passes; the leading lookahead only asks for some digit, which the
     * final character class already requires.
     */
    String reg = "^(?=.*\\d+)(?!.*?([\\d])\\1{5})[\\d]{6}$" ;

    /**
     * Phone from userInfo, set in initData; both the code request and the password request send
     * it, so it must be set before any click is handled.
     */
    private String user_phone;
    private TextView tv_pwd_hint1,tv_pwd_hint2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password);
        // Registering with ActivityPageManager lets bulk finishes, such as the one after account
        // deletion, close this screen too.
        ActivityPageManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initView(){
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        bt_yzm = (TextView) findViewById(R.id.bt_yzm);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_again_pwd = (EditText) findViewById(R.id.et_again_pwd);
        bt_yzm.setOnClickListener(this);
        left = (LinearLayout)findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        // A stored payment password that is null or empty labels the screen as first-time setup;
        // any other value labels it as a reset.
        if(userInfo.getPayPwd()==null||TextUtils.isEmpty(userInfo.getPayPwd())){
            title.setText("支付密码");
        }else{
            title.setText("重置密码");
        }
        right = (LinearLayout)findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView)findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);

        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);
        my_phone = (TextView) findViewById(R.id.my_phone);
        tv_pwd_hint1 = findViewById(R.id.tv_pwd_hint1);
        tv_pwd_hint2 = findViewById(R.id.tv_pwd_hint2);

        //长度不为6位时显示提示
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The hint stays visible for every length other than exactly six, including an
                // empty field; only six characters hide it.
                if (editable.length() > 6) {
                    tv_pwd_hint1.setVisibility(View.VISIBLE);
                } else if (editable.length() < 6) {
                    tv_pwd_hint1.setVisibility(View.VISIBLE);
                } else {
                    tv_pwd_hint1.setVisibility(View.GONE);
                }
            }
        });

        //长度不为6位时显示提示
        et_again_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule for the confirmation field, driving its own separate hint.
                if (editable.length() > 6) {
                    tv_pwd_hint2.setVisibility(View.VISIBLE);
                } else if (editable.length() < 6) {
                    tv_pwd_hint2.setVisibility(View.VISIBLE);
                } else {
                    tv_pwd_hint2.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        user_phone = userInfo.getPhone();
        // Masks the middle by keeping characters 0 to 2 and 7 to 10, so 12345678901 shows as
        // 123****8901; the phone must have at least 11 characters or substring throws.
        my_phone.setText(user_phone.substring(0,3)+"****"+user_phone.substring(7,11));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.bt_yzm://获取验证码
                // The loading dialog opened here is closed either in handle's case 0 or in the
                // request's onFailure.
                loadingWindow.showDialog("申请中...");
                try {
                    requestyzm(user_phone);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.finish:
                // Each failed check toasts and returns before any request, in this order: code
                // present, both passwords present, both exactly six long, equal, then the two
                // patterns.
                if(TextUtils.isEmpty(et_yzm.getText().toString())){
                    showToast("请输入验证码");
                    return;
                }
                if(TextUtils.isEmpty(et_pwd.getText().toString())){
                    showToast("请输入密码");
                    return;
                }
                if(TextUtils.isEmpty(et_again_pwd.getText().toString())){
                    showToast("请再次输入密码");
                    return;
                }
                if(et_pwd.getText().toString().length()==6&&et_again_pwd.getText().toString().length()==6){

                }else{
                    showToast("请输入6位密码");
                    return;
                }
                if(!et_pwd.getText().toString().equals(et_again_pwd.getText().toString())){
                    showToast("两次密码不相同");
                    return;
                }
                // Only et_pwd is matched against the patterns; the equality check above guarantees
                // the confirmation field holds the same text.
                if(!Pattern.matches(regres, et_pwd.getText().toString())){//连续
                    ToastUtils.showToast(PaymentPasswordActivity.this,"请输入6位不连续数字");
                    return;
                }

                if(!Pattern.matches(reg, et_pwd.getText().toString())){//不同
                    ToastUtils.showToast(PaymentPasswordActivity.this,"请输入6位不同的密码");
                    return;
                }


                try {
                    setPayPassword(et_pwd.getText().toString(),user_phone);
                } catch (UnsupportedEncodingException e) {
                }
                break;

        }
    }

    //获取验证码
    public void requestyzm(String phone) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestCodeModel requestCodeModel = new RequestCodeModel();
        requestCodeModel.setPhone(phone);
        // The request model is serialized to JSON, RC4-encrypted by RC4Util with the literal key
        // and UTF-8, and sent as the single form field param.
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestCodeModel),"RC4_KEY_PLACEHOLDER","utf-8"));
        wh.post(Constants.getUrl() + "login/yanzhengma", params, new AjaxCallBack<String>() {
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
                // Success passes the raw body to handle with what 0, so parsing and starting the
                // countdown run on the handler's thread.
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure toasts through the application context and closes the loading
                // dialog opened in onClick.
                ToastUtils.showToast(PaymentPasswordActivity.this.getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }

    //设置支付密码
    public void setPayPassword(String pwd,String phone) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestPayModel model = new RequestPayModel();
        model.setPhone(phone);
        model.setPay_pwd(pwd);
        // The verification code is read from the input when the password is submitted, not stored
        // when the code was requested.
        model.setCode(et_yzm.getText().toString());
        params.put("param", RC4Util.encryRC4String(gson.toJson(model),"RC4_KEY_PLACEHOLDER","utf-8"));
        wh.post(Constants.getUrl() + "user/user_pay_pwd", params, new AjaxCallBack<String>() {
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
                // what 1 tells handle to treat the body as the password-save result.
                msg.what = 1;
                msg.obj = o;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                ToastUtils.showToast(PaymentPasswordActivity.this.getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }


    /**
     * Built during field initialization with the no-argument constructor, so it is bound to the
     * Looper of the thread creating the activity, the main thread, and handles both request
     * results there.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data;
            Type jsonType;
            switch (msg.what){
                case 0:
                    loadingWindow.cancel();
                    data = (String)msg.obj;
                    jsonType = new TypeToken<CustomModel>() {}.getType();
                    CustomModel codeModel = gson.fromJson(data,jsonType);
                    // Only code 20000 starts the resend countdown on bt_yzm, 60000 ms in total
                    // with 1000 ms ticks; the server message is toasted in every case.
                    if(codeModel.getCode().equals("20000")){
                        CountDownTimerUtils timer = new CountDownTimerUtils(bt_yzm,60000,1000);
                        timer.start();
                    }
                    showToast(codeModel.getMsg());
                    break;
                case 1:
                    data = (String)msg.obj;
                    jsonType = new TypeToken<CustomModel>() {}.getType();
                    CustomModel customModel = gson.fromJson(data,jsonType);
                    // On success the new password is copied into userInfo, so reopening this
                    // screen shows the reset title; the activity then closes. Any other code only
                    // toasts the server message.
                    if(customModel.getCode().equals("20000")){
                        userInfo.setPayPwd(et_pwd.getText().toString());
                        showToast(customModel.getMsg());
                        finish();
                    }else{
                        showToast(customModel.getMsg());
                    }
                    break;
            }
        }
    };





    /**
     * Click listener base that calls onNoDoubleClick only when more than 1000 ms have passed since
     * the last accepted click. After a click accepted at time T, a click at T+1000 is ignored and
     * one at T+1001 is accepted. lastClickTime starts at 0, so the first click passes. An
     * UnsupportedEncodingException from the subclass is printed, not rethrown.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;

        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                try {
                    onNoDoubleClick(v);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        protected abstract void onNoDoubleClick(View v) throws UnsupportedEncodingException;
    }

}
