/*
 * Shows the WeChat account linked to the current user and lets the user bind or rebind it. On
 * start it either marks the account unbound, or checks the stored access token against WeChat's
 * sns/auth endpoint and refreshes it if invalid, then loads the WeChat nickname and avatar.
 * Tapping the update row sends a WeChat SendAuth request. Token data comes back as an "app_set"
 * broadcast with openId, access_token and refresh_token extras, which is posted to user/wx when
 * the openid is new or to user/update_token when it matches. Each success path writes the tokens
 * into the shared userInfo object and ends in getVxInfo, which fills the profile views.
 */
package com.tx.gt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestChangeTokenModel;
import com.tx.gt.requestmodel.RequestChangeWXModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.WxModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wh, gson, userInfo, loadingWindow and showToast are not declared here and come from
 * BaseActivity; userInfo holds the openid and token state that every method below reads or
 * overwrites.
 */
public class BindWXActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left,right;
    private TextView title;
    private TextView nickname,vx,bind_text;
    private RoundedImageView wx_head_img,center_head_img;
    /**
     * Kept so the network callbacks and Glide can use the activity as a Context.
     */
    private Context mContext;
    private RelativeLayout my_update_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_wx);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        // InitView must run first, because InitData sets text and visibility on the views it looks
        // up.
        InitView();
        InitData();

        // Only the "app_set" action is accepted; mBroadcastReceiver sends its token extras on to
        // update_token or requestUpdateHeadimg.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app_set");
        // The overload taking an export flag exists from API 33; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void InitView(){
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("微信绑定");
        right = (LinearLayout) findViewById(R.id.right);
        // This screen has no right-hand header action.
        right.setVisibility(View.GONE);
        my_update_img = (RelativeLayout) findViewById(R.id.my_update_img);
        // my_update_img is the tap target that starts WeChat authorization in onClick.
        my_update_img.setOnClickListener(this);
        bind_text = (TextView) findViewById(R.id.bind_text);

        nickname = (TextView) findViewById(R.id.nickname);
        wx_head_img = (RoundedImageView) findViewById(R.id.wx_head_img);
        vx = (TextView) findViewById(R.id.vx);
        center_head_img = (RoundedImageView) findViewById(R.id.center_head_img);
    }

    /**
     * Sets the first screen state from the openid stored in userInfo, before any network reply
     * arrives.
     */
    private void InitData(){
        //未绑定微信
        if(Utils.isEmpty(userInfo.getUser_openid())){
            vx.setVisibility(View.VISIBLE);
            center_head_img.setVisibility(View.VISIBLE);
            bind_text.setText("未绑定");
            my_update_img.setEnabled(true);
        }else{
            vx.setVisibility(View.GONE);
            center_head_img.setVisibility(View.GONE);
            checkAccess_token(userInfo.getAccess_token());
            bind_text.setText("换绑");
            my_update_img.setEnabled(true);
        }


    }

    /**
     * Registers a new binding with the backend. uid, openid and both tokens are serialized by
     * gson, RC4-encrypted by RC4Util with a fixed key and charset, and posted as the single form
     * field param. The raw reply goes to handle for parsing; on failure the loading window is
     * dismissed and the error text is shown.
     */
    public void requestUpdateHeadimg(String uid,String openid,final String access_token,final String refresh_token) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestChangeWXModel requestChangeWXModel = new RequestChangeWXModel();
        requestChangeWXModel.setUid(uid);
        requestChangeWXModel.setAccess_token(access_token);
        requestChangeWXModel.setOpenid(openid);
        requestChangeWXModel.setRefresh_token(refresh_token);
        String json = gson.toJson(requestChangeWXModel);
        String param = RC4Util.encryRC4String(json,"10241024","utf-8");
        params.put("param",param);
        wh.post(Constants.getUrl()+"user/wx", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String arg1) {
                super.onSuccess(arg1);
                // what 0 is the only code handleMessage handles, and it marks this as the user/wx
                // reply.
                Message message = new Message();
                message.what = 0;
                message.obj = arg1;
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                loadingWindow.cancel();
                showToast(arg2);
            }
        });
    }

    /**
     * Parses the user/wx reply twice: first as CustomModel to read code, and only when code is the
     * string "20000" again as WxModel. That second parse supplies the openid, refresh_token and
     * access_token stored in userInfo before getVxInfo loads the profile with the new token. Any
     * other code shows the server's msg.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==0){
                loadingWindow.cancel();
                String result = (String) msg.obj;
                Type type = new TypeToken<CustomModel>(){}.getType();
                Type type1 = new TypeToken<WxModel>(){}.getType();
                CustomModel customModel = gson.fromJson(result,type);
                if(customModel.getCode().equals("20000")){
                    WxModel wxModel = gson.fromJson(result,type1);
                    //设置openid
                    userInfo.setUser_openid(wxModel.getData().getOpenid());
                    //设置refresh_token
                    userInfo.setRefresh_token(wxModel.getData().getRefresh_token());
                    //设置access_token
                    userInfo.setAccess_token(wxModel.getData().getAccess_token());
                    getVxInfo(wxModel.getData().getAccess_token());
                    // openid was just overwritten from the reply, so an empty openid in the reply
                    // sets the label back to unbound.
                    if(Utils.isEmpty(userInfo.getUser_openid())){
                        bind_text.setText("未绑定");
                        my_update_img.setEnabled(true);
                    }else{
                        bind_text.setText("换绑");
                        my_update_img.setEnabled(true);
                    }
                }else{
                    showToast(customModel.getMsg());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // left closes the screen. my_update_img first checks that WeChat is installed, then sends
        // a SendAuth request through the static WelcomeActivity.api.
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.my_update_img:
                if (!Utils.isWeChatAppInstalled(BindWXActivity.this)) {
                    showToast("手机未安装微信");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for access to the user's profile. WeChat returns the
                    // state value with its reply, so the receiving side can tell this bind flow
                    // apart from others.
                    req.scope = "snsapi_userinfo";
                    req.state = "gt_bind_info";
                    WelcomeActivity.api.sendReq(req);
                }
                break;
        }
    }

    /**
     * Calls WeChat sns/auth with the given token and the stored openid. errcode 0 means the token
     * still works and the profile is loaded with it; any other errcode moves to refresh_token with
     * the stored refresh token. A body without errcode makes getInt throw JSONException, which is
     * only printed.
     */
    private void checkAccess_token(final String access_token){
        wh.post("https://api.weixin.qq.com/sns/auth?access_token="+access_token+"&openid="+ userInfo.getUser_openid(), new AjaxCallBack<String>() {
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
                    JSONObject jsonObject = new JSONObject(t);
                    int errcode = jsonObject.getInt("errcode");
                    if(errcode == 0){
                        getVxInfo(access_token);
                    }else{
                        refresh_token(userInfo.getRefresh_token());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
            }
        });
    }

    /**
     * Fetches the profile from sns/userinfo for the given token and the openid currently in
     * userInfo, so callers must store a new openid before calling. On success it hides the unbound
     * placeholders, shows the nickname and loads headimgurl with Glide, using hongbao1 while
     * loading and on error. An empty URL leaves the image as it was.
     */
    private void getVxInfo(String access_token){

        wh.post("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+userInfo.getUser_openid(), new AjaxCallBack<String>() {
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
                    // The placeholders are hidden before parsing, so they stay hidden even if
                    // nickname or headimgurl is missing and the remaining updates are skipped.
                    vx.setVisibility(View.GONE);
                    center_head_img.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(t);
                    String nickname1 = jsonObject.getString("nickname");
                    String headimgurl = jsonObject.getString("headimgurl");
                    nickname.setText(nickname1);

                    if(!Utils.isEmpty(headimgurl)){
                        Glide.with(mContext).load(headimgurl).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(wx_head_img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
            }
        });

    }

    /** 刷新access_token */
    private void refresh_token(String refresh_token){

        // Asks WeChat oauth2/refresh_token for a new access token. A reply with errcode 40030
        // restarts the same SendAuth flow as the update row, and any other errcode shows errmsg.
        // Otherwise access_token, refresh_token and openid are read. If the access token equals
        // the stored one, only the profile is reloaded; if not, all three are written to userInfo
        // first so getVxInfo queries with the new openid.
        wh.post("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&" +
                "grant_type=refresh_token&refresh_token="+refresh_token, new AjaxCallBack<String>() {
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

                    JSONObject jsonObject= new JSONObject(t);
                    // Any occurrence of the text errcode in the serialized reply sends it down the
                    // error branch.
                    if(jsonObject.toString().contains("errcode")){
                        int errcode = jsonObject.getInt("errcode");
                        if(errcode == 40030){
                            if (!Utils.isWeChatAppInstalled(BindWXActivity.this)) {
                                showToast("手机未安装微信");
                            } else {
                                final SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "gt_bind_info";
                                WelcomeActivity.api.sendReq(req);
                            }
                        }else{
                            showToast(jsonObject.optString("errmsg"));
                        }
                    }else {
                        JSONObject jsonObject2 = new JSONObject(t);
                        String access_token = jsonObject2.getString("access_token");
                        String refresh_token = jsonObject2.getString("refresh_token");
                        String openid = jsonObject2.getString("openid");
                        if(userInfo.getAccess_token().equals(access_token)){
                            getVxInfo(access_token);
                        }else{
                            //设置openid
                            userInfo.setUser_openid(openid);
                            //设置refresh_token
                            userInfo.setRefresh_token(refresh_token);
                            //设置access_token
                            userInfo.setAccess_token(access_token);
                            getVxInfo(access_token);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when a reply without errcode lacks one of the three token
                    // fields.
                    showToast("刷新微信授权失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
            }
        });
    }

    /**
     * For "app_set", an openId equal to the stored one means the same account is already bound, so
     * only the tokens are saved through update_token. A different openId is treated as a new
     * binding and goes through requestUpdateHeadimg. UnsupportedEncodingException from either
     * builder is rethrown unchecked.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("app_set")) {
                String openid = intent.getStringExtra("openId");
                String access_token = intent.getStringExtra("access_token");
                String refresh_token = intent.getStringExtra("refresh_token");
                if (userInfo.getUser_openid().equals(openid)) {
                    try {
                        update_token(userInfo.getUser_id(),access_token,refresh_token);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        requestUpdateHeadimg(userInfo.getUser_id(),openid,access_token,refresh_token);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }


            }
        }
    };

    /** 修改用户信息 */
    public void update_token(String uid,final String access_token,final String refresh_token) throws UnsupportedEncodingException {

        // Posts uid and both tokens to user/update_token, encoded like requestUpdateHeadimg but
        // handled directly in onSuccess. On code "20000" the tokens are stored and the profile is
        // reloaded; the openid is left unchanged because it already matched.
        AjaxParams params = new AjaxParams();
        RequestChangeTokenModel requestChangeTokenModel =new RequestChangeTokenModel();
        requestChangeTokenModel.setUid(uid);
        requestChangeTokenModel.setAccess_token(access_token);
        requestChangeTokenModel.setRefresh_token(refresh_token);
        String json = gson.toJson(requestChangeTokenModel);
        String param = RC4Util.encryRC4String(json,"10241024","utf-8");
        params.put("param",param);
        wh.post(Constants.getUrl()+"user/update_token", params, new AjaxCallBack<String>() {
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

                Type type = new TypeToken<CustomModel>(){}.getType();
                CustomModel customModel = gson.fromJson(t,type);
                if(customModel.getCode().equals("20000")){
                    userInfo.setRefresh_token(refresh_token);
                    //设置access_token
                    userInfo.setAccess_token(access_token);
                    getVxInfo(access_token);
                }else{
                    showToast(customModel.getMsg());
                }

            }
            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                loadingWindow.cancel();
                showToast(arg2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no broadcast reaches the receiver after the
        // activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }
}
