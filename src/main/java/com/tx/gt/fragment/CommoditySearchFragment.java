/*
 * Shows search results for image and video items in a two-column grid, paged 10 at a time, with
 * pull-to-refresh and load-more. setContent supplies the title keyword, type and state_url, and
 * each load path sets page and isFresh before initData calls getListviewURl, which builds and
 * encrypts the request. Responses pass through the handle Handler, which replaces or appends
 * adapter data. When a load-more fails, the Handler or onFailure steps page back, so the same page
 * is asked for again next time. Tapping an item either opens the image in a full-screen preview or
 * starts VideoActivity with the item's URL.
 */
package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.R;
import com.tx.gt.activity.VideoActivity;
import com.tx.gt.adapter.SearchVideoAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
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
import java.util.ArrayList;
import java.util.List;

public class CommoditySearchFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout load_layout_fail;
    private WrapRecyclerView recyclerView;
    /**
     * Page sent with the request; a load-more increments it before sending, and a failed load-more
     * decrements it again, so after a failed page 3 it is back at 2.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private String cur_str = "";//当前搜索内容
    private boolean isFresh = false;
    private SearchVideoAdapter adapter;
    private String type = "";//用于记录当前选中类型
    /**
     * Sent as state_url on every request; it stays "2" until setContent replaces it.
     */
    private String state_url = "2";//当前状态
    List<UserViewInfo> ls = new ArrayList<>();//点击图片时候放大的图片列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        load_layout_fail = (LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);//回弹动画时长（毫秒）
        smartRefreshLayout.setEnableAutoLoadMore(true);//滚动到底部时自动加载更多
        recyclerView = view.findViewById(R.id.content_view);
        adapter = new SearchVideoAdapter(getLifecycleActivity(), new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AllVideoListModel.VideoBean data) {
                // Type 2 marks an image; any other type is handled as a video.
                if (adapter.getData().get(position).getType() == 2) {//图片
                    // ls is reused for each preview: it is cleared and holds only the tapped
                    // image, which is why the preview starts at index 0.
                    ls.clear();
                    UserViewInfo info = new UserViewInfo(adapter.getData().get(position).getUrl());
                    info.setImg_or_video("2");
                    ls.add(info);
                    GPreviewBuilder.from(getLifecycleActivity())//放大图片
                            .setData(ls)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setDrag(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                } else {//视频
                    Intent intent = new Intent(getLifecycleActivity(), VideoActivity.class);
                    // The item's URL is passed under the extra key video_url.
                    intent.putExtra("video_url", adapter.getData().get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getLifecycleActivity(), 2);
        // Positions the adapter reports as empty span both columns so they take the full grid
        // width; every real item takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isEmptyPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }




    private void initListener() {
        load_layout_fail.setOnClickListener(this);
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 and replaces the list; the refresh animation is ended
                // here right away, and handle calls finishRefresh again when the response arrives.
                page = 1;
                isFresh = true;
                initData();
                smartRefreshLayout.finishRefresh();
            }
        });

        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances page before the request; a failed response rolls it back.
                page = page + 1;
                isFresh = false;
                initData();
            }
        });
    }


    public void setContent(String cur_str, String type, String state_url) {
        // Keyword, type and state are kept in fields, so later refresh and load-more calls reuse
        // them until the next setContent.
        this.cur_str = cur_str;
        this.type = type;
        this.state_url = state_url;
        isFresh = true;
        page = 1;
        initData();
    }


    private void initData() {
        try {
            // uid is always sent empty and pageNum is fixed at 10, which matches the size check in
            // handle; if the encoding exception is thrown, it is swallowed and no request is made.
            getListviewURl("", page, 10, cur_str);
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so response parsing and
     * adapter updates run there rather than in the network callback.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                load_layout_fail.setVisibility(View.GONE);
                String ajax_string = (String) msg.obj;
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                Type type_oder = new TypeToken<AllVideoListModel>() {
                }.getType();
                // The status code is read from a CustomModel parse, and the list is parsed as
                // AllVideoListModel only when the code is 20000.
                CustomModel oResponsePicListBean = gson.fromJson(ajax_string, type);
                if (oResponsePicListBean.getCode().equals("20000")) {
                    AllVideoListModel oAll_orderListModel = gson.fromJson(ajax_string, type_oder);

                    // Fewer than the 10 requested rows means the last page was reached, so
                    // load-more is disabled; a full page of 10 keeps it on.
                    if (oAll_orderListModel.getData().size() < 10){
                        smartRefreshLayout.setEnableLoadMore(false);
                    }else {
                        smartRefreshLayout.setEnableLoadMore(true);
                    }

                    if (isFresh) {
                        adapter.setData(oAll_orderListModel.getData());
                    } else {
                        adapter.addData(oAll_orderListModel.getData());
                    }
                } else if (oResponsePicListBean.getCode().equals("0")) {
                    // Code "0": a replacing load empties the grid, while a load-more keeps the
                    // shown rows and undoes its page increment so the next attempt asks for the
                    // same page.
                    if (isFresh) adapter.setData(new ArrayList<>());
                    if (!isFresh) page = page - 1;
                    ToastUtils.showToast(getLifecycleActivity(), oResponsePicListBean.getMsg());
                } else {
                    // Any other code also rolls back a load-more's page before showing the generic
                    // toast.
                    if (!isFresh) page = page - 1;
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                // Both finish calls run in every branch, whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }
    };


    /**
     * The page and pageNum parameters shadow the fields; they are sent as strings in the request
     * model, and the JSON is RC4-encrypted into the single form field param.
     */
    public void getListviewURl(String uid, int page, int pageNum, String title) throws UnsupportedEncodingException {
        final AjaxParams params = new AjaxParams();
        RequestAllVideoListModel oClassInfoListModel = new RequestAllVideoListModel();
        oClassInfoListModel.setUid(uid);//用户id
        oClassInfoListModel.setTitle(title);//动态标题
        oClassInfoListModel.setType(type);//动态类型
        oClassInfoListModel.setState_url(state_url);//状态
        oClassInfoListModel.setPage(String.valueOf(page));
        oClassInfoListModel.setPage_num(String.valueOf(pageNum));
        String str_json = gson.toJson(oClassInfoListModel);
        params.put("param", RC4Util.encryRC4String(str_json, "YOUR_RC4_KEY", "utf-8"));
        // Results come from user/url_all; onSuccess only forwards the body to handle as what 0.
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
                // The field is named through CommoditySearchFragment.this because the parameter
                // page shadows it; a failed load-more steps back, for example from 4 to 3.
                if (!isFresh) CommoditySearchFragment.this.page = CommoditySearchFragment.this.page - 1;
                // errorNo 0 shows the retry view, whose click reloads page 1; other codes only
                // show a toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the failure layout repeats the current search from page 1 as a replacing load,
        // keeping the stored keyword, type and state.
        switch (v.getId()) {
            case R.id.view_load_fail:
                page = 1;
                isFresh = true;
                initData();
                break;
        }
    }



}
