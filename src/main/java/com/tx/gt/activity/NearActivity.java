/*
 * Lists nearby shops for the user's current latitude and longitude in pages, with pull-to-refresh
 * and load-more. The fields page and isFresh are shared between the list listeners, the request
 * and its handler. A refresh sets page to 1 and isFresh to true, so the result replaces the
 * adapter data, and a load-more raises page and clears isFresh, so the result is appended. Each
 * successful reply also refreshes the RongIM user-info cache for every listed shop's user and for
 * the current user. A failed load-more rolls page back by one so that the same page is requested
 * again.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.NearShopAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestShopListModel;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.WrapRecyclerView;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class NearActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private NearShopAdapter oAdapter;
    private WrapRecyclerView recyclerView;
    /**
     * One-based number of the page the next request asks for.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True when the next reply should replace the list; false when it should be appended.
     */
    private boolean isFresh = false;
    private ImageView head_search;
    private LinearLayout load_layout_fail,left;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_layout);
        ActivityPageManager.getInstance().addActivity(this);
        initView();
        initListener();
        // The first load behaves as a refresh, so the first page replaces the adapter's contents.
        isFresh = true;
        page = 1;
        initData();
    }

    private void initView() {
        head_search = (ImageView) findViewById(R.id.head_search);
        title_layout=(RelativeLayout)findViewById(R.id.title_layout);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
        left = (LinearLayout) findViewById(R.id.left);
        // Fixes the title bar at 45dp high and pushes it down by the status bar height with a top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(this,45));
        params.setMargins(0, Utils.getStatusBarHeight(NearActivity.this), 0, 0);
        title_layout.setLayoutParams(params);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(NearActivity.this));
        recyclerView.setHasFixedSize(true);//保持固定的大小,这样会提高RecyclerView的性能
        oAdapter = new NearShopAdapter(this, userInfo, wh, gson);
        recyclerView.setAdapter(oAdapter);
    }

    private void initListener() {
        head_search.setOnClickListener(this);
        // Lets load-more fire automatically when the list is scrolled to its end.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    public void initData() {
        try {
            getListviewURl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Any reply that reaches the handler hides the retry view first.
            load_layout_fail.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String infoResult = (String) msg.obj;
                    java.lang.reflect.Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    java.lang.reflect.Type typey = new TypeToken<AllShopListModel>() {
                    }.getType();
                    CustomModel cBaseOne;
                    cBaseOne = gson.fromJson(infoResult, type);
                    if (cBaseOne.getCode().equals("20000")) {
                        AllShopListModel cBaseResult;
                        cBaseResult = gson.fromJson(infoResult, typey);
                        // On a refresh the adapter data is replaced outright and only the refresh
                        // spinner needs stopping.
                        if (isFresh) {
                            //Refresh
                            oAdapter.setData(cBaseResult.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // An empty page turns load-more off, e.g. page 3 returning [] stops
                            // further paging until onRefresh turns it back on.
                            if (cBaseResult.getData().size() > 0) {
                                oAdapter.addData(cBaseResult.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        // Each shop's uid, nickname and head image URL goes into the Rong cache; a
                        // failure on one item is logged, and the loop goes on to the next.
                        for (int i = 0; i < cBaseResult.getData().size(); i++) {
                            //生成用户信息，刷新融云用户信息缓存
                            UserInfo userPro;
                            try {
                                userPro = new UserInfo(cBaseResult.getData().get(i).getUid(),cBaseResult.getData().get(i).getNickname(), Uri.parse(cBaseResult.getData().get(i).getUser_url_head()));
                                RongUserInfoManager.getInstance().refreshUserInfoCache(userPro);
                            } catch (Exception e) {
                                Log.e("appdebug","Uri.parse转换异常");
                            }
                        }
                        //自己账号信息
                        UserInfo cUser = new UserInfo(userInfo.getUser_id(), userInfo.getUser_nickname(), Uri.parse(userInfo.getUser_headimg()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(cUser);
                    } else if (cBaseOne.getCode().equals("0")) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        ToastUtils.showToast(NearActivity.this, "服务器开小差，请稍后重试");
                    }
                    break;
            }
        }
    };

    /**
     * 商圈数据
     */
    public void getListviewURl() throws Exception {
        AjaxParams params = new AjaxParams();
        // Builds the body from the current coordinates and page, encrypts it with RC4Util, and
        // sends it as the "param" field; no token header is added here.
        RequestShopListModel requestShopListModel = new RequestShopListModel();
        requestShopListModel.setLatitude(userInfo.getCurLatitude());
        requestShopListModel.setLongitude(userInfo.getCurLongitude());
        requestShopListModel.setPage(page);
        String infoString = gson.toJson(requestShopListModel);
        String user_info_string = RC4Util.encryRC4String(infoString, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", user_info_string);

        wh.post(Constants.getUrl() + "index/shop_all", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                android.os.Message message = new android.os.Message();
                message.what = 0;
                message.obj = s;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e("appdebug", errorNo + strMsg);
                // Both spinners are stopped, whichever of refresh or load-more started the
                // request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Rolls back the increment of a failed load-more, e.g. page 3 fails, page returns
                // to 2, and the next load-more asks for 3 again; refreshes and page 1 are left
                // alone.
                if (!isFresh && page > 1) {
                    page--;
                }
                // Error number 0 shows the tap-to-retry view; any other error number shows a
                // toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(NearActivity.this, "服务器开小差，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_load_fail:
                // Retrying restarts from the first page and replaces the list.
                isFresh = true;
                page = 1;
                initData();
                break;
            case R.id.left:
                finish();
                break;
            case R.id.head_search:  //搜索
                startActivity(new Intent(this, NearSearchActivity.class));
                break;

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // isFresh is cleared before page is raised and the request is sent, so the handler appends
        // the reply.
        isFresh = false;
        try {
            page++;
            getListviewURl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isFresh = true;
        // Turns load-more back on, since an earlier empty page may have turned it off.
        smartRefreshLayout.setEnableLoadMore(true);
        page = 1;
        initData();
    }
}
