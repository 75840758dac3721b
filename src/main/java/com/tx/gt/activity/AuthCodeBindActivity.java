/*
 * Binds a phone number to the logged-in user in two network steps: requesting an SMS code for the
 * entered number, then submitting the number together with that code. Each request turns a request
 * model into JSON with Gson, encrypts it with RC4Util into a single "param" form field and posts
 * it through wh. The callbacks pass the raw response text to the handle Handler, with what 0 for
 * the code request and 1 for the binding. The handler parses a CustomModel and treats code "20000"
 * as success. The phone format is checked locally before either request, and the submit button
 * ignores repeat taps within one second.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tx.gt.requestmodel.RequestCodeModel;
import com.tx.gt.requestmodel.RequestLoginModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.CountDownTimerUtils;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
public class AuthCodeBindActivity extends BaseActivity implements View.OnClickListener {

    private EditText phonehao;

    private EditText et_yzm;

    private TextView bt_yzm;

    private LinearLayout left;

    private TextView finish;

    /**
     * Requires at least one digit and at least one letter, and 6 to 12 characters drawn only from
     * letters, digits and underscore; for example "abc123" matches, while "abcdef" (no digit) and
     * "ab1" (too short) do not. Read only by isPassword.
     */
    private static final String REGEX_PASSWORD = "^((?=.*[0-9].*)(?=.*[A-Za-z].*))[_0-9A-Za-z]{6,12}$";

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread,
     * where the views and loadingWindow can be touched safely from the network callbacks' results.
     */
    Handler handle = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0://请求验证码

                    // The loading dialog is dismissed before parsing, so it closes whatever code
                    // the server returns.
                    loadingWindow.cancel();

                    String response = (String) msg.obj;

                    Type userListType1 = new TypeToken<CustomModel>() {
                    }.getType();

                    CustomModel userModel1 = gson.fromJson(response,
                            userListType1);

                    if (userModel1.getCode().equals("20000")) {

                        // Built for bt_yzm with 60000 and 1000 millisecond values and started only
                        // when the server reports success, so after a failed request the user can
                        // ask again straight away.
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(bt_yzm, 60000, 1000);

                        mCountDownTimerUtils.start();

                    }

                    // The server's message is shown for both success and failure codes.
                    showToast(userModel1.getMsg());

                    break;

                case 1://绑定手机号

                    loadingWindow.cancel();

                    String response2 = (String) msg.obj;

                    Type userListType = new TypeToken<CustomModel>() {
                    }.getType();

                    CustomModel userModel = gson.fromJson(response2,
                            userListType);

                    if (userModel.getCode().equals("20000")) {
                        // The bound number is written into the shared userInfo before the screen
                        // closes, so screens that read userInfo afterwards see it.
                        userInfo.setPhone(phonehao.getText().toString());
                        finish();
                        showToast(userModel.getMsg());
                    } else {
                        showToast(userModel.getMsg());
                    }

                    break;
            }
        }

        ;

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_activity);

        ActivityPageManager.getInstance().addActivity(this);

        InitView();

    }

    /**
     * bt_yzm and left are routed to onClick, while finish gets its own NoDoubleClickListener, so
     * only submitting is protected against repeat taps.
     */
    private void InitView() {
        phonehao = (EditText) findViewById(R.id.phonehao);
        et_yzm = (EditText) findViewById(R.id.et_yzm);// 验证码
        bt_yzm = (TextView) findViewById(R.id.bt_yzm);// 验证码
        left = findViewById(R.id.left);

        bt_yzm.setOnClickListener(this); //短信验证码
        left.setOnClickListener(this);

        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) throws UnsupportedEncodingException {
                // The phone is validated first and the code second; the loading window is shown
                // only after both pass, so neither early return leaves it open.
                if (!judgePhoneNums(phonehao.getText().toString())) {
                    ToastUtils.showToast(getApplication(), "请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                loadingWindow.show();

                // Any UnsupportedEncodingException thrown here is caught and printed by
                // NoDoubleClickListener.onClick.
                requestlogin(phonehao.getText().toString(), et_yzm.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_yzm://短信验证码

                if (!judgePhoneNums(phonehao.getText().toString())) {
                    ToastUtils.showToast(getApplication(), "手机号码输入有误！");
                    return;
                }

                // This dialog is closed either by handler case 0 or by the request's onFailure.
                loadingWindow.showDialog("申请中...");

                try {
                    requestyzm(phonehao.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.left:

                finish();

                break;
        }
    }

    //请求验证码
    public void requestyzm(String phone) throws UnsupportedEncodingException {
        AjaxParams aparams = new AjaxParams();
        RequestCodeModel mRequestLoginModel = new RequestCodeModel();
        mRequestLoginModel.setPhone(phone);
        // The JSON body is encrypted by RC4Util with a fixed key and the utf-8 charset and sent as
        // the single form field "param".
        aparams.put("param", RC4Util.encryRC4String(gson.toJson(mRequestLoginModel), "10241024", "utf-8"));

        wh.post(Constants.getUrl() + "login/yanzhengma", aparams, new AjaxCallBack<String>() {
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
                // The response is posted to handle instead of updating views here; what 0 selects
                // the code-request branch.
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                // On failure only a generic network toast is shown and the dialog is closed; the
                // countdown is not started, so the button stays usable.
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }

    //绑定手机号
    public void requestlogin(String paras, String code) throws UnsupportedEncodingException {
        AjaxParams aparams = new AjaxParams();
        RequestLoginModel mRequestLoginModel = new RequestLoginModel();
        mRequestLoginModel.setPhone(paras);
        mRequestLoginModel.setCode(code);
        aparams.put("param", RC4Util.encryRC4String(gson.toJson(mRequestLoginModel), "10241024", "utf-8"));
        // The user's token is added as a header on wh before posting, since binding is done for
        // the currently logged-in user.
        wh.addHeader("token", userInfo.getToken());

        wh.post(Constants.getUrl() + "user/add_phone", aparams, new AjaxCallBack<String>() {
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
                // what 1 routes the response to the binding branch of handle.
                message.what = 1;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }


    /**
     * 验证手机格式
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass: exactly 11 characters and the mobile pattern; for example
        // "13812345678" passes, while "12812345678" fails because its second digit is 2.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        return false;
    }


    /**
     * 判断一个字符串的位数
     *
     * @param str    字符串
     * @param length 位数
     * @return boolean
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string returns false immediately; otherwise the result is a plain length
        // comparison.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // matches() must cover the whole string: a leading 1, a second digit from 3 to 9, then
        // exactly nine more digits, 11 digits in all.
        return mobiles.matches("[1][3456789]\\d{9}");

    }

    /**
     * 验证密码
     */
    private static boolean isPassword(String pwd) {
        return Pattern.matches(REGEX_PASSWORD, pwd);
    }


    /**
     * Each listener instance keeps its own lastClickTime, and subclasses put their real work in
     * onNoDoubleClick.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The gap must be strictly over 1000 ms; lastClickTime starts at 0, so the first tap
            // always runs. A tap 800 ms later is dropped, and one 1001 ms after the last accepted
            // tap runs. Dropped taps do not update lastClickTime, so the window is measured from
            // the last accepted tap.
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
