/*
 * Shows one user's order list, filtered by state "2" and the type in AllOrderListActivity.dj_id
 * and loaded ten rows per page from order/order_list, and lets a long press delete an order
 * through order/order_delete. Both requests send their model as Gson JSON encrypted with RC4Util
 * under the form key "param". Their success callbacks post the raw response to the shared Handler
 * handle, which parses it and updates oAdapter and smartRefreshLayout. The fields page and isFresh
 * carry the paging state: onResume, onRefresh and a tap on the failure view reset page to 1 with
 * isFresh true so that results replace the list. onLoadMore instead bumps page with isFresh false
 * so that results are appended.
 */
package com.tx.gt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
 * Serves as its own refresh and load-more listener for smartRefreshLayout, and as the click
 * listener for the failure view.
 */
public class DfkOrderListFragment extends BaseFragment implements OnRefreshLoadMoreListener,View.OnClickListener{
    private WrapRecyclerView recyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    private AllOrderListAdapter oAdapter;
    /**
     * Captured in onCreate and handed to the adapter in onCreateView.
     */
    private Context mContext;
    /**
     * Page number sent to the server, starting at 1. A failed load-more steps it back by one so
     * that the next attempt asks for the same page again.
     */
    public int page=1;
    /**
     * True when the pending request is a full reload, whose rows replace the adapter data. False
     * for a load-more, whose rows are appended.
     */
    public boolean isFresh=false;
    /**
     * Shown when a request fails with errorNo 0. Tapping it reloads from page 1 through onClick.
     */
    private LinearLayout load_layout_fail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext=getContext();
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.all_order_page,container,false);
        //初始化view
        load_layout_fail=(LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.smartRefreshLayout);
        recyclerView=(WrapRecyclerView) view.findViewById(R.id.content_view);
        //设置类型,(ListView,GridView,瀑布流)
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        //创建适配器
        oAdapter=new AllOrderListAdapter(mContext, new AllOrderListAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int pos, String oid) {
                // The dialog style is looked up by the resource name "MyDialog" at runtime rather
                // than through an R constant.
                final TipWindow alertWindow=new TipWindow(getLifecycleActivity(),getLifecycleActivity()
                        .getResources().getIdentifier("MyDialog","style",
                                getLifecycleActivity().getPackageName()));
                alertWindow.showDialog("温馨提示","确认删除？");
                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertWindow.dismiss();
                    }
                });
                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertWindow.dismiss();
                        try {
                            // Exceptions from building or encrypting the request are only printed.
                            // The dialog has already been dismissed, so nothing further is shown.
                            delOrder(oid,userInfo.getUser_id(),pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        //设置适配器
        recyclerView.setAdapter(oAdapter);

        // Lets the layout call onLoadMore by itself once the list is scrolled to its end.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新,加载更多监听
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        //失败加载布局添加屏幕点击事件
        load_layout_fail.setOnClickListener(this);

        return view;
    }
    /**
     * This is the shared entry point for every list load. It reads page and isFresh at call time,
     * so callers must set both first.
     */
    public void initData(){
        try {
            this.getListviewURl(userInfo.getUser_id(), AllOrderListActivity.dj_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 从服务器获取订单列表
     * @throws Exception
     */
    public void getListviewURl(String uid,String type) throws Exception {
        AjaxParams params = new AjaxParams();
        RequestAllOrderListModel requestModel = new RequestAllOrderListModel();
        requestModel.setUid(uid);
        requestModel.setType(type);
        requestModel.setLatitude(userInfo.getCurLatitude());
        requestModel.setLongitude(userInfo.getCurLongitude());
        // State is fixed at "2" and page size at 10. The page comes from the field: after a
        // refresh and three load-mores, the request carries page 4.
        requestModel.setState("2");
        requestModel.setPage(page);
        requestModel.setPage_num(10);
        // The JSON is RC4-encrypted as UTF-8 and sent as the single "param" field. The response
        // arrives as a plain string.
        params.put("param",RC4Util.encryRC4String( gson.toJson(requestModel),"YOUR_RC4_KEY","utf-8"));
        wh.post(Constants.getUrl() + "order/order_list",params,new AjaxCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                Log.e("zeno",obj);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = obj;
                // Parsing is left to handle, with what set to 0 to mark a list response.
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, final int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only a failed load-more (not a refresh, and page above 1) steps back. For
                // example, page 3 becomes 2, so the next scroll asks for 3 again. A refresh stays
                // at page 1.
                if (!isFresh && page>1){
                    page--;
                }
                // Both indicators are stopped, because this callback does not know whether a
                // refresh or a load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Handler handler=new Handler();
                // After 200 ms, errorNo 0 shows the failure layout, and any other value shows a
                // toast instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (errorNo==0){
                            load_layout_fail.setVisibility(View.VISIBLE);
                        }else {
                            ToastUtils.showToast(getLifecycleActivity(),"服務器开小差，请稍后重试");
                        }
                    }
                },200);
            }
        });
    }
    /**
     * 删除订单
     * @param oid
     * @throws Exception
     */
    public void delOrder(final String oid, String uid, final int pos) throws Exception {
        AjaxParams params = new AjaxParams();
        DelOrderModel delOrderModel=new DelOrderModel();
        delOrderModel.setUid(uid);
        delOrderModel.setOid(oid);
        params.put("param",RC4Util.encryRC4String( gson.toJson(delOrderModel),"YOUR_RC4_KEY","utf-8"));
        wh.post(Constants.getUrl() + "order/order_delete",params,new AjaxCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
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
                // Uses the same errorNo split as a list failure, but acts at once and leaves
                // paging and the refresh indicators untouched.
                if (errorNo==0){
                    load_layout_fail.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showToast(getLifecycleActivity(),"服務器开小差，请稍后重试");
                }
            }
        });
    }
    /**
     * Dispatches on msg.what: 0 is an order list response, and 1 is a delete response with the row
     * position in arg1.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            Type type;

            Type type2;
            switch (msg.what) {
                case 0:
                    // Any list response hides the failure layout, even when its code reports an
                    // error.
                    load_layout_fail.setVisibility(View.GONE);
                    String jsonstr = (String) msg.obj;
                    Log.e("zeno","hander"+jsonstr);
                    type = new TypeToken<CustomModel>() {
                    }.getType();
                    type2 = new TypeToken<AllOrderListModel>() {
                    }.getType();

                    // Each response is parsed twice. It is first read as CustomModel to get code
                    // and msg, and then, only when code is "20000", as AllOrderListModel for the
                    // rows.
                    CustomModel model=gson.fromJson(jsonstr,type);
                    if(model.getCode().equals("20000")) {
                        AllOrderListModel nModel=gson.fromJson(jsonstr,type2);
                        // A reload replaces all rows. A load-more appends them, and an empty page
                        // turns load-more off so that reaching the end stops firing requests.
                        if (isFresh) {
                            //设置数据
                            oAdapter.setData(nModel.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            //添加数据
                            if (nModel.getData().size()>0){
                                //当有条数的时候，才需要添加数据
                                oAdapter.addData(nModel.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            }else{
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                           smartRefreshLayout.finishLoadMore();
                        }
                    }else {
                        // Code "0" empties the list on a reload and disables load-more. Any other
                        // code shows the server's msg. In both cases both indicators are stopped.
                        if(model.getCode().equals("0")){
                            Log.e("zeno","進來了");
                            Log.e("zeno",""+isFresh);
                            if (isFresh){
                                oAdapter.clearData();
                            }
                            smartRefreshLayout.setEnableLoadMore(false);
                        }else {
                            ToastUtils.showToast(getLifecycleActivity(),model.getMsg());
                        }
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                    break;

                case 1:
                    //删除

                    load_layout_fail.setVisibility(View.GONE);
                    String jsonstr1 = (String) msg.obj;
                    type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel model1=gson.fromJson(jsonstr1,type);
                    if(model1.getCode().equals("20000")){
                       // The row is removed only on code "20000", using the position captured at
                       // long-press time.
                       oAdapter.RemoveByOne(msg.arg1);
                    }else {
                        ToastUtils.showToast(getLifecycleActivity(),model1.getMsg());
                    }
                    break;
            }
        }
    };
    /**
     * On every resume, the status bar text is set dark and the list reloads from page 1, replacing
     * what was shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .init();
        page=1;
        isFresh=true;
        initData();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_load_fail:
                page=1;
                isFresh=true;
                initData();
                break;
            default:
                break;
        }
    }
    //加载更多的时候
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        isFresh=false;
        initData();
    }

    //下拉刷新调用
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        isFresh=true;
        initData();
        smartRefreshLayout.setEnableLoadMore(true);

    }
}
