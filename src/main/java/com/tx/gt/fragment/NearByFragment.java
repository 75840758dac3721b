/*
 * Shows a paged list of shops near the signed-in user's current coordinates, and reloads page 1
 * every time the fragment resumes. The request sets only latitude, longitude and page, and is sent
 * through RC4Util under the "param" key. The Handler parses the reply and replaces the list when
 * isFresh is set, appending otherwise. On success it also pushes each shop's uid, nickname and
 * head image into RongUserInfoManager's cache, along with the signed-in user's own entry. The
 * search icon opens NearSearchActivity, and the failure view retries from page 1.
 */
package com.tx.gt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.activity.NearSearchActivity;
import com.tx.gt.adapter.NearShopAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestShopListModel;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.WrapRecyclerView;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;

public class NearByFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    private Context mContext;
    private NearShopAdapter oAdapter;
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout load_layout_fail;
    private int page = 1;//页数
    /**
     * Chooses between replacing (true) and appending (false) for the next response, and decides
     * whether a failure rolls back page. Resume, refresh and retry set it; load-more clears it.
     */
    private boolean isFresh = false;
    private ImageView head_search;
    private RelativeLayout title_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets dark status-bar icons before super.onCreate runs. mContext is captured here for use
        // when the views are built.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        mContext = getContext();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.near_layout, container, false);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        head_search = rootView.findViewById(R.id.head_search);
        title_layout = rootView.findViewById(R.id.title_layout);
        load_layout_fail = rootView.findViewById(R.id.view_load_fail);
        // The title bar is fixed at 45dp high and pushed down by the status bar's height, so it
        // sits below the status bar rather than under it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 45));
        params.setMargins(0, Utils.getStatusBarHeight(getContext()), 0, 0);
        title_layout.setLayoutParams(params);

        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        oAdapter = new NearShopAdapter(mContext, userInfo,
                wh, gson);
        recyclerView.setAdapter(oAdapter);
    }

    private void initListener() {
        head_search.setOnClickListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
    }

    Handler handle = new Handler() {// 在主线程创建
        public void handleMessage(android.os.Message msg) {
            // Every message first hides the failure view.
            load_layout_fail.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type2 = new TypeToken<AllShopListModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(json, type);
                    if (customModel.getCode().equals("20000")) {
                        AllShopListModel model = gson.fromJson(json, type2);
                        // A refresh replaces the list and finishes only the refresh indicator. The
                        // load-more state is left as onRefresh set it.
                        if (isFresh) {
                            oAdapter.setData(model.getData());
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // On load-more, only an empty page ends paging. A page with 3 rows
                            // still leaves load-more enabled, so another request follows.
                            if (model.getData().size() > 0) {
                                oAdapter.addData(model.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }

                        // Each shop's user is cached in RongUserInfoManager. If one entry fails to
                        // build, it is logged and skipped, and the remaining entries are still
                        // cached.
                        for (int i = 0; i < model.getData().size(); i++) {
                            try {
                                UserInfo userInfo = new UserInfo(model.getData().get(i).getUid(), model.getData().get(i).getNickname(), Uri.parse(model.getData().get(i).getUser_url_head()));
                                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                            } catch (Exception e) {
                                Log.e("miki", "Uri.parse转换异常");
                            }
                        }
                        // The signed-in user's own name and avatar are refreshed after the shops,
                        // outside the per-item try.
                        UserInfo userInfo = new UserInfo(BaseFragment.userInfo.getUser_id(), BaseFragment.userInfo.getUser_nickname(), Uri.parse(BaseFragment.userInfo.getUser_headimg()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), "服务器开小差，请稍后重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void initData() {
        try {
            getListviewURl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the current page and the stored coordinates, posts it to
     * index/shop_all, and forwards the reply as message 0. It throws if building or encrypting the
     * request fails. initData logs that exception, and onLoadMore uses it to undo its page
     * increment.
     */
    public void getListviewURl() throws Exception {
        AjaxParams params = new AjaxParams();
        RequestShopListModel requestModel = new RequestShopListModel();
        requestModel.setLatitude(userInfo.getCurLatitude());
        requestModel.setLongitude(userInfo.getCurLongitude());
        requestModel.setPage(page);
        String json = gson.toJson(requestModel);
        String jsonRc4 = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", jsonRc4);
        wh.post(Constants.getUrl() + "index/shop_all", params, new AjaxCallBack<String>() {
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
                Message message = new Message();
                message.what = 0;
                message.obj = s;
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服务器开小差，请稍后重试");
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Only a failed load-more rolls the page back. For example, a failed request for
                // page 4 leaves page at 3, so the next load-more asks for 4 again; a refresh
                // failure keeps page 1.
                if (!isFresh && page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_search:
                startActivity(new Intent(getLifecycleActivity(), NearSearchActivity.class));
                break;
            case R.id.view_load_fail:
                // Retrying after a failure reloads from the first page and replaces the list.
                isFresh = true;
                page = 1;
                initData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always reloads the first page and replaces whatever was shown.
        isFresh = true;
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isFresh = false;
        try {
            // page advances before the call. If the request cannot even be built, the catch steps
            // it back; network failures are rolled back in onFailure instead.
            page++;
            getListviewURl();
        } catch (Exception e) {
            page--;
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isFresh = true;
        // Load-more is re-enabled here because an earlier empty page may have switched it off.
        smartRefreshLayout.setEnableLoadMore(true);
        page = 1;
        initData();
    }

}
