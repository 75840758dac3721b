/*
 * Shows a paged list for the current user under a header card. On creation and on every refresh or
 * load-more it posts two requests: getSJ fills the header (avatar and nickname inside tj_linear),
 * and getXJ loads one page of ten list rows plus a count. Both requests serialize a model with
 * gson, pass the JSON through RC4Util.encryRC4String and send it as the single form field "param".
 * The page counter and the isFresh flag are shared between the pull handlers and the getXJ
 * callback, which uses them to choose between replacing and appending rows and to roll back a
 * failed page.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.ScanListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.ReqestSjModel;
import com.tx.gt.requestmodel.ReqestXjModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ScanListResponse;
import com.tx.gt.responsemodel.SjModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.RoundedImageView;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Acts as its own refresh/load-more listener and click listener, so initListener only has to
 * register this instance.
 */
public class ScanListActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private RoundedImageView center_head_img;
    private TextView num_tv,nickname;
    private LinearLayout load_layout_fail;

    private RelativeLayout tj_linear;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private ScanListAdapter adapter;

    /**
     * One-based page index sent by getXJ; reset to 1 on refresh, raised before each load-more and
     * lowered again when that load-more fails, so a failed page is requested again next time.
     */
    private int page = 1;
    /**
     * True when the last pull was a refresh; the getXJ callback then replaces the adapter data
     * instead of appending, and does not roll back page.
     */
    private boolean isFresh = false;
    private LinearLayout left;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_list_layout);
        ActivityPageManager.getInstance().addActivity(this);
        // Views must be bound before initListener registers on them and before initData, whose
        // callbacks write into these views and the adapter.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("推广分享");

        tj_linear = (RelativeLayout) findViewById(R.id.tj_linear);
        center_head_img = (RoundedImageView) findViewById(R.id.center_head_img);

        num_tv = (TextView) findViewById(R.id.num_tv);
        nickname = (TextView) findViewById(R.id.nickname);

        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) findViewById(R.id.content_view);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(ScanListActivity.this));
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        // userInfo is inherited from BaseActivity and is also read by getSJ and getXJ for the
        // request ids.
        adapter = new ScanListAdapter(this,userInfo);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Both requests are started on every call, so a load-more reloads the header as well as
        // the next page.
        try {
            getSJ();
            getXJ();
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception from building a request is rethrown unchecked;
            // onLoadMore catches it and only prints it.
            throw new RuntimeException(e);
        }
    }

    private void initListener() {
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        left.setOnClickListener(this);
    }

    public void getSJ() throws UnsupportedEncodingException {
        AjaxParams param = new AjaxParams();
        ReqestSjModel model = new ReqestSjModel();
        model.setFid(userInfo.getFid());
        // The model JSON is passed through RC4Util.encryRC4String with a fixed key and utf-8, and
        // the result is the only field posted.
        param.put("param",
                RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_sj", param, new AjaxCallBack<String>() {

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
                // Any server reply, even one with an error code, hides the load-failure view.
                load_layout_fail.setVisibility(View.GONE);
                Type type = new TypeToken<SjModel>() {
                }.getType();
                // The reply is parsed twice: first as CustomModel to read code and msg, then, only
                // for code "20000", as SjModel to reach the data fields.
                Type customType = new TypeToken<CustomModel>(){}.getType();
                CustomModel customModel = gson.fromJson(t, customType);
                    if (customModel.getCode().equals("20000")) {
                        SjModel model = gson.fromJson(t, type);
                        tj_linear.setVisibility(View.VISIBLE);
                        // The same drawable serves as the placeholder while loading and as the
                        // fallback when the avatar fails to load.
                        Glide.with(ScanListActivity.this).load(model.getData().getUrl_head())
                                .placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1)
                                .into(center_head_img);
                        nickname.setText(model.getData().getNickname());
                    } else if(customModel.getCode().equals("0")){
                        tj_linear.setVisibility(View.GONE);
                    }else {
                        ToastUtils.showToast(ScanListActivity.this, customModel.getMsg());
                    }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // errorNo 0 brings up the full load-failure view; any other value only shows a
                // toast and leaves the current content in place.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(ScanListActivity.this, "服務器开小差，请稍后重试");
                }
            }

        });
    }

    public void getXJ() throws UnsupportedEncodingException {
        AjaxParams param = new AjaxParams();
        ReqestXjModel model = new ReqestXjModel();
        // Asks for ten rows of the current page index.
        model.setUid(userInfo.getUser_id());
        model.setPage(page);
        model.setPage_num(10);
        param.put("param",
                RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_xj", param, new AjaxCallBack<String>() {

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
                load_layout_fail.setVisibility(View.GONE);
                Type type = new TypeToken<ScanListResponse>() {
                }.getType();
                ScanListResponse response = gson.fromJson(t, type);
                if (response.getCode().equals("20000")) {
                    // The count text is updated on every successful page, with the unit character
                    // appended to getNum().
                    num_tv.setText(response.getNum()+"人");
                    if (isFresh) {
                        // Refresh: the rows replace the list even when the page is empty, and
                        // load-more stays enabled because onRefresh switched it on.
                        adapter.setData(response.getData());
                        smartRefreshLayout.finishRefresh();
                    } else {
                        // The first load from onCreate also takes this branch, since isFresh
                        // starts false, so page 1 is appended to the empty adapter. A non-empty
                        // page is appended; an empty page switches load-more off until the next
                        // refresh.
                        if (response.getData().size() > 0) {
                            adapter.addData(response.getData());
                            smartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    ToastUtils.showToast(ScanListActivity.this, response.getMsg());
                    if (!isFresh) {
                        // Undo the increment from onLoadMore: if page 3 returns an error code,
                        // page drops back to 2 and the next load-more asks for 3 again.
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(ScanListActivity.this, "服務器开小差，请稍后重试");
                }
                // Same rollback on a transport failure, so a failed load-more page is retried
                // rather than skipped.
                if (!isFresh) {
                    page--;
                }
                // Both finish calls stop whichever spinner the user started.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isFresh = false;
        try {
            // Raised before the requests are built, because getXJ reads page when it creates its
            // model.
            page++;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isFresh = true;
        // Re-enables load-more, which an earlier empty page may have switched off.
        smartRefreshLayout.setEnableLoadMore(true);
        page = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        }
    }
}
