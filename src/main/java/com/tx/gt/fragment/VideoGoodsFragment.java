/*
 * Shows a two-column, paged grid of videos fetched from user/url_all in pages of 10. Loads are
 * triggered by pull-to-refresh, load-more, a retry view, onResume and the parent's refreshData.
 * The fields page and isFresh are shared state: every trigger sets them and calls initData, and
 * the response handler reads isFresh to decide whether to replace or append. Replies are handed to
 * a main-thread Handler as message 0. Failures show the retry view or a toast and roll page back
 * after a failed load-more. Tapping an item opens GtListPlayerActivity1 with the page, the
 * position and every loaded item.
 */
package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.R;
import com.tx.gt.activity.GtListPlayerActivity1;
import com.tx.gt.adapter.SearchVideoAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestAllVideoListModel;
import com.tx.gt.responsemodel.AllVideoListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class VideoGoodsFragment extends BaseFragment implements  View.OnClickListener{
    private LinearLayout load_layout_fail;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private SearchVideoAdapter adapter;
    /**
     * A 1-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * When true, the next successful reply replaces the adapter data; when false, it is appended.
     */
    private boolean isFresh = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_all, container, false);
        initView(rootView);
        initListener();
        return rootView;
    }
    private void initView(View rootView){
        load_layout_fail = (LinearLayout) rootView.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        // Load-more fires on its own when the list is scrolled to the bottom, as long as it is
        // enabled.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        recyclerView = (WrapRecyclerView)rootView.findViewById(R.id.content_view);
        adapter = new SearchVideoAdapter(getLifecycleActivity(), new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AllVideoListModel.VideoBean bean) {
                Intent intent = new Intent(getLifecycleActivity(),GtListPlayerActivity1.class);
                // This is the last requested page, and "ls" carries every item loaded so far, so
                // "pos" indexes into that full list.
                intent.putExtra("page",page);
                intent.putExtra("videoId",bean.getId());
                intent.putExtra("videoUrl",bean.getUrl());
                intent.putExtra("username",bean.getNickname());
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("videoType","2");
                intent.putExtra("uid","");
                intent.putExtra("pos",position);
                intent.putExtra("address",bean.getAddress());
                intent.putExtra("ls",adapter.getData());
                intent.putExtra("type","goods");
                startActivity(intent);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getLifecycleActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty-state position spans both columns so the placeholder fills the row;
                // every video cell takes 1 of the 2 spans.
                if (adapter.isEmptyPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The first argument 2 must stay equal to the span count of the grid layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,30,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    private void initListener() {
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                isFresh = true;
                initData();
            }
        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure undoes this when the request
                // fails.
                page += 1;
                isFresh = false;
                initData();
            }
        });
    }
    public void initData() {
        // An empty uid means the list is not filtered to one user.
        String uid = "";
        try {
            // The page size of 10 must match the "fewer than 10" check in the handler that turns
            // load-more off.
            getListviewURl(uid, page, 10);
        } catch (UnsupportedEncodingException ignored) {
        }
    }
    /**
     * VideoFragment calls this after an upload reaches 99% or more while this tab is showing.
     */
    public void refreshData(){
        page = 1;
        isFresh = true;
        initData();
    }
    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread during field initialization, so handleMessage can touch the views.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The retry view is hidden on any reply, whatever code it carries.
                load_layout_fail.setVisibility(View.GONE);
                String response = (String) msg.obj;
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                CustomModel customModel = gson.fromJson(response, type);
                if (customModel.getCode().equals("20000")) {

                    Type types = new TypeToken<AllVideoListModel>() {
                    }.getType();
                    AllVideoListModel sbListModel = gson.fromJson(response, types);
                    // Example: a page of 7 items disables load-more, and a page of 10 keeps it on.
                    // If the final page holds exactly 10 items, one more load returns fewer and
                    // then disables it.
                    if (sbListModel.getData().size()<10){//无更多数据
                        smartRefreshLayout.setEnableLoadMore(false);
                    }else{
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                    if (isFresh){
                        adapter.setData(sbListModel.getData());
                    }else{
                        adapter.addData(sbListModel.getData());
                    }
                } else if (customModel.getCode().equals("0")) {
                    ToastUtils.showToast(getLifecycleActivity(), customModel.getMsg());
                } else {
                    ToastUtils.showToast(getLifecycleActivity(),"服務器开小差，请稍后重试");
                }
                // Both finish calls run on every reply, so whichever animation started the request
                // is stopped.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        }
    };
    /**
     * The page parameter shadows the field, which is why onFailure names
     * VideoGoodsFragment.this.page to reach the field.
     */
    public void getListviewURl(String uid,int page,int pageNum) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestAllVideoListModel requestAllVideoListModel = new RequestAllVideoListModel();
        requestAllVideoListModel.setUid(uid);
        requestAllVideoListModel.setType("");
        // state_url "2" and an empty type are the filter this tab sends; page and page size travel
        // as strings.
        requestAllVideoListModel.setState_url("2");
        requestAllVideoListModel.setPage(String.valueOf(page));
        requestAllVideoListModel.setPage_num(String.valueOf(pageNum));
        String s1 = gson.toJson(requestAllVideoListModel);
        // The payload uses the same encoding and key as the request in VideoFragment.
        ajaxParams.put("param", RC4Util.encryRC4String(s1,"10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/url_all",ajaxParams,new AjaxCallBack<String>() {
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
                Log.e("dev",t);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                // Posting to the handler moves parsing and view updates onto the main thread,
                // whatever thread the callback arrives on.
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // errorNo 0 shows the retry view, and tapping it reloads page 1; any other error
                // shows a toast instead.
                if(errorNo == 0){
                    load_layout_fail.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.showToast(getLifecycleActivity(),"服務器开小差，请稍后重试");
                }
                // Example: a load-more from page 2 to 3 fails, so page goes back to 2 and the next
                // load-more asks for 3 again. Refreshes and page 1 are left as they are.
                if (!isFresh && VideoGoodsFragment.this.page > 1) {
                    VideoGoodsFragment.this.page -= 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_load_fail:
                // Retry always reloads from page 1 and replaces the list.
                page =1;
                isFresh = true;
                initData();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Every resume reloads page 1 with replacement, so returning from the player drops any
        // pages appended earlier.
        page =1;
        isFresh = true;
        initData();
    }
}
