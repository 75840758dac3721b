/*
 * Shows the signed-in user's points income and expense records as a paged list, with
 * pull-to-refresh, load-more and a filter popup. Every load goes through initData, which reads the
 * shared fields page, isFresh and currentSZLX. Those fields must be set before the call.
 * getListviewURl encrypts the request and posts it, and the success body is passed to the Handler.
 * The Handler parses the body on the main thread and either replaces the list or appends to it,
 * depending on isFresh. Refresh, retry, reset and confirm all reload page 1, while load-more moves
 * to the next page.
 */
package com.tx.gt.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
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

/**
 * 我的积分详情
 */
public class MyIntegralActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;
    private Context mContext;
    private LinearLayout left;
    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private BalanceAdapter payListAdapter;
    private LinearLayout load_layout_fail;
    /**
     * Page number sent with each request, starting at 1. onLoadMore increments it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;
    private TextView purse_revenue;
    /**
     * Mapped in initData to the request's type value: ALL sends an empty string, ZHICHU sends "2"
     * and SHOURU sends "1". The popup options change it, but only reset or confirm reloads with
     * it.
     */
    private SZLX currentSZLX = SZLX.ALL;//当前选择收支筛选类型  默认全部
    /**
     * True means the next response replaces the list and resets the last-income label. False means
     * it appends a further page. It also decides whether a failure rolls page back.
     */
    private boolean isFresh = false;
    private TextView level_sx;
    private LinearLayout widget_06;
    /**
     * Built by initPopuptWindow when null. The touch listener nulls it, so the next tap on
     * level_sx builds a fresh instance.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_integral);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
        // Set before the first load so the first response replaces the adapter data instead of
        // appending to it.
        isFresh = true;
        initData();
    }

    public void initView() {
        left = (LinearLayout) this.findViewById(R.id.left);
        title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("我的积分");
        right = (LinearLayout) this.findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView) this.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
        level_sx = (TextView) this.findViewById(R.id.level_sx);
        widget_06 = (LinearLayout) this.findViewById(R.id.widget_06);
        smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.smartRefreshLayout);
        //缩短下拉刷新控件的回弹动画
        smartRefreshLayout.setReboundDuration(20);
        // Lets the list request the next page by itself when scrolled to the bottom, through
        // onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(true);

        recyclerView = (WrapRecyclerView) this.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        //添加自定义样式的分割线
        recyclerView.addItemDecoration(divider);
        //如果Item够简单，高度是具体的值，而不是wrap_content，设置这个可以提高性能
        recyclerView.setHasFixedSize(true);
        payListAdapter = new BalanceAdapter(this);
        recyclerView.setAdapter(payListAdapter);

        load_layout_fail = this.findViewById(R.id.view_load_fail);
        purse_revenue = this.findViewById(R.id.purse_revenue);
    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        level_sx.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initData() {
        try {
            // The type value is chosen from currentSZLX. state is always "2" and ly is always
            // empty here, so only the filter and the page vary between calls.
            getListviewURl(page, userInfo.getUser_id(), currentSZLX == SZLX.ALL ? "" : currentSZLX == SZLX.ZHICHU ? "2" : "1", "2", "");
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * 分页获取积分收支记录
     * 按收入支出类型筛选
     */
    public void getListviewURl(int page, String uid, String type, String state, String ly) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        // Each request asks for 10 records, newest first, sorted by time_add descending. A page
        // returning fewer is not treated specially; only an empty page stops load-more.
        RequestUserWallet requestUserWallet = new RequestUserWallet();
        requestUserWallet.setPage(page);
        requestUserWallet.setUid(uid);
        requestUserWallet.setType(type);
        requestUserWallet.setState(state);
        requestUserWallet.setLy(ly);
        requestUserWallet.setOrder_zd("time_add");
        requestUserWallet.setOrder("desc");
        requestUserWallet.setNum("10");

        // The JSON body is encrypted with RC4Util using UTF-8 and sent as the single "param"
        // field, so the server must decrypt it with the same key.
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestUserWallet), "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_wallet", params, new AjaxCallBack<String>() {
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
                // The raw body is handed to handle as message 0, and all parsing and view updates
                // happen there instead of in this callback.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load-more undoes its page increment. For example, if page 3 fails, page
                // returns to 2, and the next load-more asks for 3 again.
                if (!isFresh) {
                    MyIntegralActivity.this.page = MyIntegralActivity.this.page - 1;
                }
                // errorNo 0 shows the full-screen failure view, which retries from page 1 when
                // tapped. Any other error only shows a toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(MyIntegralActivity.this, "服务器开小差，请稍后重试");
                }
                // Both indicators are finished because this callback does not know whether a
                // refresh or a load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Runs on the thread that created the Activity, so the list and labels are updated from there.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Any successful response hides the failure view, even one whose code later
                    // reports an error.
                    load_layout_fail.setVisibility(View.GONE);
                    String str = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type t = new TypeToken<WalletModel>() {
                    }.getType();
                    // The body is parsed twice: first as CustomModel to read the status code,
                    // then, only if the code is "20000", as WalletModel to read the records.
                    CustomModel model = gson.fromJson(str, type);
                    if (model.getCode().equals("20000")) {
                        WalletModel walletModel = gson.fromJson(str, t);
                        if (isFresh) {
                            // Re-enabled on every fresh load because an earlier empty load-more,
                            // possibly under another filter, may have turned it off.
                            smartRefreshLayout.setEnableLoadMore(true);
                            payListAdapter.setData(walletModel.getData().getUser_t());
                            // Scans the newest-first page for the first record with type "1" and
                            // shows its money as the last income. If the page holds no such
                            // record, the label keeps its previous text.
                            for (int i = 0; i < walletModel.getData().getUser_t().size(); i++) {

                                if ("1".equals(walletModel.getData().getUser_t().get(i).getType())) {
                                    purse_revenue.setText("最后收入" + walletModel.getData().getUser_t().get(i).getMoney());
                                    break;
                                }
                            }
                        } else {
                            // An empty page means there is no more data, so load-more is disabled
                            // until the next fresh load. A non-empty page is appended.
                            if (walletModel.getData().getUser_t().size() > 0) {
                                payListAdapter.addData(walletModel.getData().getUser_t());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }

                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        ToastUtils.showToast(MyIntegralActivity.this, "服务器开小差，请稍后重试");
                    }
                    // Both indicators stop for success and error codes alike, so neither spinner
                    // is left running.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
            case R.id.level_sx:
                // If a popup already exists, it is dismissed and that same instance is shown again
                // below. Otherwise a new one is built first.
                getPopupWindow();
                int[] location = new int[2];
                widget_06.getLocationOnScreen(location);
                // Anchored below widget_06 and shifted up 85 pixels, so it overlaps the bottom of
                // the anchor.
                popupWindow.showAsDropDown(widget_06, 0, -85);
                break;
            case R.id.view_load_fail:
                // Retrying from the failure view starts over at page 1 with the current filter.
                isFresh = true;
                page = 1;
                initData();
                break;
        }

    }

    /**
     * Only builds a popup when none exists. It does not show it; onClick does that right after.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 创建POPUPWINDOW
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件activity_integral_pop.xml的视图
        View customView = getLayoutInflater().inflate(R.layout.activity_integral_pop, null, false);
        // 创建PopupWindow实例,宽度为MATCH_PARENT,高度为WRAP_CONTENT
        popupWindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 点击其他地方消失
        customView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch reaching the popup's root view closes it and clears the field, so a new
            // popup is built on the next opening. Returning false leaves the touch unconsumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });


        /** 自定义布局中按钮的事件设置**/

        final TextView purse_pop_sz_all = customView.findViewById(R.id.purse_pop_sz_all);
        // Tag "0" marks the highlighted option and "1" marks the others. Each option click below
        // rewrites all three tags to keep that rule.
        purse_pop_sz_all.setTag("0");

        final TextView purse_pop_zhichu = customView.findViewById(R.id.purse_pop_zhichu);
        purse_pop_zhichu.setTag("1");

        final TextView purse_pop_shouru = customView.findViewById(R.id.purse_pop_shouru);
        purse_pop_shouru.setTag("1");

        final TextView chongzhi = customView.findViewById(R.id.chongzhi);
        chongzhi.setTag("1");

        final TextView queding = customView.findViewById(R.id.queding);
        queding.setTag("0");
        //支出、收入、全部操作选择背景变化
        purse_pop_sz_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_sz_all.setTag("0");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("1");
                // Choosing an option only records the filter; no request is sent until reset or
                // confirm.
                currentSZLX = SZLX.ALL;
            }
        });
        purse_pop_zhichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_sz_all.setTag("1");
                purse_pop_zhichu.setTag("0");
                purse_pop_shouru.setTag("1");
                // Expense filter, sent as type "2" by initData.
                currentSZLX = SZLX.ZHICHU;
            }
        });
        purse_pop_shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_sz_all.setTag("1");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("0");
                // Income filter, sent as type "1" by initData.
                currentSZLX = SZLX.SHOURU;
            }
        });
        //重置操作，且收支选择框要被重置为全部
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two action buttons use the same "0" highlighted and "1" not highlighted tag
                // rule as the filter options.
                chongzhi.setBackgroundResource(R.drawable.purse_round_btn_selected);
                queding.setBackgroundResource(R.drawable.purse_round_btn_select);
                chongzhi.setTextColor(getResources().getColor(R.color.white));
                queding.setTextColor(getResources().getColor(R.color.gt_select_text));
                chongzhi.setTag("0");
                queding.setTag("1");
                //还原收支的全部点击操作
                purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
                purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);
                purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
                purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);
                purse_pop_sz_all.setTag("0");
                purse_pop_zhichu.setTag("1");
                purse_pop_shouru.setTag("1");
                // Reset forces the filter back to ALL and reloads from page 1 at once, even if
                // another option was highlighted before.
                currentSZLX = SZLX.ALL;
                isFresh = true;
                page = 1;
                initData();
                // Dismissing without clearing popupWindow keeps this instance, so reopening shows
                // the same highlighting.
                popupWindow.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongzhi.setBackgroundResource(R.drawable.purse_round_btn_select);
                queding.setBackgroundResource(R.drawable.purse_round_btn_selected);
                chongzhi.setTextColor(getResources().getColor(R.color.gt_select_text));
                queding.setTextColor(getResources().getColor(R.color.white));
                chongzhi.setTag("1");
                queding.setTag("0");
                /**
                 * 收入支出的选择的信息保存在currentSZLX中
                 * 点击确定的时候，按currentSZLX对应的值重新请求
                 */
                isFresh = true;
                // Confirm always restarts at page 1, because the earlier pages belonged to the
                // previous filter.
                page = 1;
                initData();
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        try {
            // isFresh is cleared before the page moves, so the Handler appends the result and a
            // failure rolls page back by one.
            isFresh = false;
            page = page + 1;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 with isFresh set makes the Handler replace the list and re-enable
        // load-more.
        page = 1;
        isFresh = true;
        initData();
    }
}
