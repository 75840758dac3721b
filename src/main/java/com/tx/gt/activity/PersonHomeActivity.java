/*
 * Shows a user's profile page: header details, follow and fan counts, and a two-column grid of
 * that user's videos with pull-to-refresh and load-more paging. Each request posts RC4-encrypted
 * JSON through `wh`, and its callback posts the raw response to `handle` with a `what` code: 0 for
 * a list refresh, 1 for the profile, 3 for a follow toggle and 4 for an appended page. The current
 * tab, the state filter and `page` are shared fields, and every reload reads them. `onResume`
 * starts both loads by selecting a tab and requesting the profile. Before a chat opens,
 * `requestFh` checks the viewer's account status, and the chat opens only when the server returns
 * 20000.
 */
package com.tx.gt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.RecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.plugin.MyShopExtensionConfig;
import com.tx.gt.plugin.MyShopExtensionConfig1;
import com.tx.gt.requestmodel.FhModel;
import com.tx.gt.requestmodel.RequestAllVideoListModel;
import com.tx.gt.requestmodel.RequestFollowModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.AllVideoListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.FollowModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;
import com.tx.gt.view.WrapRecyclerView;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own views and for the refresh layout's refresh and load-more gestures,
 * so `onClick`, `onRefresh` and `onLoadMore` all route through the shared `page`, `current_type`
 * and `state` fields.
 */
public class PersonHomeActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private Context mContext;
    private ImageView iv_back;
    private ImageView search_iv;
    private ImageView center_head_img;
    private TextView id_tv;
    private TextView name_tv;
    private TextView follow_tv;
    private TextView cheat_tv;
    private TextView ds_tv;
    private TabLayout tabLayout;
    private TextView jj_tv;
    private TextView gz_tv;
    private LinearLayout fs_linear;
    private LinearLayout gz_linear;
    private LinearLayout zp_linear;
    private TextView fs_tv;
    private TextView zp_tv;
    /**
     * Id of the profile being shown, read from the "uid" intent extra; it is compared with
     * `userInfo.getUser_id()` throughout to tell the viewer's own page from someone else's.
     */
    private String uid;
    private WrapRecyclerView gridView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent with list requests; refresh resets it to 1, load-more increments
     * it first, and a failed or non-20000 load-more decrements it back.
     */
    private int page = 1;
    private RecycleAdapter adapter;
    private RelativeLayout opus_layout;
    private TextView all_tv;
    private TextView day_tv;
    private TextView sf_tv;
    private TextView company_tv;
    private TextView shop_tv;
    /**
     * Text of the selected tab ("作品", "喜欢" or "收藏"); it stays empty until the first tab selection,
     * and `onResume` uses it to reselect the same tab.
     */
    private String current_type = "";
    /**
     * Images handed to the avatar preview; the profile handler clears it and adds exactly one
     * entry per successful response, so the preview always opens at index 0.
     */
    private List<UserViewInfo> stringList = new ArrayList<>();
    /**
     * Filter value sent as state_url: "" for all, "1", "2" or "3" from the filter buttons; tab
     * changes force it back to "" except on the "作品" tab.
     */
    private String state="";//瞬间状态
    /**
     * Ids split from the profile's user_g field, scanned to decide whether the viewer already
     * follows this user.
     */
    private String[] follows;//粉丝数组
    /**
     * Shop notice from the profile response, passed to the chat screen as "notice".
     */
    private String shop_g;
    /**
     * Account name from the profile, passed to the chat screen as "s_username".
     */
    private String z_name;
    /**
     * Head image URL from the profile; `requestFh` parses it into a Uri for the chat partner, so
     * it must be set by a profile response before the chat path runs.
     */
    private String shop_head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personhome);
        // Registers this screen with the app-wide page manager before the views are bound.
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }
    /**
     * Binds views, builds the tab set and sets up the grid and its adapter; it must run before
     * `initListener`, which attaches listeners to these fields.
     */
    public void initView(){
        uid = getIntent().getStringExtra("uid");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        center_head_img = (ImageView) findViewById(R.id.center_head_img);
        id_tv = (TextView) findViewById(R.id.id_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        follow_tv = (TextView) findViewById(R.id.follow_tv);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        cheat_tv = (TextView) findViewById(R.id.cheat_tv);
        ds_tv = (TextView) findViewById(R.id.ds_tv);
        // On the viewer's own page, the follow button is hidden and the extra "3" filter button
        // plus the likes and favorites tabs appear; another user's page gets only the works tab,
        // so tab indices 1 and 2 exist only here.
        if (uid.equals(userInfo.getUser_id())){
            follow_tv.setVisibility(View.GONE);
            ds_tv.setVisibility(View.VISIBLE);
            tabLayout.addTab(tabLayout.newTab().setText("作品"));
            tabLayout.addTab(tabLayout.newTab().setText("喜欢"));
            tabLayout.addTab(tabLayout.newTab().setText("收藏"));
        }else {
            follow_tv.setVisibility(View.VISIBLE);
            ds_tv.setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setText("作品"));
        }
        jj_tv = (TextView) findViewById(R.id.jj_tv);
        fs_linear = (LinearLayout) findViewById(R.id.fs_linear);
        gz_linear = (LinearLayout) findViewById(R.id.gz_linear);
        zp_linear = (LinearLayout) findViewById(R.id.zp_linear);
        all_tv = (TextView) findViewById(R.id.all_tv);
        gz_tv = (TextView) findViewById(R.id.gz_tv);
        fs_tv = (TextView) findViewById(R.id.fs_tv);
        zp_tv = (TextView) findViewById(R.id.zp_tv);
        day_tv = (TextView) findViewById(R.id.day_tv);
        sf_tv = (TextView) findViewById(R.id.sf_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        shop_tv = (TextView) findViewById(R.id.shop_tv);
        opus_layout = (RelativeLayout) findViewById(R.id.opus_layout);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        gridView = (WrapRecyclerView) findViewById(R.id.content_view);
//        设置布局管理器
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
//添加Item的分割线
        gridView.addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
//设置rv固定大小
        gridView.setHasFixedSize(true);
//设置Adapter
        adapter = new RecycleAdapter(PersonHomeActivity.this, new RecycleAdapter.OnItemClickListener() {
            // Opens the list player on the tapped video, passing the whole adapter list and the
            // current page so the player can continue from this position.
            @Override
            public void onClick(int position, AllVideoListModel.VideoBean bean) {
                Intent intent = new Intent(PersonHomeActivity.this, GtListPlayerActivity1.class);
                // Passes `page` as it is at tap time, which is the last page loaded into the
                // adapter after any load-more.
                intent.putExtra("page",page);
                intent.putExtra("videoId",bean.getId());//视频id
                intent.putExtra("videoUrl",bean.getUrl());//资源地址
                intent.putExtra("username",bean.getNickname());//用户信息
                intent.putExtra("title",bean.getTitle());//视频内容
                intent.putExtra("videoType","");
                intent.putExtra("urlType",bean.getUrl_type());
                intent.putExtra("time",bean.getTime_add());//时间
                intent.putExtra("uid", uid);
                intent.putExtra("pos", position);
                intent.putExtra("address", bean.getAddress());
                // `adapter.getData()` is put as an extra, so the player receives every loaded
                // item, not just the tapped one.
                intent.putExtra("ls", adapter.getData());
                // A state_url of 1 maps to "day"; any other value maps to "goods".
                intent.putExtra("type",bean.getState_url()==1?"day":"goods");
                startActivity(intent);
            }
        });
        // Load-more fires by itself near the end of the list, and both gestures call back into
        // this activity.
        gridView.setAdapter(adapter);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Wires every clickable view to `onClick` and makes each tab selection or reselection restart
     * the list from page 1.
     */
    public void initListener(){
        iv_back.setOnClickListener(this);
        jj_tv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        all_tv.setOnClickListener(this);
        day_tv.setOnClickListener(this);
        shop_tv.setOnClickListener(this);
        ds_tv.setOnClickListener(this);
        follow_tv.setOnClickListener(this);
        fs_linear.setOnClickListener(this);
        gz_linear.setOnClickListener(this);
        zp_linear.setOnClickListener(this);
        cheat_tv.setOnClickListener(this);
        center_head_img.setOnClickListener(this);
        sf_tv.setOnClickListener(this);
        // Both selected and reselected handlers reload, so `tab.select()` in `onResume` triggers a
        // fresh list whether or not that tab was already current.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab text is the key for the list type; `getType_refresh` and `onResume` match
                // these exact strings.
                current_type = tab.getText().toString();
                page=1;
                // Only the works tab keeps the chosen state filter; likes and favorites always
                // load unfiltered.
                if (!current_type.equals("作品")) {
                    state = "";
                }
                getType_refresh(current_type,state);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                current_type = tab.getText().toString();
                if (!current_type.equals("作品")) {
                    state = "";
                }
                page=1;
                getType_refresh(current_type,state);
            }
        });
    }

    /**
     * Maps the tab text to a url_type code ("" for works, "1" for likes, "2" for favorites) and
     * requests page `page` with 10 items per page. The filter row is shown only for works; the
     * other tabs reset the filter colours to the "all" look. Any other text leaves the code at ""
     * and the row as it is.
     */
    private void getType_refresh(String type,String states) {
        String types = "";
        if (type.equals("作品")){
            opus_layout.setVisibility(View.VISIBLE);
            types = "";
        }else if (type.equals("喜欢")){
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            types = "1";
        }else if (type.equals("收藏")){
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            types = "2";
        }
        try {
            // Argument order matters: the tab code goes in the `type` slot (sent as url_type) and
            // the state filter in the `types` slot (sent as state_url).
            getListRefresh(uid,page,10,types,states);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same tab-to-code mapping as `getType_refresh`, but sends the request through `getListMore`,
     * so the result is appended instead of replacing the list.
     */
    private void getType_more(String type,String states) {
        String types = "";
        if (type.equals("作品")){
            opus_layout.setVisibility(View.VISIBLE);
            types = "";
        }else if (type.equals("喜欢")){
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            types = "1";
        }else if (type.equals("收藏")){
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            types = "2";
        }
        try {
            getListMore(uid,page,10,types,states);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息
     *
     * @throws UnsupportedEncodingException
     */
    public void requestUserinfo() throws UnsupportedEncodingException {
        // Fetches the profile for `uid`; the response is handled as message 1, and a network
        // failure only shows a toast.
        AjaxParams ajaxParams = new AjaxParams();
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setUid(uid);
        // Each request in this class serializes its model with Gson and sends the RC4-encrypted
        // string, using the same key and charset, as the single "param" field.
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(requestUserInfo), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_info", ajaxParams, new AjaxCallBack<String>() {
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
                // The response is posted to `handle` rather than handled here, so view updates run
                // in `handleMessage`.
                Message message = new Message();
                message.what = 1;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(mContext, "网络异常，请检查网络");
            }
        });
    }

    /**
     * 视频列表-下拉刷新
     *
     * @throws UnsupportedEncodingException
     */
    public void getListRefresh(String url_user, int num, int pagenum, String type, String types) throws UnsupportedEncodingException {
        // Builds a video-list request: `url_user` is the profile id, `num` the page number,
        // `pagenum` the page size, `type` the tab code and `types` the state filter. The type
        // field itself is always sent empty.
        AjaxParams ajaxParams = new AjaxParams();
        RequestAllVideoListModel allVideoListModel = new RequestAllVideoListModel();
        allVideoListModel.setUid(url_user);
        allVideoListModel.setType("");
        allVideoListModel.setState_url(types);
        allVideoListModel.setPage(String.valueOf(num));
        allVideoListModel.setPage_num(String.valueOf(pagenum));
        allVideoListModel.setUrl_type(type);
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(allVideoListModel),
                "10241024", "utf-8"));
        // A success becomes message 0, which replaces the adapter data; a failure only stops the
        // refresh animation and leaves the current list in place.
        wh.post(Constants.getUrl() + "user/url_all", ajaxParams, new AjaxCallBack<String>() {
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
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 视频列表-上拉加载
     *
     * @throws UnsupportedEncodingException
     */
    public void getListMore(String url_user, int num, int pagenum, String type, String types) throws UnsupportedEncodingException {
        // Identical request to `getListRefresh`; only the reply handling differs.
        AjaxParams ajaxParams = new AjaxParams();
        RequestAllVideoListModel allVideoListModel = new RequestAllVideoListModel();
        allVideoListModel.setUid(url_user);
        allVideoListModel.setType("");
        allVideoListModel.setState_url(types);
        allVideoListModel.setPage(String.valueOf(num));
        allVideoListModel.setPage_num(String.valueOf(pagenum));
        allVideoListModel.setUrl_type(type);
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(allVideoListModel),
                "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/url_all", ajaxParams, new AjaxCallBack<String>() {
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
                // Message 4 appends the result; a failure undoes the `page++` from `onLoadMore`,
                // so the next attempt asks for the same page again.
                message.what = 4;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page--;
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 用户关注
     *
     * @throws UnsupportedEncodingException
     */
    public void getFollow(String uid,String uid_g,int type) throws UnsupportedEncodingException {
        // Sends a follow change from viewer `uid` to target `uid_g`; `type` is 1 to follow and 0
        // to unfollow, as chosen in `onClick`.
        AjaxParams ajaxParams = new AjaxParams();
        RequestFollowModel requestFollowModel = new RequestFollowModel();
        requestFollowModel.setUid(uid);
        requestFollowModel.setUid_g(uid_g);
        requestFollowModel.setType(type);
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(requestFollowModel),
                "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_g", ajaxParams, new AjaxCallBack<String>() {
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
                message.what = 3;
                message.obj = t;
                // `arg1` carries the requested type to the handler, so the button label can be set
                // without parsing it from the response.
                message.arg1 = type;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Parses each response on the main thread by `what` code. Every branch first reads only the
     * code field, and the full model is parsed only when that code is "20000".
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Refresh result: a "20000" response replaces the adapter contents; any other code
                // shows the server message and empties the grid. The refresh animation is stopped
                // in both cases.
                case 0:
                    String videoString = (String) msg.obj;
                    Type customTypes = new TypeToken<CustomModel>() {
                    }.getType();
                    Type listTypes = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    CustomModel customModels = gson.fromJson(videoString, customTypes);
                    if (customModels.getCode().equals("20000")) {
                        AllVideoListModel allVideoListModel = gson.fromJson(videoString, listTypes);
                        adapter.setData(allVideoListModel.getData());
                    } else {
                        ToastUtils.showToast(PersonHomeActivity.this, customModels.getMsg());
                        adapter.clearData();
                    }
                    smartRefreshLayout.finishRefresh();
                    break;
                // Profile result: fills the avatar, name, id, counts, badges and follow label, and
                // keeps values needed later by the chat and the avatar preview. Non-"20000"
                // responses are ignored here.
                case 1:
                    String t = (String) msg.obj;
                    Type customType = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type = new TypeToken<ResponseUserInfo>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(t, customType);
                    if (customModel.getCode().equals("20000")) {
                        ResponseUserInfo responseUserInfo = gson.fromJson(t, type);
                        // Cleared first so that repeated resumes do not pile up avatar entries in
                        // the preview list.
                        stringList.clear();
                        // A profile with user_shop "1" shows url_mtz as its picture, otherwise the
                        // head image. The chat button is shown only on another user's shop profile
                        // and is hidden on the viewer's own page.
                        if (uid.equals(userInfo.getUser_id())){
                            cheat_tv.setVisibility(View.GONE);
                            if (responseUserInfo.getData().getUser_shop().equals("1")){
                                Glide.with(mContext).load(responseUserInfo.getData().getUrl_mtz()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
                                UserViewInfo userViewInfo = new UserViewInfo(responseUserInfo.getData().getUrl_mtz());
                                userViewInfo.setImg_or_video("2");
                                stringList.add(userViewInfo);
                            }else {
                                Glide.with(mContext).load(responseUserInfo.getData().getUser_headimg()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
                                UserViewInfo userViewInfo = new UserViewInfo(responseUserInfo.getData().getUser_headimg());
                                userViewInfo.setImg_or_video("2");
                                stringList.add(userViewInfo);
                            }
                        }else {
                            if (responseUserInfo.getData().getUser_shop().equals("1")){
                                Glide.with(mContext).load(responseUserInfo.getData().getUrl_mtz()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
                                UserViewInfo userViewInfo = new UserViewInfo(responseUserInfo.getData().getUrl_mtz());
                                userViewInfo.setImg_or_video("2");
                                stringList.add(userViewInfo);
                                cheat_tv.setVisibility(View.VISIBLE);
                            }else {
                                Glide.with(mContext).load(responseUserInfo.getData().getUser_headimg()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
                                UserViewInfo userViewInfo = new UserViewInfo(responseUserInfo.getData().getUser_headimg());
                                userViewInfo.setImg_or_video("2");
                                stringList.add(userViewInfo);
                                cheat_tv.setVisibility(View.GONE);
                            }
                        }
                        // These values come from the profile response each time, so a resume
                        // refreshes them.
                        id_tv.setText("ID: "+responseUserInfo.getData().getUser_number());
                        name_tv.setText(responseUserInfo.getData().getUser_nickname());
                        z_name = responseUserInfo.getData().getUser_name();
                        shop_g = responseUserInfo.getData().getShop_gg();//店铺公告
                        shop_head = responseUserInfo.getData().getUser_headimg();
                        // The badge is shown only when user_worker equals "1"; its click goes to a
                        // different screen for the owner and for visitors.
                        if (responseUserInfo.getData().getUser_worker().equals("1")){
                            sf_tv.setVisibility(View.VISIBLE);
                        }else {
                            sf_tv.setVisibility(View.GONE);
                        }
                        // The shop name gets its click listener only here, so the shop entry in
                        // `onClick` is reachable only after a shop profile has loaded.
                        if (responseUserInfo.getData().getUser_shop().equals("1")){
                            company_tv.setVisibility(View.VISIBLE);
                            company_tv.setText(responseUserInfo.getData().getShop_name());
                            company_tv.setOnClickListener(PersonHomeActivity.this);
                        }else {
                            company_tv.setVisibility(View.GONE);
                            company_tv.setText("");
                        }
                        if (TextUtils.isEmpty(responseUserInfo.getData().getCon())){
                            jj_tv.setText("主人很懒什么都没有写");
                        }else {
                            jj_tv.setText("个人简介:"+responseUserInfo.getData().getCon());
                        }
                        // After the profile loads, only the owner can tap the bio to edit it.
                        // Until then, the listener set in `initListener` keeps it clickable for
                        // everyone.
                        if (responseUserInfo.getData().getUser_id().equals(userInfo.getUser_id())){
                            jj_tv.setClickable(true);
                        }else {
                            jj_tv.setClickable(false);
                        }
                        gz_tv.setText(""+responseUserInfo.getData().getNum_user_g());
                        fs_tv.setText(""+responseUserInfo.getData().getNum_g());
                        zp_tv.setText(""+responseUserInfo.getData().getNum_url());
                        // user_g holds the ids of this user's followers joined by "-"; for
                        // example, "12-45-7" with a viewer id of "45" sets `flag` and shows "已关注".
                        // A null value yields an empty array and "关注TA".
                        String str = responseUserInfo.getData().getUser_g();
                        if (str==null){
                            follows = new String[]{};
                        }else {
                            follows = str.split("-");
                        }
                        boolean flag = false ;
                        // Stops at the first exact string match; an id that is only a substring of
                        // another entry does not match.
                        for ( String x : follows ) {
                            if ( x .equals(userInfo.getUser_id())){
                                flag=true;
                                break;
                            }
                        }
                        if (flag){
                            follow_tv.setText("已关注");
                        }else {
                            follow_tv.setText("关注TA");
                        }
                    }
                    break;
                // Follow result: on "20000" the label follows the requested type and the fan count
                // comes from the response; code "10000" means the viewer's account is restricted,
                // and its details are shown in the ban dialog.
                case 3:
                    String msg_p = (String) msg.obj;
                    Type types = new TypeToken<FollowModel>(){}.getType();
                    FollowModel followModel = gson.fromJson(msg_p,types);
                    if (followModel.getCode().equals("20000")){
                        // 1 was a follow request, so the label becomes "已关注"; 0 was an unfollow.
                        if (msg.arg1==1){
                            follow_tv.setText("已关注");
                        }else {
                            follow_tv.setText("关注TA");
                        }
                        fs_tv.setText(followModel.getData().getNum_g());
                    }else if (followModel.getCode().equals("10000")) {//异常
                        Type fhType = new TypeToken<ResponseFh>() {
                        }.getType();
                        ResponseFh responseFh = gson.fromJson(msg_p, fhType);
                        CloseTip(responseFh.getData().getUser_user(),responseFh.getData().getTime_user(),responseFh.getData().getUser_user_con());
                    }else {
                        ToastUtils.showToast(mContext,followModel.getMsg());
                    }
                    break;
                // Load-more result: a "20000" response appends its items; any other code shows the
                // message and takes `page` back by one, so the next scroll asks for the same page.
                case 4:
                    String video = (String) msg.obj;
                    Type customType4 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type listTypes4 = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    CustomModel customModels4 = gson.fromJson(video, customType4);
                    if (customModels4.getCode().equals("20000")) {
                        AllVideoListModel allVideoListModel4 = gson.fromJson(video, listTypes4);
                        adapter.addData(allVideoListModel4.getData());
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        ToastUtils.showToast(PersonHomeActivity.this, customModels4.getMsg());
                        page--;
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Reloads on each return to the screen: reselecting the remembered tab restarts the list from
     * page 1, and the profile is fetched again so counts and follow state are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no tab chosen yet, tab 0 (works) is selected; the other indices are used only when
        // the matching text was saved, and those tabs exist only on the viewer's own page.
        if (TextUtils.isEmpty(current_type)) {
            tabLayout.getTabAt(0).select();
        } else {
            if (current_type.equals("作品")) {
                tabLayout.getTabAt(0).select();
            } else if (current_type.equals("喜欢")) {
                tabLayout.getTabAt(1).select();
            } else if (current_type.equals("收藏")) {
                tabLayout.getTabAt(2).select();
            }
        }
        // The profile request runs after the list request has been started, and the two replies
        // can arrive in either order.
        try {
            requestUserinfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the account-restriction dialog: `user_user` is the status text, `time_user` the period
     * and `user_user_con` the details, which open in a second dialog from the detail button.
     */
    private void CloseTip(String user_user,String time_user,String user_user_con){
        // The dialog style is looked up by name at runtime, and the dialog classes take that
        // resource id.
        CloseWindow closeWindow = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        // When the status is "永久", a fixed permanent-ban message replaces the time text.
        closeWindow.showDialog(user_user,user_user.equals("永久")?"永久封号，请联系客服解封！":time_user);
        // The detail button closes the first dialog before opening the details, so only one dialog
        // is on screen at a time; both buttons of the details dialog simply close it.
        closeWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow.dismiss();
                TipWindow tipWindow = new TipWindow(PersonHomeActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                tipWindow.showDialog("封号详情",user_user_con);
                tipWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipWindow.dismiss();
                    }
                });
                tipWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipWindow.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Checks the viewer's own account status on the server before opening a private chat with the
     * profile owner; a restricted account gets the ban dialog instead of the chat.
     */
    public void requestFh() throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        FhModel fhModel = new FhModel();
        fhModel.setUid(userInfo.getUser_id());
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(fhModel),
                "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "login/user_user_fh", ajaxParams, new AjaxCallBack<String>() {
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
                /**
                 * 刷新 会话头像信息
                 */
                Type customType = new TypeToken<CustomModel>() {
                }.getType();
                CustomModel customModel = gson.fromJson(t, customType);
                // Both chat parties' names and avatars are pushed into the IM library's user
                // cache, so the conversation screen shows current data. Each party's id is
                // `Constants.getRongTarget()` followed by the app user id.
                if (customModel.getCode().equals("20000")) {
                    /**
                     * 融云上聊天对象
                     */
                    Uri fd = Uri.parse(shop_head);
                    // The partner's name is read from `name_tv`, so it matches the profile last
                    // shown on screen.
                    UserInfo userInfo1 = new UserInfo(Constants.getRongTarget()+uid, name_tv.getText().toString(), fd);
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo1);
                    /**
                     * 融云上自己
                     */
                    Uri me = Uri.parse(userInfo.getUser_headimg());
                    UserInfo userInfo2 = new UserInfo(Constants.getRongTarget()+userInfo.getUser_id(), userInfo.getUser_nickname(), me);
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo2);
                    // The owner's own page gets `MyShopExtensionConfig1`; any other profile gets
                    // `MyShopExtensionConfig`. The config must be set before the conversation
                    // opens.
                    if (uid.equals(userInfo.getUser_id())){
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig1());
                    }else {
                        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig());
                    }
                    // Stores the viewer id as uid and the profile owner id as sid in `TempInfo`
                    // before the chat starts.
                    TempInfo tempinfo = new TempInfo(PersonHomeActivity.this);
                    tempinfo.setUid(userInfo.getUser_id());//自己ID
                    tempinfo.setSid(uid);//商家ID
                    // Extras for the conversation screen: shop notice, both user ids, and the
                    // owner's account name and head image, all taken from the last profile
                    // response.
                    Bundle bundle = new Bundle();
                    bundle.putString("notice", shop_g);
                    bundle.putString("fd_userid", uid);
                    bundle.putString("my_user_id", userInfo.getUser_id());
                    bundle.putString("s_username",z_name);
                    bundle.putString("s_head_url",shop_head);
                    // Opens a private conversation whose target id uses the same prefix as the
                    // cache entry above, so the cached name and avatar line up with this chat.
                    RouteUtils.routeToConversationActivity(PersonHomeActivity.this, Conversation.ConversationType.PRIVATE, Constants.getRongTarget()+uid, false, bundle);
                } else {
                    // Any code other than "20000" is parsed as a ban response and shown through
                    // `CloseTip`.
                    Type type = new TypeToken<ResponseFh>() {
                    }.getType();
                    ResponseFh responseFh = gson.fromJson(t, type);
                    CloseTip(responseFh.getData().getUser_user(),responseFh.getData().getTime_user(),responseFh.getData().getUser_user_con());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(PersonHomeActivity.this, "网络异常，请检查网络");
            }
        });
    }
    /**
     * Dispatches every click registered in `initListener`, plus the shop name once a shop profile
     * has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
            break;
            case R.id.jj_tv:
                Intent intent_brief = new Intent(PersonHomeActivity.this,BriefActivity.class);
                intent_brief.putExtra("jj",jj_tv.getText().toString());
                intent_brief.putExtra("uid",uid);
                startActivity(intent_brief);
            break;
            case R.id.search_iv://搜索
                Intent intent_search = new Intent(PersonHomeActivity.this, VideoSearchActivity.class);
                intent_search.putExtra("uid",uid);
                startActivity(intent_search);
                break;
            // The four filter buttons each set `state`, restart at page 1, colour the chosen
            // button and reload the current tab; "all" sends "", the others "1", "2" and "3".
            case R.id.all_tv:
                page=1;
                state = "";
                all_tv.setTextColor(Color.parseColor("#0199FC"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            case R.id.day_tv:
                page=1;
                state = "1";
                day_tv.setTextColor(Color.parseColor("#0199FC"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            case R.id.shop_tv:
                page=1;
                state = "2";
                shop_tv.setTextColor(Color.parseColor("#0199FC"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            // This filter button is visible only on the viewer's own page, so state "3" is sent
            // only there.
            case R.id.ds_tv:
                page=1;
                state = "3";
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#0199FC"));
                getType_refresh(current_type,state);
                break;
            // The current label decides the request: "已关注" sends an unfollow (0), and any other
            // text sends a follow (1).
            case R.id.follow_tv:
                if (follow_tv.getText().toString().equals("已关注")){
                    try {
                        getFollow(userInfo.getUser_id(),uid,0);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        getFollow(userInfo.getUser_id(),uid,1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            break;
            // Fans and following open the same list screen and differ only by type 1 or 2.
            case R.id.fs_linear:
                Intent intent_fs = new Intent(PersonHomeActivity.this, FansActivity.class);
                intent_fs.putExtra("user_id",uid);
                intent_fs.putExtra("type",1);
                startActivity(intent_fs);
            break;
            case R.id.gz_linear:
                Intent intent_gz = new Intent(PersonHomeActivity.this, FansActivity.class);
                intent_gz.putExtra("user_id",uid);
                intent_gz.putExtra("type",2);
                startActivity(intent_gz);
            break;
            // The owner opens their own shop management screen; a visitor goes through the account
            // check in `requestFh`, which leads to a chat with the shop.
            case R.id.company_tv://店铺
                if (uid.equals(userInfo.getUser_id())){
                    Intent intent_user_shop = new Intent(PersonHomeActivity.this, UserShopActivity.class);
                    startActivity(intent_user_shop);
                }else {
                    try {
                        requestFh();
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            break;
            // Previews the single avatar image collected in the profile handler; before any
            // profile response the list is empty.
            case R.id.center_head_img://头像
                GPreviewBuilder.from(((Activity) mContext))
                        .setData(stringList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)//是否在黑屏区域点击返回
                        .setDrag(true)//是否禁止拖拽，默认可以
                        .setType(GPreviewBuilder.IndicatorType.Number)//指示器类型
                        .start();//启动
            break;
            // The works counter is registered for clicks but does nothing.
            case R.id.zp_linear:
            break;
            // The owner goes to their own certification screen; a visitor sees this user's
            // qualifications by id.
            case R.id.sf_tv:
                if (uid.equals(userInfo.getUser_id())){
                    startActivity(new Intent(mContext,MasterauthedActivity.class));
                }else {
                    Intent intent_c = new Intent(mContext,QualificationsActivity.class);
                    intent_c.putExtra("id",uid);
                    startActivity(intent_c);
                }
            break;
            // The chat button takes the same account check and chat path as a visitor's shop tap.
            case R.id.cheat_tv:
                try {
                    requestFh();
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            break;
        }
    }

    /**
     * On leaving the viewer's own page, broadcasts the shop notice held in `userInfo` under the
     * "shop_gg_change" action so other screens can update it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uid.equals(userInfo.getUser_id())){
            Intent intent = new Intent();
            intent.putExtra("shop_gg",userInfo.getShop_gg());
            intent.setAction("shop_gg_change");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Advances the page before requesting it; the load-more failure paths decrement it again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getType_more(current_type,state);
    }

    /**
     * Pull-to-refresh empties the grid right away, then reloads page 1 of the current tab and
     * filter; the reply replaces whatever is there.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        adapter.clearData();
        getType_refresh(current_type,state);
    }
}
