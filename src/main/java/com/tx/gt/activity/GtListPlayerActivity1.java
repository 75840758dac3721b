/*
 * Shows a full-screen list of videos that can be swiped through, and sends each row's like,
 * collect, comment, share, delete and report actions to server requests. Start-up reads intent
 * extras. It either feeds a list carried in the intent straight to the player view or fetches one,
 * and it also fetches the signed-in user's profile. Every request encrypts a JSON model into one
 * "param" field. Most success callbacks post the raw JSON to the handler `handle` with a message
 * code, so parsing and all list and view updates run on the main thread. MyOnRefreshListener turns
 * player-view events into those requests and keeps currentVideoId, pos and page in step with the
 * row on screen, while currentVideoList stays aligned by index with the player's positions.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequesDelModel;
import com.tx.gt.requestmodel.RequestAllVideoListModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.AllVideoListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.responsemodel.VideoModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.AliyunListPlayerView1;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.CommendInputDialogFragment;
import com.tx.gt.view.CommendMsgDialogFragment;
import com.tx.gt.view.ReminderDialog;
import com.tx.gt.view.TipWindow;
import com.tx.gt.wxapi.WeixinShareManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Activity that owns the player view, the list behind it and every request made from it; the view
 * reports user actions back through the nested MyOnRefreshListener.
 */
public class GtListPlayerActivity1 extends BaseActivity implements View.OnClickListener {

    // 请求参数加密用的 RC4 密钥
    private static final String RC4_KEY = "YOUR_RC4_KEY";

    /**
     * Set to this activity in onCreate; the profile failure toast and the profile-page intent use
     * it as their Context.
     */
    private Context mContext;
    private AliyunListPlayerView1 mListPlayerView;
    /**
     * The share dialog. It is created fresh on each share tap, and handler code 6 dismisses it
     * after a delete succeeds. Deletes start only from this dialog, so it is non-null by then.
     */
    private ReminderDialog dialog;
    private ImageView mBackImageView;
    private TextView tv_title;
    private TextView tv_username;
    private TextView time;
    private TextView tv_loc;
    /**
     * Taken from the intent's "type" extra and handed to the player view through setType; the ""
     * default is replaced by whatever the intent holds, which can be null.
     */
    private String type = "";
    /**
     * Backing list for the player, aligned by index: entry i is the item at player position i, so
     * handler updates read the view's getCurrentPosition() as an index into it. It is cleared on
     * refresh, on a new intent and after a successful delete.
     */
    private ArrayList<AllVideoListModel.VideoBean> currentVideoList = new ArrayList<AllVideoListModel.VideoBean>();
    /**
     * Page number sent with list requests. It starts from the intent's "page" extra (0 if absent),
     * is reset to 1 by onRefresh and is raised by one before each load-more request.
     */
    private int page = 1;//分页
    /**
     * Reset to 0 every time the visible row changes.
     */
    private int lookTime = 0;//看视频时间
    /**
     * Index of the row shown first. setLs reads currentVideoList.get(pos), so it must be below the
     * list size when that runs; onLoadPosition updates it as the user swipes.
     */
    private int pos = 0;//选中的pos
    /**
     * User id from the intent's "uid" extra, sent as uid in the single-video and load-more list
     * requests.
     */
    private String uid = "";

    /**
     * 网络监听
     */
    private NetWatchdog mNetWatchDog;
    /**
     * Id of the video on screen. It starts from the intent's "videoId" and is overwritten in
     * onLoadPosition. It is read by the list request, the comment dialog, the comment-count
     * refresh and updateVideoName, which calls equals on it and so needs it non-null.
     */
    private String currentVideoId;
    /**
     * Non-null while a comment dialog is open; getCommentList opens a new one only when this is
     * null, and the dialog's callbacks set it back to null.
     */
    private CommendMsgDialogFragment mCommendMsgDialogFragment = null;
    /**
     * Sent as state_url in every list request; read from the "videoType" extra.
     */
    private String videoType;
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread's looper; network callbacks post here so parsing and view updates happen on that
     * thread. Codes: 0 first list, 2 like, 5 collect, 6 delete, 7 comment count, 8 profile, 9 next
     * page.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Type objectType = null;
            switch (msg.what) {
                // Result of getListviewURl. The JSON is parsed twice: first as CustomModel just to
                // read the status code, then as AllVideoListModel for the items.
                case 0:
                    //视频列表
                    mListPlayerView.setScrollEnabled(false);
                    String strData = (String) msg.obj;
                    objectType = new TypeToken<CustomModel>() {
                    }.getType();
                    Type objectType1 = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    CustomModel cm = gson.fromJson(strData, objectType);
                    // "20000" is the success code used by every branch; any other code leaves the
                    // list untouched.
                    if (cm.getCode().equals("20000")) {
                        AllVideoListModel amodel = gson.fromJson(strData, objectType1);
                        ArrayList<AllVideoListModel.VideoBean> list = amodel.getData();
                        setLs(list);
                        try {
                            // Opens the comment dialog with the first returned item's comment
                            // count as soon as the list arrives. An empty data array makes get(0)
                            // throw, and an encoding failure is rethrown as RuntimeException.
                            getCommentList(list.get(0).getNum_p());
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;
                // Result of videoZan. arg1 carries the requested state (1 liked, 0 unliked),
                // because the server reply is used only for the new liker list and count.
                case 2:
                    String strDataFaBi = (String) msg.obj;
                    Type objectTypeFaBi = new TypeToken<VideoModel>() {
                    }.getType();
                    VideoModel model = gson.fromJson(strDataFaBi, objectTypeFaBi);
                    if(("20000").equals(model.getCode())){
                        int isSet = msg.arg1;
                            // Applies the server's zan_user and num_zan to the item at the
                            // player's current position, then marks it liked when arg1 is 1.
                            AllVideoListModel.VideoBean bean = currentVideoList.get(mListPlayerView.getCurrentPosition());
                            bean.setZan_user(model.getData().getZan_user());
                            bean.setNum_zan(model.getData().getNum_zan());
                            bean.setZan(isSet==1);
                        currentVideoList.set(mListPlayerView.getCurrentPosition(), bean);
                            // The full list is pushed back to the view before notifyItemChanged
                            // redraws that one row's count and like icon.
                            mListPlayerView.setData1(currentVideoList);
                            mListPlayerView.notifyItemChanged(mListPlayerView.getCurrentPosition(), currentVideoList.get(mListPlayerView.getCurrentPosition()).getNum_zan(), isSet==1);
                    }
                    break;
                // Result of videoCollect, with three outcomes: "20000" updates the collect flag,
                // "10000" shows the account-ban dialog, and any other code toasts the server's
                // msg.
                case 5:
                    String strDataFaBi1 = (String) msg.obj;
                    Type objectTypeFaBi1 = new TypeToken<VideoModel>() {
                    }.getType();
                    VideoModel ultimatumModel1 = gson.fromJson(strDataFaBi1, objectTypeFaBi1);
                    if (("20000").equals(ultimatumModel1.getCode())) {
                        int isSet = msg.arg1;
                        AllVideoListModel.VideoBean bean = currentVideoList.get(mListPlayerView.getCurrentPosition());
                        bean.setCollect(isSet == 1);
                        currentVideoList.set(mListPlayerView.getCurrentPosition(), bean);
                        mListPlayerView.setData1(currentVideoList);
                        mListPlayerView.notifyItemChangedCollect(mListPlayerView.getCurrentPosition(), isSet == 1);
                    }else if(("10000").equals(ultimatumModel1.getCode())){
                        String s = (String) msg.obj;
                        Type type = new TypeToken<ResponseFh>() {
                        }.getType();
                        ResponseFh mi = gson.fromJson(s, type);
                        // CloseTip takes (time, time_user, why), so user_user fills the time slot;
                        // for example a user_user of "永久" selects the permanent-ban text.
                        CloseTip(mi.getData().getUser_user(), mi.getData().getTime_user(), mi.getData().getUser_user_con());

                    }  else {
                        ToastUtils.show(GtListPlayerActivity1.this, ultimatumModel1.getMsg());
                    }
                    break;
                // Result of videoDel. On success the list is emptied, the share dialog dismissed
                // and the activity finished; a failure code does nothing.
                case 6:
                    String strDataFaBi2 = (String) msg.obj;
                    Type objectTypeFaBi2 = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel ultimatumModel2 = gson.fromJson(strDataFaBi2, objectTypeFaBi2);
                    if (("20000").equals(ultimatumModel2.getCode())) {
                        currentVideoList.clear();
                        showToast(ultimatumModel2.getMsg());
                        dialog.dismiss();
                        finish();
                    }
                    break;
                // Result of getCommentNum. Only the first returned item's num_p is used, and it is
                // copied onto the item at the current position before that row's comment count is
                // redrawn.
                case 7:
                    String strData2 = (String) msg.obj;
                    Type objectType2 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type objectType3 = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    if (((CustomModel) gson.fromJson(strData2, objectType2)).getCode().equals("20000")) {
                        AllVideoListModel amodel = gson.fromJson(strData2, objectType3);
                        AllVideoListModel.VideoBean video=currentVideoList.get(mListPlayerView.getCurrentPosition());
                        video.setNum_p(amodel.getData().get(0).getNum_p());
                        currentVideoList.set(mListPlayerView.getCurrentPosition(), video);
                        mListPlayerView.setData1(currentVideoList);
                        mListPlayerView.notifyItemChangedComment(mListPlayerView.getCurrentPosition(), currentVideoList.get(mListPlayerView.getCurrentPosition()).getNum_p());
                    }
                    break;
                // Result of requestUserinfo. On success each profile field is copied into the
                // inherited userInfo.
                case 8:
                    String strDataUserInfo = (String) msg.obj;
                    CustomModel customModelUserInfo = gson.fromJson(strDataUserInfo, new TypeToken<CustomModel>() {
                    }.getType());
                    // Every field is written on success. When Utils.isEmpty reports a value empty,
                    // "" is stored, so no field keeps a value from an earlier profile.
                    if (customModelUserInfo.getCode().equals("20000")) {
                        ResponseUserInfo ultimatumModelUserInfo = gson.fromJson(strDataUserInfo, new TypeToken<ResponseUserInfo>() {
                        }.getType());
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_id())) {
                            userInfo.setUser_id(ultimatumModelUserInfo.getData().getUser_id());
                        } else {
                            userInfo.setUser_id("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_phone())) {
                            userInfo.setPhone(ultimatumModelUserInfo.getData().getUser_phone());
                        } else {
                            userInfo.setPhone("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getAccess_token())) {
                            userInfo.setAccess_token(ultimatumModelUserInfo.getData().getAccess_token());
                        } else {
                            userInfo.setAccess_token("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getRefresh_token())) {
                            userInfo.setRefresh_token(ultimatumModelUserInfo.getData().getRefresh_token());
                        } else {
                            userInfo.setRefresh_token("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_token())) {
                            // The server's user_token goes into setToken, and below user_worker
                            // goes into setWorker; the other fields map name for name.
                            userInfo.setToken(ultimatumModelUserInfo.getData().getUser_token());
                        } else {
                            userInfo.setToken("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_openid())) {
                            userInfo.setUser_openid(ultimatumModelUserInfo.getData().getUser_openid());
                        } else {
                            userInfo.setUser_openid("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_name())) {
                            userInfo.setUser_name(ultimatumModelUserInfo.getData().getUser_name());
                        } else {
                            userInfo.setUser_name("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_nickname())) {
                            userInfo.setUser_nickname(ultimatumModelUserInfo.getData().getUser_nickname());
                        } else {
                            userInfo.setUser_nickname("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_province())) {
                            userInfo.setUser_province(ultimatumModelUserInfo.getData().getUser_province());
                        } else {
                            userInfo.setUser_province("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_city())) {
                            userInfo.setUser_city(ultimatumModelUserInfo.getData().getUser_city());
                        } else {
                            userInfo.setUser_city("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_idcard())) {
                            userInfo.setUser_idcard(ultimatumModelUserInfo.getData().getUser_idcard());
                        } else {
                            userInfo.setUser_idcard("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_province_id())) {
                            userInfo.setUser_province_id(ultimatumModelUserInfo.getData().getUser_province_id());
                        } else {
                            userInfo.setUser_province_id("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_city_id())) {
                            userInfo.setUser_city_id(ultimatumModelUserInfo.getData().getUser_city_id());
                        } else {
                            userInfo.setUser_city_id("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_region_id())) {
                            userInfo.setUser_region_id(ultimatumModelUserInfo.getData().getUser_region_id());
                        } else {
                            userInfo.setUser_region_id("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_headimg())) {
                            userInfo.setUser_headimg(ultimatumModelUserInfo.getData().getUser_headimg());
                        } else {
                            userInfo.setUser_headimg("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_createtime())) {
                            userInfo.setUser_createtime(ultimatumModelUserInfo.getData().getUser_createtime());
                        } else {
                            userInfo.setUser_createtime("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_logintime())) {
                            userInfo.setUser_logintime(ultimatumModelUserInfo.getData().getUser_logintime());
                        } else {
                            userInfo.setUser_logintime("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_address())) {
                            userInfo.setUser_address(ultimatumModelUserInfo.getData().getUser_address());
                        } else {
                            userInfo.setUser_address("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_number())) {
                            userInfo.setUser_number(ultimatumModelUserInfo.getData().getUser_number());
                        } else {
                            userInfo.setUser_number("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_birthday())) {
                            userInfo.setUser_birthday(ultimatumModelUserInfo.getData().getUser_birthday());
                        } else {
                            userInfo.setUser_birthday("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_type())) {
                            userInfo.setUser_type(ultimatumModelUserInfo.getData().getUser_type());
                        } else {
                            userInfo.setUser_type("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_region())) {
                            userInfo.setUser_region(ultimatumModelUserInfo.getData().getUser_region());
                        } else {
                            userInfo.setUser_region("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_state())) {
                            userInfo.setUser_state(ultimatumModelUserInfo.getData().getUser_state());
                        } else {
                            userInfo.setUser_state("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_idcard1())) {
                            userInfo.setUser_idcard1(ultimatumModelUserInfo.getData().getUser_idcard1());
                        } else {
                            userInfo.setUser_idcard1("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_idcard2())) {
                            userInfo.setUser_idcard2(ultimatumModelUserInfo.getData().getUser_idcard2());
                        } else {
                            userInfo.setUser_idcard2("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_sex())) {
                            userInfo.setUser_sex(ultimatumModelUserInfo.getData().getUser_sex());
                        } else {
                            userInfo.setUser_sex("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_worker())) {
                            userInfo.setWorker(ultimatumModelUserInfo.getData().getUser_worker());
                        } else {
                            userInfo.setWorker("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_shop())) {
                            userInfo.setUser_shop(ultimatumModelUserInfo.getData().getUser_shop());
                        } else {
                            userInfo.setUser_shop("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_real())) {
                            userInfo.setUser_real(ultimatumModelUserInfo.getData().getUser_real());
                        } else {
                            userInfo.setUser_real("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_sign())) {
                            userInfo.setUser_sign(ultimatumModelUserInfo.getData().getUser_sign());
                        } else {
                            userInfo.setUser_sign("");
                        }
                        if (!Utils.isEmpty(ultimatumModelUserInfo.getData().getUser_leve())) {
                            userInfo.setUser_leve(ultimatumModelUserInfo.getData().getUser_leve());
                        } else {
                            userInfo.setUser_leve("");
                        }

                    } else {
                        // A failed profile lookup is only printed to standard output; userInfo
                        // keeps its earlier values.
                        System.out.println(customModelUserInfo.getMsg());
                    }

                    break;
                // Result of onLoadMore: the next page is appended through setLs1 rather than
                // replacing the list.
                case 9:
                    String strDataPerson = (String) msg.obj;
                    Type objectTypePerson = new TypeToken<CustomModel>() {
                    }.getType();
                    Type objectType3_1 = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    if (((CustomModel) gson.fromJson(strDataPerson, objectTypePerson)).getCode().equals("20000")) {
                        AllVideoListModel amodel = gson.fromJson(strDataPerson, objectType3_1);
                        ArrayList<AllVideoListModel.VideoBean> list = amodel.getData();
                        setLs1(list);
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is coloured black before the layout is set, and the action bar is hidden
        // after setContentView.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .init();
        setContentView(R.layout.gt_list_player1);
        getSupportActionBar().hide();
        mContext = this;
        // initView must run first because initListener and initData call into mListPlayerView.
        // initListener runs before initData so the view has its refresh listener before setLs
        // gives it data.
        initView();
        initListener();
        initData();
        // Running it again builds a new NetWatchdog and new listeners and replaces the previous
        // ones; onStart starts only the watchdog held in mNetWatchDog at that point.
        initListener();
    }

    private void initView() {
        mListPlayerView = (AliyunListPlayerView1) findViewById(R.id.list_player_view);
        mBackImageView = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_username = findViewById(R.id.tv_username);
        time = findViewById(R.id.time);
        tv_loc = findViewById(R.id.tv_loc);
    }

    /**
     * Each listener holds the activity only through a WeakReference, and calls are dropped once
     * the activity has been collected.
     */
    private void initListener() {
        // 网络监听
        mNetWatchDog = new NetWatchdog(this);
        mNetWatchDog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchDog.setNetConnectedListener(new MyNetConnectedListener(this));

        mListPlayerView.setActivity(this);
        mListPlayerView.setOnRefreshDataListener(new MyOnRefreshListener(this));
        mBackImageView.setOnClickListener(this);
    }

    /**
     * Copies the launch extras into fields and then loads content. Missing extras give page 0 and
     * pos 0, and "用户" is shown as the name.
     */
    private void initData() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            currentVideoId = getIntent().getStringExtra("videoId");
            videoType = getIntent().getStringExtra("videoType");
            page = getIntent().getIntExtra("page", 0);
            tv_title.setText(getIntent().getStringExtra("title"));
            tv_username.setText(getIntent().getStringExtra("username") == null ? "用户" : getIntent().getStringExtra("username"));
            pos = getIntent().getIntExtra("pos", 0);
            uid = getIntent().getStringExtra("uid");
            mListPlayerView.setType(type);
        }
        try {
            // 从作品网格进来时带着整页列表 ls，从它的 pos 起看；否则按 videoId 取这一个作品
            ArrayList<AllVideoListModel.VideoBean> ls = (ArrayList<AllVideoListModel.VideoBean>) getIntent().getSerializableExtra("ls");
            // A list in the "ls" extra (a page from a grid of works) is shown directly, starting
            // at pos, with no list request; without it a single video is fetched by videoId.
            // onLoadMore later uses the same "ls" check to decide whether paging is allowed.
            if (ls != null) setLs(ls); else getListviewURl();
            // Runs after the list step. If that step throws UnsupportedEncodingException, the
            // catch below skips the profile request as well.
            requestUserinfo();
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    //查询个人信息
    public void requestUserinfo() throws UnsupportedEncodingException {
        // Fetches the profile for userInfo's current user id and posts the reply as code 8. A
        // network failure shows a toast and cancels the inherited loadingWindow.
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestUserInfo ru = new RequestUserInfo();
        ru.setUid(userInfo.getUser_id());
        // The model is serialised with gson and RC4-encrypted as UTF-8; the charset is the source
        // of the declared UnsupportedEncodingException.
        params.put("param", RC4Util.encryRC4String(gson.toJson(ru), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/user_info", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 8;
                msg.obj = strResult;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                com.luck.picture.lib.utils.ToastUtils.showToast(mContext, "网络异常，请检查网络");
                loadingWindow.cancel();
            }

        });
    }

    //查询视频列表
    public void getListviewURl() throws UnsupportedEncodingException {
        // Asks user/url_all for the video with id currentVideoId, one item per page (page_num
        // "1"), at the current page and video type. The reply is posted as code 0, and network
        // failures are ignored.
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestAllVideoListModel userlistmodel = new RequestAllVideoListModel();
        userlistmodel.setUid(uid);
        userlistmodel.setId(currentVideoId);
        userlistmodel.setType("");
        userlistmodel.setState_url(videoType);
        // page is sent as a string, so the default of 0 from initData goes out as "0".
        userlistmodel.setPage(String.valueOf(page));
        userlistmodel.setPage_num("1");


        params.put("param", RC4Util.encryRC4String(gson.toJson(userlistmodel), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_all", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = strResult;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    public void getCommentNum(String commentNum) throws UnsupportedEncodingException {
        // Reuses the list endpoint to refresh one video's comment count. It sends the given id
        // with an empty uid and ten items per page, and posts the reply as code 7, which reads
        // only the first item's num_p.
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestAllVideoListModel model = new RequestAllVideoListModel();
        model.setUid("");
        model.setId(commentNum);
        model.setType("");
        model.setState_url(videoType);
        model.setPage(String.valueOf(page));
        model.setPage_num("10");

        params.put("param", RC4Util.encryRC4String(gson.toJson(model), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_all", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 7;
                msg.obj = strResult;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    //个人主页
    public void personHome(AllVideoListModel.VideoBean item) throws UnsupportedEncodingException {
        // Opens the author's profile page; the uid is turned into a String through concatenation
        // before it is put in the extra.
        Intent intent = new Intent(mContext, PersonHomeActivity.class);
        intent.putExtra("uid", "" + item.getUid());
        startActivity(intent);
    }

    //点赞
    public void videoZan(String id, boolean isSet) throws UnsupportedEncodingException {
        // Like or unlike a video for the current user: type "1" likes and "" unlikes. isSet is
        // copied into arg1 so the handler knows which state to show.
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestAllVideoListModel xgmodel = new RequestAllVideoListModel();
        xgmodel.setUid(userInfo.getUser_id());
        xgmodel.setId(id);
        xgmodel.setType(isSet ? "1" : "");
        params.put("param", RC4Util.encryRC4String(gson.toJson(xgmodel), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_zan", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = strResult;
                msg.arg1 = isSet ? 1 : 0;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("点赞失败");
            }

        });
    }

    public void videoDel(String id) throws UnsupportedEncodingException {
        // Sends only the video id to the delete endpoint. Success is code 6, which closes this
        // screen; a network failure shows a toast.
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequesDelModel xgmodel = new RequesDelModel();
        xgmodel.setId(id);

        params.put("param", RC4Util.encryRC4String(gson.toJson(xgmodel), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_delete", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 6;
                msg.obj = strResult;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("删除失败");
            }

        });
    }

    /**
     * Collect or uncollect, with the same request shape as videoZan. The reply is posted as code
     * 5, whose "10000" case shows the account-ban dialog.
     */
    public void videoCollect(String id, boolean isSet) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestAllVideoListModel xgmodel = new RequestAllVideoListModel();
        xgmodel.setUid(userInfo.getUser_id());
        xgmodel.setId(id);
        xgmodel.setType(isSet ? "1" : "");
        params.put("param", RC4Util.encryRC4String(gson.toJson(xgmodel), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_cang", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = strResult;
                msg.arg1 = isSet ? 1 : 0;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("收藏失败");
            }

        });
    }

    /**
     * Reports that the current user viewed the video. Nothing is done with the reply or with a
     * failure; onLoadPosition calls it each time a row becomes visible.
     */
    public void videoLook(String id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        //参数加密 开始
        RequestAllVideoListModel xgmodel = new RequestAllVideoListModel();
        xgmodel.setUid(userInfo.getUser_id());
        xgmodel.setId(id);
        params.put("param", RC4Util.encryRC4String(gson.toJson(xgmodel), RC4_KEY, "utf-8"));
        //参数加密 结束
        wh.post(Constants.getUrl() + "user/url_kan", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Opens the comment dialog for currentVideoId, seeded with the current user's nickname, avatar
     * and id and with num_p as the starting count. The null check stops a second tap from stacking
     * another dialog.
     */
    private void getCommentList(int num_p) throws UnsupportedEncodingException {
        if (mCommendMsgDialogFragment == null) {
            mCommendMsgDialogFragment = CommendMsgDialogFragment.newInstance(currentVideoId, userInfo.getUser_nickname(), userInfo.getUser_headimg(), userInfo.getUser_id(), num_p);

            mCommendMsgDialogFragment.setOnDisMissCallBack(new CommendInputDialogFragment.OnDisMissCallBack() {
                @Override
                public void onDismiss() {
                    // Closing the dialog clears the guard and refreshes the current video's
                    // comment count through getCommentNum, which leads to handler code 7.
                    mCommendMsgDialogFragment = null;
                    try {
                        getCommentNum(currentVideoId);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void saveCommend() {
                    mCommendMsgDialogFragment = null;
                }

                @Override
                public void onCommendTextChanged(String text) {
                    mCommendMsgDialogFragment = null;
                }
            });
            // The fragment is shown through the support FragmentManager; the guard field stays set
            // until one of the callbacks above clears it.
            mCommendMsgDialogFragment.show(getSupportFragmentManager(), mCommendMsgDialogFragment.getTag());
        }
    }

    /**
     * Account-ban notice. The first dialog shows the ban length, replaced by fixed contact text
     * when time is "永久", and its detail button swaps it for a second dialog showing the reason in
     * why.
     */
    private void CloseTip(String time, String time_user, String why) {
        //创建对话框
        CloseWindow alertWindow = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));//创建Dialog并设置样式主题;
        alertWindow.showDialog(time, time.equals("永久") ? "永久封号，请联系客服解封！" : time_user);//设置要显示的view;
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
                TipWindow tipWindow = new TipWindow(GtListPlayerActivity1.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));//创建Dialog并设置样式主题;
                tipWindow.showDialog("封号详情", why);//设置要显示的view;
                tipWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipWindow.dismiss();
                    }
                });

                // Both buttons of the detail dialog only close it.
                tipWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipWindow.dismiss();
                    }
                });
            }
        });
    }

    //加载数据
    private void setLs(ArrayList<AllVideoListModel.VideoBean> list) {
        // Appends the items and gives every entry of currentVideoList a new random id in the
        // player, then builds the position-to-id table the view uses to match rows to sources.
        currentVideoList.addAll(list);
        if (mListPlayerView != null && currentVideoList != null) {
            SparseArray<String> sp = new SparseArray<>();
            // sp was just created, so size is 0 and the keys are plain list indexes; with three
            // items the table is {0: id0, 1: id1, 2: id2}.
            int size = sp.size();

            // The loop runs over the whole of currentVideoList, not just the new items, so items
            // added by earlier calls are registered again under new ids.
            for (int i = 0; i < currentVideoList.size(); i++) {
                String vid = UUID.randomUUID().toString();
                mListPlayerView.addVid(currentVideoList.get(i).getUrl(), vid);
                sp.put(size + i, vid);
            }

            // The view receives only the newly passed items, while the table covers the whole
            // list; the two match when currentVideoList was empty beforehand, as after onRefresh
            // or onNewIntent.
            mListPlayerView.setData(list);
            mListPlayerView.setCorrelationTable(sp);
            mListPlayerView.setPos(pos);
            // The header shows the item at pos with an "@" prefix, and "@用户" when it has no
            // nickname; pos must be a valid index here or get throws.
            tv_username.setText(currentVideoList.get(pos).getNickname() == null ? "@用户" : "@" + currentVideoList.get(pos).getNickname());
            tv_title.setText(currentVideoList.get(pos).getTitle() == null ? "" : currentVideoList.get(pos).getTitle());
            if (TextUtils.isEmpty(currentVideoList.get(pos).getAddress())) {
                // An item with no address hides the location line and blanks its text.
                tv_loc.setVisibility(View.GONE);
                tv_loc.setText("");
            } else {
                tv_loc.setVisibility(View.VISIBLE);
                tv_loc.setText(currentVideoList.get(pos).getAddress());
            }
        }
    }

    //追加数据
    private void setLs1(ArrayList<AllVideoListModel.VideoBean> list) {
        // Appends a further page. Because the table is rebuilt for the whole list, ids keep
        // following the positions: with 10 old and 10 new items the keys run 0 to 19.
        currentVideoList.addAll(list);
        if (mListPlayerView != null && currentVideoList != null) {
            SparseArray<String> sp = new SparseArray<>();
            int size = sp.size();
            for (int i = 0; i < currentVideoList.size(); i++) {
                String vid = UUID.randomUUID().toString();
                mListPlayerView.addVid(currentVideoList.get(i).getUrl(), vid);
                sp.put(size + i, vid);
            }
            // addMoreData receives only the new page, while setCorrelationTable gets the full
            // mapping.
            mListPlayerView.addMoreData(list);
            mListPlayerView.setCorrelationTable(sp);
            mListPlayerView.setPos(pos);
        }
    }

    /**
     * 刷新视频列表
     */
    private void onRefresh() {
        // 通知刷新列表
        mListPlayerView.setScrollEnabled(false);
        // Reload from the first page and the first row. getListviewURl still sends currentVideoId,
        // and its reply lands in handler code 0, where setLs refills the cleared list.
        page = 1;
        pos = 0;
        currentVideoList.clear();
        try {
            getListviewURl();
        } catch (UnsupportedEncodingException e) {
        }

    }

    /**
     * 网络未连接提示
     */
    private void onNetUnConnected() {
        // Called by the network watchdog when no connection is available; it only shows a toast.
        ToastUtils.show(this, this.getString(R.string.alivc_player_net_unconnect));
    }

    /**
     * Refreshes the title, nickname and location header from the first item whose id equals
     * currentVideoId. If none matches, the header keeps its old text.
     */
    private void updateVideoName() {
        for (int i = 0; i < currentVideoList.size(); i++) {
            if (currentVideoId.equals(currentVideoList.get(i).getId())) {
                tv_username.setText(currentVideoList.get(i).getNickname() == null ? "@用户" : "@" + currentVideoList.get(i).getNickname());
                tv_title.setText(currentVideoList.get(i).getTitle() == null ? "" : currentVideoList.get(i).getTitle());
                if (TextUtils.isEmpty(currentVideoList.get(i).getAddress())) {
                    tv_loc.setVisibility(View.GONE);
                    tv_loc.setText("");
                } else {
                    tv_loc.setVisibility(View.VISIBLE);
                    tv_loc.setText(currentVideoList.get(i).getAddress());
                }
                break;
            }
        }
    }

    // 看到列表最后一个时取网格的下一页
    private void onLoadMore() {
        // Paging applies only to screens opened with an "ls" list; single-video screens never
        // request more.
        if (getIntent().getSerializableExtra("ls") == null) return;
        // The page is raised before the request, so each call asks for the page after the last
        // one: opened with page 2, the first call requests page 3.
        page++;
        AjaxParams params = new AjaxParams();
        RequestAllVideoListModel model = new RequestAllVideoListModel();
        model.setUid(uid);
        // The search text and urlType are read from the launch intent, so paging follows the same
        // query as the grid that opened this screen.
        model.setTitle(getIntent().getStringExtra("search"));
        model.setType("");
        model.setState_url(videoType);
        model.setUrl_type(getIntent().getStringExtra("urlType"));
        model.setPage(String.valueOf(page));
        model.setPage_num("10");
        try {
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), RC4_KEY, "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        wh.post(Constants.getUrl() + "user/url_all", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                // obtainMessage sets both the code and the payload; code 9 appends the page
                // through setLs1.
                handle.sendMessage(handle.obtainMessage(9, strResult));
            }
        });
    }

    /**
     * 刷新
     */
    private class MyOnRefreshListener implements AliyunListPlayerView1.OnRefreshDataListener {
        /**
         * Adapter between player-view events and the activity. Every callback looks the activity
         * up through the weak reference and does nothing if it has been collected.
         */
        private WeakReference<GtListPlayerActivity1> weakReference;

        public MyOnRefreshListener(GtListPlayerActivity1 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReload() {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onRefresh();
            }
        }

        /**
         * 位置
         *
         * @param positionInList
         */
        @Override
        public void onLoadPosition(int positionInList) {
            // Runs when the visible row changes. currentVideoId must be updated first, because
            // updateVideoName and videoLook both read it.
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                try {
                    aliyunListPlayerActivity.lookTime = 0;
                    aliyunListPlayerActivity.currentVideoId = aliyunListPlayerActivity.currentVideoList.get(positionInList).getId();
                    Message msg = aliyunListPlayerActivity.handle.obtainMessage();
                    msg.what = 1;
                    // Posts code 1 one second later; onStop removes any code 1 still pending.
                    aliyunListPlayerActivity.handle.sendMessageDelayed(msg, 1000);
                    // The countdown text from the previous row is hidden until onTimeDown reports
                    // a new value.
                    time.setVisibility(View.GONE);
                    time.setText("");
                    aliyunListPlayerActivity.updateVideoName();
                    aliyunListPlayerActivity.pos = positionInList;
                    aliyunListPlayerActivity.videoLook(aliyunListPlayerActivity.currentVideoId);
                    // Reaching the last row asks for the next page: with 10 rows loaded, position
                    // 9 calls onLoadMore.
                    if (positionInList == aliyunListPlayerActivity.currentVideoList.size() - 1) {
                        aliyunListPlayerActivity.onLoadMore();
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * 点赞
         */
        @Override
        public void onClickZan(AllVideoListModel.VideoBean item, boolean isSet) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                try {
                    // Sends the row's id with the requested state; the result comes back as
                    // handler code 2.
                    aliyunListPlayerActivity.videoZan(item.getId(), isSet);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        /**
         * 评论
         */
        @Override
        public void onClickComment(AllVideoListModel.VideoBean item) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                try {
                    // The row's own num_p seeds the dialog, but the dialog is opened for
                    // currentVideoId, which onLoadPosition keeps equal to the visible row.
                    aliyunListPlayerActivity.getCommentList(item.getNum_p());
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        /**
         * 个人信息
         */
        @Override
        public void onClickPhoto(AllVideoListModel.VideoBean item) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                try {
                    aliyunListPlayerActivity.personHome(item);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        @Override
        public void onClickCollect(AllVideoListModel.VideoBean item, boolean isSet) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                try {
                    // Collect toggle for the row; the result is handled in handler code 5.
                    aliyunListPlayerActivity.videoCollect(item.getId(), isSet);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        /**
         * 分享
         */
        @Override
        public void onClickShare(AllVideoListModel.VideoBean videoBean) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
            // A new ReminderDialog is built on each tap with the video owner's uid and the current
            // user's id. Its five callbacks cover chat share, moments share, delete and report.
            aliyunListPlayerActivity.dialog = new ReminderDialog(aliyunListPlayerActivity, videoBean.getUid() + "", userInfo.getUser_id(), new ReminderDialog.LeaveMyDialogListener() {
                @Override
                public void onClickFriend(View view) {
                    // The share page is built and sent on a new thread, so the dialog can close at
                    // once on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WeixinShareManager manager = WeixinShareManager.getInstance(aliyunListPlayerActivity);
                            // Zero counts are replaced by the labels "点赞" and "评论" instead of
                            // showing 0.
                            String zaninfo = "" + (videoBean.getNum_zan() == 0 ? "点赞" : videoBean.getNum_zan());
                            String datainfo = "" + (videoBean.getNum_p() == 0 ? "评论" : videoBean.getNum_p());
                            String collectinfo = "";
                            String shareimg = "";
                            String shareurl = "";
                            // A URL containing commas uses its first segment as both image and
                            // link. Otherwise "m3u8" becomes "mp4" for the link and a frame query
                            // is appended for the image: "v.m3u8" gives link "v.mp4" and image
                            // "v.m3u8?vframe/jpg/offset/0".
                            if (videoBean.getUrl().contains(",")) {
                                shareimg = videoBean.getUrl().split(",")[0];
                                shareurl = videoBean.getUrl().split(",")[0];
                            } else {
                                shareurl = videoBean.getUrl().replace("m3u8", "mp4");
                                shareimg = videoBean.getUrl() + "?vframe/jpg/offset/0";
                            }
                            if (TextUtils.isEmpty(videoBean.getCang_user())) {
                                collectinfo = "收藏";
                            } else {
                                // The collect count is the number of "-"-separated entries in
                                // cang_user, so "12-45-7" gives "3"; an empty value shows the "收藏"
                                // label instead.
                                collectinfo = "" + videoBean.getCang_user().split("-").length;
                            }
                            // The share link carries the author, title and counts as query values,
                            // joined directly into the string without encoding.
                            String sharevideo = "http://h5.share.example/share?url=" + shareurl + "&head=" + videoBean.getUrl_head() + "&name=" + videoBean.getNickname() + "&desc=" + videoBean.getTitle() + "&dianzan=" + zaninfo + "&pinglun=" + datainfo + "&shoucang=" + collectinfo + "&fenxiang=更多&type=1";
                            String title = videoBean.getTitle();
                            String content = "工团   解决生活小困难\n民生类 快捷服务平台";
                            // 0：分享给微信好友
                            manager.shareByWeixin(manager.new ShareContentWebpage(title, content, sharevideo, shareimg), WeixinShareManager.WEIXIN_SHARE_TYPE_TALK);
                        }
                    }).start();
                    aliyunListPlayerActivity.dialog.dismiss();
                }

                @Override
                public void onClickCircle(View view) {
                    // Same payload as the chat share above; only the share type differs, posting
                    // to moments.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WeixinShareManager manager = WeixinShareManager.getInstance(aliyunListPlayerActivity);
                            String zaninfo = "" + (videoBean.getNum_zan() == 0 ? "点赞" : videoBean.getNum_zan());
                            String datainfo = "" + (videoBean.getNum_p() == 0 ? "评论" : videoBean.getNum_p());
                            String collectinfo = "";
                            String shareimg = "";
                            String shareurl = "";
                            if (videoBean.getUrl().contains(",")) {
                                shareimg = videoBean.getUrl().split(",")[0];
                                shareurl = videoBean.getUrl().split(",")[0];
                            } else {
                                shareurl = videoBean.getUrl().replace("m3u8", "mp4");
                                shareimg = videoBean.getUrl() + "?vframe/jpg/offset/0";
                            }
                            if (TextUtils.isEmpty(videoBean.getCang_user())) {
                                collectinfo = "收藏";
                            } else {
                                collectinfo = "" + videoBean.getCang_user().split("-").length;
                            }
                            String sharevideo = "http://h5.share.example/share?url=" + shareurl + "&head=" + videoBean.getUrl_head() + "&name=" + videoBean.getNickname() + "&desc=" + videoBean.getTitle() + "&dianzan=" + zaninfo + "&pinglun=" + datainfo + "&shoucang=" + collectinfo + "&fenxiang=更多&type=1";
                            String title = videoBean.getTitle();
                            String content = "工团   解决生活小困难\n民生类 快捷服务平台";
                            // 1：分享到朋友圈
                            manager.shareByWeixin(manager.new ShareContentWebpage(title, content, sharevideo, shareimg), WeixinShareManager.WEIXIN_SHARE_TYPE_FRENDS);
                        }
                    }).start();
                    aliyunListPlayerActivity.dialog.dismiss();
                }

                @Override
                public void onClickDel(View view) {
                    // Asks for confirmation first. Cancel only closes the prompt, and OK sends
                    // videoDel, whose success (handler code 6) dismisses the share dialog and
                    // finishes the activity.
                    GtListPlayerActivity1 activity = weakReference.get();
                    if (activity != null) {
                        //创建对话框
                        TipWindow alertWindow = new TipWindow(activity, activity.getResources().getIdentifier("MyDialog", "style", activity.getPackageName()));//创建Dialog并设置样式主题;
                        alertWindow.showDialog("温馨提示", "是否删除？");//设置要显示的view;
                        alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertWindow.dismiss();
                            }
                        });

                        alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertWindow.dismiss();
                                try {
                                    activity.videoDel(videoBean.getId());
                                } catch (UnsupportedEncodingException e) {
                                }
                            }
                        });
                    }
                }

                @Override
                public void onClickReport(View view) {

                    // Opens the report screen with the video id as "orderid" and type "1", then
                    // closes the share dialog.
                    GtListPlayerActivity1 activity = weakReference.get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("orderid", videoBean.getId());
                        intent.putExtra("type", "1");
                        activity.startActivity(intent);
                        activity.dialog.dismiss();
                    }
                }
            });
            aliyunListPlayerActivity.dialog.show();
            }
        }

        @Override
        public void onTimeDown(String str) {
            // The view reports countdown text for the current row; an empty string hides the line.
            if (TextUtils.isEmpty(str)) {
                time.setVisibility(View.GONE);
                time.setText("");
            } else {
                time.setVisibility(View.VISIBLE);
                time.setText(str);
            }
        }
    }

    /**
     * 网络监听
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        /**
         * Static, so it holds the activity only through the weak reference. Each network-type
         * change is forwarded to the matching activity method.
         */
        private WeakReference<GtListPlayerActivity1> weakReference;

        public MyNetChangeListener(GtListPlayerActivity1 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onWifiTo4G() {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onNetDisconnected();
            }
        }
    }

    private void onWifiTo4G() {
    }

    private void on4GToWifi() {
    }

    private void onNetDisconnected() {
    }

    private static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * Receives connect and disconnect events from the watchdog and forwards them to
         * onReNetConnected and onNetUnConnected.
         */
        private final WeakReference<GtListPlayerActivity1> weakReference;

        public MyNetConnectedListener(GtListPlayerActivity1 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            GtListPlayerActivity1 aliyunListPlayerActivity = weakReference.get();
            if (aliyunListPlayerActivity != null) {
                aliyunListPlayerActivity.onNetUnConnected();
            }
        }
    }

    private void onReNetConnected(boolean isReconnect) {
    }

    @Override
    protected void onStart() {
        // Marks the player as in the foreground and starts network watching; onStop undoes both.
        super.onStart();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(false);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
    }

    @Override
    protected void onPause() {
        // Pausing only tells the player it is in the background; the watchdog keeps running until
        // onStop.
        super.onPause();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        // Drops any code 1 message still queued by onLoadPosition or onNewIntent, so it does not
        // arrive while the screen is stopped.
        handle.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mListPlayerView != null) {
            // Releases the player view's resources; nothing else is cleaned up here.
            mListPlayerView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as onLoadMore's "ls", "search" and "urlType"
        // lookups, read the new extras.
        setIntent(intent);
        // The list is emptied so that the reply to getListviewURl, handled in code 0, replaces it
        // rather than adding to it.
        currentVideoList.clear();
        if (getIntent() != null) {
            // type and uid are not read again, so the view type and the uid in requests stay as
            // they were at creation.
            currentVideoId = getIntent().getStringExtra("videoId");
            videoType = getIntent().getStringExtra("videoType");
            tv_title.setText(getIntent().getStringExtra("title"));
            page = getIntent().getIntExtra("page", 0);
            pos = getIntent().getIntExtra("pos", 0);
            tv_username.setText(getIntent().getStringExtra("username") == null ? "用户" : getIntent().getStringExtra("username"));
        }
        Message msg1 = new Message();
        msg1.what = 1;
        handle.sendMessageDelayed(msg1, 1000);
        try {
            // The new video is always fetched by videoId, even when the new intent carries an "ls"
            // list.
            getListviewURl();
        } catch (UnsupportedEncodingException e) {
        }
    }
}
