/*
 * Shows one user's profile page: a header filled from the "user/user_info" request, a follow
 * button, and a two-column video grid with pull-to-refresh and load-more. Each request builds a
 * request model, turns it into JSON with gson, encrypts it with RC4Util and posts it under the
 * "param" key. Each callback sends the raw response body to the handle Handler, tagged with a what
 * code. The handler parses it and updates the views. The fields page, current_type and state hold
 * the paging position and the active tab and filter, and every list request reads them.
 */
package com.tx.gt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.RecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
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

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Serves as the click listener for the header views and the listener for the refresh layout.
 * userInfo, gson and wh are not declared here, so they come from BaseActivity.
 */
public class PersonHomeActivity1  extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * follows holds the follower ids of the shown user, from the last user-info response split on
     * "-". It stays null until that response arrives.
     */
    private String uid,follows[];
    private Context mContext;
    private ImageView iv_back,search_iv;
    private TextView day_tv,all_tv,fs_tv,gz_tv,zp_tv,ds_tv;
    private ImageView center_head_img;
    private TextView id_tv, name_tv,follow_tv,jj_tv,sf_tv,company_tv,shop_tv;
    private TabLayout tabLayout;
    private LinearLayout fs_linear,gz_linear,zp_linear;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView gridView;
    private RecycleAdapter adapter;
    /**
     * The 1-based page index of the next list request. Refresh and tab changes reset it to 1.
     * Load-more raises it before the request and lowers it again if the request fails.
     */
    private int page = 1;
    /**
     * The text of the selected tab, compared against the literal labels "作品", "喜欢" and "收藏". It
     * stays empty until the first tab event.
     */
    private String current_type="";
    private RelativeLayout opus_layout;
    /**
     * The filter sent as state_url: "" for all_tv, "1" for day_tv, "2" for shop_tv and "3" for
     * ds_tv. Selecting either of the other two tabs forces it back to "".
     */
    private String state="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personhome);
        // Registers this activity with the shared page manager so it can be tracked alongside the
        // others.
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }

    @SuppressLint("ResourceAsColor")
    public void initView() {
        // The caller must put a "uid" string extra. The uid.equals call below throws a
        // NullPointerException if it is missing.
        uid = getIntent().getStringExtra("uid");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        center_head_img = (ImageView) findViewById(R.id.center_head_img);
        id_tv = (TextView) findViewById(R.id.id_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        follow_tv = (TextView) findViewById(R.id.follow_tv);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ds_tv = (TextView)findViewById(R.id.ds_tv);
        // Viewing your own profile (uid matches the logged-in user) hides the follow button and
        // shows ds_tv plus three tabs. Anyone else's profile shows only the "作品" tab, so tab
        // indexes 1 and 2 exist only in the first case.
        if (uid.equals(userInfo.getUser_id())) {
            follow_tv.setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setText("作品"));
			tabLayout.addTab(tabLayout.newTab().setText("喜欢"));
			tabLayout.addTab(tabLayout.newTab().setText("收藏"));
            ds_tv.setVisibility(View.VISIBLE);
        } else {
            follow_tv.setVisibility(View.VISIBLE);
            ds_tv.setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setText("作品"));
        }
        jj_tv = (TextView) findViewById(R.id.jj_tv);
        fs_linear = (LinearLayout)findViewById(R.id.fs_linear);
        gz_linear = (LinearLayout)findViewById(R.id.gz_linear);
        zp_linear = (LinearLayout)findViewById(R.id.zp_linear);
        all_tv = findViewById(R.id.all_tv);
        gz_tv = findViewById(R.id.gz_tv);
        fs_tv = findViewById(R.id.fs_tv);
        zp_tv = findViewById(R.id.zp_tv);
        day_tv = findViewById(R.id.day_tv);
        sf_tv = findViewById(R.id.sf_tv); //用户是否认证
        company_tv = findViewById(R.id.company_tv);
        shop_tv = findViewById(R.id.shop_tv);
        opus_layout = (RelativeLayout)findViewById(R.id.opus_layout);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        gridView = findViewById(R.id.content_view);
        // The span count of 2 here must match the first argument of GridSpacingItemDecoration so
        // the spacing lines up with the real columns.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        int spacingInPixels = 15;
        gridView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));
        gridView.setHasFixedSize(true);
        // A tap on a grid item opens the list player. It passes the current page, the tapped
        // position and the adapter's whole loaded list, so the player can start at that item.
        adapter = new RecycleAdapter(this, new RecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, AllVideoListModel.VideoBean s) {
                Intent intent = new Intent(PersonHomeActivity1.this, GtListPlayerActivity1.class);
                intent.putExtra("page",page);
                intent.putExtra("videoId", s.getId());
                intent.putExtra("videoUrl", s.getUrl());
                intent.putExtra("username", s.getNickname());
                intent.putExtra("title",s.getTitle());
                intent.putExtra("videoType", "");
                intent.putExtra("urlType", s.getUrl_type());
                intent.putExtra("uid",uid);
                intent.putExtra("pos",pos);
                intent.putExtra("address",s.getAddress());
                intent.putExtra("ls", adapter.getData());
                // A state_url of 1 maps to type "day", and any other value maps to "goods".
                intent.putExtra("type", s.getState_url() == 1 ? "day" : "goods");
                startActivity(intent);
            }
        });
        gridView.setAdapter(adapter);
        // Auto load-more makes onLoadMore fire as the list nears its end, not only on an explicit
        // pull.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initListener() {
        iv_back.setOnClickListener(this);
        jj_tv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        all_tv.setOnClickListener(this);
        day_tv.setOnClickListener(this);
        shop_tv.setOnClickListener(this);
        follow_tv.setOnClickListener(this);
        fs_linear.setOnClickListener(this);
        gz_linear.setOnClickListener(this);
        ds_tv.setOnClickListener(this);
        zp_linear.setOnClickListener(this);
        sf_tv.setOnClickListener(this);
        // Both selecting and reselecting a tab restart the list at page 1. A tab other than "作品"
        // also clears the filter, because filters apply only there.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                current_type = tab.getText().toString();
                page=1;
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
                page=1;
                if (!current_type.equals("作品")) {
                    state = "";
                }
                getType_refresh(current_type,state);
            }
        });
        // The first tab is already selected when the tabs are added, which happens before this
        // listener is registered. select() on it therefore reaches onTabReselected and starts the
        // first list load.
        tabLayout.getTabAt(0).select();
    }

    @SuppressLint("ResourceAsColor")
    private void getType_refresh(String current_type,String state){
        String url_type = "";
        if (current_type.equals("作品")) {
            opus_layout.setVisibility(View.VISIBLE);
        } else if (current_type.equals("喜欢")) {
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            url_type = "1";
        } else if (current_type.equals("收藏")) {
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            url_type = "2";
        }
        try {
            getListRefresh(uid,page,10,url_type,state);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does the same tab mapping as getType_refresh but calls getListMore, so the result is
     * appended instead of replacing the list. The page field must already point at the next page.
     */
    private void getType_more(String current_type,String state){
        String url_type = "";
        if (current_type.equals("作品")) {
            opus_layout.setVisibility(View.VISIBLE);
        } else if (current_type.equals("喜欢")) {
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            url_type = "1";
        } else if (current_type.equals("收藏")) {
            opus_layout.setVisibility(View.GONE);
            all_tv.setTextColor(Color.parseColor("#0199FC"));
            day_tv.setTextColor(Color.parseColor("#9E9E9E"));
            shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
            ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
            url_type = "2";
        }
        try {
            getListMore(uid,page,10,url_type,state);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the profile header for uid. Its result reaches the handler as what 1, and a network
     * failure only shows a toast.
     */
    public void requestUserinfo() throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setUid(uid);
        String url_param = gson.toJson(requestUserInfo);
        // The JSON payload is encrypted and sent as the single "param" value rather than as
        // separate form fields. The same scheme is used by every request here.
        String sign_value = RC4Util.encryRC4String(url_param, "10241024", "utf-8");
        params.put("param", sign_value);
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Callbacks hand the response to the Handler instead of touching views directly,
                // so parsing and view updates run in handleMessage.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(mContext, "网络异常，请检查网络");
            }
        });
    }
    /**
     * Requests one page of the list with type always "". Success arrives as what 0 and replaces
     * the adapter data. On failure it only stops the refresh spinner and leaves the current list
     * as it was.
     */
    public void getListRefresh(String uid,int page,int page_num,String url_type,String state) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestAllVideoListModel requestVideoListModel = new RequestAllVideoListModel();
        requestVideoListModel.setUid(uid);
        requestVideoListModel.setType("");
        requestVideoListModel.setState_url(state);
        requestVideoListModel.setPage(String.valueOf(page));
        requestVideoListModel.setPage_num(String.valueOf(page_num));
        requestVideoListModel.setUrl_type(url_type);
        String url_param = gson.toJson(requestVideoListModel);
        String sign_value = RC4Util.encryRC4String(url_param, "10241024", "utf-8");
        params.put("param", sign_value);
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                smartRefreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Sends the same request as getListRefresh, but success arrives as what 4 and is appended.
     */
    public void getListMore(String uid,int page,int page_num,String url_type,String state)
            throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestAllVideoListModel requestVideoListModel = new RequestAllVideoListModel();
        requestVideoListModel.setUid(uid);
        requestVideoListModel.setType("");
        requestVideoListModel.setState_url(state);
        requestVideoListModel.setPage(String.valueOf(page));
        requestVideoListModel.setPage_num(String.valueOf(page_num));
        requestVideoListModel.setUrl_type(url_type);
        String url_param = gson.toJson(requestVideoListModel);
        String sign_value = RC4Util.encryRC4String(url_param, "10241024", "utf-8");

        params.put("param", sign_value);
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = t;
                handle.sendMessage(msg);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the increment made in onLoadMore, so the next attempt asks for the same
                // page again. For example, page 3 falls back to 2 and the next load-more requests
                // 3 again.
                PersonHomeActivity1.this.page = PersonHomeActivity1.this.page - 1;
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Follows or unfollows uid_g on behalf of uid, where type 1 means follow and 0 means unfollow,
     * as chosen in onClick. The type is needed again when the response is handled.
     */
    public void getFollow(String uid,String uid_g,final int type) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestFollowModel requestVideoListModel = new RequestFollowModel();
        requestVideoListModel.setUid(uid);
        requestVideoListModel.setUid_g(uid_g);
        requestVideoListModel.setType(type);
        String url_param = gson.toJson(requestVideoListModel);
        String sign_value = RC4Util.encryRC4String(url_param, "10241024", "utf-8");
        params.put("param", sign_value);
        wh.post(Constants.getUrl() + "user/user_g", params, new AjaxCallBack<String>() {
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
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t;
                // arg1 carries the follow type to the handler, because the response body alone
                // does not say which action was taken.
                msg.arg1 = type;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it runs on
     * the main thread's looper and can update views. Codes: 0 is the refreshed list, 1 the user
     * info, 3 the follow result and 4 the next page. Other codes are ignored.
     */
    Handler handle = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String listResult = (String) msg.obj;
                    Type jsonType = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel stringCustomModel = gson.fromJson(listResult, jsonType);
                    Type jsonTypeTmp = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    // Each response is first parsed as CustomModel to read code and msg. It is
                    // parsed again as the full typed model only when code equals "20000".
                    if (stringCustomModel.getCode().equals("20000")) {
                        AllVideoListModel ss = gson.fromJson(listResult, jsonTypeTmp);
                        adapter.setData(ss.getData());
                    } else {
                        ToastUtils.showToast(PersonHomeActivity1.this, stringCustomModel.getMsg());
                        // Any other code shows the server message and empties the grid, so an
                        // error never leaves the old tab's items on screen.
                        adapter.clearData();
                    }
                    smartRefreshLayout.finishRefresh();
                    break;
                case 1:
                    String result = (String) msg.obj;
                    Type jsonType1 = new TypeToken<CustomModel>(){}.getType();
                    CustomModel ss = gson.fromJson(result, jsonType1);
                    // When code is not "20000", the header is left unchanged and no message is
                    // shown.
                    if (ss.getCode().equals("20000")) {
                        Type jsonType2 = new TypeToken<ResponseUserInfo>() {
                        }.getType();
                        ResponseUserInfo responseUserInfo = gson.fromJson(result, jsonType2);
                        id_tv.setText("ID: " + responseUserInfo.getData().getUser_number());
                        name_tv.setText(responseUserInfo.getData().getUser_nickname());
                        Glide.with(mContext).load(responseUserInfo.getData().getUser_headimg()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
                        if (responseUserInfo.getData().getUser_worker().equals("1")) { //是否认证
                            sf_tv.setVisibility(View.VISIBLE);
                        } else {
                            sf_tv.setVisibility(View.GONE);
                        }
                        if (responseUserInfo.getData().getUser_shop().equals("1")) {
                            company_tv.setVisibility(View.VISIBLE);
                            company_tv.setText(responseUserInfo.getData().getShop_name());
                            // company_tv gets the click listener only on your own profile. On
                            // other profiles it has no listener, so onClick's company_tv case is
                            // reached only for the owner.
                            if (responseUserInfo.getData().getUser_id().equals(userInfo.getUser_id())) {
                                company_tv.setOnClickListener(PersonHomeActivity1.this);
                            }
                        } else {
                            company_tv.setVisibility(View.GONE);
                            company_tv.setText("");
                        }
                        if (TextUtils.isEmpty(responseUserInfo.getData().getCon())) {
                            jj_tv.setText("在这里编写个人简介");
                        } else {
                            jj_tv.setText("个人简介:" + responseUserInfo.getData().getCon());
                        }

                        // Only the owner can tap the bio to edit it. For other users jj_tv is made
                        // unclickable even though initListener registered it.
                        if (responseUserInfo.getData().getUser_id().equals(userInfo.getUser_id())) {
                            jj_tv.setClickable(true);
                        } else {
                            jj_tv.setClickable(false);
                        }
                        gz_tv.setText("" + responseUserInfo.getData().getNum_user_g());
                        fs_tv.setText("" + responseUserInfo.getData().getNum_g());
                        zp_tv.setText("" + responseUserInfo.getData().getNum_url());
                        String fss = responseUserInfo.getData().getUser_g();
                        // Example: a user_g of "12-34-56" gives the ids 12, 34 and 56. The button
                        // reads "已关注" if the logged-in id is among them, otherwise "关注TA". A null
                        // user_g gives an empty array, and so "关注TA".
                        follows = fss == null ? new String[0]:fss.split("-");
                        boolean isExist = false;
                        for (String str : follows) {
                            if (str.equals(userInfo.getUser_id())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            follow_tv.setText("已关注");
                        } else {
                            follow_tv.setText("关注TA");
                        }
                    }
                    break;
                case 3:
                    String resultFollow = (String) msg.obj;
                    Type jsonTypeFollow = new TypeToken<FollowModel>() {
                    }.getType();
                    FollowModel followModel = gson.fromJson(resultFollow, jsonTypeFollow);
                    if (followModel.getCode().equals("20000")) {
                        // The button text follows the action that was sent. onClick reads this
                        // text back to decide whether the next tap unfollows or follows.
                        if (msg.arg1 == 1) {
                            follow_tv.setText("已关注");
                        } else {
                            follow_tv.setText("关注TA");
                        }
                        // Refreshes the follower count from the response. gz_tv and zp_tv are not
                        // updated until the next user-info load.
                        fs_tv.setText(followModel.getData().getNum_g());
                    } else if (followModel.getCode().equals("10000")) {
                        Type fjsonType = new TypeToken<ResponseFh>() {
                        }.getType();
                        ResponseFh fresponseFh = gson.fromJson(resultFollow, fjsonType);
                        CloseTip(fresponseFh.getData().getUser_user(), fresponseFh.getData().getTime_user(), fresponseFh.getData().getUser_user_con());
                    } else {
                        ToastUtils.showToast(PersonHomeActivity1.this, followModel.getMsg());
                    }
                    break;
                // Appends the next page on success. Any other code shows the message and moves
                // page back by one, as the network-failure path does.
                case 4:
                    String moreResult = (String) msg.obj;
                    Type moreType = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel stringMoreCustomModel = gson.fromJson(moreResult, moreType);
                    if (stringMoreCustomModel.getCode().equals("20000")) {
                        Type moreListType = new TypeToken<AllVideoListModel>() {
                        }.getType();
                        AllVideoListModel moreListResult = gson.fromJson(moreResult, moreListType);
                        adapter.addData(moreListResult.getData());
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        ToastUtils.showToast(PersonHomeActivity1.this, stringMoreCustomModel.getMsg());
                        page = page - 1;
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The index mapping assumes the owner's three-tab layout. On another user's profile only
        // the "作品" tab exists, and current_type can only be that label.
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
        try {
            requestUserinfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a dialog built from first and second, whose detail view opens a second dialog with the
     * detail text. Both buttons of the second dialog just dismiss it.
     */
    private void CloseTip(final String first, final String second, final String detail) {
        // The dialog style is looked up by name at run time through getIdentifier, not through an
        // R.style constant.
        final CloseWindow alertWindow = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        // When first equals "永久", a fixed text replaces second in the dialog.
        alertWindow.showDialog(first, first.equals("永久") ? "永久封号，请联系客服解封！" : second);
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
                final TipWindow tipWindow = new TipWindow(PersonHomeActivity1.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                tipWindow.showDialog("封号详情", detail);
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
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                Intent intent_search = new Intent(this, VideoSearchActivity.class);
                intent_search.putExtra("uid",uid);
                startActivity(intent_search);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fs_linear:  //粉丝
                Intent intent_fs = new Intent(this, FansActivity.class);
                intent_fs.putExtra("user_id", uid);
                intent_fs.putExtra("type", 1);
                startActivity(intent_fs);
                break;
            case R.id.gz_linear: //关注
                Intent intent_gz = new Intent(this, FansActivity.class);
                intent_gz.putExtra("user_id", uid);
                intent_gz.putExtra("type", 2);
                startActivity(intent_gz);
                break;
            case R.id.jj_tv: //编辑简介
                Intent intent_jj = new Intent(this, BriefActivity.class);
                intent_jj.putExtra("jj", jj_tv.getText().toString());
                intent_jj.putExtra("uid", uid);
                startActivity(intent_jj);
                break;
            case R.id.sf_tv: //用户是否认证
                // Tapping sf_tv on your own profile opens MasterauthedActivity with no extras. On
                // someone else's profile it opens QualificationsActivity with their id.
                if (uid.equals(userInfo.getUser_id())) {
                    Intent intent_sf = new Intent(mContext, MasterauthedActivity.class);
                    startActivity(intent_sf);
                } else {
                    Intent intent_sf = new Intent(mContext, QualificationsActivity.class);
                    intent_sf.putExtra("id", uid);
                    startActivity(intent_sf);
                }
                break;
            // The four filter buttons each set state, highlight themselves in blue and grey out
            // the other three, then reload the current tab from page 1.
            case R.id.all_tv:
                page = 1;
                state = "";
                all_tv.setTextColor(Color.parseColor("#0199FC"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            case R.id.day_tv:
                page = 1;
                state = "1";
                day_tv.setTextColor(Color.parseColor("#0199FC"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            case R.id.shop_tv:
                page = 1;
                state = "2";
                shop_tv.setTextColor(Color.parseColor("#0199FC"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#9E9E9E"));
                getType_refresh(current_type,state);
                break;
            case R.id.ds_tv:
                page = 1;
                state = "3";
                shop_tv.setTextColor(Color.parseColor("#9E9E9E"));
                day_tv.setTextColor(Color.parseColor("#9E9E9E"));
                all_tv.setTextColor(Color.parseColor("#9E9E9E"));
                ds_tv.setTextColor(Color.parseColor("#0199FC"));
                getType_refresh(current_type,state);
                break;
            case R.id.follow_tv: //关注得人
                // The action is chosen from the button text set by the user-info and follow
                // handlers. "已关注" sends type 0 to unfollow; any other text, including the layout's
                // initial text before the header loads, sends type 1 to follow.
                if (follow_tv.getText().toString().equals("已关注")) {//取消关注
                    try {
                        getFollow(userInfo.getUser_id(),uid,0);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        getFollow(userInfo.getUser_id(), uid, 1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.company_tv: // 进入店铺
                // Re-checks ownership here even though the listener is attached only for the owner
                // in the handler.
                if (uid.equals(userInfo.getUser_id())) { //我的店铺
                    Intent intent_shop = new Intent(this, UserShopActivity.class);
                    startActivity(intent_shop);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page = page + 1;
        getType_more(current_type,state);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        adapter.clearData();
        getType_refresh(current_type,state);
    }
}
