/*
 * Builds the home screen: it shows the user's city, wires ten clickable views to one click handler
 * and loads a banner from the server. The banner response stores the item id in bid, which the
 * banner click needs before it can open the detail screen. The profile, messages and sign-in
 * entries check the stored token and send users without one to login first. Location refresh runs
 * locating again with a callback that rewrites the city label.
 */
package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tx.gt.R;
import com.tx.gt.activity.BannerDetailActivity;
import com.tx.gt.activity.CenterInfoActivity;
import com.tx.gt.activity.LoginActivity;
import com.tx.gt.activity.MessageListActivity;
import com.tx.gt.activity.NearActivity;
import com.tx.gt.activity.OrderListActivity;
import com.tx.gt.activity.PublishOrderActivity;
import com.tx.gt.activity.SearchActivity;
import com.tx.gt.activity.SignInActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.util.Utils;

/**
 * 首页：定位城市、搜索、消息和签到入口，附近订单/接单/发单入口，最新公告横幅
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * User data passed to the constructor or, when the fragment is recreated through the empty
     * constructor, taken from BaseFragment's shared field in onCreateView.
     */
    private UserInfo mUserInfo;
    private TextView location_address;
    private TextView tv_banner;
    private ImageView banner_img;
    /**
     * Id of the banner item. It stays null until a response with code 20000 arrives, and banner
     * clicks do nothing until then.
     */
    private String bid;

    /** 页面重建时由 FragmentManager 创建，用户数据取 BaseFragment 的 */
    public HomeFragment() {
    }

    public HomeFragment(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before getCity below; the shared userInfo is set in onAttach, which the
        // framework calls before onCreateView.
        if (mUserInfo == null) mUserInfo = userInfo;
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        location_address = rootView.findViewById(R.id.location_address);
        location_address.setText(mUserInfo.getCity());
        tv_banner = rootView.findViewById(R.id.tv_banner);
        banner_img = rootView.findViewById(R.id.banner_img);
        // Every id here must exist in fragment_home, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.head_view, R.id.location_btn, R.id.search, R.id.near_order, R.id.pick_order, R.id.publish_order, R.id.l_message, R.id.l_qd, R.id.tv_banner, R.id.banner_img}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        getBanner();
        return rootView;
    }

    /** 首页横幅：最新一条图文公告（推断的路径 index/index_gg_xw） */
    private void getBanner() {
        // The params object is empty but not null, so WiseHttp still sends an empty form body with
        // the form content type.
        wh.post(Constants.getUrl() + "index/index_gg_xw", new AjaxParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                JsonObject res = gson.fromJson(t, JsonObject.class);
                // Returns on any non-success code, and also when the fragment is no longer
                // attached, because the response can arrive after the user has left the screen.
                if (!res.get("code").getAsString().equals("20000") || getActivity() == null) return;
                JsonObject data = res.getAsJsonObject("data");
                bid = data.get("id").getAsString();
                tv_banner.setText(data.get("title").getAsString());
                // The img field can hold several URLs joined by commas and only the first is
                // shown; for example, "a.jpg,b.jpg" loads a.jpg.
                Glide.with(HomeFragment.this).load(data.get("img").getAsString().split(",")[0]).into(banner_img);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_view:
                startActivity(new Intent(getLifecycleActivity(), Utils.isEmpty(mUserInfo.getToken()) ? LoginActivity.class : CenterInfoActivity.class));
                break;
            case R.id.location_btn:
                // The callback rereads the city from user data, so the label reflects whatever
                // locate stored.
                WelcomeActivity.locate(getLifecycleActivity(), () -> location_address.setText(mUserInfo.getCity()));
                break;
            case R.id.near_order:
                startActivity(new Intent(getLifecycleActivity(), NearActivity.class));
                break;
            case R.id.pick_order:
                startActivity(new Intent(getLifecycleActivity(), OrderListActivity.class));
                break;
            case R.id.publish_order:
                startActivity(new Intent(getLifecycleActivity(), PublishOrderActivity.class));
                break;
            case R.id.l_message:
                startActivity(new Intent(getLifecycleActivity(), Utils.isEmpty(mUserInfo.getToken()) ? LoginActivity.class : MessageListActivity.class));
                break;
            case R.id.l_qd:
                startActivity(new Intent(getLifecycleActivity(), Utils.isEmpty(mUserInfo.getToken()) ? LoginActivity.class : SignInActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(getLifecycleActivity(), SearchActivity.class));
                break;
            case R.id.tv_banner:
            case R.id.banner_img:
                // A null bid means the banner has not loaded yet; otherwise the id is handed on as
                // the "bid" extra.
                if (bid != null) startActivity(new Intent(getLifecycleActivity(), BannerDetailActivity.class).putExtra("bid", bid));
                break;
        }
    }
}
