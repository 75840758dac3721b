/*
 * Shows a paged, pull-to-refresh list of orders near the user's current position, and lets the
 * user reload it from a failure view. A pull-down refresh, onResume and the retry view all reset
 * page to 1, while load-more increments it; each path then calls getListviewURl, which posts the
 * location and page to the order list endpoint. The network callback passes the response and the
 * page it asked for to the main-thread handler. The handler drops replies for a page that is no
 * longer current and either replaces the adapter data (page 1) or appends to it. On failure the
 * page counter is stepped back, so the next load-more asks for the same page again.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.OrderListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOrderListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.OrderListModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.lang.reflect.Type;

public class OrderListActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    private Context mContext;

    private TextView tv_title;

    private LinearLayout left;

    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout load_layout_fail;
    /**
     * Holds every row shown: setData replaces the rows for page 1, addData appends later pages and
     * clearData empties the list.
     */
    private OrderListAdapter oAdapter;

    /**
     * Last page requested, starting at 1; the refresh, load-more, failure and handler paths all
     * share it, and stale replies are compared against it.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        ActivityPageManager.getInstance().addActivity(this);

        mContext = this;

        // initView must run before initListener, because the listener setup uses the views that
        // initView looks up.
        initView();
        initListener();
    }

    public void initView() {
        //标题
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("接单");

        left = findViewById(R.id.left);

        load_layout_fail = findViewById(R.id.view_load_fail);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        //列表
        recyclerView = findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        oAdapter = new OrderListAdapter(mContext);
        recyclerView.setAdapter(oAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from page 1 each time the screen comes to the foreground, including right after
        // onCreate, so the first load also happens here.
        smartRefreshLayout.autoRefresh();
    }

    public void initListener() {
        left.setOnClickListener(this);


        smartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        //监听滚动到底部  后自动加载(调用下拉刷列表方法)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Tapping the failure view starts a refresh through onClick.
        load_layout_fail.setOnClickListener(this);
    }

    public void initData() {
        try {
            //请求接口
            getListviewURl(userInfo.getCurLongitude(), userInfo.getCurLatitude(), page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            // A retry from the failure view starts the same page-1 refresh as a pull-down.
            case R.id.view_load_fail:
                smartRefreshLayout.autoRefresh();
                break;
        }
    }


    /**
     * 接单列表
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param page      page
     * @throws Exception
     */
    public void getListviewURl(
            String longitude,
            String latitude,
            int page

    ) throws Exception {
        // Builds the request from the location and page, serialises it to JSON with the inherited
        // gson, and sends it through RC4Util as the single param field.
        AjaxParams params = new AjaxParams();
        RequestOrderListModel requestModel = new RequestOrderListModel();
        requestModel.setLongitude(longitude);
        requestModel.setLatitude(latitude);
        requestModel.setPage(page);
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_list_sf", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = str;
                        // arg1 carries the page this request asked for, so the handler can tell a
                        // late reply from the current one.
                        msg.arg1 = page;
                        handle.sendMessage(msg);
                    }


                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Only undo the increment made by onLoadMore, and only when no newer
                        // refresh or load-more has changed page since; e.g. a failed page 3
                        // request with page still 3 sets page back to 2, and page 1 is never
                        // lowered.
                        if (page > 1 && page == OrderListActivity.this.page) {
                            OrderListActivity.this.page--;
                        }
                        // finishLoadMore also runs on failure, so the footer stops its loading
                        // state.
                        smartRefreshLayout.finishLoadMore();
                        // errorNo 0 shows the tap-to-retry view; any other code only shows a toast
                        // and leaves the list as it was.
                        if (errorNo == 0) {
                            load_layout_fail.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(OrderListActivity.this, "服務器开小差，请稍后重试");
                        }
                    }
                });
    }


    /**
     * The field initialiser creates the handler on the thread that builds the activity, so
     * handleMessage runs there and may touch views.
     */
    Handler handle = new Handler() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The footer is released before the stale check, so dropped replies release it
                    // too.
                    smartRefreshLayout.finishLoadMore();
                    // Example: a page 3 load-more is in flight when a refresh sets page to 1; its
                    // reply arrives with arg1 3 and is ignored.
                    if (msg.arg1 != page) {
                        break;
                    }
                    load_layout_fail.setVisibility(View.GONE);
                    String str = (String) msg.obj;
                    //请求接口数据转化model
                    Type stringType1 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type stringType = new TypeToken<OrderListModel>() {
                    }.getType();
                    // The body is first read as the generic CustomModel to check code and msg, and
                    // only then parsed again as OrderListModel.
                    CustomModel bmd1 = (CustomModel) gson.fromJson(str, stringType1);
                    if (bmd1.getCode().equals("20000")) {
                        // A success reply whose message contains this phrase is not parsed as a
                        // list; the adapter is emptied instead, whatever the page.
                        if(!bmd1.getMsg().contains("没有新订单")){
                            OrderListModel bmd = (OrderListModel) gson.fromJson(str, stringType);
                            if (page == 1) {
                                oAdapter.setData(bmd.getData());
                            } else {
                                oAdapter.addData(bmd.getData());
                            }
                        }else{
                            oAdapter.clearData();
                        }

                    } else {
                        // A non-success code rolls page back in the same way as a network failure,
                        // so the next load-more requests the same page again.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(OrderListActivity.this, "服務器开小差，请稍后重试");
                    }
                    break;
            }
        }
    };


    /**
     * 下拉刷新监听  和上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        try {
            //处理业务  比如去请求列表接口
            page++;
            // page is raised before the call, so both the request and the failure rollback see the
            // new value.
            getListviewURl(userInfo.getCurLongitude(), userInfo.getCurLatitude(), page);
        } catch (Exception e) {
            e.printStackTrace();
            // When the request cannot even be built no callback will run, so the footer is
            // released here.
            smartRefreshLayout.finishLoadMore();//加载完成
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        try {
            //处理业务  比如去请求列表接口
            page = 1;
            getListviewURl(userInfo.getCurLongitude(), userInfo.getCurLatitude(), page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finishRefresh runs right after the request is sent, so the header closes without waiting
        // for the reply, whereas load-more waits for the callback or the handler.
        smartRefreshLayout.finishRefresh();//加载完成
    }


}
