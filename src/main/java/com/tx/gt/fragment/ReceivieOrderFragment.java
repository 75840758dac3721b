/*
 * Lists open orders near the device in a two-column grid with pull-to-refresh and load-more
 * paging. Each request sends the current coordinates and page number as an encrypted JSON param.
 * The response body goes through a Handler to handleMessage, which replaces the list on page 1 and
 * appends on later pages. Both paths share the page counter: load-more raises it first, and a
 * failed or empty later page lowers it again, so the next load-more retries the same page. Tapping
 * an order opens its detail screen with the order and user ids.
 */
package com.tx.gt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.R;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.adapter.ReciveOrderAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOrderListModel;
import com.tx.gt.responsemodel.ReciveOrderModel;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 师傅页的“订单”：离师傅最近的待接订单（order/order_list_sf），点开进订单详情接单
 */
public class ReceivieOrderFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout load_layout_fail;
    private ReciveOrderAdapter adapter;
    /**
     * Page last requested, starting at 1; refreshData resets it, and load-more increments it
     * before requesting.
     */
    private int page = 1;

    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            load_layout_fail.setVisibility(View.GONE);
            ReciveOrderModel model = gson.fromJson((String) msg.obj, ReciveOrderModel.class);
            // An error code or a "no new orders" message ends paging: page 1 clears the list, and
            // later pages step page back. For example, load-more to page 3 with no data leaves
            // page at 2, so the next load-more asks for 3 again.
            if (!model.getCode().equals("20000") || model.getMsg().contains("没有新订单")) {
                if (page == 1) adapter.setData(new ArrayList<>());
                else page--;
            } else if (page == 1) {
                adapter.setData(model.getData());
            } else {
                adapter.addData(model.getData());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_page, container, false);
        load_layout_fail = view.findViewById(R.id.view_load_fail);
        // Tapping the failure view restarts from page 1.
        load_layout_fail.setOnClickListener(v -> refreshData());
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initData();
            }
        });
        WrapRecyclerView recyclerView = view.findViewById(R.id.content_view);
        adapter = new ReciveOrderAdapter(getLifecycleActivity(), new ReciveOrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, ReciveOrderModel.DataDTO data) {
                Intent in = new Intent(getLifecycleActivity(), OrderDetailActivity.class);
                in.putExtra("oid", data.getRepair_id());
                in.putExtra("uid", String.valueOf(data.getUid()));
                startActivity(in);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getLifecycleActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter marks as the empty placeholder span both columns so it
                // fills the row; each order takes one column.
                return adapter.isEmptyPosition(position) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setAdapter(adapter);
        // Loads page 1 as soon as the view exists.
        refreshData();
        return view;
    }

    public void refreshData() {
        page = 1;
        initData();
    }

    private void initData() {
        RequestOrderListModel model = new RequestOrderListModel();
        model.setLongitude(userInfo.getCurLongitude());
        model.setLatitude(userInfo.getCurLatitude());
        model.setPage(page);
        AjaxParams params = new AjaxParams();
        try {
            // The JSON model is encrypted with the fixed key string and sent as the single form
            // field param. If the charset is unsupported, the field is left out and the request
            // goes with an empty body.
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "10241024", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        wh.post(Constants.getUrl() + "order/order_list_sf", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Hands the body to handle rather than parsing it inside the callback.
                handle.sendMessage(handle.obtainMessage(0, t));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only later pages are stepped back, so page never drops below 1; the failure view
                // is then shown over the list.
                if (page > 1) page--;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                load_layout_fail.setVisibility(View.VISIBLE);
            }
        });
    }
}
