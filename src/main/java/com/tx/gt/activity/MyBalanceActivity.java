/*
 * Shows the signed-in user's wallet records as a paged list with pull-to-refresh, load-more and a
 * filter popup. onCreate builds the views, wires the listeners and requests page 1. Each request
 * goes through initData, which maps the current filter enums to string codes. getListviewURl then
 * RC4-encrypts the request and posts it, and its callback passes the response to the handler. The
 * handler replaces or appends list rows depending on isFresh, and closes the refresh and load-more
 * indicators. page and isFresh are shared by every trigger: refresh, load-more, retry, reset and
 * confirm.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.BalanceAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestUserWallet;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.WalletModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

//我的余额类
public class MyBalanceActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * True means the next response replaces the list (a page-1 request); false means it is
     * appended by load-more. On failure it also decides whether page is rolled back.
     */
    private boolean isFresh = false;
    /**
     * Page number sent to the server, starting at 1. onLoadMore increments it; refresh, retry,
     * reset and confirm set it back to 1.
     */
    private int page = 1;
    private BalanceAdapter payListAdapter;
    /**
     * Created lazily by initPopuptWindow. The popup's touch listener sets it to null, so the next
     * filter tap inflates a fresh popup whose highlights start from the layout's defaults.
     */
    private PopupWindow popupWindow;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout left, load_layout_fail, widget_06;
    private LinearLayout right;
    private TextView title, right_tv,level_sx;
    private Context mContext;
    private TextView purse_revenue;
    /**
     * Both filter fields are read only by initData. Tapping an option in the popup changes them at
     * once, but no request is sent until reset or confirm is tapped.
     */
    private SZLX currentSZLX = SZLX.ALL;//收支类型选择，默认全部
    private ZFFS currentZFFS = ZFFS.YUE;//支付方式选择，默认余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_balance);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        // Views must be looked up before initListener registers callbacks on them, and isFresh is
        // set before the first request so page 1 replaces the empty list.
        initView();
        initListener();
        isFresh = true;
        initData();
    }

    public void initView(){
        left=findViewById(R.id.left);
        title=findViewById(R.id.tv_title);
        title.setText("我的余额");
        right=findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv=findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
       level_sx=findViewById(R.id.level_sx);
        widget_06 = findViewById(R.id.widget_06);
        smartRefreshLayout = this.findViewById(R.id.smartRefreshLayout);
        // Short rebound time so the header or footer snaps back quickly after a gesture.
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        recyclerView = findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);//让RecyclerView避免重新计算大小。
        // The adapter is set once here; later responses only call setData or addData on it.
        payListAdapter = new BalanceAdapter(this);
        recyclerView.setAdapter(payListAdapter);
        load_layout_fail=findViewById(R.id.view_load_fail);
        purse_revenue=findViewById(R.id.purse_revenue);
    }

    public void initListener(){
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        level_sx.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);// 添加刷新加载监听
    }

    public void initData() {
        try {
            // Filter enums map to server codes here. Income/expense type: ALL gives "", ZHICHU
            // gives "2", otherwise "1". Payment way: YUE gives "3", WEIXIN gives "1", otherwise
            // "2". For example SHOURU with WEIXIN sends type "1", ly "1", sz "1". The same type
            // code is also passed as sz, and state is fixed at "1".
            getListviewURl(page, userInfo.getUser_id(),currentSZLX==SZLX.ALL?"":(currentSZLX==SZLX.ZHICHU?"2":"1"),
                    "1",currentZFFS== ZFFS.YUE?"3":(currentZFFS== ZFFS.WEIXIN?"1":"2"),currentSZLX==SZLX.ALL?"":(currentSZLX==SZLX.ZHICHU?"2":"1"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the filter button and the load-failure view. right_tv is
        // registered too but has no case here, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.level_sx:
                // When a popup already exists, getPopupWindow only dismisses it, and the next line
                // shows it again. The popup is therefore rebuilt only after its touch listener has
                // cleared the field.
                getPopupWindow();
                int[] location = new int[2];
                widget_06.getLocationOnScreen(location);//获取某个view相对于屏幕左上角的坐标。
                // The x offset is 0 and the y offset is -85 pixels, which pulls the popup upward
                // relative to the bottom-left corner of widget_06.
                popupWindow.showAsDropDown(widget_06, 0, -85);// 以某个指定的view的左下角为基准，开始显示这个窗口。
                break;
            case R.id.view_load_fail:
                // Tapping the failure view retries from page 1 with the current filters, replacing
                // the list.
                isFresh = true;
                this.page = 1;
                initData();
                break;
        }
    }

    private void getPopupWindow() {
        // Dismissing here does not clear the field, so the existing instance, with its selection
        // highlights, is reused by the caller.
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        }else {
            initPopuptWindow();
        }

    }

    protected void initPopuptWindow() {
        // 获取自定义布局文件activity_balance_pop.xml的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_balance_pop, null, false);
        // 创建PopupWindow实例，宽度填满，高度自适应
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A touch reaching this root-view listener dismisses the popup and drops the reference.
        // Returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        //收支类型选择
        final TextView purse_pop_sz_all = popupWindow_view.findViewById(R.id.purse_pop_sz_all);
        // Tags follow one convention in this popup: "0" marks the selected option of a group and
        // "1" an unselected one.
        purse_pop_sz_all.setTag("0");//全部
        final TextView purse_pop_zhichu =  popupWindow_view.findViewById(R.id.purse_pop_zhichu);
        purse_pop_zhichu.setTag("1");//支出
        final TextView purse_pop_shouru =  popupWindow_view.findViewById(R.id.purse_pop_shouru);
        purse_pop_shouru.setTag("1");//收入

        //支付方式选择
        final TextView purse_pop_sz_yue = popupWindow_view.findViewById(R.id.purse_pop_sz_yue);
        purse_pop_sz_yue.setTag("0");//余额
        final TextView purse_pop_wx =popupWindow_view.findViewById(R.id.purse_pop_wx);
        purse_pop_wx.setTag("1");//微信
        final TextView purse_pop_zfb = popupWindow_view.findViewById(R.id.purse_pop_zfb);
        purse_pop_zfb.setTag("1");//支付宝

        final TextView chongzhi= popupWindow_view.findViewById(R.id.chongzhi);//重置按钮
        chongzhi.setTag("1");
        final TextView queding= popupWindow_view.findViewById(R.id.queding);//确定按钮
        queding.setTag("0");

        //收支类型选择
        purse_pop_sz_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting "all" highlights this option, resets the other two, and stores ALL,
                // which initData turns into an empty type code.
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);

                purse_pop_sz_all.setTag("0");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("1");

                currentSZLX=SZLX.ALL;
            }
        });

        purse_pop_zhichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting expense highlights only this option; initData later maps ZHICHU to
                // "2".
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);

                purse_pop_sz_all.setTag("1");
                purse_pop_zhichu.setTag("0");
                purse_pop_shouru.setTag("1");
                currentSZLX=SZLX.ZHICHU;
            }
        });

        purse_pop_shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting income highlights only this option; initData later maps SHOURU to "1".
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_selected);

                purse_pop_sz_all.setTag("1");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("0");
                currentSZLX=SZLX.SHOURU;
            }
        });

        //支付方式选择
        purse_pop_sz_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting balance makes YUE current, which initData sends as ly "3".
                purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);

                purse_pop_sz_yue.setTag("0");
                purse_pop_wx.setTag("1");
                purse_pop_zfb.setTag("1");

                currentZFFS = ZFFS.YUE;
            }
        });

        purse_pop_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting WeChat makes WEIXIN current, which initData sends as ly "1".
                purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_wx.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);

                purse_pop_sz_yue.setTag("1");
                purse_pop_wx.setTag("0");
                purse_pop_zfb.setTag("1");

                currentZFFS = ZFFS.WEIXIN;
            }
        });

        purse_pop_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting Alipay makes ZHIFUBAO current, which falls to the else branch in
                // initData and is sent as ly "2".
                purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_selected);

                purse_pop_sz_yue.setTag("1");
                purse_pop_wx.setTag("1");
                purse_pop_zfb.setTag("0");

                currentZFFS = ZFFS.ZHIFUBAO;
            }
        });

        //重置点击
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first marks itself as the active button over confirm, then restores both
                // option groups to their defaults: all types and balance.
                chongzhi.setBackgroundResource(R.drawable.purse_round_btn_selected);
                queding.setBackgroundResource(R.drawable.purse_round_btn_select);
                chongzhi.setTextColor(getResources().getColor(R.color.white));
                queding.setTextColor(getResources().getColor(R.color.gt_select_text));
                chongzhi.setTag("0");
                queding.setTag("1");

                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_sz_all.setTag("0");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("1");

                purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_sz_yue.setTag("0");
                purse_pop_wx.setTag("1");
                purse_pop_zfb.setTag("1");

                // Restoring the enums matters more than the visuals, because initData reads only
                // these two fields.
                currentZFFS = ZFFS.YUE;
                currentSZLX = SZLX.ALL;

                // Reset applies immediately: it requests page 1 with the default filters, replaces
                // the list and closes the popup.
                isFresh = true;
                page = 1;
                initData();
                popupWindow.dismiss();
            }
        });

        //确定点击
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm marks itself active, then requests page 1 with whatever enums the option
                // taps left behind.
                chongzhi.setBackgroundResource(R.drawable.purse_round_btn_select);
                queding.setBackgroundResource(R.drawable.purse_round_btn_selected);
                chongzhi.setTextColor(getResources().getColor(R.color.gt_select_text));
                queding.setTextColor(getResources().getColor(R.color.white));
                chongzhi.setTag("1");
                queding.setTag("0");

                isFresh = true;
                page = 1;
                initData();
                popupWindow.dismiss();
            }
        });
    }

    public void getListviewURl(int page, String uid,String type,String state,String ly,String sz) throws UnsupportedEncodingException {
        // Builds the request model and sends one POST. Fixed values are state from the caller,
        // sorting by time_add descending, and 10 rows per page.
        AjaxParams ajaxParams = new AjaxParams();
        RequestUserWallet r = new RequestUserWallet();
        r.setPage(page);
        r.setUid(uid);
        r.setType(type);
        r.setState(state);
        r.setLy(ly);
        r.setOrder_zd("time_add");
        r.setOrder("desc");
        r.setNum("10");
        r.setSz(sz);
        // The model is serialized to JSON with gson, RC4-encrypted with RC4Util using UTF-8 as the
        // charset, and sent as the single form field "param". An unsupported charset surfaces as
        // the declared exception, which initData ignores.
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(r), "RC4_KEY_PLACEHOLDER", "utf-8"));
        /**
         * 网络请求获取
         */
        wh.post(Constants.getUrl() + "user/user_wallet", ajaxParams, new AjaxCallBack<String>() {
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
                // The raw body travels to the handler as msg.obj, with what 0, the only case the
                // handler processes.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //判断下获取失败的原因
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    com.luck.picture.lib.utils.ToastUtils.showToast(MyBalanceActivity.this, "服务器开小差，请稍后重试");
                }
                // A failed load-more undoes its page increment. The page parameter is the page
                // requested, so if onLoadMore raised page from 2 to 3 and the request fails, page
                // goes back to 2. The next load-more then asks for 3 again.
                if (!isFresh) {
                    MyBalanceActivity.this.page = page - 1;
                }
                // Both indicators are finished because the failure may come from either a refresh
                // or a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        try {
            // Load-more asks for the next page and appends the result. If the request fails, the
            // failure callback rolls page back.
            isFresh = false;
            page++;
            initData();//加载page数据重新加载
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 and replaces the list.
        page = 1;
        isFresh = true;
        initData();//刷新
    }

    /**
     * Created as an activity field with the no-argument constructor, so it is bound to the looper
     * of the thread building the activity. That is the main thread, where views may be touched.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any delivered message hides the failure view, since reaching here means a response
            // arrived.
            load_layout_fail.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type1 = new TypeToken<WalletModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(json, type);
                    // The body is parsed twice: first as CustomModel just to check the code, then,
                    // if the code is "20000", as WalletModel for the rows. Any other code only
                    // shows the toast.
                    if (customModel.getCode().equals("20000")) {
                        WalletModel walletModel = gson.fromJson(json, type1);
                        if (isFresh) {
                            // On refresh the rows replace the adapter's data, and load-more is
                            // re-enabled in case an earlier empty page had disabled it.
                            payListAdapter.setData(walletModel.getData().getUser_t());//请求数据给adapter
                            smartRefreshLayout.setEnableLoadMore(true);
                            // Rows come sorted by time_add descending, so the first row with type
                            // "1" is the newest income on this page. Its money is shown as the
                            // last income. If no row has type "1", the previous text stays.
                            for(int i=0;i<walletModel.getData().getUser_t().size();i++){
                                if("1".equals(walletModel.getData().getUser_t().get(i).getType())){
                                    purse_revenue.setText("最后收入"+walletModel.getData().getUser_t().get(i).getMoney());
                                    break;
                                }
                            }
                        } else {
                            // On load-more, an empty page turns load-more off, so the list stops
                            // asking for further pages. A non-empty page is appended, and
                            // load-more stays on.
                            if (walletModel.getData().getUser_t().size() > 0) {
                                payListAdapter.addData(walletModel.getData().getUser_t());//请求数据给adapter
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        com.luck.picture.lib.utils.ToastUtils.showToast(MyBalanceActivity.this, "服务器开小差，请稍后重试");
                    }
                    // Both indicators are finished whatever the code was, so neither the header
                    // nor the footer stays spinning.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
            }
        }
    };
}
