package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.activity.NearActivity;
import com.tx.gt.activity.OrderListActivity;
import com.tx.gt.activity.PublishOrderActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.constants.UserInfo;

/**
 * 首页：定位城市、附近店铺
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private final UserInfo mUserInfo;
    private TextView location_address;

    public HomeFragment(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        location_address = rootView.findViewById(R.id.location_address);
        location_address.setText(mUserInfo.getCity());
        for (int id : new int[]{R.id.location_btn, R.id.near_order, R.id.pick_order, R.id.publish_order}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_btn:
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
        }
    }
}
