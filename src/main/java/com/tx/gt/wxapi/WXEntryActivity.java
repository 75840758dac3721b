/*
 * Receives WeChat callbacks in an activity that always ends by finishing itself. An OK auth
 * response is exchanged for an openid and tokens at WeChat's OAuth endpoint. Then the state
 * decides the path: gt_bind_info sends the tokens out as an in-app "app_set" broadcast, and
 * anything else logs in through login/reg_wx. A successful login saves the session into userInfo
 * and opens MainActivity; an unknown openid opens BindActivity instead. A successful share
 * response records the share and notifies SignInActivity.
 */
package com.tx.gt.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tx.gt.BaseActivity;
import com.tx.gt.MainActivity;
import com.tx.gt.activity.BindActivity;
import com.tx.gt.activity.LoginActivity;
import com.tx.gt.activity.SignInActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestSignModel;
import com.tx.gt.requestmodel.RequestWXRegModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseWXUserInfo;
import com.tx.gt.util.RC4Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 微信回调：登录授权(gt_login_info)、绑定授权(gt_bind_info)和分享结果
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on WelcomeActivity.api already being set when WeChat returns here.
        // handleIntent hands the intent to onReq or onResp.
        WelcomeActivity.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback rather than the one that first
        // created the activity.
        setIntent(intent);
        WelcomeActivity.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // There is nothing to handle for requests from WeChat, so the screen closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // On success the method returns without finishing, because the activity must stay
            // alive until the asynchronous token exchange ends; each of those callbacks finishes
            // it.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                getAccessToken(auth.code, auth.state);
                return;
            }
            // A user cancel gets its own message; every other error code gets the generic failure
            // message.
            showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "授权失败");
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //签到页的分享任务
            postShare();
            SignInActivity.UpdateShare();
        }
        finish();
    }

    /** 记下今天的分享，同 SignCalendarActivity.getJf */
    private void postShare() {
        try {
            RequestSignModel model = new RequestSignModel();
            model.setUid(userInfo.getUser_id());
            AjaxParams params = new AjaxParams();
            // The request model is serialised with gson, encrypted with RC4Util as UTF-8 and sent
            // as the single "param" field. The response callback is empty, so the result is
            // ignored.
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "YOUR_RC4_KEY", "utf-8"));
            wh.post(Constants.getUrl() + "user/user_fx", params, new AjaxCallBack<String>() {
            });
        } catch (UnsupportedEncodingException e) {
            // If the encoding is not supported, the share is only logged and never sent.
            e.printStackTrace();
        }
    }

    /** 用授权码换 openid 和 access_token */
    private void getAccessToken(String code, final String state) {
        wh.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // An error reply carries errcode and errmsg instead of tokens. That message is
                    // shown and the screen closes.
                    if (json.has("errcode")) {
                        showToast(json.getString("errmsg"));
                        finish();
                        return;
                    }
                    String openid = json.getString("openid");
                    String access_token = json.getString("access_token");
                    String refresh_token = json.getString("refresh_token");
                    // equals on the literal also handles a null state, which goes to the login
                    // branch like any other value.
                    if ("gt_bind_info".equals(state)) {
                        //微信绑定页（BindWXActivity）接收
                        Intent intent = new Intent("app_set").setPackage(getPackageName());
                        intent.putExtra("openId", openid);
                        intent.putExtra("access_token", access_token);
                        intent.putExtra("refresh_token", refresh_token);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        // loginWx finishes the activity itself, in both of its callbacks.
                        loginWx(openid, access_token, refresh_token);
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络异常，请检查网络");
                finish();
            }
        });
    }

    /** 已绑定手机号的微信直接登录，否则去绑定手机号 */
    private void loginWx(final String openid, final String access_token, final String refresh_token) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestWXRegModel model = new RequestWXRegModel();
        model.setOpenid(openid);
        params.put("param", RC4Util.encryRC4String(gson.toJson(model), "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "login/reg_wx", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                CustomModel cm = gson.fromJson(t, new TypeToken<CustomModel>() {
                }.getType());
                // The code "20000" means a login. Any other code is treated as an unbound account
                // and opens BindActivity with the openid and the WeChat access token.
                if (cm.getCode().equals("20000")) {
                    ResponseWXUserInfo info = gson.fromJson(t, new TypeToken<ResponseWXUserInfo>() {
                    }.getType());
                    // save runs first, so userInfo holds the session before MainActivity starts.
                    save(info.getData(), access_token, refresh_token);
                    // Closing LoginActivity through its static reference means Back from the main
                    // screen does not return to the login page.
                    if (LoginActivity.loginActivity != null) {
                        LoginActivity.loginActivity.finish();
                    }
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                } else {
                    Intent intent = new Intent(WXEntryActivity.this, BindActivity.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("token", access_token);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络异常，请检查网络");
                finish();
            }
        });
    }

    /** 保存登录信息（同手机号登录） */
    private void save(ResponseWXUserInfo.DataBean d, String access_token, String refresh_token) {
        // Every server field goes through s(), so no stored value is null. The access and refresh
        // tokens come from WeChat, not from the server's response.
        userInfo.setUser_id(s(d.getUser_id()));
        userInfo.setAccess_token(access_token);
        userInfo.setRefresh_token(refresh_token);
        userInfo.setPhone(s(d.getUser_phone()));
        userInfo.setPayPwd(s(d.getPay_pwd()));
        userInfo.setToken(s(d.getUser_token()));
        userInfo.setUser_openid(s(d.getUser_openid()));
        userInfo.setUser_name(s(d.getUser_name()));
        userInfo.setUser_nickname(s(d.getUser_nickname()));
        userInfo.setUser_city(s(d.getUser_city()));
        userInfo.setUser_idcard(s(d.getUser_idcard()));
        userInfo.setUser_headimg(s(d.getUser_headimg()));
        userInfo.setUser_number(s(d.getUser_number()));
        userInfo.setUser_type(s(d.getUser_type()));
        userInfo.setUser_state(s(d.getUser_state()));
        userInfo.setUser_idcard1(s(d.getUser_idcard1()));
        userInfo.setUser_idcard2(s(d.getUser_idcard2()));
        userInfo.setUser_sex(s(d.getUser_sex()));
        userInfo.setWorker(s(d.getUser_worker()));
        // The shop flag is taken from the response's state_dj field.
        userInfo.setUser_shop(s(d.getState_dj()));
        userInfo.setUser_real(s(d.getUser_real()));
        userInfo.setUser_sign(s(d.getUser_sign()));
        userInfo.setUser_leve(s(d.getUser_leve()));
        userInfo.setPt_welcome(s(d.getPt_welcome()));
        // The new token is also copied into WelcomeActivity.GTuserInfo, so both holders agree.
        WelcomeActivity.GTuserInfo.setToken(userInfo.getToken());
    }

    /**
     * Returns "" for null and otherwise returns the value unchanged.
     */
    private static String s(String value) {
        return value == null ? "" : value;
    }
}
