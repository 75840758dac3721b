/*
 * Runs a phone-number login screen. The user enters a number and requests a 4-character code, and
 * login is sent either when the code field reaches four characters or when the finish button is
 * tapped; a WeChat authorization request is the other way in. Every login path needs the agreement
 * checkbox and shows the shared gaw dialog when it is unchecked. Both network calls RC4-encrypt a
 * Gson JSON body into one "param" field and hand the raw reply to the handle Handler, which acts
 * on msg.what (0 for the code reply, 1 for the login reply). Keyboard open and close events slide
 * the form and logo up and back.
 */
package com.tx.gt.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.gt.BaseActivity;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestCodeModel;
import com.tx.gt.requestmodel.RequestLoginModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseWXUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.CountDownTimerUtils;
import com.tx.gt.util.KeyboardWatcher;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Password rule used by isPassword: 6 to 12 characters from letters, digits and underscore,
     * and the two lookaheads require at least one digit and one letter. For example "abc123"
     * passes, "abcdef" fails for lacking a digit, and "ab_12" fails for being only 5 characters.
     */
    private static final String REGEX_PASSWORD = "^((?=.*[0-9].*)(?=.*[A-Za-z].*))[_0-9A-Za-z]{6,12}$";
    /**
     * Duration in milliseconds shared by every keyboard open and close animation, so the form and
     * logo move in step.
     */
    private final int mAnimTime = 300;
    /**
     * Logo scale reached while the keyboard is open; onSoftKeyboardClosed animates from this value
     * back to 1.0, so the two must stay in sync.
     */
    private final float mLogoScale = 0.8f;
    private EditText phonehao;
    private EditText et_yzm;
    private EditText et_yqm;
    private TextView bt_yzm;
    private TextView agreement_text;
    private CheckBox agreement_check;
    /**
     * Static handle to the live instance. onCreate sets it and onDestroy clears it, so it is null
     * whenever no login screen exists.
     */
    public static LoginActivity loginActivity;
    /**
     * Agreement text whose character offsets are hard-coded in InitView, so any change to this
     * string must also change i1, i2 and the i1 + 9 start.
     */
    private String agreement_str = "未注册的手机号验证后将自动创建示例账号，我已阅读同意，示例<<隐私政策>>和<<服务协议>>";
    private TextView finish;
    private LinearLayout left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Registers the screen with ActivityPageManager before anything else, so code using that
        // manager can find and close it.
        ActivityPageManager.getInstance().addActivity(this);
        loginActivity = this;

        InitView();

        // The keyboard listener is attached after a 500 ms delay rather than at once, so the form
        // layout is in place before open or close events start moving it.
        postDelayed(() -> KeyboardWatcher.with(this).setListener(this), 500);

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older LoginActivity cannot wipe out a newer one that has already replaced it.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    private ImageView wxlogin;
    private ImageView mLogoView;
    private ViewGroup mBodyLayout;

    /**
     * 初始化组件
     */
    private void InitView() {
        mLogoView = findViewById(R.id.iv_login_logo);
        phonehao = findViewById(R.id.phonehao);
        et_yzm = findViewById(R.id.et_yzm);
        et_yqm = findViewById(R.id.et_yqm);
        bt_yzm = findViewById(R.id.bt_yzm);
        left = findViewById(R.id.left);
        mBodyLayout = findViewById(R.id.ll_login_body);
        agreement_text = findViewById(R.id.agreement_text);
        agreement_check = findViewById(R.id.agreement);

        //微信登录
        wxlogin = findViewById(R.id.wxlogin);
        wxlogin.setOnClickListener(this);

        // Builds the agreement text as spans. Each clickable range gets a colour span plus a
        // ClickableSpan that opens AgreementActivity with "type" 1 or 2.
        SpannableString ss = new SpannableString(agreement_str);
        // Offsets into agreement_str: characters 29 to 36 are the first "<<...>>" block (end 37 is
        // exclusive). i1 + 9 = 38 skips the single joining character at 37, so the second range
        // runs from 38 to the end.
        int i1 = 29;
        int i2 = 37;
        ForegroundColorSpan FCSpan1 = new ForegroundColorSpan(Color.parseColor("#0199FC"));//设置颜色
        ForegroundColorSpan FCSpan2 = new ForegroundColorSpan(Color.parseColor("#0199FC"));//设置颜色

        ss.setSpan(FCSpan1,
                i1,
                i2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //改变文字颜色

        //设置需要被点击的文字和对应的ClickSpan
        ss.setSpan(new ClickableSpan() {//点击事件
            // First link: opens AgreementActivity with type 1 for the range 29 to 37.
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        },
                i1,
                i2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The second colour and click range start at 38 and run to the string's length, so it
        // stays correct if only the tail of the text changes length.
        ss.setSpan(FCSpan2,
                i1 + 9,
                agreement_str.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //改变文字颜色

        //设置需要被点击的文字和对应的ClickSpan
        ss.setSpan(new ClickableSpan() {//点击事件
            // Second link: same as the first but sends type 2.
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        },
                i1 + 9,
                agreement_str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreement_text.setText(ss);
        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the links
        // are drawn but do nothing when tapped.
        agreement_text.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight colour stops a tapped link from leaving a coloured block
        // behind.
        agreement_text.setHighlightColor(Color.parseColor("#00000000"));

        bt_yzm.setOnClickListener(this);
        left.setOnClickListener(this);
        finish = findViewById(R.id.finish);

        // Auto-submits login as soon as the code field holds exactly 4 characters. It repeats the
        // checks done by the finish button: a valid phone number, a non-empty code and the
        // agreement checkbox.
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every edit, so deleting back to 4 characters or pasting
                // a 4-character code also sends a request. Any other length does nothing.
                if (et_yzm.getText().toString().length() == 4) {
                    if (judgePhoneNums(phonehao.getText().toString())) {
                        if (!TextUtils.isEmpty(et_yzm.getText().toString())) {
                            if (agreement_check.isChecked()) {
                                // The loading window is shown before the request. requestlogin's
                                // callbacks and the handler are what cancel it, on failure, on a
                                // non-success code, or before moving to MainActivity.
                                loadingWindow.show();
                                try {
                                    requestlogin(phonehao.getText().toString(), et_yzm.getText().toString());
                                } catch (UnsupportedEncodingException e) {
                                    // An encoding failure on this direct path is rethrown
                                    // unchecked out of the text callback, while the dialog path
                                    // below only prints it.
                                    throw new RuntimeException(e);
                                }
                            } else {
                                // Agreement not yet accepted: the shared gaw dialog is shown, and
                                // its two buttons get fresh listeners each time.
                                // setOnClickListener replaces the earlier ones, so the same dialog
                                // serves every path in this class.
                                gaw.showDialog();
                                gaw.gtalert_back().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gaw.dismiss();
                                    }
                                });
                                gaw.gtalert_agree().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gaw.dismiss();
                                        // Accepting in the dialog ticks the checkbox and goes on
                                        // with the login using the field values as they are at the
                                        // moment of the tap.
                                        agreement_check.setChecked(true);
                                        loadingWindow.show();
                                        try {
                                            requestlogin(phonehao.getText().toString(), et_yzm.getText().toString());
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } else {
                            showToast("请输入验证码");
                        }

                    } else {
                        ToastUtils.showToast(getApplication(), "请输入正确手机号");
                    }

                }
            }
        });

        // Manual login button. It is wrapped in NoDoubleClickListener so that taps within a second
        // of each other send only one request.
        finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) throws UnsupportedEncodingException {
                // Same order of checks as the text watcher: the phone format first, then a
                // non-empty code, then the agreement, and each failure stops with its own toast or
                // dialog.
                if (judgePhoneNums(phonehao.getText().toString())) {
                    if (!TextUtils.isEmpty(et_yzm.getText().toString())) {
                        if (agreement_check.isChecked()) {
                            loadingWindow.show();
                            requestlogin(phonehao.getText().toString(), et_yzm.getText().toString());
                        } else {
                            gaw.showDialog();
                            gaw.gtalert_back().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gaw.dismiss();
                                }
                            });
                            gaw.gtalert_agree().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gaw.dismiss();
                                    agreement_check.setChecked(true);
                                    loadingWindow.show();
                                    try {
                                        requestlogin(phonehao.getText().toString(), et_yzm.getText().toString());
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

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
        // 处理登录逻辑
        switch (v.getId()) {
            // The back control simply closes this screen.
            case R.id.left:
                finish();
                break;
            // Requests a verification code, but only for a number that passes judgePhoneNums;
            // otherwise it just shows a toast.
            case R.id.bt_yzm:
                if (!judgePhoneNums(phonehao.getText().toString())) {
                    ToastUtils.showToast(getApplication(), "手机号码输入有误！");
                } else {
                    try {
                        requestyzm(phonehao.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // WeChat login: checks that the app is installed, then asks for "snsapi_userinfo"
            // authorization through the shared WelcomeActivity.api. Its reply comes back outside
            // this class, not through the handle Handler.
            case R.id.wxlogin:
                if (!Utils.isWeChatAppInstalled(this)) {
                    showToast("手机未安装微信");
                } else {
                    // As with phone login, an unchecked agreement opens the gaw dialog, and the
                    // authorization request is sent only after the user accepts.
                    if (agreement_check.isChecked()) {
                        agreement_check.setChecked(true);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state value is sent with the authorization request and identifies it
                        // as this login flow's request.
                        req.state = "gt_login_info";
                        WelcomeActivity.api.sendReq(req);
                    } else {
                        gaw.showDialog();
                        gaw.gtalert_back().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gaw.dismiss();
                            }
                        });
                        gaw.gtalert_agree().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gaw.dismiss();
                                agreement_check.setChecked(true);
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "gt_login_info";
                                WelcomeActivity.api.sendReq(req);
                            }
                        });
                    }
                }
            default:
        }

    }

    /**
     * 获取验证码
     *
     * @throws UnsupportedEncodingException
     */
    public void requestyzm(String phone) throws UnsupportedEncodingException {
        // Sends the code request. A RequestCodeModel carrying only the phone is serialized with
        // Gson, RC4-encrypted as UTF-8 through RC4Util, and posted as the single "param" field to
        // "login/yanzhengma".
        AjaxParams params = new AjaxParams();
        RequestCodeModel requestCodeModel = new RequestCodeModel();
        requestCodeModel.setPhone(phone);
        String str = RC4Util.encryRC4String(gson.toJson(requestCodeModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", str);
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The raw reply string is forwarded to handle with what = 0. Parsing and all UI
                // updates for the code step happen in handleMessage.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed code request only shows a toast. No loading window is opened for this
                // request, so there is nothing to cancel.
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
            }
        });
    }

    /**
     * 用户登录
     *
     * @throws UnsupportedEncodingException
     */
    public void requestlogin(String phone, String yzm) throws UnsupportedEncodingException {
        // Same encode, encrypt and post pattern as requestyzm, with the phone and code sent to
        // "login/login_phone". Callers must show loadingWindow before calling, because the failure
        // path and the handler both cancel it.
        AjaxParams params = new AjaxParams();
        RequestLoginModel requestLoginModel = new RequestLoginModel();
        requestLoginModel.setPhone(phone);
        requestLoginModel.setCode(yzm);
        String str = RC4Util.encryRC4String(gson.toJson(requestLoginModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", str);
        wh.post(Constants.getUrl() + "login/login_phone", params, new AjaxCallBack<String>() {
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
                // what = 1 marks a login reply so that handleMessage can tell it apart from a code
                // reply.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
                // Cancels the loading window the caller opened, so a network failure does not
                // leave the screen blocked.
                loadingWindow.cancel();
            }
        });
    }

    /**
     * Created when the activity is constructed with the no-argument Handler constructor, so it
     * takes the creating thread's Looper and its messages run on the UI thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code reply: parsed as CustomModel. On "20000" the code field gets focus and the
                // button starts a countdown; the server message is shown as a toast whatever the
                // code.
                case 0:
                    //处理结果
                    String codeResult = (String) msg.obj;
                    Type typeJsonCode = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel codeModel = gson.fromJson(codeResult, typeJsonCode);
                    switch (codeModel.getCode()) {
                        case "20000":
                            et_yzm.requestFocus();
                            et_yzm.setFocusable(true);
                            et_yzm.setFocusableInTouchMode(true);
                            et_yzm.setCursorVisible(true);
                            // The countdown is given bt_yzm, a total of 60000 ms and a 1000 ms
                            // step, which is 60 one-second ticks.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(bt_yzm, 60000, 1000);
                            mCountDownTimerUtils.start();
                            break;
                        default:

                            break;
                    }
                    showToast(codeModel.getMsg());
                    break;
                // Login reply: the same string is parsed twice, first as CustomModel to read the
                // status code, then as ResponseWXUserInfo for the user data, and the second parse
                // happens only on success.
                case 1:
                    //登录
                    //处理结果
                    String loginResult = (String) msg.obj;
                    Type typeJsonLogin = new TypeToken<CustomModel>() {
                    }.getType();
                    Type typeJson = new TypeToken<ResponseWXUserInfo>() {
                    }.getType();
                    CustomModel loginModel = gson.fromJson(loginResult, typeJsonLogin);
                    switch (loginModel.getCode()) {
                        case "20000":
                            //请求成功
                            ResponseWXUserInfo userInfo = gson.fromJson(loginResult, typeJson);

                            // Each field of the reply's data is copied into the shared userInfo.
                            // When Utils.isEmpty reports a value empty, an empty string is stored
                            // instead, so no field is left holding the previous user's value.
                            if (!Utils.isEmpty(userInfo.getData().getUser_id())) {
                                LoginActivity.userInfo.setUser_id(userInfo.getData().getUser_id());
                            } else {
                                LoginActivity.userInfo.setUser_id("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getAccess_token())) {
                                LoginActivity.userInfo.setAccess_token(userInfo.getData().getAccess_token());
                            } else {
                                LoginActivity.userInfo.setAccess_token("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getRefresh_token())) {
                                LoginActivity.userInfo.setRefresh_token(userInfo.getData().getRefresh_token());
                            } else {
                                LoginActivity.userInfo.setRefresh_token("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_phone())) {
                                LoginActivity.userInfo.setPhone(userInfo.getData().getUser_phone());
                            } else {
                                LoginActivity.userInfo.setPhone("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getPay_pwd())) {
                                LoginActivity.userInfo.setPayPwd(userInfo.getData().getPay_pwd());
                            } else {
                                LoginActivity.userInfo.setPayPwd("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_token())) {
                                LoginActivity.userInfo.setToken(userInfo.getData().getUser_token());
                            } else {
                                LoginActivity.userInfo.setToken("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_openid())) {
                                LoginActivity.userInfo.setUser_openid(userInfo.getData().getUser_openid());
                            } else {
                                LoginActivity.userInfo.setUser_openid("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_name())) {
                                LoginActivity.userInfo.setUser_name(userInfo.getData().getUser_name());
                            } else {
                                LoginActivity.userInfo.setUser_name("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_nickname())) {
                                LoginActivity.userInfo.setUser_nickname(userInfo.getData().getUser_nickname());
                            } else {
                                LoginActivity.userInfo.setUser_nickname("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_city())) {
                                LoginActivity.userInfo.setUser_city(userInfo.getData().getUser_city());
                            } else {
                                LoginActivity.userInfo.setUser_city("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_idcard())) {
                                LoginActivity.userInfo.setUser_idcard(userInfo.getData().getUser_idcard());
                            } else {
                                LoginActivity.userInfo.setUser_idcard("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_headimg())) {
                                LoginActivity.userInfo.setUser_headimg(userInfo.getData().getUser_headimg());
                            } else {
                                LoginActivity.userInfo.setUser_headimg("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_number())) {
                                LoginActivity.userInfo.setUser_number(userInfo.getData().getUser_number());
                            } else {
                                LoginActivity.userInfo.setUser_number("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_type())) {
                                LoginActivity.userInfo.setUser_type(userInfo.getData().getUser_type());
                            } else {
                                LoginActivity.userInfo.setUser_type("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_state())) {
                                LoginActivity.userInfo.setUser_state(userInfo.getData().getUser_state());
                            } else {
                                LoginActivity.userInfo.setUser_state("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_idcard1())) {
                                LoginActivity.userInfo.setUser_idcard1(userInfo.getData().getUser_idcard1());
                            } else {
                                LoginActivity.userInfo.setUser_idcard1("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_idcard2())) {
                                LoginActivity.userInfo.setUser_idcard2(userInfo.getData().getUser_idcard2());
                            } else {
                                LoginActivity.userInfo.setUser_idcard2("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_sex())) {
                                LoginActivity.userInfo.setUser_sex(userInfo.getData().getUser_sex());
                            } else {
                                LoginActivity.userInfo.setUser_sex("");
                            }
                            // The names do not match one to one here: user_worker is stored
                            // through setWorker, and below, state_dj is stored through
                            // setUser_shop.
                            if (!Utils.isEmpty(userInfo.getData().getUser_worker())) {
                                LoginActivity.userInfo.setWorker(userInfo.getData().getUser_worker());
                            } else {
                                LoginActivity.userInfo.setWorker("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getState_dj())) {
                                LoginActivity.userInfo.setUser_shop(userInfo.getData().getState_dj());
                            } else {
                                LoginActivity.userInfo.setUser_shop("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_real())) {
                                LoginActivity.userInfo.setUser_real(userInfo.getData().getUser_real());
                            } else {
                                LoginActivity.userInfo.setUser_real("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_sign())) {
                                LoginActivity.userInfo.setUser_sign(userInfo.getData().getUser_sign());
                            } else {
                                LoginActivity.userInfo.setUser_sign("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getUser_leve())) {
                                LoginActivity.userInfo.setUser_leve(userInfo.getData().getUser_leve());
                            } else {
                                LoginActivity.userInfo.setUser_leve("");
                            }
                            if (!Utils.isEmpty(userInfo.getData().getPt_welcome())) {
                                LoginActivity.userInfo.setPt_welcome(userInfo.getData().getPt_welcome());
                            } else {
                                LoginActivity.userInfo.setPt_welcome("");
                            }
                            // Copies only the token across to WelcomeActivity.GTuserInfo; the
                            // other fields stay in userInfo.
                            WelcomeActivity.GTuserInfo.setToken(LoginActivity.userInfo.getToken());
                            loadingWindow.cancel();
                            // Cancels the loading window, opens MainActivity and finishes this
                            // screen, so pressing back from the main page does not return to
                            // login.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            break;
                        default:
                            // Any other status code closes the loading window and shows the
                            // server's message, leaving the entered fields as they were.
                            LoginActivity.this.loadingWindow.cancel();
                            showToast(loginModel.getMsg());
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Keyboard opened: the form body slides up by the height of the finish button. If that
        // button is 120 px tall, the body moves to translationY -120 over 300 ms.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mBodyLayout, "translationY", 0, -finish.getHeight());
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        //以logo底边中点为缩放中心
        mLogoView.setPivotX(mLogoView.getWidth() / 2.0f);
        // Scaling pivots on the logo's bottom-centre, so the logo shrinks towards its lower edge
        // and does not drift sideways.
        mLogoView.setPivotY(mLogoView.getHeight());

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator
                .ofFloat(mLogoView, "scaleX", 1.0f, mLogoScale);
        ObjectAnimator yAnim = ObjectAnimator
                .ofFloat(mLogoView, "scaleY", 1.0f, mLogoScale);
        ObjectAnimator translationAnim = ObjectAnimator
                .ofFloat(mLogoView, "translationY", 0, -finish.getHeight());
        // The logo's slide, by the same -finish.getHeight() offset as the body, and its scaling to
        // 0.8 on both axes run together for the same 300 ms.
        animSet.play(translationAnim).with(xAnim).with(yAnim);
        animSet.setDuration(mAnimTime);
        animSet.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        //键盘关闭 恢复位置
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // If the logo was never moved, its scale and position reset is skipped, since there is
        // nothing to undo.
        if (mLogoView.getTranslationY() == 0) {
            return;
        }
        //以logo底边中点为缩放中心
        mLogoView.setPivotX(mLogoView.getWidth() / 2.0f);
        mLogoView.setPivotY(mLogoView.getHeight());

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator
                .ofFloat(mLogoView, "scaleX", mLogoScale, 1.0f);
        ObjectAnimator yAnim = ObjectAnimator
                .ofFloat(mLogoView, "scaleY", mLogoScale, 1.0f);
        ObjectAnimator translationAnim = ObjectAnimator
                .ofFloat(mLogoView, "translationY", mLogoView.getTranslationY(), 0);
        animSet.play(translationAnim).with(xAnim).with(yAnim);
        animSet.setDuration(mAnimTime);
        animSet.start();
    }

    //判断是否手机号码
    private boolean judgePhoneNums(String phoneNums) {
        // A valid number must pass both the 11-character length check and the mobile pattern. For
        // example, "1381234567" fails on length, and "12812345678" has the right length but fails
        // the pattern.
        return isMatchLength(phoneNums, 11) && isMobileNO(phoneNums);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        //"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        // Matches the whole string: "13812345678" matches, but a 12-digit number or one with
        // spaces or a "+86" prefix does not.
        String str = "[1][3456789]\\d{9}";
        return mobiles.matches(str);
    }

    //判断一个字符串的位数
    public static boolean isMatchLength(String str, int length) {
        // An empty string returns false before its length is compared.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length;
        }
    }

    /**
     * Base for click listeners that drop repeat taps. Subclasses put their work in
     * onNoDoubleClick, and onClick decides whether to call it.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starts at 0, so the first tap is always accepted. The field belongs to each listener
         * instance, so separate buttons are throttled separately.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The strict comparison means a tap exactly 1000 ms later is still dropped. For
            // example, taps at 5000 and 5600 ms keep only the first, and a further tap at 6100 ms
            // is accepted because 1100 ms exceeds the limit.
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
         * Allowed to throw UnsupportedEncodingException so that subclasses can call requestlogin
         * directly; onClick catches it and only prints it.
         */
        protected abstract void onNoDoubleClick(View v) throws UnsupportedEncodingException;
    }

    //判断密码是否为6～12位数字加字母组合
    private static boolean isPassword(String password) {
        // Matches the whole password against REGEX_PASSWORD, so partial matches inside a longer
        // string do not count.
        return Pattern.matches(REGEX_PASSWORD, password);
    }

}
