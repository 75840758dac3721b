/*
 * Shows search results for the current query in a two-column grid, loading ten videos per page
 * from user/url_all. setContent stores the query, type and state_url and starts a fresh load.
 * Pull-to-refresh and the retry view also reload page 1, while load-more requests the next page.
 * The isFresh flag, set by whichever of these ran last, tells the single handler whether a
 * response replaces or extends the adapter's data, and tells the failure callback whether to step
 * page back.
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
import java.util.ArrayList;

public class VideoSearchFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout load_layout_fail;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private SearchVideoAdapter adapter;

    private int page = 1;
    /**
     * These three are sent with every request; type defaults to "1" and state_url to empty until
     * setContent supplies them.
     */
    private String cur_str = "";
    private String type = "1";
    private String state_url = "";
    /**
     * True for a first-page load, whose results replace the data, and false for load-more, whose
     * results are appended; it is set just before each request.
     */
    private boolean isFresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        load_layout_fail = (LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.content_view);
        adapter = new SearchVideoAdapter(getLifecycleActivity(), new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, AllVideoListModel.VideoBean model) {
                Intent intent = new Intent(getLifecycleActivity(), GtListPlayerActivity1.class);
                // Unlike the plain video list, this launch passes the real page and tapped
                // position, the query, and the adapter's whole list under "ls", with an empty uid.
                intent.putExtra("page", page);
                intent.putExtra("videoId", model.getId());
                intent.putExtra("videoUrl", model.getUrl());
                intent.putExtra("username", model.getNickname());
                intent.putExtra("title", model.getTitle());
                intent.putExtra("search", cur_str);
                intent.putExtra("videoType", "");
                intent.putExtra("uid", "");
                intent.putExtra("pos", pos);
                intent.putExtra("address", model.getAddress());
                intent.putExtra("ls", adapter.getData());
                intent.putExtra("type", model.getState_url() == 1 ? "day" : "goods");
                startActivity(intent);
            }
        });
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getLifecycleActivity(), 2);
        // The empty-state item spans the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int positions) {
                return adapter.isEmptyPosition(positions) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts a new search: stores the filters, marks the load as fresh so the results replace the
     * old ones, and requests page 1.
     */
    public void setContent(String cur_str,String type,String state_url) {
        this.cur_str = cur_str;
        this.type = type;
        this.state_url = state_url;
        isFresh = true;
        page = 1;
        initData();
    }

    /**
     * Requests the current page with an empty uid and the stored query; if encoding fails, the
     * exception is swallowed and no request is sent.
     */
    private void initData() {
        try {
            getListviewURl("", page, 10, cur_str);
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * The parameters page and cur_str shadow the fields of the same names; the request uses these
     * arguments, while the failure callback writes the field through VideoSearchFragment.this.
     */
    public void getListviewURl(String uid, int page, int pageNum, String cur_str) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestAllVideoListModel model = new RequestAllVideoListModel();
        model.setUid(uid);
        model.setTitle(cur_str);
        model.setType(type);
        model.setState_url(state_url);
        // This request model takes the page and the page size as strings.
        model.setPage(String.valueOf(page));
        model.setPage_num(String.valueOf(pageNum));
        String modelStr = gson.toJson(model);
        String rcStr = RC4Util.encryRC4String(modelStr, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", rcStr);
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = s;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only a failed load-more rolls page back, using the page argument captured when
                // the request was made: if page 3 fails with isFresh false, the field returns to
                // 2, and the next load-more requests 3 again.
                if (!isFresh && page > 1) {
                    VideoSearchFragment.this.page = page - 1;
                }
                // errorNo 0 shows the failure view; other errors only toast and keep the current
                // results.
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

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String json = (String) msg.obj;
                    CustomModel model = gson.fromJson(json,
                            new TypeToken<CustomModel>() {
                            }.getType());
                    if (model.getCode().equals("20000")) {
                        AllVideoListModel videoListModel = gson.fromJson(json,
                                new TypeToken<AllVideoListModel>() {
                                }.getType());
                        // Fewer than ten results marks the last page, so load-more is turned off;
                        // a full page of ten turns it back on.
                        if (videoListModel.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (isFresh) {
                            adapter.setData(videoListModel.getData());
                        } else {
                            adapter.addData(videoListModel.getData());
                        }
                    } else if(model.getCode().equals("0")){
                        if (isFresh) {
                            adapter.setData(new ArrayList<>());
                        }
                        ToastUtils.showToast(getLifecycleActivity(), model.getMsg());
                    } else {
                        // Any other code shows the generic toast and leaves the data unchanged.
                        ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                    }
                    // Both indicators are stopped here because this one handler serves refresh and
                    // load-more alike.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
            }
        }
    };

    private void initListener() {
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
                // page advances before the request, and the failure callback steps it back if the
                // request fails.
                page += 1;
                isFresh = false;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_load_fail:
                // Retry always starts over from page 1 as a fresh load.
                page = 1;
                isFresh = true;
                initData();
                break;
        }
    }
}
