/*
 * Lists orders with state "7" page by page in a pull-to-refresh RecyclerView and deletes one on a
 * confirmed long press. Refresh, resume and the retry view set page to 1 with isFresh true, and
 * load-more raises page with isFresh false. initData then posts an encrypted order_list query for
 * ten rows. Every network reply is forwarded to the handle Handler. It either replaces or appends
 * adapter rows according to isFresh, or removes the deleted row at the position carried in the
 * message. page and isFresh are shared state read again when the reply arrives, so the mode set
 * last decides how a reply is applied.
 */
package com.tx.gt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.activity.AllOrderListActivity;
import com.tx.gt.adapter.AllOrderListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.DelOrderModel;
import com.tx.gt.requestmodel.RequestAllOrderListModel;
import com.tx.gt.responsemodel.AllOrderListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.TipWindow;
import com.tx.gt.view.WrapRecyclerView;

import java.lang.reflect.Type;

/**
 * 订单列表（state "7"）
 */
public class YwcOrderListFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener{

    /**
     * Retry view: shown after a failure with errorNo 0, hidden when any reply is handled; a tap
     * reloads from page 1.
     */
    private LinearLayout load_layout_fail;
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Owns the displayed rows: replaced on fresh loads, appended on load-more, cleared on a code
     * "0" fresh reply, and trimmed by one after a delete.
     */
    private AllOrderListAdapter oAdapter;
    /**
     * One-based page sent with each list query; load-more increases it and a failed load-more
     * steps it back, while refresh, resume and retry reset it to 1.
     */
    public int page = 1;
    /**
     * true makes the next list reply replace the rows; false makes it append them.
     */
    public boolean isFresh = false;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this.getContext();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_order_page, container, false);
        load_layout_fail = (LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        // Position and order id from the long press are captured by the dialog buttons, so the
        // delete and the later row removal target the same item.
        oAdapter = new AllOrderListAdapter(mContext, new AllOrderListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(final int pos, final String oid) {

                // getIdentifier looks the dialog style up by name at runtime and returns 0 if it
                // is absent.
                final TipWindow alertWindow = new TipWindow(getLifecycleActivity()
                        , getLifecycleActivity().getResources().getIdentifier("MyDialog", "style", getLifecycleActivity().getPackageName()));
                alertWindow.showDialog("温馨提示", "确认删除？");
                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
                    }
                });
                // The dialog closes before the delete is sent; a failure while building the
                // request is only logged.
                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
                        try {
                            delOrder(oid, userInfo.getUser_id(), pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(oAdapter);
        // With auto load-more on, reaching the list end calls onLoadMore; this fragment handles
        // refresh and load-more.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);

        return view;
    }

    /**
     * Callers set page and isFresh before calling. If building the request throws, it is logged,
     * nothing is sent and any running indicator is not stopped.
     */
    public void initData() {
        try {
            getListviewURl(userInfo.getUser_id(), AllOrderListActivity.dj_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query carries the user id, the type value did, the current coordinates, state "7", page
     * and a page size of 10. It is turned into JSON by gson, encrypted by RC4Util.encryRC4String
     * with utf-8, and posted as the form field param.
     */
    public void getListviewURl(String id, String did) throws Exception {
        AjaxParams ajaxParams = new AjaxParams();

        RequestAllOrderListModel requestAllOrderListModel = new RequestAllOrderListModel();
        requestAllOrderListModel.setUid(id);
        requestAllOrderListModel.setType(did);
        requestAllOrderListModel.setLatitude(userInfo.getCurLatitude());
        requestAllOrderListModel.setLongitude(userInfo.getCurLongitude());
        requestAllOrderListModel.setState("7");
        requestAllOrderListModel.setPage(page);
        requestAllOrderListModel.setPage_num(10);

        String json = gson.toJson(requestAllOrderListModel);

        String paramString = RC4Util.encryRC4String(json, "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", paramString);


        wh.post(Constants.getUrl() + "order/order_list", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // Parsing is deferred: the raw string goes to handle as message 0.
                Message m = new Message();
                m.what = 0;
                m.obj = o;
                handle.sendMessage(m);
            }

            @Override
            public void onFailure(Throwable t, final int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Steps back a failed load-more so it is retried with the same page. Failing on
                // page 5 resets page to 4; a fresh load at page 1 is left alone.
                if (!isFresh && page > 1) {
                    page -= 1;
                }
                // Indicators and feedback run together 200 ms later on a Handler bound to the
                // callback's thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        // errorNo 0 brings up the retry view; other values show a toast over the
                        // existing rows.
                        if(errorNo==0){

                            load_layout_fail.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                        }
                    }
                }, 200);
            }
        });

    }

    /**
     * Posts order_delete with user id and oid, encrypted like the list query. pos is not sent; it
     * comes back to handle as arg1 to pick the row to remove.
     */
    public void delOrder(String oid, String id, final int pos) throws Exception {
        AjaxParams ajaxParams = new AjaxParams();
        DelOrderModel delOrderModel = new DelOrderModel();
        delOrderModel.setUid(id);
        delOrderModel.setOid(oid);
        String json = gson.toJson(delOrderModel);

        String paramString = RC4Util.encryRC4String(json, "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", paramString);

        wh.post(Constants.getUrl() + "order/order_delete", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message m = new Message();
                m.what = 1;
                m.obj = o;
                m.arg1 = pos;
                handle.sendMessage(m);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Runs at once, with no delay, and does not touch page, isFresh or the indicators.
                if(errorNo==0){

                    load_layout_fail.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }

            }
        });

    }

    /**
     * Each resume reloads page 1 in replace mode, discarding pages added by load-more; a disabled
     * load-more stays disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        this.page = 1;
        this.isFresh = true;
        initData();

    }

    /**
     * Only the retry view uses this listener; a tap restarts from page 1 in replace mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_load_fail) {
            page = 1;
            isFresh = true;
            initData();
        }
    }

    /**
     * page is raised before the request; onFailure lowers it again and an empty reply turns
     * load-more off.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.page += 1;
        this.isFresh = false;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page = 1;
        this.isFresh = true;
        initData();
        // Turns load-more back on after an empty page or a code "0" reply disabled it. This
        // happens right after the request is queued, before its reply arrives.
        smartRefreshLayout.setEnableLoadMore(true);
    }

    /**
     * Uses the Looper of the thread that creates the fragment. Message 0 is a list reply; message
     * 1 is a delete reply with the row position in arg1.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The retry view is hidden for every reply, whatever its code.
                    load_layout_fail.setVisibility(View.GONE);
                    String json = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type1 = new TypeToken<AllOrderListModel>() {
                    }.getType();
                    // code and msg are read through CustomModel first; the same JSON is parsed as
                    // AllOrderListModel only for code "20000".
                    CustomModel customModel = gson.fromJson(json, type);
                    if (customModel.getCode().equals("20000")) {
                        AllOrderListModel allOrderListModel = gson.fromJson(json, type1);
                        // Replace mode: the returned rows become the whole list.
                        if (isFresh) {
                            oAdapter.setData(allOrderListModel.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // Append mode: an empty page ends paging. If page 3 returns nothing,
                            // load-more is disabled and page stays 3 until a refresh resets it.
                            if (allOrderListModel.getData().size() > 0) {
                                oAdapter.addData(allOrderListModel.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else if (customModel.getCode().equals("0")) {
                        // Code "0" means no data: replace mode clears the rows and append mode
                        // keeps them, and load-more is disabled in both.
                        if(isFresh){
                            oAdapter.clearData();
                        }
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        // Other codes toast the server's msg and only stop the indicators.
                        ToastUtils.showToast(getLifecycleActivity(), customModel.getMsg());
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                    break;
                case 1:
                    //删除订单
                    String json1 = (String) msg.obj;
                    load_layout_fail.setVisibility(View.GONE);
                    Type type2 = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel1 = gson.fromJson(json1, type2);
                    if (customModel1.getCode().equals("20000")) {
                        // Drops the row at the captured position; the list is not refetched.
                        oAdapter.RemoveByOne(msg.arg1);
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), customModel1.getMsg());
                    }
                    break;
            }
        }
    };

}
