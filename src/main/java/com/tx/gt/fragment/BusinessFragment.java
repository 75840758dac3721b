/*
 * Shows a paged list of shops that match a search keyword, fetched from the server 10 at a time
 * into a pull-to-refresh list. setContent, pull-to-refresh, load-more and a tap on the failure
 * view each set page and isFresh and then call initData, which builds and encrypts the request in
 * getListviewURl. The network callback forwards the response text to the handle Handler. The
 * Handler parses it, replaces or appends the adapter data depending on isFresh, updates the Rong
 * user info cache and ends both SmartRefreshLayout animations. setContent must supply cur_str
 * first, because refresh and load-more send no request while the keyword is empty.
 */
package com.tx.gt.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.adapter.AllShopListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestNearShopListModel;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BusinessFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    private LinearLayout load_layout_fail;
    private WrapRecyclerView recyclerView;
    /**
     * 1-based page index sent with each request; it is reset to 1 on every replacing load and
     * incremented by onLoadMore.
     */
    private int page = 1;
    private AllShopListAdapter oAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private String cur_str;//当前搜索关键字
    /**
     * True when the next response should replace the list rather than append to it; it is set
     * before each initData call and read later by handle when the response arrives.
     */
    private boolean isFresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_busniss_search, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        load_layout_fail =  view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        oAdapter = new AllShopListAdapter(getLifecycleActivity(), userInfo);
        recyclerView.setAdapter(oAdapter);
    }

    private void initListener() {
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        // The fragment itself implements both callbacks, so pull-down runs onRefresh and reaching
        // the bottom runs onLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    //设置搜索内容
    public void setContent(String cur_str){
        // Starts a new search: the keyword is stored for later refresh and load-more calls, and
        // page 1 is requested at once as a replacing load.
        this.cur_str=cur_str;
        isFresh = true;//判断是否是刷新重新加载
        page=1;
        initData();

    }


    private void initData() {
        // Wraps any checked exception from building the request in a RuntimeException, so it
        // reaches the caller of setContent, onRefresh, onLoadMore or onClick unchecked.
        try {
            getListviewURl(cur_str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * parsing and adapter updates run there rather than inside the network callback.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is ever posted, by onSuccess below.
            if (msg.what == 0) {
                load_layout_fail.setVisibility(View.GONE);
                String ajax_string = (String) msg.obj;
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                Type type_oder = new TypeToken<AllShopListModel>() {
                }.getType();
                // The body is parsed twice: first as CustomModel to read the status code, then,
                // only for code 20000, as AllShopListModel to get the list.
                CustomModel oResponsePicListBean = gson.fromJson(ajax_string, type);
                if (oResponsePicListBean.getCode().equals("20000")) {
                    AllShopListModel oAll_orderListModel = gson.fromJson(ajax_string, type_oder);
                    // A page shorter than the requested page_num of 10 means the results are
                    // exhausted, so load-more is switched off; 7 results on page 3 stop further
                    // loading, while exactly 10 leave it on.
                    if (oAll_orderListModel.getData().size() < 10) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                    // isFresh picks between replacing the list with setData and appending with
                    // addData.
                    if (isFresh) {
                        oAdapter.setData(oAll_orderListModel.getData());
                    } else {
                        oAdapter.addData(oAll_orderListModel.getData());
                    }
                    // Each returned shop's uid, nickname and head image URL are written into the
                    // Rong user info cache, and the current user's own entry is refreshed after
                    // the loop.
                    for (int i =0;i<oAll_orderListModel.getData().size();i++){
                        UserInfo info = new UserInfo(oAll_orderListModel.getData().get(i).getUid(), oAll_orderListModel.getData().get(i).getNickname(), Uri.parse(oAll_orderListModel.getData().get(i).getUrl_head()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
                    }
                    UserInfo info = new UserInfo(userInfo.getUser_id(), userInfo.getUser_nickname(), Uri.parse(userInfo.getUser_headimg()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(info);
                } else if (oResponsePicListBean.getCode().equals("0")) {
                    // On a replacing load the list is emptied so results for the previous keyword
                    // are not left showing; a load-more that gets code 0 keeps the rows already
                    // shown.
                    if (isFresh) {
                        oAdapter.setData(new ArrayList<>());
                    }
                    ToastUtils.showToast(getLifecycleActivity(), oResponsePicListBean.getMsg());
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                // Both finish calls run in every branch, whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }
    };


    /**
     * 按关键字搜索商家列表
     *
     */
    public void getListviewURl(String title) throws Exception {
        // Builds the request from the user's current position, page, page size 10, type 2 and the
        // keyword, serializes it with gson and puts it RC4-encrypted into the single form field
        // param.
        final AjaxParams params=new AjaxParams();
        RequestNearShopListModel oClassInfoListModel =new RequestNearShopListModel();
        oClassInfoListModel.setLatitude(userInfo.getCurLatitude());
        oClassInfoListModel.setLongitude(userInfo.getCurLongitude());
        oClassInfoListModel.setPage(page);
        oClassInfoListModel.setPage_num(10);
        oClassInfoListModel.setType(2);
        oClassInfoListModel.setKeyword(title);//关键字
        oClassInfoListModel.setUid(userInfo.getUser_id());
        String str_json=gson.toJson(oClassInfoListModel);
        params.put("param", RC4Util.encryRC4String(str_json,"YOUR_RC4_KEY","utf-8"));
        wh.post(Constants.getUrl()+"index/select_index", params, new AjaxCallBack<String>() {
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
                // The body is handed to handle as what 0 so that parsing and UI work happen in
                // handleMessage.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // errorNo 0 shows the retry view, whose click reloads page 1; any other code only
                // shows a toast.
                if (errorNo==0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
                else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without a keyword no request is made and the load-more indicator is ended at once;
        // otherwise the next page is requested and appended.
        if (TextUtils.isEmpty(cur_str)){
            ToastUtils.showToast(getLifecycleActivity(),"请输入关键字！");
            smartRefreshLayout.finishLoadMore();
        }else {
            isFresh = false;
            page = page + 1;
            initData();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With a keyword, refresh reloads page 1 and replaces the list; without one it only ends
        // the refresh indicator.
        if (TextUtils.isEmpty(cur_str)){
            ToastUtils.showToast(getLifecycleActivity(),"请输入关键字！");
            smartRefreshLayout.finishRefresh();
        }else {
            isFresh = true;
            page = 1;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The failure layout is the only view handled here, and tapping it repeats the search from
        // page 1 as a replacing load.
        switch (v.getId()) {
            case R.id.view_load_fail:
                page = 1;
                isFresh = true;
                initData();
                break;
        }
    }
}
