/*
 * Binds a phone number to an account that arrives with an openid and access token, then logs the
 * user in. The code button validates the phone and posts an encrypted request for a verification
 * code. The finish button is debounced and first fetches the third-party profile with a GET. It
 * then posts phone, code, openid and the profile's nickname, avatar URL and sex to the
 * registration endpoint. Every network callback forwards its raw response string to one Handler,
 * which parses it, updates the UI or the shared userInfo, and starts the next step.
 */
package com.tx.gt.activity;

import android.content.Intent;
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
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestCodeModel;
import com.tx.gt.requestmodel.RequestWXRegModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseWXUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.CountDownTimerUtils;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The phone and code inputs are read again inside the handler's profile step, so any edits
     * made while the profile request is in flight are what get sent to the registration call.
     */
    private EditText phonehao, et_yzm;
    private LinearLayout left;
    private TextView bt_yzm, finish;
    /**
     * Both come from the launching Intent's "openid" and "token" extras and are null when those
     * extras are absent. OpenId goes into both the profile URL and the registration body; AccToken
     * goes only into the profile URL.
     */
    private String OpenId, AccToken;

    private static final String REGEX_PASSWORD = "^((?=.*[0-9].*)(?=.*[A-Za-z].*))[_0-9A-Za-z]{6,12}$";
    /**
     * The three request callbacks post here with what codes 0 (code request), 2 (profile fetched)
     * and 1 (registration). The no-Looper Handler constructor binds to the looper of the thread
     * that runs field initialisation, which for an Activity is the main thread, so every case
     * below may touch views and dialogs.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            // Both Gson types are rebuilt on every message; type_ui is only used once case 1 has
            // seen the success code.
            Type type_cm = new TypeToken<CustomModel>() {
            }.getType();
            Type type_ui = new TypeToken<ResponseWXUserInfo>() {
            }.getType();
            switch (msg.what) {
                case 0:
                    // The loading dialog is dismissed before the code is checked, so it closes on
                    // both success and server-side rejection.
                    loadingWindow.cancel();
                    String ret = (String) msg.obj;
                    CustomModel cm = gson.fromJson(ret, type_cm);
                    String code = cm.getCode();
                    // Only a code equal to "20000" starts the countdown on the code button; any
                    // other code leaves the button as it is, and the server message is shown
                    // either way.
                    if (code.equals("20000")) {
                        new CountDownTimerUtils(bt_yzm, 60000, 1000).start();
                    }
                    showToast(cm.getMsg());
                    break;
                case 1:
                    // Case 1 is the end of the finish-button chain, so the dialog shown before the
                    // profile GET is dismissed here.
                    loadingWindow.cancel();
                    String ret1 = (String) msg.obj;
                    CustomModel cm1 = gson.fromJson(ret1, type_cm);
                    String code1 = cm1.getCode();
                    if (code1.equals("20000")) {
                        // The same response string is parsed a second time into the full user
                        // type; the first CustomModel parse only supplies the code and message.
                        ResponseWXUserInfo WXUserInfo = gson.fromJson(ret1, type_ui);

                        // Each block below copies one field into userInfo or writes "" when the
                        // value is empty. Any value left over from an earlier session is therefore
                        // overwritten rather than kept, and no field is left unset after a
                        // successful bind.
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_id()))
                            userInfo.setUser_id(WXUserInfo.getData().getUser_id());
                        else
                            userInfo.setUser_id("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_phone()))
                            userInfo.setPhone(WXUserInfo.getData().getUser_phone());
                        else
                            userInfo.setPhone("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_token()))
                            userInfo.setToken(WXUserInfo.getData().getUser_token());
                        else
                            userInfo.setToken("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_openid()))
                            userInfo.setUser_openid(WXUserInfo.getData().getUser_openid());
                        else
                            userInfo.setUser_openid("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_name()))
                            userInfo.setUser_name(WXUserInfo.getData().getUser_name());
                        else
                            userInfo.setUser_name("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_nickname()))
                            userInfo.setUser_nickname(WXUserInfo.getData().getUser_nickname());
                        else
                            userInfo.setUser_nickname("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_province()))
                            userInfo.setUser_province(WXUserInfo.getData().getUser_province());
                        else
                            userInfo.setUser_province("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_city()))
                            userInfo.setUser_city(WXUserInfo.getData().getUser_city());
                        else
                            userInfo.setUser_city("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_idcard()))
                            userInfo.setUser_idcard(WXUserInfo.getData().getUser_idcard());
                        else
                            userInfo.setUser_idcard("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_province_id()))
                            userInfo.setUser_province_id(WXUserInfo.getData().getUser_province_id());
                        else
                            userInfo.setUser_province_id("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_city_id()))
                            userInfo.setUser_city_id(WXUserInfo.getData().getUser_city_id());
                        else
                            userInfo.setUser_city_id("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_region_id()))
                            userInfo.setUser_region_id(WXUserInfo.getData().getUser_region_id());
                        else
                            userInfo.setUser_region_id("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_headimg()))
                            userInfo.setUser_headimg(WXUserInfo.getData().getUser_headimg());
                        else
                            userInfo.setUser_headimg("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_createtime()))
                            userInfo.setUser_createtime(WXUserInfo.getData().getUser_createtime());
                        else
                            userInfo.setUser_createtime("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_logintime()))
                            userInfo.setUser_logintime(WXUserInfo.getData().getUser_logintime());
                        else
                            userInfo.setUser_logintime("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_address()))
                            userInfo.setUser_address(WXUserInfo.getData().getUser_address());
                        else
                            userInfo.setUser_address("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_number()))
                            userInfo.setUser_number(WXUserInfo.getData().getUser_number());
                        else
                            userInfo.setUser_number("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_birthday()))
                            userInfo.setUser_birthday(WXUserInfo.getData().getUser_birthday());
                        else
                            userInfo.setUser_birthday("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_type()))
                            userInfo.setUser_type(WXUserInfo.getData().getUser_type());
                        else
                            userInfo.setUser_type("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_region()))
                            userInfo.setUser_region(WXUserInfo.getData().getUser_region());
                        else
                            userInfo.setUser_region("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_state()))
                            userInfo.setUser_state(WXUserInfo.getData().getUser_state());
                        else
                            userInfo.setUser_state("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_idcard1()))
                            userInfo.setUser_idcard1(WXUserInfo.getData().getUser_idcard1());
                        else
                            userInfo.setUser_idcard1("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_idcard2()))
                            userInfo.setUser_idcard2(WXUserInfo.getData().getUser_idcard2());
                        else
                            userInfo.setUser_idcard2("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_sex()))
                            userInfo.setUser_sex(WXUserInfo.getData().getUser_sex());
                        else
                            userInfo.setUser_sex("");
                        // The response getter is getUser_worker, but the matching userInfo setter
                        // is setWorker, unlike the other setters.
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_worker()))
                            userInfo.setWorker(WXUserInfo.getData().getUser_worker());
                        else
                            userInfo.setWorker("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_shop()))
                            userInfo.setUser_shop(WXUserInfo.getData().getUser_shop());
                        else
                            userInfo.setUser_shop("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_real()))
                            userInfo.setUser_real(WXUserInfo.getData().getUser_real());
                        else
                            userInfo.setUser_real("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_sign()))
                            userInfo.setUser_sign(WXUserInfo.getData().getUser_sign());
                        else
                            userInfo.setUser_sign("");
                        if (!Utils.isEmpty(WXUserInfo.getData().getUser_leve()))
                            userInfo.setUser_leve(WXUserInfo.getData().getUser_leve());
                        else
                            userInfo.setUser_leve("");
                        // This activity and the login activity held in the static reference are
                        // finished before MainActivity starts, so neither screen stays in the back
                        // stack behind the main screen.
                        finish();
                        if (LoginActivity.loginActivity != null) {
                            LoginActivity.loginActivity.finish();
                        }
                        Intent i = new Intent(BindActivity.this, MainActivity.class);
                        startActivity(i);
                    } else {
                        // A non-success code leaves the user on this screen with the server
                        // message, so the user can correct the phone or code and submit again.
                        showToast(cm1.getMsg());
                    }
                    break;
                case 2:
                    String ret2 = (String) msg.obj;
                    JSONObject jsonObject;
                    try {
                        // The profile body is parsed as plain JSON. getString throws JSONException
                        // when nickname, headimgurl or sex is missing, for example on an error
                        // body, and that drops into the catch below.
                        jsonObject = new JSONObject(ret2);
                        requestlogin(phonehao.getText().toString(), et_yzm.getText().toString(), OpenId, jsonObject.getString("nickname"), jsonObject.getString("headimgurl"), jsonObject.getString("sex"));
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // On the success path the dialog deliberately stays open, because
                        // requestlogin is still pending and case 1 or its onFailure will cancel
                        // it.
                        loadingWindow.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_activity);
        ActivityPageManager.getInstance().addActivity(this);// 当新建acitivty时，将其添加到容器中
        // The extras are read before InitView so that OpenId and AccToken are set before any click
        // can use them.
        OpenId = getIntent().getStringExtra("openid");
        AccToken = getIntent().getStringExtra("token");
        InitView();
    }

    private void InitView() {
        phonehao = findViewById(R.id.phonehao);
        et_yzm = findViewById(R.id.et_yzm);
        bt_yzm = findViewById(R.id.bt_yzm);
        left = findViewById(R.id.left);
        bt_yzm.setOnClickListener(this);
        left.setOnClickListener(this);
        finish = findViewById(R.id.finish);
        // The submit button uses the debounced listener, so a second tap within one second cannot
        // start a duplicate profile-and-register chain.
        finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) throws UnsupportedEncodingException {
                // The phone is checked first, then the code is only checked for being non-empty;
                // its content is left to the server.
                if (judgePhoneNums(phonehao.getText().toString())) {
                    if (!TextUtils.isEmpty(et_yzm.getText().toString())) {
                        loadingWindow.show();
                        // This GET starts the chain profile, then case 2, then requestlogin, then
                        // case 1.
                        requestwxinfo("https://api.weixin.qq.com/sns/userinfo?access_token="
                                + AccToken + "&openid=" + OpenId);
                    } else {
                        showToast("请输入验证码");
                    }
                } else {
                    ToastUtils.showToast(getApplication(), "请输入正确手机号");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The code button is not debounced. Repeated taps each send a request, and the phone
            // check is the only guard.
            case R.id.bt_yzm:
                if (judgePhoneNums(phonehao.getText().toString())) {
                    // The dialog opened here is closed by handler case 0 on a response or by
                    // onFailure on a network error.
                    loadingWindow.showDialog("申请中...");
                    try {
                        requestyzm(phonehao.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(getApplication(), "手机号码输入有误！");
                }
                break;
            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The phone is wrapped in a RequestCodeModel, serialised with Gson, RC4-encrypted as UTF-8
     * text and sent as the single form field "param". The encoding declared in the throws clause
     * is the reason the method can throw UnsupportedEncodingException. A successful response
     * becomes a what=0 message.
     */
    public void requestyzm(String ph) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestCodeModel rcm = new RequestCodeModel();
        rcm.setPhone(ph);
        String rcms = gson.toJson(rcm);
        String rcmrc4 = RC4Util.encryRC4String(rcms, "YOUR_RC4_KEY", "utf-8");
        params.put("param", rcmrc4);
        // The endpoint is the configured base URL with "login/yanzhengma" appended.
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
            public void onSuccess(String string) {
                super.onSuccess(string);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = string;
                handle.sendMessage(msg);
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
     * Builds a RequestWXRegModel from the six values and encrypts it the same way as requestyzm,
     * into one "param" field. It then posts to the base URL plus "login/reg_wx". Success becomes a
     * what=1 message. Failure shows a toast and closes the dialog left open by the finish-button
     * path.
     */
    public void requestlogin(String ph, String yzm, String openid, String nickname, String imgurl, String sex) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestWXRegModel rwrm = new RequestWXRegModel();
        rwrm.setPhone(ph);
        rwrm.setCode(yzm);
        rwrm.setOpenid(openid);
        rwrm.setNickname(nickname);
        rwrm.setHeadimg(imgurl);
        rwrm.setSex(sex);
        String rcms = gson.toJson(rwrm);
        String rcmrc4 = RC4Util.encryRC4String(rcms, "YOUR_RC4_KEY", "utf-8");
        params.put("param", rcmrc4);
        wh.post(Constants.getUrl() + "login/reg_wx", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = string;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }

    /**
     * Performs a plain GET with no encryption or form fields; the caller builds the full query
     * string. A successful body becomes a what=2 message, which feeds the registration step.
     */
    public void requestwxinfo(String url) throws UnsupportedEncodingException {
        wh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = string;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure here ends the chain before registration, so the dialog opened by the
                // finish button must be closed here.
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
                loadingWindow.cancel();
            }
        });
    }

    /**
     * Both checks must pass. "13800000000" has length 11 and matches the pattern, so it is
     * accepted. "12345678901" has the right length but fails because its second digit is 2.
     * "1380000000" fails on length alone.
     */
    private boolean judgePhoneNums(String phoneNums) {
        return isMatchLength(phoneNums, 11) && isMobileNO(phoneNums);
    }

    /**
     * An empty string returns false before the comparison. Otherwise the result is just an exact
     * length match, so only 11 passes for the caller above.
     */
    public static boolean isMatchLength(String str, int length) {
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length;
        }
    }

    public static boolean isMobileNO(String mobileNums) {
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            // matches() tests the whole string: a leading 1, then one digit from 3 to 9, then
            // exactly nine more digits, which makes 11 characters.
            return mobileNums.matches("[1][3456789]\\d{9}");
        }
    }

    private static boolean isPassword(String password) {
        return Pattern.matches(REGEX_PASSWORD, password);
    }

    /**
     * Wraps a click handler so that a click is passed on only when more than MIN_CLICK_DELAY_TIME
     * milliseconds have passed since the last accepted click. The check exceptions from the
     * abstract hook are caught here, because View.OnClickListener.onClick cannot throw them.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starting at 0 lets the first click through, because any current wall-clock time is far
         * more than 1000 ms past it.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Only accepted clicks move lastClickTime. With an accepted click at 5000, a click at
            // 5800 (a gap of 800) is dropped and the stored time stays 5000. A click at 6000 (a
            // gap of exactly 1000) is also dropped, because the test is strict. A click at 6001
            // passes.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                try {
                    onNoDoubleClick(v);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Subclasses put the real click action here and may throw the encoding exception raised by
         * the request helpers.
         */
        protected abstract void onNoDoubleClick(View v) throws UnsupportedEncodingException;
    }
}
