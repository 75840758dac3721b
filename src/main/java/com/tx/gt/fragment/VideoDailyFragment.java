/*
 * Shows a two-column grid of daily videos, requested with state_url "1", from the same
 * "user/url_all" endpoint, with pull-to-refresh and load-more. Unlike the all-videos list, nothing
 * loads in onCreateView: each onResume resets to page 1, fetches again and reapplies the
 * status-bar style. The page and isFresh fields are shared by the refresh, load-more, retry and
 * resume paths, by the network callback, and by the handle Handler that replaces or appends
 * adapter data. Item taps open GtListPlayerActivity1 with the tapped video, its add time, a "day"
 * type and the whole loaded list.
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

/**
 * Fragment for the daily video list; it also handles taps on its retry layout.
 */
public class VideoDailyFragment extends BaseFragment implements View.OnClickListener {
    private WrapRecyclerView recyclerView;
    private SearchVideoAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout load_layout_fail;

    /**
     * True means the next response replaces the adapter data, false means it appends; the handler
     * reads it when the response arrives, so it must be set before initData.
     */
    private boolean isFresh = false;
    /**
     * One-based index of the last page requested; a failed load-more steps it back, and the player
     * screen receives it as "page".
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same video_all layout as the all-videos list; no request is made here, because
        // onResume does the first load.
        View view = inflater.inflate(R.layout.video_all, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        load_layout_fail = view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        recyclerView = view.findViewById(R.id.content_view);
        adapter = new SearchVideoAdapter(getLifecycleActivity(), new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AllVideoListModel.VideoBean bean) {
                Intent intent = new Intent(getLifecycleActivity(), GtListPlayerActivity1.class);
                intent.putExtra("page", page);
                intent.putExtra("videoId", bean.getId());
                intent.putExtra("videoUrl", bean.getUrl());
                intent.putExtra("username", bean.getNickname());
                intent.putExtra("title", bean.getTitle());
                // videoType "1", type "day" and the time extra tell the player that this list is
                // the daily one, unlike the all-videos fragment, which sends an empty videoType.
                intent.putExtra("videoType", "1");
                intent.putExtra("uid", "");
                intent.putExtra("pos", position);
                intent.putExtra("time",bean.getTime_add());
                intent.putExtra("address", bean.getAddress());
                // The whole loaded list goes to the player together with the tapped position and
                // the page count.
                intent.putExtra("ls", adapter.getData());
                intent.putExtra("type","day");
                startActivity(intent);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getLifecycleActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty-state position spans both columns; each video cell takes one of the
                // two.
                return adapter.isEmptyPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // The retry layout's tap is handled by this fragment's onClick.
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isFresh = true;
                initData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request; onFailure undoes it if the request fails.
                page++;
                isFresh = false;
                initData();
            }
        });
    }

    public void initData() {
        try {
            // Requests 10 items per page, matching the size check in the handler; an encoding
            // exception is ignored and nothing is sent.
            getListviewURl("", page, 10);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Unlike the all-videos list, this resets and fetches directly, without starting the
     * pull-to-refresh animation.
     */
    public void refreshData() {
        page = 1;
        isFresh = true;
        initData();
    }

    public void getListviewURl(String uid, int page, int page_num) throws UnsupportedEncodingException {
        AjaxParams ap = new AjaxParams();
        RequestAllVideoListModel raVideoListModel = new RequestAllVideoListModel();
        raVideoListModel.setUid(uid);
        raVideoListModel.setType("");
        // A state_url of "1" is what sets this request apart from the all-videos list, which sends
        // an empty value.
        raVideoListModel.setState_url("1");
        raVideoListModel.setPage(String.valueOf(page));
        raVideoListModel.setPage_num(String.valueOf(page_num));
        String aa = gson.toJson(raVideoListModel);
        String key = "10241024";
        // The JSON request is passed through RC4Util.encryRC4String with a fixed key and posted as
        // the form field "param".
        String param = RC4Util.encryRC4String(aa, key, "utf-8");
        ap.put("param", param);
        wh.post(Constants.getUrl() + "user/url_all", ap, new AjaxCallBack<String>() {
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
                // Parsing is left to the Handler; the callback only forwards the raw string as
                // message 0.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Steps back only after a failed load-more beyond page 1: a failed request for
                // page 4 leaves page at 3, so the next load-more asks for page 4 again.
                if (!isFresh && VideoDailyFragment.this.page > 1) {
                    VideoDailyFragment.this.page--;
                }
                // An errorNo of 0 shows the retry layout; other errors only show a toast and keep
                // the list on screen.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                // Both indicators are closed, whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Parses message 0 and applies the page to the adapter according to isFresh.
     */
    Handler handle = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String json = (String) msg.obj;
                    // Reads the envelope first; only code "20000" is parsed again as
                    // AllVideoListModel.
                    CustomModel reasy = gson.fromJson(json, new TypeToken<CustomModel>() {
                    }.getType());
                    if (reasy.getCode().equals("20000")) {
                        AllVideoListModel ams = gson.fromJson(json, new TypeToken<AllVideoListModel>() {
                        }.getType());
                        // A short page ends paging: 4 items turns load-more off, while 10 items
                        // keeps it on.
                        if (ams.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (isFresh) {
                            adapter.setData(ams.getData());
                        } else {
                            adapter.addData(ams.getData());
                        }
                    } else {
                        // Code "0" shows the server's msg text; every other failure code shows a
                        // generic message.
                        if (reasy.getCode().equals("0")) {
                            ToastUtils.showToast(getLifecycleActivity(), reasy.getMsg());
                        } else {
                            ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                        }
                    }
                    // Indicators are finished on success and on server-reported errors alike.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        // Retry reloads page 1 and replaces the list.
        if (v.getId() == R.id.view_load_fail) {
            page = 1;
            isFresh = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dark status-bar style is applied on every resume, not once at creation.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Each return to this fragment discards loaded pages and fetches page 1 again, so the list
        // never carries over from before the pause.
        page = 1;
        isFresh = true;
        initData();
    }
}
