/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets a long press delete one.
 * Refresh, load-more, the failure view and onResume each set page and isFresh, then call initData,
 * which makes getListviewURl post the Gson-encoded, RC4Util-encrypted request; delOrder posts a
 * delete the same way. Both network callbacks hand the raw response string to handle, with what 0
 * for the list and what 1 for a delete, so parsing and adapter updates run on the handler's
 * thread. page and isFresh are read again when the response arrives, and isFresh then decides
 * whether the adapter's rows are replaced or appended.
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

/** 作用:全部订单
 */
public class AllOrderListFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout load_layout_fail;
    private AllOrderListAdapter oAdapter;
    /**
     * Page number sent with the next list request. It starts at 1, onLoadMore raises it before the
     * call, and onFailure lowers it by one when a load-more fails.
     */
    public int page = 1;
    /**
     * True when the pending list request reloads from page 1, so handle replaces the adapter's
     * data; false for load-more, so it appends.
     */
    public boolean isFresh = false;
    private View view;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate and later handed to AllOrderListAdapter in onCreateView.
        mContext = getContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_order_page, container, false);
        load_layout_fail = (LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView= (WrapRecyclerView) view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));  //设置RecyclerView 布局
        recyclerView.setHasFixedSize(true);
        // The long-press callback gives the row position and order id. The sure button's listener
        // keeps both and passes them to delOrder, which sends pos back in the message so the same
        // row is removed.
        oAdapter = new AllOrderListAdapter(mContext, new AllOrderListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int pos, String oid) {
                // The dialog style is looked up at runtime by the resource name MyDialog in the
                // app package, not through an R constant.
                final TipWindow alertWindow = new TipWindow(getLifecycleActivity(), getLifecycleActivity().getResources().getIdentifier("MyDialog", "style", getLifecycleActivity().getPackageName()));
                alertWindow.showDialog("温馨提示", "确认删除？");
                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {  //取消弹出框
                    @Override
                    public void onClick(View view) {
                        alertWindow.dismiss();
                    }
                });
                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {  //确定弹出框
                    @Override
                    public void onClick(View view) {
                        alertWindow.dismiss();
                        // delOrder declares Exception, and any failure while building the request
                        // is only printed, with no toast or dialog for the user.
                        try {
                            delOrder(oid,userInfo.getUser_id(),pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(oAdapter);
        // With auto load-more, reaching the bottom of the list calls onLoadMore without a manual
        // pull.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Tapping the failure view reloads from page 1 through onClick.
        load_layout_fail.setOnClickListener(this);
        return view;
    }

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment. Network
     * callbacks send Message objects here instead of touching views themselves.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // List response: the string is parsed twice, first as CustomModel to read code and
                // msg, then, only when code is "20000", as AllOrderListModel for the rows.
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String users = (String) msg.obj;
                    Type custom = new TypeToken<CustomModel>() {
                    }.getType();//找到元素类型
                    Type type = new TypeToken<AllOrderListModel>() {
                    }.getType();//找到元素类型
                    CustomModel obj = gson.fromJson(users, custom);
                    if (obj.getCode().equals("20000")) {
                        AllOrderListModel list = gson.fromJson(users, type);
                        // A refresh replaces everything with the page-1 rows. For load-more, an
                        // empty page turns load-more off: if page 3 returns no rows, no further
                        // pages are requested until onRefresh enables it again.
                        if (isFresh) {
                            oAdapter.setData(list.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            if (list.getData().size() > 0) {
                                oAdapter.addData(list.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else if (obj.getCode().equals("0")) {
                        if (isFresh) {
                            oAdapter.clearData();
                        }
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), obj.getMsg());
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                    break;
                // Delete response: arg1 holds the row position captured at long-press time, and
                // the row leaves the adapter only when code is "20000".
                case 1:
                    String resText = (String) msg.obj;
                    load_layout_fail.setVisibility(View.GONE);
                    Type custom1 = new TypeToken<CustomModel>() {
                    }.getType();//找到元素类型
                    CustomModel model = gson.fromJson(resText, custom1);
                    if (model.getCode().equals("20000")) {
                        oAdapter.RemoveByOne(msg.arg1);
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), model.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Always requests with the current page and isFresh, so callers set those first. The type
     * argument is the static dj_id of AllOrderListActivity.
     */
    public void initData() {
        try {
            getListviewURl(userInfo.getUser_id(), AllOrderListActivity.dj_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request model with user id, type, current location, state "0" and 10 rows per
     * page, serialises it with Gson and sends it encrypted in the single form field param.
     */
    public void getListviewURl(String uid,String type) throws Exception {
        AjaxParams params = new AjaxParams();
        RequestAllOrderListModel requestAllOrderListModel=new RequestAllOrderListModel();
        requestAllOrderListModel.setUid(uid);
        requestAllOrderListModel.setType(type);
        requestAllOrderListModel.setLatitude(userInfo.getCurLatitude());
        requestAllOrderListModel.setLongitude(userInfo.getCurLongitude());
        requestAllOrderListModel.setState("0");
        requestAllOrderListModel.setPage(this.page);
        requestAllOrderListModel.setPage_num(10);
        String param = gson.toJson(requestAllOrderListModel);
        params.put("param", RC4Util.encryRC4String(param, "10241024", "utf-8"));
        // onSuccess only forwards the raw string as message 0, and all parsing happens in handle.
        wh.post(Constants.getUrl() + "order/order_list", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading( long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj)  {
                super.onSuccess(obj);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = obj;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load-more undoes its page increment so the next attempt asks for the
                // same page. If page 3 fails, page returns to 2 and the next onLoadMore requests 3
                // again. A failed refresh leaves page at 1.
                if (!isFresh && page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                final int errNo = errorNo;
                // After 500 ms, error number 0 shows the failure view, looked up again from view.
                // Any other error number shows a toast instead.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (errNo == 0) {
                            load_layout_fail= (LinearLayout) view.findViewById(R.id.view_load_fail);
                            load_layout_fail.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * 刪除訂單
     */
    public void delOrder(String oid,String uid,int pos) throws Exception {
        // Sends uid and oid the same way as the list request, but to order/order_delete. pos is
        // not sent; it travels in arg1 of message 1.
        AjaxParams params = new AjaxParams();
        DelOrderModel delOrderModel=new DelOrderModel();
        delOrderModel.setUid(uid);
        delOrderModel.setOid(oid);
        String param = gson.toJson(delOrderModel);
        params.put("param", RC4Util.encryRC4String(param, "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_delete", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading( long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj)  {
                super.onSuccess(obj);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = obj;
                msg.arg1=pos;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed delete leaves the row in place. Error number 0 shows the failure view
                // at once, without the delay the list request uses.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes it sets a dark status-bar font and reloads the list from
        // page 1, replacing what the adapter held.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        this.page=1;
        this.isFresh=true;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_load_fail:
                // Same reset as onRefresh, so a retry after a failure always starts from page 1.
                this.page=1;
                this.isFresh=true;
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, and onFailure rolls it back if the call fails.
        this.page++;
        this.isFresh=false;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page=1;
        this.isFresh=true;
        initData();
        // Enabled again after the request starts because an empty page or code "0" may have turned
        // load-more off. The response handler can turn it off again.
        smartRefreshLayout.setEnableLoadMore(true);
    }
}
