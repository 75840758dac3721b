/*
 * Shows a paged, pull-to-refresh list of the current user's orders with state "3", and lets a long
 * press delete one order. Refresh, load-more, resume and a tap on the failure view each set page
 * and isFresh, then call initData, which sends an encrypted request through getListviewURl. The
 * network callback passes the JSON body to the handle Handler as message 0, which either replaces
 * or appends the adapter rows depending on isFresh. Message 1 carries delOrder's response, with
 * the row position in arg1, so a successful delete removes that row.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class JxzOrderListFragment extends BaseFragment implements OnRefreshLoadMoreListener,View.OnClickListener {
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number sent to the server, starting at 1. onRefresh, onResume and the retry click reset
     * it to 1, and onLoadMore increments it.
     */
    public int page=1;
    /**
     * True when the pending request should replace the list and false when its rows are appended.
     * Both the handler and the list request's failure callback read it.
     */
    public boolean isFresh=false;
    private Context mContext;
    private AllOrderListAdapter oAdapter;
    private LinearLayout load_layout_fail;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment, and adapter updates run there. msg.what 0 is a list response and 1 is
     * a delete response.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String value = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {}.getType();
                    Type type2 = new TypeToken<AllOrderListModel>() {}.getType();
                    // The body is parsed first as CustomModel only to read code and msg. It is
                    // parsed again as AllOrderListModel only when the code is "20000", which this
                    // code treats as success.
                    CustomModel cm = gson.fromJson(value, type);
                    if (cm.getCode().equals("20000")) {
                        AllOrderListModel aolm = gson.fromJson(value, type2);
                        // A refresh replaces all rows. A load-more appends, and an empty page
                        // turns load-more off so the footer stops requesting further pages.
                        if (isFresh) {
                            oAdapter.setData(aolm.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            if (aolm.getData().size() > 0) {
                                oAdapter.addData(aolm.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else if (cm.getCode().equals("0")) {
                        if (isFresh) {
                            oAdapter.clearData();
                        }
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), cm.getMsg());
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }

                    break;
                case 1:
                    String val = (String) msg.obj;
                    load_layout_fail.setVisibility(View.GONE);
                    Type type1 = new TypeToken<CustomModel>() {}.getType();
                    CustomModel cm1 = gson.fromJson(val, type1);
                    // arg1 is the adapter position captured when the row was long-pressed, so the
                    // row removed is the one the user confirmed.
                    if (cm1.getCode().equals("20000")) {
                        oAdapter.RemoveByOne(msg.arg1);
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), cm1.getMsg());
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The context is kept so it can be passed to the adapter constructor in onCreateView.
        mContext=this.getContext();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_order_page, container,false);
        load_layout_fail = (LinearLayout)view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        // A long press opens a confirmation dialog styled with the "MyDialog" style resource,
        // looked up by name. Only the confirm button calls delOrder, with that row's order id and
        // position.
        oAdapter =new AllOrderListAdapter(mContext, new AllOrderListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int pos,String oid) {
                TipWindow alertWindow = new TipWindow(getLifecycleActivity(), getLifecycleActivity()
                        .getResources().getIdentifier("MyDialog", "style",
                                getLifecycleActivity().getPackageName()));
                alertWindow.showDialog("温馨提示", "确认删除？");
                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
                    }
                });
                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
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
        // Auto load-more lets the layout call onLoadMore when the list is scrolled to its end.
        // Both refresh and load-more callbacks are handled by this fragment.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
        return view;

    }

    public void initData() {
        try {
            // The type argument comes from AllOrderListActivity.dj_id. An exception while building
            // or encrypting the request is printed and not rethrown.
            getListviewURl(userInfo.getUser_id(), AllOrderListActivity.dj_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills a RequestAllOrderListModel with the user's current coordinates, state "3", the current
     * page and 10 rows per page, then serialises it to JSON. It encrypts the JSON with RC4Util
     * using a fixed key and UTF-8, and posts the result as the single "param" field to
     * order/order_list.
     */
    public  void getListviewURl(String uid, String type) throws Exception{
        AjaxParams ajaxParams=new AjaxParams();
        RequestAllOrderListModel raolm=new RequestAllOrderListModel();
        raolm.setUid(uid);
        raolm.setType(type);
        raolm.setLatitude(userInfo.getCurLatitude());
        raolm.setLongitude(userInfo.getCurLongitude());
        raolm.setState("3");
        raolm.setPage(page);
        raolm.setPage_num(10);
        String listStr=gson.toJson(raolm);
        String param= RC4Util.encryRC4String(listStr,"YOUR_RC4_KEY","utf-8");
        ajaxParams.put("param",param);
        wh.post(Constants.getUrl() + "order/order_list", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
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
            public void onFailure(Throwable t, final int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load-more rolls page back so the next attempt asks for the same page.
                // For example, if page 3 fails, page returns to 2, and the next onLoadMore
                // requests 3 again. A refresh leaves page at 1.
                if (!isFresh && page > 1) {
                    page--;
                }
                // After 200 ms both spinners are ended. errorNo 0 shows the tappable failure view,
                // and any other code shows a toast saying the server is busy.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (errorNo == 0) {
                            load_layout_fail.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                        }
                    }
                }, 200);
            }
        });
    }
    /**
     * Serialises uid and oid and encrypts them into "param" in the same way as the list request,
     * then posts to order/order_delete. pos is carried only so the handler can remove the matching
     * row.
     */
    public  void delOrder(String oid,String uid,int pos) throws Exception{
        AjaxParams params = new AjaxParams();
        DelOrderModel dom=new DelOrderModel();
        dom.setUid(uid);
        dom.setOid(oid);
        String listStr=gson.toJson(dom);
        String param= RC4Util.encryRC4String(listStr,"YOUR_RC4_KEY","utf-8");
        params.put("param",param);
        wh.post(Constants.getUrl() + "order/order_delete", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t;
                msg.arg1=pos;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, final int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike the list failure path, this runs at once and does not touch the refresh
                // spinners.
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
        // Dark status-bar icons are applied each time the fragment resumes.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Each resume reloads from page 1 in replace mode, so returning to this screen swaps in
        // fresh rows.
        page = 1;
        isFresh = true;
        initData();
    }
    @Override
    public void onClick(View view) {
        // The failure view works as a retry button that restarts from page 1.
        if(view.getId()==R.id.view_load_fail){
            page = 1;
            isFresh = true;
            initData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page in append mode. The failure callback undoes this increment if the
        // request fails.
        page++;
        isFresh = false;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        isFresh = true;
        initData();
        // Load-more is re-enabled because an earlier empty page may have switched it off.
        smartRefreshLayout.setEnableLoadMore(true);
    }
}
