/*
 * The main screen hosts three tabbed fragments, switched by a bottom radio group or by taps on the
 * layouts around it, and on creation it sets up shared static helpers, the RongIM connection and
 * its listeners. Incoming chat messages pass through an interceptor that looks at the content type
 * or a text marker, then stores order state in TempInfo, plays a ring, or rebroadcasts pay, cancel
 * and finish events. A receiver registered for some of those actions closes matching open
 * conversation screens, which it finds through lifecycle callbacks. A "broadcast_work_picture"
 * broadcast starts a chain: fetch a Qiniu token, upload the file, then report the image URL to the
 * server and post it as a group message. The fields mTargetId, oid and isBefore carry state from
 * the receiver to the upload completion handler, so a new broadcast overwrites a pending upload's
 * target.
 */
package com.tx.gt;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tx.gt.activity.LoginActivity;
import com.tx.gt.activity.VideoActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.fragment.HomeFragment;
import com.tx.gt.fragment.NearByFragment;
import com.tx.gt.fragment.VideoFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.plugin.CustomMessageProvider;
import com.tx.gt.plugin.QuoteContentPlugin;
import com.tx.gt.plugin.QuoteContentPlugin1;
import com.tx.gt.plugin.QuoteContentPlugin2;
import com.tx.gt.requestmodel.JinYanModel;
import com.tx.gt.requestmodel.RequestOrderImgModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.NestRadioGroup;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.SightMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both the radio group listener and the click listener, so tab changes from the radio
 * buttons and from taps on the wrapping layouts both end in changeFragment.
 */
public class MainActivity extends FragmentActivity implements NestRadioGroup.OnCheckedChangeListener, View.OnClickListener{
    /**
     * Set in initData and cleared in onDestroy only while it still points to this instance, so a
     * newer instance's reference is not wiped by an older one being destroyed.
     */
    public static MainActivity ma;
    /**
     * Static, but reassigned in initView on every creation, so it always belongs to the latest
     * instance.
     */
    private static FragmentManager mFragmentManager; // fragment管理工具
    public static WiseHttp wh;
    /**
     * Slots 0, 1 and 2 hold the home, video and nearby fragments; a slot is either restored by its
     * tag "tab"+index or filled lazily by changeFragment.
     */
    private static Fragment[] fragments;// 存储fragment对象
    private static RadioButton home, info, center; // 界面上的三个选项
    private static ImageView message_point; // 底部消息监听
    /**
     * Copied from the "isBefore" extra of the picture broadcast (default false) and read later by
     * the upload completion handler as type "1" or "2".
     */
    private boolean isBefore;

    private RelativeLayout rl_home,rl_lottery,rl_personnel_center;

    UserInfo userinfo;
    public LoadingWindow loadingWindow;
    /**
     * Group conversation that the next uploaded picture is posted to; set by the picture broadcast
     * and reset to "" after the message is handed to the SDK.
     */
    private String mTargetId;
    /**
     * Order id sent with the uploaded image URL; set and reset together with mTargetId.
     */
    private String oid;
    /**
     * Action of the broadcast sent when a payment notice arrives; this activity's own receiver
     * does not register it.
     */
    public static String PAY_SUCCESS_ACTION = "pay_success";//支付回调


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates userinfo, which HomeFragment needs when initView
        // shows tab 0, initListener needs the views found in initView, and connectRy reads the
        // token from userinfo.
        super.onCreate(savedInstanceState);
        // Registered so that finishAllActivity can close this screen on logout or on exit; removed
        // again in onDestroy.
        ActivityPageManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        initData();
        initView();
        initListener();
        connectRy();
    }

    private void initData(){
        ma=this;
        userinfo = new UserInfo(getApplicationContext());
        // One shared Gson instance, kept on CustomMessageProvider, used by every request body and
        // response parse in this class.
        CustomMessageProvider.gson = new Gson();
        wh = new WiseHttp();
        //同意腾讯定位与地图的隐私协议
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentMapInitializer.setAgreePrivacy(true);
    }

    private void initView(){
        NestRadioGroup radioGroup = (NestRadioGroup) findViewById(R.id.bottom);
        radioGroup.setOnCheckedChangeListener(this);
        mFragmentManager = getSupportFragmentManager();
        fragments = new Fragment[3];
        // After the process is recreated, the FragmentManager restores the fragments under their
        // tags; reusing them here keeps changeFragment from adding a second copy of each.
        for (int i = 0; i < fragments.length; i++) fragments[i] = mFragmentManager.findFragmentByTag("tab" + i);//页面重建时恢复的
        home = (RadioButton) findViewById(R.id.home);
        info = (RadioButton) findViewById(R.id.info_lottery);
        center = (RadioButton) findViewById(R.id.personnel_center);
        message_point = (ImageView) findViewById(R.id.message_point);

        rl_home=findViewById(R.id.rl_home);
        rl_lottery=findViewById(R.id.rl_lottery);
        rl_personnel_center=findViewById(R.id.rl_personnel_center);

        // The dialog style is looked up by name at runtime; getIdentifier gives 0 if no style with
        // that name exists.
        loadingWindow = new LoadingWindow(MainActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));

        // 选择第一个fragment
        changeFragment(0);
    }

    private void initListener(){
        rl_home.setOnClickListener(this);
        rl_lottery.setOnClickListener(this);
        rl_personnel_center.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_work_picture");
        intentFilter.addAction("cancel_order_success");
        intentFilter.addAction("agree_cancel_success");
        intentFilter.addAction("finish_order_success");
        intentFilter.addAction("agree_finish_success");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the five actions
        // listed are the ones the receiver gets.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // chatScreens tracks the open conversation activities so the receiver can finish them; it
        // is unregistered in onDestroy.
        getApplication().registerActivityLifecycleCallbacks(chatScreens);
    }

    private void connectRy() {
        // The provider strips the environment marker ("cs" for the test URL, "zs" otherwise) to
        // get the server uid, e.g. "zs123" becomes "123"; String.replace removes every occurrence,
        // not only a prefix. The request runs asynchronously and null is returned, so the data
        // reaches RongIM later through refreshUserInfoCache.
        RongIM.setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                if (Constants.IS_TEST_URL){
                    userId = userId.replace("cs","");
                }else{
                    userId = userId.replace("zs","");
                }
                try {
                    requestUserinfo(userId);
                } catch (UnsupportedEncodingException e) {
                    // The provider method cannot declare the checked exception, so it is wrapped.
                    throw new RuntimeException(e);
                }
                return null;
            }
        }, true);
        // Registers SightMessage so that video messages are recognised as that type.
        RongIMClient.registerMessageType(SightMessage.class);

        // Connects with the stored token; the callbacks only log the result.
        RongIM.connect(userinfo.getToken(), 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("app_debug","连接成功"+s);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                Log.e("app_debug","连接失败"+connectionErrorCode.getValue());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

        IMCenter.getInstance().setMessageInterceptor(messageInterceptor);

        IMCenter.setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Only video messages are handled here; returning true consumes the click, while
                // false leaves the SDK's default handling in place.
                if (message.getContent() instanceof SightMessage){
                    // 本地已有视频则直接播放，否则先下载
                    SightMessage messageContent = (SightMessage) message.getContent();
                    // A local path exists once the video has been downloaded, so it can be played
                    // at once.
                    if (messageContent.getLocalPath() != null) {
                        Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                        intent.putExtra("video_url", messageContent.getLocalPath().getPath());
                        startActivity(intent);
                    }else {
                        IMCenter.getInstance().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {
                            @Override
                            public void onSuccess(Message message) {
                                // Skips opening the player when FastClickUtil reports a fast
                                // click.
                                if (FastClickUtil.isFastClick()){ return;}
                                SightMessage messageContent = (SightMessage) message.getContent();
                                Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                                intent.putExtra("video_url", messageContent.getLocalPath().getPath());
                                startActivity(intent);
                            }

                            @Override
                            public void onProgress(Message message, int i) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showToast(MainActivity.this,"下载失败！");
                            }

                            @Override
                            public void onCanceled(Message message) {

                            }
                        });
                    }
                    return true;
                }else {
                    return false;
                }
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
        // The listener reconnects after the connection changes to certain states; see
        // connectionStatusListener.
        RongIM.setConnectionStatusListener(connectionStatusListener);

    }

    /**
     * Used by connectionStatusListener to reconnect with the given token and a limit of 5; none of
     * the callbacks act on the outcome.
     */
    public void connectIM(String token){
        RongIM.connect(token, 5, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {}

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                if (e.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE)){

                }else if (e.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)){
                    //连接超时
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                if (RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS.equals(databaseOpenStatus)){
                }
            }
        });
    }

    /**
     * Posts the encrypted uid to user/user_info. On code "20000" the user's id, nickname, head
     * image and shop text are pushed into RongIM's cache so chat views update. On "10001" the user
     * is logged out: a toast, RongIM logout, stored user cleared, every activity finished, then
     * login opened. Any other code is ignored.
     */
    public void requestUserinfo(String userId) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setUid(userId);

        String strContent = CustomMessageProvider.gson.toJson(requestUserInfo);
        // Every request in this class wraps its Gson JSON in the same way: RC4-encrypted under one
        // key and sent as the "param" field.
        ajaxParams.put("param",RC4Util.encryRC4String(strContent, "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl()+"user/user_info",ajaxParams,new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                Type type_code = new TypeToken<CustomModel>() {}.getType();
                CustomModel customModel = CustomMessageProvider.gson.fromJson(obj,type_code);
                // The body is parsed twice: first as CustomModel to read the code, then, on
                // success, as ResponseUserInfo.
                if (customModel.getCode().equals("20000")){
                    Type type_body = new TypeToken<ResponseUserInfo>() {}.getType();
                    ResponseUserInfo responseUserInfo = CustomMessageProvider.gson.fromJson(obj,type_body);
                    // The id is rebuilt with the Constants.getRongTarget() prefix so that it
                    // matches the prefixed id that RongIM asked for.
                    io.rong.imlib.model.UserInfo userInfor = new io.rong.imlib.model.UserInfo(Constants.getRongTarget()+responseUserInfo.getData().getUser_id(), responseUserInfo.getData().getUser_nickname(), Uri.parse(responseUserInfo.getData().getUser_headimg()));
                    userInfor.setExtra(responseUserInfo.getData().getShop_gg());
                    RongIM.getInstance().refreshUserInfoCache(userInfor);
                }else if ("10001".equals(customModel.getCode())) {
                    ToastUtils.showToast(MainActivity.this, customModel.getMsg());
                    RongIM.getInstance().logout();
                    userinfo.cleanUserinfo();
                    ActivityPageManager.getInstance().finishAllActivity();
                    Intent i = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 选择fragment
     *
     */
    private void changeFragment(int index) {
        // Creates the fragment for index on first use, adds it under tag "tab"+index, then shows
        // it and hides the others in one transaction. For example, index 1 the first time creates
        // VideoFragment, adds it as "tab1", shows it and hides the home fragment; an empty slot 2
        // is skipped.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = new HomeFragment(userinfo);
                    break;
                case 1:
                    fragments[index] = new VideoFragment();
                    break;
                case 2:
                    fragments[index] = new NearByFragment();
                    break;
            }
            ft.add(R.id.continer, fragments[index], "tab" + index);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[index]);
            } else {
                if (fragments[i] != null) {
                    ft.hide(fragments[i]);
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the state has been saved; such
        // a switch is not kept if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    // 手动修改界面选项
    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home:
                changeFragment(0);
                break;
            case R.id.info_lottery:
                if (Utils.isEmpty(userinfo.getToken())){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    changeFragment(0);
                    home.setChecked(true);
                    info.setChecked(false);
                }else{
                    changeFragment(1);
                }
                break;
            case R.id.personnel_center:
                if (Utils.isEmpty(userinfo.getToken())){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    changeFragment(0);
                    home.setChecked(true);
                    center.setChecked(false);
                }else{
                    changeFragment(2);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs connectRy again, which re-registers the providers and listeners and reconnects with
        // the token userinfo currently holds.
        super.onNewIntent(intent);
        connectRy();
    }

    /**
     * 按钮选择首页
     */
    public void choose() {
        // Shows the home tab and resets all three buttons to match.
        changeFragment(0);
        home.setChecked(true);
        info.setChecked(false);
        center.setChecked(false);
    }

    /**
     * 按钮显示消息
     */
    public void chooseMessage() {
        // Switches to tab 1 and unchecks the home button.
        changeFragment(1);
        home.setChecked(false);
        info.setSelected(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver, lifecycle and page-manager registrations made in initListener and
        // onCreate.
        unregisterReceiver(mBroadcastReceiver);
        getApplication().unregisterActivityLifecycleCallbacks(chatScreens);
        ActivityPageManager.getInstance().removeActivity(this);
        if (ma == this) {
            ma = null;
        }
    }

    /**
     * Static flag set by the first back press and cleared by mHandler 2000 ms later.
     */
    private static boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for back, so the default back handling does not start and
        // exit decides what happens.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Any message it receives clears isExit; exit sends one with a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Needs two back presses within 2 s: the first sets the flag and shows a toast, the second
     * finishes all activities and ends the process. For example, presses at 0 s and 1.5 s exit,
     * while a second press at 2.5 s only shows the toast again.
     */
    private void exit() {
        if(!isExit){
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }else {
            ActivityPageManager.getInstance().finishAllActivity();
            System.exit(0); // 正常退出程序
        }
    }

    /**
     * A status whose value is 0, CONNECTING and KICKED_OFFLINE_BY_OTHER_CLIENT are left alone; any
     * other status reconnects through connectIM, but only when a token is stored.
     */
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            if (connectionStatus.getValue()==0
                    || connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING
                    || connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT){
            }else{
                if (!Utils.isEmpty(userinfo.getToken())){
                    connectIM(userinfo.getToken());
                }
            }
        }
    };

    /**
     * Only received messages are inspected; the other hooks return false so the SDK carries on as
     * normal.
     */
    MessageInterceptor messageInterceptor = new MessageInterceptor() {
        @Override
        public boolean interceptOnInsertOutgoingMessage(Conversation.ConversationType conversationType, String s, Message.SentStatus sentStatus, MessageContent messageContent, long l) {
            return false;
        }

        @Override
        public boolean interceptOnInsertIncomingMessage(Conversation.ConversationType conversationType, String s, String s1, Message.ReceivedStatus receivedStatus, MessageContent messageContent, long l) {
            return false;
        }

        @Override
        public boolean interceptOnSendMessage(Message message) {
            return false;
        }

        @Override
        public boolean interceptOnSentMessage(Message message) {
            return false;
        }

        @Override
        public boolean interceptReceivedMessage(Message message, int i, boolean b, boolean b1) {
            // A notification whose text contains the payment phrase becomes a PAY_SUCCESS_ACTION
            // broadcast, with both oid and targetId set to the group id. Processing then continues
            // into the checks below.
            if (message.getContent() instanceof InformationNotificationMessage){
                InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) message.getContent();
                if (informationNotificationMessage.getMessage()!=null && informationNotificationMessage.getMessage().contains("用户成功支付")){
                    String order_id = message.getTargetId();
                    Intent intent = new Intent();
                    intent.putExtra("oid",order_id);
                    intent.setAction(PAY_SUCCESS_ACTION);
                    intent.putExtra("targetId",message.getTargetId());
                    sendBroadcast(intent);
                }
            }
            // The types are checked in this order and the first match wins; custom plugin messages
            // never reach the "_SUCESS" text check.
            if (message.getContent() instanceof QuoteContentPlugin2) {
                QuoteContentPlugin2 customMessage = (QuoteContentPlugin2) message.getContent();
                // Saves the order state, sid, uid and oid carried by the message into TempInfo.
                TempInfo tempInfo = new TempInfo(MainActivity.this);
                tempInfo.setRepairState(customMessage.getOrder_state());
                tempInfo.setSid(customMessage.getSid());
                tempInfo.setUid(customMessage.getUid());
                tempInfo.setOid(customMessage.getOid());
            }else if (message.getContent() instanceof QuoteContentPlugin1) {
                // QuoteContentPlugin1 is the type this class sends after a picture upload;
                // receiving one plays the ring.
                play();
            }else if (message.getContent() instanceof QuoteContentPlugin) {
                QuoteContentPlugin customMessage = (QuoteContentPlugin) message.getContent();
                TempInfo tempInfo = new TempInfo(MainActivity.this);
                // Sets the saved repair state to "2"; nothing from the message's content is
                // stored.
                tempInfo.setRepairState("2");
            }else{
                // For other content, text containing "_SUCESS" marks a control message. It is
                // rebroadcast, marked read, deleted from the group, and true is returned so that
                // it is not shown.
                if (message.getContent()!=null && message.getContent().toString().contains("_SUCESS")){
                    String order_id = message.getTargetId();
                    Intent intent = new Intent();
                    intent.putExtra("oid",order_id);
                    if (message.getContent().toString().contains("#pay_SUCESS")){
                        intent.setAction(PAY_SUCCESS_ACTION);
                        // Takes the text between "#pay_SUCESS_" and the first "_#", e.g.
                        // "…#pay_SUCESS_42_#" gives "42"; the text must contain "_#" after the id.
                        intent.putExtra("fd_userId",message.getContent().toString().substring(message.getContent().toString().indexOf("#pay_SUCESS_")+"#pay_SUCESS_".length(),message.getContent().toString().indexOf("_#")));
                        intent.putExtra("targetId",message.getTargetId());
                    }else if (message.getContent().toString().contains("#agree_cancel_SUCESS")){
                        intent.putExtra("targetId",message.getTargetId());
                        intent.setAction("agree_cancel_success");
                        try {
                            // Once a cancel is agreed, the group is muted through the server.
                            setProhibition(message.getTargetId());
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }else if (message.getContent().toString().contains("#agree_finish_SUCESS")){
                        intent.putExtra("targetId",message.getTargetId());
                        // Same extraction as for payment: the id sits between
                        // "#agree_finish_SUCESS_" and the first "_#".
                        intent.putExtra("fd_user_id",message.getContent().toString().substring(message.getContent().toString().indexOf("#agree_finish_SUCESS_")+"#agree_finish_SUCESS_".length(),message.getContent().toString().indexOf("_#")));
                        intent.setAction("agree_finish_success");
                        try {
                            setProhibition(message.getTargetId());
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    sendBroadcast(intent);
                    // The group is assumed to be the conversation type; the control message is
                    // marked read and deleted by its message id so that it does not stay in the
                    // chat.
                    IMCenter.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP,message.getTargetId(),null);
                    IMCenter.getInstance().deleteMessages(Conversation.ConversationType.GROUP, message.getTargetId(), new int[]{message.getMessageId()}, null);
                    return true;
                }
                // Any other non-null content asks the chat list to refresh.
                if (message.getContent()!=null){
                    Intent intent = new Intent();
                    intent.setAction("update_chat_list");
                    sendBroadcast(intent);
                }
            }
            return false;
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "new_message" and "no_new_message" toggle the red dot on the bottom bar.
            if (action.equals("new_message")){
                message_point.setVisibility(View.VISIBLE);
            }else if (action.equals("no_new_message")){
                message_point.setVisibility(View.GONE);
            }else if (action.equals("broadcast_work_picture")){
                try {
                    String realPath = intent.getStringExtra("RealPath");
                    String fileName = intent.getStringExtra("FileName");
                    // These values are kept in fields because the upload finishes later, in the
                    // UpCompletionHandler, which reads them there.
                    isBefore = intent.getBooleanExtra("isBefore",false);
                    mTargetId = intent.getStringExtra("targetId");
                    oid = intent.getStringExtra("oid");
                    requestGetToken(realPath,fileName);
                } catch (UnsupportedEncodingException e) {
                }
            }else{
                // 订单取消或完成：会话消失，打开着的这个会话页关掉
                String targetId = intent.getStringExtra("targetId");
                // Reached for the cancel and finish actions: the group conversation is removed,
                // and any open conversation screen whose intent has the same targetId is finished.
                IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                // finish() does not destroy an activity at once, so onActivityDestroyed removes it
                // from chats later and does not change the list while this loop runs.
                for (Activity chat : chats) if (targetId.equals(chat.getIntent().getStringExtra("targetId"))) chat.finish();
                sendBroadcast(new Intent("update_chat_list"));
            }
        }
    };

    /** 打开着的会话页 */
    private final List<Activity> chats = new ArrayList<>();
    /**
     * Adds each RongConversationActivity when it is created and removes it when it is destroyed;
     * the lifecycle callbacks run on the main thread, as does the receiver, so the list needs no
     * locking.
     */
    private final Application.ActivityLifecycleCallbacks chatScreens = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle bundle) { if (activity instanceof RongConversationActivity) chats.add(activity); }
        public void onActivityDestroyed(Activity activity) { chats.remove(activity); }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
    };

    /**
     * 七牛云
     */
    private String push_url;
    /**
     * Handles the qn_token response on the main thread. On code "20000" it uploads the file under
     * a key made of the millisecond time followed by the file name, e.g. time 1000 and "a.jpg"
     * give "1000a.jpg".
     */
    Handler handle =new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what==0){
                Bundle bundle = msg.getData();
                String realPath = bundle.getString("realPath");
                String fileName = bundle.getString("fileName");

                String obj = (String) msg.obj;
                Type type_bean = new TypeToken<CustomModel>() {
                }.getType();
                Type type_token = new TypeToken<QiNiuTokenModel>() {}.getType();
                CustomModel responseHeader = CustomMessageProvider.gson.fromJson(obj,type_bean);

                if (responseHeader.getCode().equals("20000")){
                    QiNiuTokenModel model = CustomMessageProvider.gson.fromJson(obj,type_token);
                    String keyTime = System.currentTimeMillis()+fileName;
                    String token = model.getData().getToken();
                    UploadManager uploadManager = new UploadManager();
                    // The result goes to the UpCompletionHandler field `handler`; upload progress
                    // is only logged.
                    uploadManager.put(realPath, keyTime, token,
                            handler, new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        public void progress(String key, double percent) {
                                            Log.i("app_debug", key + ": " + percent);
                                        }
                                    }, null));
                }
            }
        }
    };

    /**
     * On a successful upload it builds the public URL from the CDN base and the key, reports it to
     * the server for oid, and posts a QuoteContentPlugin1 message to mTargetId whose expansion
     * holds imgUrl and isBefore as "1" or "2".
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            try{
                if (info != null && info.isOK() && response != null) {
                    push_url = "http://image.cdn.example/" + key;
                    loadingWindow.cancel();
                    try {
                        requestUpdateHeadimg(push_url,oid,isBefore);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    QuoteContentPlugin1 model = QuoteContentPlugin1.obtain("施工拍照");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("imgUrl",push_url);
                    map.put("isBefore",isBefore?"1":"2");

                    Message message = Message.obtain(mTargetId, Conversation.ConversationType.GROUP, model); //创建消息对象
                    // Expansion must be allowed on the message before the map is set, so that the
                    // receiving side can read imgUrl and isBefore.
                    message.setCanIncludeExpansion(true);//是否可以包含扩展信息
                    message.setExpansion(map);//扩展信息set操作
                    IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                            //消息成功存到本地数据库的回调
                        }

                        @Override
                        public void onSuccess(Message message) {
                            //消息发送成功的回调

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            //消息发送失败的回调

                        }
                    });
                    // Cleared once the send has been queued; the next picture broadcast sets them
                    // again.
                    mTargetId = "";
                    oid = "";
                }
            }catch(Exception e){
            }
        }
    };

    /**
     * 禁言
     */
    public void setProhibition(String targetId) throws UnsupportedEncodingException {
        // Posts the group id as qun_h to order/order_jinyan; the response is not used.
        AjaxParams ajaxParams = new AjaxParams();
        JinYanModel jinYanModel = new JinYanModel();
        jinYanModel.setQun_h(targetId);
        String strContent = CustomMessageProvider.gson.toJson(jinYanModel);
        ajaxParams.put("param",RC4Util.encryRC4String(strContent, "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl()+"order/order_jinyan",ajaxParams,new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 七牛云获取token
     *
     */
    public void requestGetToken(String realPath,String fileName) throws UnsupportedEncodingException {
        // Shows the loading window and posts with no parameters. On success it hides the window
        // and hands the raw response, together with the path and name, to handle; on failure it
        // only hides the window.
        loadingWindow.show();
        wh.post(Constants.getUrl()+"order/qn_token",new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);

                loadingWindow.cancel();

                android.os.Message message = new android.os.Message();

                message.what = 0;
                message.obj = obj;

                Bundle bundle = new Bundle();
                bundle.putString("realPath",realPath);
                bundle.putString("fileName",fileName);
                message.setData(bundle);
                // handle was created in a field initializer on the main thread, so the upload
                // starts from the main looper.
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                loadingWindow.cancel();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void requestUpdateHeadimg(String imgUrl,String oid,boolean isDxx) throws UnsupportedEncodingException {
        // Links the uploaded image URL to order oid; type is "1" when isDxx is true and "2"
        // otherwise, and the caller passes isBefore.
        AjaxParams ajaxParams = new AjaxParams();
        RequestOrderImgModel orderId = new RequestOrderImgModel();
        orderId.setUrl_img(imgUrl);
        orderId.setOid(oid);
        orderId.setType(isDxx?"1":"2");
        String strContent = CustomMessageProvider.gson.toJson(orderId);
        ajaxParams.put("param",RC4Util.encryRC4String(strContent, "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl()+"order/order_img",ajaxParams,new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Mirrors onCheckedChanged, and in addition sets all three buttons explicitly so the bar
        // matches the fragment shown.
        switch (v.getId()){
            case R.id.rl_home:
                changeFragment(0);
                home.setChecked(true);
                info.setChecked(false);
                center.setChecked(false);
                break;
            case R.id.rl_lottery:
                    if (Utils.isEmpty(userinfo.getToken())){
                        Intent intent = new Intent(this,LoginActivity.class);
                        startActivity(intent);
                        changeFragment(0);
                        home.setChecked(true);
                        info.setChecked(false);
                        center.setChecked(false);
                    }else{
                        changeFragment(1);
                        home.setChecked(false);
                        info.setChecked(true);
                        center.setChecked(false);
                    }
                break;
            case R.id.rl_personnel_center:
                if (Utils.isEmpty(userinfo.getToken())){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    changeFragment(0);
                    home.setChecked(true);
                    info.setChecked(false);
                    center.setChecked(false);
                }else{
                    changeFragment(2);
                    home.setChecked(false);
                    info.setChecked(false);
                    center.setChecked(true);
                }
                break;
        }
    }

    /**
     * 铃声
     */
    private void play() {
        // Each call creates its own player for R.raw.shb at 5% volume on both channels and
        // releases it in the completion listener, so overlapping rings each free their own player.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.shb);
        // 设置音量
        mp.setVolume(0.05f, 0.05f);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }
}
