/*
 * Lists the user's orders in five tabs (all, awaiting payment, in progress, completed, cancelled),
 * each a fragment in a ViewPager. The visible tab reloads from page 1 on every resume and page
 * change. The public static dj_id, set to "1" or "2" by the my_fd and my_jd toggles before each
 * reload, is state shared with other classes. Switching to "2" happens at once when userInfo marks
 * the user as a worker. Otherwise, for user_shop "0" or "3", it posts an encrypted user-state
 * request; the Handler parses the reply and then switches, shows a message, or opens
 * MasterAuthActivity.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.fragment.AllOrderListFragment;
import com.tx.gt.fragment.DfkOrderListFragment;
import com.tx.gt.fragment.JxzOrderListFragment;
import com.tx.gt.fragment.YqxOrderListFragment;
import com.tx.gt.fragment.YwcOrderListFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.indicators.LineMoveIndicator;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.DachshundTabLayout;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllOrderListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private LinearLayout load_layout_fail;
    /**
     * Its length fixes the page count in getCount. Its order must match the order of fragments
     * added in initData and the position cases in refreshData and instantiateItem.
     */
    private static final String[] TAB_TITLES = {"全部", "待付款", "进行中", "已完成", "已取消"};


    private TextView tv_title;
    private DachshundTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts with the fresh instances from initData. instantiateItem then overwrites each entry
     * with the fragment actually attached by the FragmentManager, which can be a restored one
     * after recreation.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private AllOrderListFragment allOrderListFragment;
    private DfkOrderListFragment dfkOrderListFragment;
    private JxzOrderListFragment jxzOrderListFragment;
    private YwcOrderListFragment ywcOrderListFragment;
    private YqxOrderListFragment yqxOrderListFragment;
    /**
     * Index of the tab to open first, read from the "id" extra.
     */
    private int currentiten = 0;
    private TextView my_fd;
    private TextView my_jd;

    /**
     * Static, so the value outlives any one instance; initData resets it to "1" on every onCreate.
     */
    public static String dj_id = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorder_list);
        ActivityPageManager.getInstance().addActivity(this);

        // getExtras() must be non-null here, so callers have to pass extras. The value is read
        // before initView uses it in setCurrentItem.
        currentiten = getIntent().getExtras().getInt("id");
        initData();
        initView();
        initListener();
    }

    private void initData() {
        fragments.clear();
        allOrderListFragment = new AllOrderListFragment();
        dfkOrderListFragment = new DfkOrderListFragment();
        jxzOrderListFragment = new JxzOrderListFragment();
        ywcOrderListFragment = new YwcOrderListFragment();
        yqxOrderListFragment = new YqxOrderListFragment();

        fragments.add(allOrderListFragment);
        fragments.add(dfkOrderListFragment);
        fragments.add(jxzOrderListFragment);
        fragments.add(ywcOrderListFragment);
        fragments.add(yqxOrderListFragment);

        dj_id = "1";

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部订单");
        left = (LinearLayout) findViewById(R.id.left);
        my_fd = (TextView) findViewById(R.id.my_fd);
        my_jd = (TextView) findViewById(R.id.my_jd);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout = (DachshundTabLayout) findViewById(R.id.tab_layout);
        // Tab labels come from PagerAdapter.getPageTitle, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setAnimatedIndicator(new LineMoveIndicator(tabLayout));
        viewPager.setCurrentItem(currentiten);


        // Only checks connectivity to show or hide the failure view; the actual load happens in
        // refreshData from onResume.
        if (!Utils.checkNetWork(getApplicationContext())) {
            load_layout_fail.setVisibility(View.VISIBLE);
        } else {
            load_layout_fail.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        my_fd.setOnClickListener(this);
        my_jd.setOnClickListener(this);
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each newly selected page reloads from its first page rather than keeping earlier
                // results.
                refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Resets the fragment of the current tab to page 1, sets isFresh and calls its initData. For
     * example, item 2 refreshes jxzOrderListFragment. A position outside 0..4 matches no case and
     * does nothing.
     */
    private void refreshData() {
        int item = viewPager.getCurrentItem();
        switch (item) {
            case 0:
                allOrderListFragment.page = 1;
                allOrderListFragment.isFresh = true;
                allOrderListFragment.initData();
                break;
            case 1:
                dfkOrderListFragment.page = 1;
                dfkOrderListFragment.isFresh = true;
                dfkOrderListFragment.initData();
                break;
            case 2:
                jxzOrderListFragment.page = 1;
                jxzOrderListFragment.isFresh = true;
                jxzOrderListFragment.initData();
                break;
            case 3:
                ywcOrderListFragment.page = 1;
                ywcOrderListFragment.isFresh = true;
                ywcOrderListFragment.initData();
                break;
            case 4:
                yqxOrderListFragment.page = 1;
                yqxOrderListFragment.isFresh = true;
                yqxOrderListFragment.initData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and every return from another screen, so the visible tab is
        // reloaded each time.
        refreshData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            // Retry re-checks the network, returns to the first toggle with dj_id "1", and reloads
            // the current tab.
            case R.id.view_load_fail:
                if (!Utils.checkNetWork(getApplicationContext())) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    load_layout_fail.setVisibility(View.GONE);
                }
                my_fd.setTextColor(Color.parseColor("#0277bd"));
                my_jd.setTextColor(getResources().getColor(R.color.gt_publish_text));
                dj_id = "1";
                refreshData();
                break;
            case R.id.my_fd:
                my_fd.setTextColor(Color.parseColor("#0277bd"));
                my_jd.setTextColor(getResources().getColor(R.color.gt_publish_text));
                dj_id = "1";
                refreshData();
                break;
            case R.id.my_jd:
                // A user already recorded as worker "1" switches to list "2" with no server call.
                if (userInfo.getWorker().equals("1")) {
                    my_fd.setTextColor(getResources().getColor(R.color.gt_publish_text));
                    my_jd.setTextColor(Color.parseColor("#0277bd"));
                    dj_id = "2";
                    refreshData();
                } else {
                    // Otherwise only user_shop "0" or "3" queries the server with type "1". Any
                    // other value gets a toast saying the user is not a master and cannot take
                    // orders.
                    if (userInfo.getUser_shop().equals("0") || userInfo.getUser_shop().equals("3")) {
                        try {
                            requestSignMaster(userInfo.getUser_id(), "1");
                        } catch (UnsupportedEncodingException e) {
                            // The checked encoding exception is rethrown unchecked, so it would
                            // end the click handling with a crash rather than being logged.
                            throw new RuntimeException(e);
                        }
                    } else {
                        ToastUtils.showToast(AllOrderListActivity.this,"当前不是师傅，无法接单！");
                    }
                }

                break;
        }
    }


    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment the FragmentManager already holds for
            // that position when one exists. Writing it back to the list and the typed fields
            // keeps refreshData acting on attached fragments instead of the unused initial
            // instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0: allOrderListFragment = (AllOrderListFragment) fragment; break;
                case 1: dfkOrderListFragment = (DfkOrderListFragment) fragment; break;
                case 2: jxzOrderListFragment = (JxzOrderListFragment) fragment; break;
                case 3: ywcOrderListFragment = (YwcOrderListFragment) fragment; break;
                case 4: yqxOrderListFragment = (YqxOrderListFragment) fragment; break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            // Five pages, one per title.
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }



    //师傅接单
    public void requestSignMaster(String uid, String type) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestSignMasterModel requestSignMasterModel = new RequestSignMasterModel();
        requestSignMasterModel.setUid(uid);
        requestSignMasterModel.setType(type);
        // Same encoding as the other requests: model to JSON, then RC4 with the fixed key and
        // UTF-8, sent as "param".
        ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(requestSignMasterModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl()+"user/user_state", ajaxParams, new AjaxCallBack<String>() {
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

                Message msg = new Message();
                // what = 1 matches the only case this Handler handles.
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only errorNo 0 shows the failure view; other errors change nothing on screen.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A reply arrived, so any failure view from an earlier attempt is hidden.
                    load_layout_fail.setVisibility(View.GONE);
                    String json = (String) msg.obj;
                    Type type = new TypeToken<UserStateModel>() {
                    }.getType();
                    UserStateModel userStateModel = gson.fromJson(json, type);
                    // Both "20000" and "0" count as success; any other code is ignored without
                    // feedback.
                    if (userStateModel.getCode().equals("20000") || userStateModel.getCode().equals("0")) {
                        // state_sf "0" prompts for master certification only when worker is "0";
                        // with any other worker value this branch does nothing.
                        if (userStateModel.getData().getState_sf().equals("0")) {
                            if (userInfo.getWorker().equals("0")) {
                                //没有认证师傅
                                int dialog = getResources().getIdentifier("MyDialog", "style", AllOrderListActivity.this.getPackageName());
                                final TipWindow alertWindow = new TipWindow(AllOrderListActivity.this, dialog);
                                alertWindow.showDialog("温馨提示", "请先认证师傅！");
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
                                        Intent intent = new Intent(AllOrderListActivity.this, MasterAuthActivity.class);
                                        // Passes reject "0" here, while the unmatched-state branch
                                        // below passes "3".
                                        intent.putExtra("reject", "0");
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (userStateModel.getData().getState_sf().equals("1")) {
                            // Recording the user as a worker makes later my_jd taps in onClick
                            // switch at once without another request.
                            userInfo.setWorker("1");
                            my_fd.setTextColor(getResources().getColor(R.color.gt_publish_text));
                            my_jd.setTextColor(Color.parseColor("#0277bd"));

                            dj_id = "2";
                            refreshData();
                        } else if (userStateModel.getData().getState_sf().equals("2")) {
                            // state_sf "2" only shows the server's message and keeps the current
                            // list.
                            showToast(userStateModel.getMsg());
                        } else {
                            //没有认证师傅
                            Intent intent = new Intent(AllOrderListActivity.this, MasterAuthActivity.class);
                            // Any state_sf other than "0", "1" or "2" opens certification with
                            // reject "3".
                            intent.putExtra("reject", "3");
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

}
